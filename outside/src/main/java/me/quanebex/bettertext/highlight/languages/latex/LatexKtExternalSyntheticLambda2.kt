package me.quanebex.bettertext.highlight.languages.latex

import me.quanebex.bettertext.highlight.core.BACKSLASH_ESCAPE
import me.quanebex.bettertext.highlight.core.Mode
import me.quanebex.bettertext.highlight.core.mode
import me.quanebex.bettertext.highlight.languages.ini.IniKtExternalSyntheticLambda1
import me.quanebex.bettertext.highlight.languages.php.PhpKtExternalSyntheticLambda3

// Several mode builders share this class; classId picks the one that runs.
@Suppress("UNCHECKED_CAST")
class LatexKtExternalSyntheticLambda2(@JvmField val classId: Byte) : (Any?) -> Any? {

    override fun invoke(receiver: Any?): Any? {
        when (classId.toInt()) {
            0 -> {
                // The lookahead keeps a word from matching when a letter, colon or underscore
                // follows: "if" matches in "if (" but not in "ifx" or "if:". The receiver must be
                // a String, or the cast throws.
                return (receiver as String) + "(?![a-zA-Z:_])"
            }
            1 -> {
                val mode = receiver as Mode
                // The exponent is required here. Underscores may only sit between digits, as in
                // "1_000.5e-3". A leading zero followed by an 8 or 9, as in "089", still counts as
                // decimal.
                mode.begin = "(\\b(0|[1-9](_?[0-9])*|0[0-7]*[89][0-9]*)((\\.([0-9](_?[0-9])*))|\\.)?|(\\.([0-9](_?[0-9])*)))[eE][+-]?([0-9](_?[0-9])*)\\b"
                return Unit
            }
            2 -> {
                val mode2 = receiver as Mode
                // Same as the exponent form without the exponent. A bare fraction such as ".5" and
                // a trailing dot such as "3." both match.
                mode2.begin = "\\b(0|[1-9](_?[0-9])*|0[0-7]*[89][0-9]*)\\b((\\.([0-9](_?[0-9])*))\\b|\\.)?|(\\.([0-9](_?[0-9])*))\\b"
                return Unit
            }
            3 -> {
                val mode3 = receiver as Mode
                // BigInt literal such as "123n". A leading zero is rejected, so "0123n" does not
                // match.
                mode3.begin = "\\b(0|[1-9](_?[0-9])*)n\\b"
                return Unit
            }
            4 -> {
                val mode4 = receiver as Mode
                // Each underscore must follow a digit, so "0x_1" fails while "0xFF_FFn" matches.
                mode4.begin = "\\b0[xX][0-9a-fA-F](_?[0-9a-fA-F])*n?\\b"
                return Unit
            }
            5 -> {
                val mode5 = receiver as Mode
                mode5.begin = "\\b0[bB][0-1](_?[0-1])*n?\\b"
                return Unit
            }
            6 -> {
                val mode6 = receiver as Mode
                mode6.begin = "\\b0[oO][0-7](_?[0-7])*n?\\b"
                return Unit
            }
            7 -> {
                val mode7 = receiver as Mode
                // Legacy octal with no letter prefix, as in "0755".
                mode7.begin = "\\b0[0-7]+n?\\b"
                return Unit
            }
            8 -> {
                val mode8 = receiver as Mode
                mode8.scope = "variable"
                // Matches a name only when a "-" or the end of input follows. endsParent then
                // closes the enclosing mode as well.
                mode8.begin = "[A-Za-z\$_][0-9A-Za-z\$_]*(?=\\s*(-)|\$)"
                mode8.endsParent = true
                mode8.relevance = 0.0
                return Unit
            }
            9 -> {
                val mode9 = receiver as Mode
                val listOf = arrayOf("\\.", "[A-Za-z\$_][0-9A-Za-z\$_]*")
                val listOf2 = arrayOf("[A-Za-z\$_][0-9A-Za-z\$_]*", "(", listOf.joinToString(""), ")*")
                // Each scope key is a 1-based position in this list. For "class A extends B.C", 1
                // is "class", 3 is "A", 5 is "extends" and 7 is "B.C". The even positions are
                // whitespace and stay unscoped.
                val listOf3 = listOf("class", "\\s+", "[A-Za-z\$_][0-9A-Za-z\$_]*", "\\s+", "extends", "\\s+", listOf2.joinToString(""))
                mode9.matchList = listOf3
                mode9.scopes = mapOf(1 to "keyword", 3 to "title.class", 5 to "keyword", 7 to "title.class.inherited")
                return Unit
            }
            10 -> {
                val mode10 = receiver as Mode
                mode10.matchList = listOf("class", "\\s+", "[A-Za-z\$_][0-9A-Za-z\$_]*")
                mode10.scopes = mapOf(1 to "keyword", 3 to "title.class")
                return Unit
            }
            11 -> {
                val mode11 = receiver as Mode
                // This is a pure lookahead, so begin consumes nothing and the children match the
                // "@" tag itself.
                mode11.begin = "(?=@[A-Za-z]+)"
                mode11.relevance = 0.0
                mode11.contains = listOf(
                    mode(IniKtExternalSyntheticLambda1(23) as Mode.() -> Unit),
                    mode(IniKtExternalSyntheticLambda1(27) as Mode.() -> Unit),
                    mode(LatexKtExternalSyntheticLambda2(8) as Mode.() -> Unit),
                    mode(LatexKtExternalSyntheticLambda2(12) as Mode.() -> Unit)
                )
                return Unit
            }
            12 -> {
                val mode12 = receiver as Mode
                // Matches one whitespace character that is not a newline.
                mode12.begin = "(?=[^\\n])\\s"
                mode12.relevance = 0.0
                return Unit
            }
            13 -> {
                val mode13 = receiver as Mode
                mode13.begin = "<>"
                mode13.end = "</>"
                return Unit
            }
            14 -> {
                (receiver as Mode).match = "<[A-Za-z0-9\\\\._:-]+\\s*/>"
                return Unit
            }
            15 -> {
                val mode14 = receiver as Mode
                mode14.begin = "[a-zA-Z_]\\w*"
                mode14.relevance = 0.0
                return Unit
            }
            16 -> {
                val mode15 = receiver as Mode
                mode15.scope = null
                mode15.begin = "\\(\\s*\\)"
                mode15.skip = true
                return Unit
            }
            17 -> {
                val mode16 = receiver as Mode
                mode16.scope = "type"
                mode16.begin = "[a-zA-Z_]\\w*"
                return Unit
            }
            18 -> {
                val mode17 = receiver as Mode
                mode17.relevance = 0.0
                val mode18 = Mode()
                mode18.scope = "doctag"
                mode18.begin = "@[A-Za-z]+"
                mode17.contains = listOf(mode18)
                return Unit
            }
            19 -> {
                val mode19 = receiver as Mode
                mode19.begin = "'"
                mode19.end = "'"
                mode19.illegal = "\\n"
                mode19.contains = listOf(BACKSLASH_ESCAPE)
                return Unit
            }
            20 -> {
                val mode20 = receiver as Mode
                mode20.variants = listOf(
                    PhpKtExternalSyntheticLambda3(2),
                    PhpKtExternalSyntheticLambda3(3),
                    PhpKtExternalSyntheticLambda3(4),
                    PhpKtExternalSyntheticLambda3(5),
                    PhpKtExternalSyntheticLambda3(6)
                )
                // returnBegin hands the variant's opening text back, so the children below scan it
                // again.
                mode20.returnBegin = true
                val emptyBracketMode = Mode()
                // This consumes the "[" of an empty "[]" so textMode does not open on it.
                emptyBracketMode.match = "\\[(?=\\])"
                val textMode = Mode()
                textMode.scope = "string"
                textMode.relevance = 0.0
                textMode.begin = "\\["
                textMode.end = "\\]"
                textMode.excludeBegin = true
                // returnEnd leaves the "]" in place for linkMode ("](") or symbolMode ("][") to
                // claim. In "[a](b)", "a" is string and "b" is link.
                textMode.returnEnd = true
                val linkMode = Mode()
                linkMode.scope = "link"
                linkMode.relevance = 0.0
                linkMode.begin = "\\]\\("
                linkMode.end = "\\)"
                linkMode.excludeBegin = true
                linkMode.excludeEnd = true
                val symbolMode = Mode()
                symbolMode.scope = "symbol"
                symbolMode.relevance = 0.0
                symbolMode.begin = "\\]\\["
                symbolMode.end = "\\]"
                symbolMode.excludeBegin = true
                symbolMode.excludeEnd = true
                mode20.contains = listOf(emptyBracketMode, textMode, linkMode, symbolMode)
                return Unit
            }
            21 -> {
                (receiver as Mode).begin = "(`{3,})[^`](.|\\n)*?\\1`*[ ]*"
                return Unit
            }
            22 -> {
                (receiver as Mode).begin = "(~{3,})[^~](.|\\n)*?\\1~*[ ]*"
                return Unit
            }
            23 -> {
                val mode21 = receiver as Mode
                mode21.begin = "```"
                mode21.end = "```+[ ]*\$"
                return Unit
            }
            24 -> {
                val mode22 = receiver as Mode
                mode22.begin = "~~~"
                mode22.end = "~~~+[ ]*\$"
                return Unit
            }
            25 -> {
                (receiver as Mode).begin = "`.+?`"
                return Unit
            }
            26 -> {
                val mode23 = receiver as Mode
                // The lookahead opens only on a line that starts with four spaces or a tab,
                // without consuming it.
                mode23.begin = "(?=^( {4}|\\t))"
                val indentedMode = Mode()
                indentedMode.begin = "^( {4}|\\t)"
                indentedMode.end = "(\\n)\$"
                mode23.contains = listOf(indentedMode)
                mode23.relevance = 0.0
                return Unit
            }
            27 -> {
                val mode24 = receiver as Mode
                // The lookahead stops "**" and "* item" from opening emphasis.
                mode24.begin = "\\*(?![*\\s])"
                mode24.end = "\\*"
                return Unit
            }
            28 -> {
                val mode25 = receiver as Mode
                mode25.begin = "_(?![_\\s])"
                mode25.end = "_"
                mode25.relevance = 0.0
                return Unit
            }
            else -> {
                val mode26 = receiver as Mode
                mode26.begin = "_{2}(?!\\s)"
                mode26.end = "_{2}"
                return Unit
            }
        }
    }
}
