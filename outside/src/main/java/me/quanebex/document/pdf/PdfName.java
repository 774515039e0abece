/*
 * Immutable PDF name wrapper whose equality and hash code depend only on the name string, so two
 * instances with the same name match as map keys. name must be non-null for either method.
 */
package me.quanebex.document.pdf;

/** A PDF name object. */
public final class PdfName implements PdfObject {
    public final String name;

    public PdfName(String name) {
        this.name = name;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (other instanceof PdfName) {
            PdfName o = (PdfName) other;
            if (name.equals(o.name)) return true;
        }
        return false;
    }

    public int hashCode() {
        return name.hashCode();
    }

    public String toString() {
        return "PdfName(name=" + name + ")";
    }
}
