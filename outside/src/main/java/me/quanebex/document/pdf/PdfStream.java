/*
 * Pairs a stream's dictionary with its raw bytes as given; toString prints only the byte count,
 * not the contents.
 */
package me.quanebex.document.pdf;

public final class PdfStream implements PdfObject {
    public final PdfDict dict;
    public final byte[] raw;

    public PdfStream(PdfDict dict, byte[] raw) {
        this.dict = dict;
        this.raw = raw;
    }

    public String toString() {
        return "PdfStream(" + this.dict + ", " + this.raw.length + " bytes)";
    }
}
