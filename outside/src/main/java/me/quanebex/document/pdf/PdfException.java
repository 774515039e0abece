package me.quanebex.document.pdf;

/** Thrown when a PDF cannot be parsed or decrypted. */
public final class PdfException extends Exception {
    /**
     * This is a checked exception. PdfSecurity throws it through rethrow without declaring it.
     */
    public PdfException(String message) {
        super(message);
    }
}
