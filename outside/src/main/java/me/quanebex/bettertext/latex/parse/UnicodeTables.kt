package me.quanebex.bettertext.latex.parse

/**
 * Unicode to LaTeX lookup tables.
 *
 * Pair data format: entries of the form key + "\u0001" + value.
 */
object UnicodeTables {
    // Mapping from combining Unicode character to LaTeX accent sequences.
    // Each entry: combining char → UnicodeAccent(textModeLatex, mathModeLatex).
    // Keys use escape sequences to avoid copy-paste encoding corruption of combining characters.
    val accents: Map<Char, UnicodeAccent> =
        mapOf(
            '\u0301' to UnicodeAccent("\\'", "\\acute"),
            '\u0300' to UnicodeAccent("\\`", "\\grave"),
            '\u0308' to UnicodeAccent("\\\"", "\\ddot"),
            '\u0303' to UnicodeAccent("\\~", "\\tilde"),
            '\u0304' to UnicodeAccent("\\=", "\\bar"),
            '\u0306' to UnicodeAccent("", "\\breve"),
            '\u030C' to UnicodeAccent("", "\\check"),
            '\u0302' to UnicodeAccent("\\^", ""),
            '\u0307' to UnicodeAccent("\\.", "\\dot"),
            '\u030A' to UnicodeAccent("", "\\mathring"),
            '\u030B' to UnicodeAccent("", null),
            '\u0327' to UnicodeAccent("", null),
        )

    // Reverse map: single Unicode char -> LaTeX command.
    val symbols: LinkedHashMap<Char, String> = LinkedHashMap<Char, String>().apply {
        putAll(parsePairs("").map { (k, v) -> k[0] to v })
    }

    // Subscript/superscript mapping.
    val subsAndSups: LinkedHashMap<String, String> = parsePairs("")

    // Helpers -----------------------------------------------------------------

    fun parsePairs(data: String): LinkedHashMap<String, String> =
        data.split(*charArrayOf())
            .associateTo(LinkedHashMap()) {
                val sep = it.indexOf('\u0001')
                it.substring(0, sep) to it.substring(sep + 1)
            }
}
