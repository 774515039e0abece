/*
 * Holds a PDF string's raw bytes. text decodes them by byte order mark or through the
 * PdfEncodings.PDF_DOC table, while toString shows them one character per byte.
 */
package me.quanebex.document.pdf;

import kotlin.text.Charsets;

public final class PdfString implements PdfObject {
    public final byte[] bytes;

    public PdfString(byte[] bytes) {
        this.bytes = bytes;
    }

    /** Decodes as UTF-16BE or UTF-8 when a byte order mark is present, otherwise as PDFDocEncoding. */
    public final String text() {
        byte[] bytes = this.bytes;
        if (bytes.length >= 2 && bytes[0] == -2 && bytes[1] == -1) {
            return new String(bytes, 2, bytes.length - 2, Charsets.UTF_16BE);
        }
        if (bytes.length >= 3 && bytes[0] == -17 && bytes[1] == -69 && bytes[2] == -65) {
            return new String(bytes, 3, bytes.length - 3, Charsets.UTF_8);
        }
        StringBuilder builder = new StringBuilder(bytes.length);
        for (byte b : bytes) {
            // Each unsigned byte indexes the table, and bytes whose entry is '\0' are dropped from
            // the result.
            char c = PdfEncodings.PDF_DOC[b & 0xff];
            if (c != '\0') {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    public String toString() {
        // ISO-8859-1 maps every byte to exactly one char, so any byte content can be printed.
        return "PdfString(" + new String(this.bytes, Charsets.ISO_8859_1) + ")";
    }
}
