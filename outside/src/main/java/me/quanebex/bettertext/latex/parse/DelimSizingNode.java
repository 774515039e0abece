/*
 * A parse-tree node for a delimiter drawn at a fixed size. It records the mode, the size, a math
 * class and the delimiter string.
 */
package me.quanebex.bettertext.latex.parse;

import org.jetbrains.annotations.NotNull;

public final class DelimSizingNode extends ParseNode {
    @NotNull public final Mode mode;
    public final byte size;
    @NotNull public final String mclass;
    @NotNull public final String delim;

    public DelimSizingNode(@NotNull Mode mode, int size, @NotNull String mclass, @NotNull String delim) {
        super();
        mode.getClass();

        delim.getClass();

        this.mode = mode;
        // The size is narrowed to a byte, so values above 127 wrap; for example, 200 is stored as
        // −56.
        this.size = (byte) size;
        this.mclass = mclass;
        this.delim = delim;
    }

    @Override
    @NotNull
    public final Mode getMode() {
        return this.mode;
    }
}
