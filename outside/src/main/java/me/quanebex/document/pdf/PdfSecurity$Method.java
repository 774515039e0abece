package me.quanebex.document.pdf;

/** Crypt filter method used for strings or streams. */
public enum PdfSecurity$Method {
    /**
     * NONE leaves data unchanged; AES256 decrypts with the file key directly.
     */
    NONE,
    RC4,
    AES128,
    AES256
}
