/*
 * Wraps a raw Map as a PDF dictionary; the map is stored as passed, and get casts the value under
 * a String key to PdfObject, giving null when the key is absent.
 */
package me.quanebex.document.pdf;

import java.util.Map;

/**
 * A PDF dictionary, mapping names to objects.
 */
public final class PdfDict implements PdfObject {
    public final Map map;

    public PdfDict(Map map) {
        this.map = map;
    }

    public final PdfObject get(String key) {
        return (PdfObject) map.get(key);
    }

    public String toString() {
        return "PdfDict(" + map + ")";
    }
}
