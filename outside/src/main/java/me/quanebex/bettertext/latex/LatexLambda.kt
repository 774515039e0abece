/*
 * Implements many small callbacks in one class and picks the behaviour from the byte id given at
 * construction. Id 0 returns Unit. Ids 1 to 17 cast the argument to a highlighting Mode, set its
 * scope, patterns, relevance or children in place, and return Unit. Higher ids cast it to a
 * MacroExpander, read tokens from it and return a macro definition. Every id above 28 reaches the
 * final newcommand call, and an argument of the wrong type throws ClassCastException at the cast.
 */
package me.quanebex.bettertext.latex

import me.quanebex.bettertext.highlight.core.Mode
import me.quanebex.bettertext.highlight.core.either
import me.quanebex.bettertext.highlight.core.lookahead
import me.quanebex.bettertext.highlight.core.mode
import me.quanebex.bettertext.highlight.languages.sql.SqlLambda
import me.quanebex.bettertext.highlight.languages.swift.IDENTIFIER
import me.quanebex.bettertext.highlight.languages.swift.OPERATOR_IDENTIFIER_CHARACTER
import me.quanebex.bettertext.highlight.languages.swift.OPTIONAL_DOT_KEYWORDS
import me.quanebex.bettertext.highlight.languages.swift.REGEX_KEYWORDS
import me.quanebex.bettertext.highlight.languages.swift.TYPE_IDENTIFIER
import me.quanebex.bettertext.highlight.languages.swift.keywordWrapper
import me.quanebex.bettertext.latex.parse.BuiltinMacros
import me.quanebex.bettertext.latex.parse.MacroDefinition
import me.quanebex.bettertext.latex.parse.MacroExpander

/** Lambdas selected by id: 0 is the empty placement block, 1-17 configure
 * highlighting [Mode]s, the rest expand LaTeX macros. */
