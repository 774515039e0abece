/*
 * Pairs a class string with a size.
 */
package me.quanebex.bettertext.latex.functions;

public final class DelimSize {
    public final String mclass;
    public final byte size;

    public DelimSize(String mclass, int size) {
        this.mclass = mclass;
        // The size is narrowed to a byte, so values outside -128..127 wrap around.
        this.size = (byte)size;
    }
}
