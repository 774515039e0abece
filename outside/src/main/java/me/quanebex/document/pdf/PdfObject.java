package me.quanebex.document.pdf;

/**
 * Base type for all PDF object values.
 */
public interface PdfObject {
}