internal class LatexLambda(private val classId: Byte) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // A negative byte also reaches the else branch, since no case below zero exists.
        return when (classId.toInt()) {
            0 -> Unit
            1 -> { p1 as Mode
                p1.apply {
                    scope = "keyword"
                    // Each regex keyword is wrapped first, then joined with the optional-dot
                    // keywords into a single alternation.
                    val words = REGEX_KEYWORDS.map { word -> keywordWrapper(word) }
                    match = either(words + OPTIONAL_DOT_KEYWORDS)
                }
                Unit
            }
            2 -> { p1 as Mode
                p1.apply {
                    // A pure lookahead consumes nothing, so this mode only marks a word starting
                    // with an uppercase letter, and its children do the matching.
                    match = lookahead("\\b[A-Z]")
                    relevance = 0.0
                    contains = listOf(mode(LatexLambda(4)), mode(LatexLambda(5)), mode(SqlLambda(21)), mode(SqlLambda(22)), mode(SqlLambda(23)))
                }
                Unit
            }
            3 -> { p1 as Mode
                p1.apply {
                val begin1 = IDENTIFIER + "\\s*:"
                val begin2 = IDENTIFIER + "\\s+" + IDENTIFIER + "\\s*:"
                        // Both begins are lookaheads for one name, or two names, before a colon,
                        // such as "x:" or "for x:". The mode then runs up to that colon.
                        begin = either(lookahead(begin1), lookahead(begin2))
                        end = ":"
                        relevance = 0.0
                        contains = listOf(
                            Mode().apply {
                                scope = "keyword"
                                // Word boundaries on both sides make this match a lone underscore,
                                // not one inside a name.
                                match = "\\b_\\b"
                            },
                            Mode().apply {
                                scope = "params"
                                match = IDENTIFIER
                            }
                        )
                    }
                    Unit
            }
            4 -> { p1 as Mode
                p1.apply {
                    scope = "type"
                    // The result is one of the listed prefixes followed by
                    // OPERATOR_IDENTIFIER_CHARACTER, with "+" appended directly after it.
                    match = arrayOf("(AV|CA|CF|CG|CI|CL|CM|CN|CT|MK|MP|MTK|MTL|NS|SCN|SK|UI|WK|XC)", OPERATOR_IDENTIFIER_CHARACTER, "+").joinToString(separator = "")
                }
                Unit
            }
            5 -> { p1 as Mode
                p1.apply {
                    scope = "type"
                    match = TYPE_IDENTIFIER
                    relevance = 0.0
                }
                Unit
            }
            6 -> { p1 as Mode
                p1.apply { begin = "<\\?[a-z][a-z0-9]+" }
                Unit
            }
            7 -> { p1 as Mode
                p1.apply { begin = "[^\\s\"'=<>`]+" }
                Unit
            }
            8 -> { p1 as Mode
                p1.apply {
                    begin = "\""
                    // Ending on the same text as the opening means the string closes at the next
                    // double quote.
                    end = begin
                }
                Unit
            }
            9 -> { p1 as Mode
                p1.apply { begin = "\\S+" }
                Unit
            }
            10 -> { p1 as Mode
                // Matches a bare key, a colon, then a space, tab or end, as in "name: x". The
                // lookahead leaves that whitespace unconsumed. Ids 11 and 12 match the same key
                // wrapped in double or single quotes.
                p1.apply { begin = "[\\w*@][\\w*@ :()\\./-]*:(?=[ \\t]|$)" }
                Unit
            }
            11 -> { p1 as Mode
                p1.apply { begin = "\"[\\w*@][\\w*@ :()\\./-]*\":(?=[ \\t]|$)" }
                Unit
            }
            12 -> { p1 as Mode
                p1.apply { begin = "'[\\w*@][\\w*@ :()\\./-]*':(?=[ \\t]|$)" }
                Unit
            }
            13 -> { p1 as Mode
                p1.apply {
                    begin = "'"
                    end = "'"
                    contains = listOf(Mode().apply {
                        // A doubled quote is consumed as a child so it does not close the string,
                        // so 'it''s' stays one string.
                        begin = "''"
                        relevance = 0.0
                    })
                }
                Unit
            }
            14 -> { p1 as Mode
                p1.apply {
                    begin = "\""
                    end = begin
                }
                Unit
            }
            15 -> { p1 as Mode
                p1.apply { begin = "[^\\s,{}[\\]]+" }
                Unit
            }
            16 -> { p1 as Mode
                p1.apply {
                    // Braces are escaped because they are regex metacharacters, so the region runs
                    // from {{ to }}.
                    begin = "\\{\\{"
                    end = "\\}\\}"
                }
                Unit
            }
            17 -> { p1 as Mode
                p1.apply {
                    begin = "%\\{"
                    end = "\\}"
                }
                Unit
            }
            // Ids 18 and 19 share one handler and differ only in the name they pass.
            18 -> BuiltinMacros.mhchem(p1 as MacroExpander, "ce")
            19 -> BuiltinMacros.mhchem(p1 as MacroExpander, "pu")
            20 -> { p1 as MacroExpander
                // The first token is set aside and the following one is expanded once. The
                // set-aside token is then returned as the expansion.
                val t = p1.popToken()
                p1.expandOnce(isDefExpansion = true)
                MacroDefinition.Expansion(tokens = listOf(t), 0)
            }
            21 -> { p1 as MacroExpander
                // Ids 21 and 22 both read two arguments. Id 21 keeps the first, id 22 keeps the
                // second, and the other one is dropped.
                val args = p1.consumeArgs(2)
                MacroDefinition.Expansion(tokens = args[0], 0)
            }
            22 -> { p1 as MacroExpander
                val args = p1.consumeArgs(2)
                MacroDefinition.Expansion(tokens = args[1], 0)
            }
            23 -> { p1 as MacroExpander
                val args = p1.consumeArgs(3)
                p1.consumeSpaces()
                // The next token is peeked without being consumed, after spaces were skipped.
                val test = p1.future()
                // The first argument must be exactly one token equal to the peeked one. Arguments
                // ([*], a, b) followed by * give a, and anything else gives b.
                MacroDefinition.Expansion(
                    tokens = if (args[0].size == 1 && args[0][0].text == test.text) args[1] else args[2],
                    0,
                )
            }
            24 -> { p1 as MacroExpander
                // The choice follows the expander's mode at call time: TEXT takes the first
                // argument, and any other mode takes the second.
                val args = p1.consumeArgs(2)
                MacroDefinition.Expansion(
                    tokens = if (p1.mode == me.quanebex.bettertext.latex.parse.Mode.TEXT) args[0] else args[1],
                    0,
                )
            }
            25 -> { p1 as MacroExpander
                // Parse \char followed by a decimal, octal (') or hex (") number,
                // or by ` and a character whose code is taken; re-emits it as \@char{n}
                var base: Int
                var number = 0
                var startsWithBackslash = false
                val match: String
                var token = p1.popToken()
                when (token.text) {
                    "`" -> {
                        // An escaped character (\char`\A) gives the code of the
                        // character after the backslash.
                        val charToken = p1.popToken()
                        startsWithBackslash = charToken.text.startsWith("\\")
                        number = if (startsWithBackslash) {
                            // For \char`\A the token text is \A, so index 1 gives A, which is code
                            // 65.
                            charToken.text[1].code
                        } else {
                            // The end-of-input token means nothing followed the backquote.
                            if (charToken.text == "EOF") {
                                throw LatexParseException("\\char` missing argument")
                            }
                            charToken.text[0].code
                        }
                        // Base 0 marks the character form, so the digit loop below is skipped.
                        base = 0
                    }
                    "'" -> {
                        base = 8
                        // The prefix is consumed, so token becomes the first digit.
                        token = p1.popToken()
                    }
                    "\"" -> {
                        base = 16
                        token = p1.popToken()
                    }
                    else -> {
                        base = 10
                    }
                }
                if (base != 0) {
                    val digits = BuiltinMacros.digitToNumber[token.text]
                    // A missing first digit, or one not below the base, throws. For example, a
                    // digit worth 9 fails in base 8.
                    if (digits == null || digits >= base) {
                        throw LatexParseException("Invalid base-$base digit ${token.text}")
                    }
                    number = digits
                    // Digits are only peeked, and are popped once accepted, so the first non-digit
                    // stays in the stream. In base 8, digits worth 1, 0, 1 give 1, then 8, then
                    // 65.
                    while (true) {
                        val digit = BuiltinMacros.digitToNumber[p1.future().text]
                        if (digit != null && digit < base) {
                            number *= base
                            number += digit
                            p1.popToken()
                        } else {
                            break
                        }
                    }
                }

                // The number is emitted as text, so 65 becomes \@char{65}.
                match = "\\@char{$number}"
                val value = MacroDefinition.Text(match)
                value
            }
            // Ids 26, 27 and the fallback call the same builder with different outer, skipIfExists
            // and unprotected flags.
            26 -> BuiltinMacros.newcommand(p1 as MacroExpander, outer = false, skipIfExists = true, unprotected = false)
            27 -> BuiltinMacros.newcommand(p1 as MacroExpander, outer = true, skipIfExists = false, unprotected = false)
            28 -> { p1 as MacroExpander
                val t = p1.popToken()
                // Only an expandable token gets the flags, and any other token comes back
                // unchanged. Either way, that single token is the whole expansion.
                if (p1.isExpandable(t.text)) {
                    t.noexpand = true
                    t.treatAsRelax = true
                }
                MacroDefinition.Expansion(tokens = listOf(t), 0)
            }
            else -> BuiltinMacros.newcommand(p1 as MacroExpander, outer = true, skipIfExists = true, unprotected = true)
        }
    }
}
