/*
 * Indirect reference identified by object number and generation; equality needs both to match, and
 * the hash combines them, so references work as map keys.
 */
package me.quanebex.document.pdf;

public final class PdfRef implements PdfObject {
    public final int num;
    public final int gen;

    public PdfRef(int num, int gen) {
        this.num = num;
        this.gen = gen;
    }

    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof PdfRef)) return false;
        PdfRef o = (PdfRef) obj;
        if (this.num != o.num) return false;
        return this.gen == o.gen;
    }

    public int hashCode() {
        // Integer.hashCode returns its argument, so num 12 with gen 0 hashes to 12 * 31 + 0 = 372.
        return Integer.hashCode(this.gen) + Integer.hashCode(this.num) * 31;
    }

    public String toString() {
        return "PdfRef(num=" + this.num + ", gen=" + this.gen + ")";
    }
}
