/*
 * Implements a function object whose invoke method branches on the one-byte classId fixed at
 * construction. For id 0 it takes a String and returns it with a lookahead appended. For every
 * other id it takes a Mode, sets fields on it (begin, end, match, scope, relevance, contains,
 * variants and related flags) and returns Unit. Each receiver cast is unchecked, so a caller must
 * pass a String for id 0 and a Mode otherwise, or a ClassCastException results. Ids above 28 all
 * fall to the else branch. Branch 11 builds its children from ids 8 and 12 of this class, so those
 * ids must keep their meaning.
 */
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
                // Appends a negative lookahead so the pattern fails when a letter, colon or
                // underscore follows directly; "foo" becomes "foo(?![a-zA-Z:_])", which matches in
                // "foo " but not in "foobar" or "foo:".
                return (receiver as String) + "(?![a-zA-Z:_])"
            }
            1 -> {
                val mode = receiver as Mode
                // Decimal with a required exponent: an integer part with an optional fraction or
                // bare dot, or a dot-led fraction, then e/E, an optional sign and digits.
                // Underscores are allowed only between digits, so "1_000e-3" matches.
                mode.begin = "(\\b(0|[1-9](_?[0-9])*|0[0-7]*[89][0-9]*)((\\.([0-9](_?[0-9])*))|\\.)?|(\\.([0-9](_?[0-9])*)))[eE][+-]?([0-9](_?[0-9])*)\\b"
                return Unit
            }
            2 -> {
                val mode = receiver as Mode
                // Same shape without an exponent. A leading-zero integer is accepted here only if
                // it holds an 8 or 9, so "017" fails this pattern and is left to branch 7.
                mode.begin = "\\b(0|[1-9](_?[0-9])*|0[0-7]*[89][0-9]*)\\b((\\.([0-9](_?[0-9])*))\\b|\\.)?|(\\.([0-9](_?[0-9])*))\\b"
                return Unit
            }
            3 -> {
                val mode = receiver as Mode
                // Decimal ending in n, such as "123n"; a leading zero is accepted only as the lone
                // "0n".
                mode.begin = "\\b(0|[1-9](_?[0-9])*)n\\b"
                return Unit
            }
            4 -> {
                val mode = receiver as Mode
                // Prefixed hexadecimal with optional single underscores between digits and an
                // optional n suffix, such as "0xFF_FFn"; branches 5 and 6 repeat this shape for 0b
                // and 0o.
                mode.begin = "\\b0[xX][0-9a-fA-F](_?[0-9a-fA-F])*n?\\b"
                return Unit
            }
            5 -> {
                val mode = receiver as Mode
                mode.begin = "\\b0[bB][0-1](_?[0-1])*n?\\b"
                return Unit
            }
            6 -> {
                val mode = receiver as Mode
                mode.begin = "\\b0[oO][0-7](_?[0-7])*n?\\b"
                return Unit
            }
            7 -> {
                val mode = receiver as Mode
                // Octal with a bare leading zero, such as "0755"; at least one digit must follow
                // the zero, so a lone "0" is matched only by the decimal branches.
                mode.begin = "\\b0[0-7]+n?\\b"
                return Unit
            }
            8 -> {
                val mode = receiver as Mode
                mode.scope = "variable"
                // Matches an identifier only when optional whitespace and then a hyphen or $
                // follow; the lookahead leaves the hyphen unconsumed.
                mode.begin = "[A-Za-z\$_][0-9A-Za-z\$_]*(?=\\s*(-)|\$)"
                mode.endsParent = true
                mode.relevance = 0.0
                return Unit
            }
            9 -> {
                val mode = receiver as Mode
                val memberAccess = arrayOf("\\.", "[A-Za-z\$_][0-9A-Za-z\$_]*")
                // Dotted name such as "a.b.C": one identifier, then zero or more groups of a dot
                // and an identifier.
                val qualifiedName = arrayOf("[A-Za-z\$_][0-9A-Za-z\$_]*", "(", memberAccess.joinToString(""), ")*")
                val classExtends = listOf("class", "\\s+", "[A-Za-z\$_][0-9A-Za-z\$_]*", "\\s+", "extends", "\\s+", qualifiedName.joinToString(""))
                mode.matchList = classExtends
                // Keys count matchList entries from 1, so 1 and 5 are the keywords, 3 is the class
                // name and 7 the parent; whitespace entries 2, 4 and 6 stay unscoped. In "class A
                // extends b.C", "b.C" gets title.class.inherited.
                mode.scopes = mapOf(1 to "keyword", 3 to "title.class", 5 to "keyword", 7 to "title.class.inherited")
                return Unit
            }
            10 -> {
                val mode = receiver as Mode
                mode.matchList = listOf("class", "\\s+", "[A-Za-z\$_][0-9A-Za-z\$_]*")
                // Same numbering without the extends part: 1 is the keyword, 3 the class name.
                mode.scopes = mapOf(1 to "keyword", 3 to "title.class")
                return Unit
            }
            11 -> {
                val tagMode = receiver as Mode
                // Zero-width lookahead, so the mode opens at "@word" without consuming it and
                // leaves the tag text to the children.
                tagMode.begin = "(?=@[A-Za-z]+)"
                tagMode.relevance = 0.0
                tagMode.contains = listOf(
                    mode(IniKtExternalSyntheticLambda1(23) as Mode.() -> Unit),
                    mode(IniKtExternalSyntheticLambda1(27) as Mode.() -> Unit),
                    mode(LatexKtExternalSyntheticLambda2(8) as Mode.() -> Unit),
                    mode(LatexKtExternalSyntheticLambda2(12) as Mode.() -> Unit)
                )
                return Unit
            }
            12 -> {
                val mode = receiver as Mode
                // The lookahead rejects a newline first, so this matches one space or tab but
                // never a line break.
                mode.begin = "(?=[^\\n])\\s"
                mode.relevance = 0.0
                return Unit
            }
            13 -> {
                val mode = receiver as Mode
                mode.begin = "<>"
                mode.end = "</>"
                return Unit
            }
            14 -> {
                (receiver as Mode).match = "<[A-Za-z0-9\\\\._:-]+\\s*/>"
                return Unit
            }
            15 -> {
                val mode = receiver as Mode
                mode.begin = "[a-zA-Z_]\\w*"
                mode.relevance = 0.0
                return Unit
            }
            16 -> {
                val mode = receiver as Mode
                mode.scope = null
                mode.begin = "\\(\\s*\\)"
                // Empty parentheses such as "( )" are matched with no scope and skip set.
                mode.skip = true
                return Unit
            }
            17 -> {
                val mode = receiver as Mode
                mode.scope = "type"
                mode.begin = "[a-zA-Z_]\\w*"
                return Unit
            }
            18 -> {
                val mode = receiver as Mode
                mode.relevance = 0.0
                val doctagMode = Mode()
                doctagMode.scope = "doctag"
                doctagMode.begin = "@[A-Za-z]+"
                // The child marks tokens such as "@param" as doctag.
                mode.contains = listOf(doctagMode)
                return Unit
            }
            19 -> {
                val mode = receiver as Mode
                mode.begin = "'"
                mode.end = "'"
                // A newline is illegal, so the quoted string cannot span lines; BACKSLASH_ESCAPE
                // lets an escaped quote appear without closing it.
                mode.illegal = "\\n"
                mode.contains = listOf(BACKSLASH_ESCAPE)
                return Unit
            }
            20 -> {
                val mode = receiver as Mode
                mode.variants = listOf(
                    PhpKtExternalSyntheticLambda3(2),
                    PhpKtExternalSyntheticLambda3(3),
                    PhpKtExternalSyntheticLambda3(4),
                    PhpKtExternalSyntheticLambda3(5),
                    PhpKtExternalSyntheticLambda3(6)
                )
                mode.returnBegin = true
                val emptyBracketMode = Mode()
                // Matches "[" only when "]" follows, so "[]" is consumed before textMode could
                // open on it.
                emptyBracketMode.match = "\\[(?=\\])"
                val textMode = Mode()
                textMode.scope = "string"
                textMode.relevance = 0.0
                textMode.begin = "\\["
                textMode.end = "\\]"
                textMode.excludeBegin = true
                // returnEnd leaves the closing "]" in place so linkMode ("](") or symbolMode
                // ("][") can begin on it; in "[a](b)" the string is "a" and the link is "b".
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
                mode.contains = listOf(emptyBracketMode, textMode, linkMode, symbolMode)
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
                val mode = receiver as Mode
                mode.begin = "```"
                // Opens on three backticks and ends where three or more backticks are followed
                // only by spaces up to $.
                mode.end = "```+[ ]*\$"
                return Unit
            }
            24 -> {
                val mode = receiver as Mode
                mode.begin = "~~~"
                mode.end = "~~~+[ ]*\$"
                return Unit
            }
            25 -> {
                (receiver as Mode).begin = "`.+?`"
                return Unit
            }
            26 -> {
                val mode = receiver as Mode
                // Lookahead for four spaces or a tab at line start; the child then consumes that
                // indent and runs to a newline followed by $.
                mode.begin = "(?=^( {4}|\\t))"
                val indentedMode = Mode()
                indentedMode.begin = "^( {4}|\\t)"
                indentedMode.end = "(\\n)\$"
                mode.contains = listOf(indentedMode)
                mode.relevance = 0.0
                return Unit
            }
            27 -> {
                val mode = receiver as Mode
                // Opens only if the next character is neither "*" nor whitespace, so neither "*
                // item" nor "**" starts emphasis here.
                mode.begin = "\\*(?![*\\s])"
                mode.end = "\\*"
                return Unit
            }
            28 -> {
                val mode = receiver as Mode
                mode.begin = "_(?![_\\s])"
                mode.end = "_"
                mode.relevance = 0.0
                return Unit
            }
            else -> {
                val mode = receiver as Mode
                // Every id not handled above, not only 29, reaches this double-underscore form.
                mode.begin = "_{2}(?!\\s)"
                mode.end = "_{2}"
                return Unit
            }
        }
    }
}
