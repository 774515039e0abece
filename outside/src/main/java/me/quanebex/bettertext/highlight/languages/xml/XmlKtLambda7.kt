/*
 * Three factories build highlighting modes from modes passed in by the caller. The first covers
 * `<!x ... >` declarations, with a bracketed block that may hold one more level of declarations.
 * The second offers the four given modes plus the stock apostrophe and double-quote string modes
 * as alternative variants. The third matches a `func` or `macro` keyword followed by a name and
 * scopes each part separately.
 */
package me.quanebex.bettertext.highlight.languages.xml

import me.quanebex.bettertext.highlight.core.APOS_STRING_MODE
import me.quanebex.bettertext.highlight.core.Mode
import me.quanebex.bettertext.highlight.core.QUOTE_STRING_MODE
import me.quanebex.bettertext.highlight.core.either
import me.quanebex.bettertext.highlight.core.variant
import me.quanebex.bettertext.highlight.languages.swift.IDENTIFIER
import me.quanebex.bettertext.highlight.languages.swift.OPERATOR

// `<!...>` declarations; nested ones may appear inside `[ ... ]`.
fun mode(mode1: Mode, mode2: Mode, mode3: Mode, mode4: Mode): Mode {
    return Mode {
        scope = "meta"
        begin = "<![a-z]"
        end = ">"
        // Matching a declaration carries a high relevance weight of 10. The nested declaration
        // below keeps the default weight.
        relevance = 10.0
        contains = listOf(
            mode1,
            mode2,
            mode3,
            mode4,
            Mode {
                begin = "\\["
                end = "\\]"
                contains = listOf(
                    Mode {
                        scope = "meta"
                        begin = "<![a-z]"
                        end = ">"
                        // The nested declaration reuses the same four modes, reordered as mode1,
                        // mode4, mode2, mode3. It has no `[` block of its own, so nesting stops
                        // after one level.
                        contains = listOf(
                            mode1,
                            mode4,
                            mode2,
                            mode3
                        )
                    }
                )
            }
        )
    }
}

fun stringVariantsModeFactory(mode1: Mode, mode2: Mode, mode3: Mode, mode4: Mode): Mode {
    return Mode {
        // Any one of the six alternatives can match. The two stock quote modes come after the four
        // supplied ones.
        variants = listOf(
            variant(mode1),
            variant(mode2),
            variant(mode3),
            variant(mode4),
            variant(APOS_STRING_MODE),
            variant(QUOTE_STRING_MODE)
        )
    }
}

fun funcOrMacroModeFactory(identifierMode: Mode, mode2: Mode, mode3: Mode, mode4: Mode): Mode {
    return Mode {
        // The parts are matched in sequence: the keyword, then whitespace, then a name. The name
        // may be identifierMode's match pattern, an IDENTIFIER or an OPERATOR. The `!!` throws if
        // identifierMode has no `match`.
        matchList = listOf(
            "(func|macro)",
            "\\s+",
            either(arrayOf(identifierMode.match!!, IDENTIFIER, OPERATOR))
        )
        // The keys refer to matchList parts, so 1 is `func`/`macro` and 3 is the name. The
        // whitespace part gets no scope.
        scopes = mapOf(1 to "keyword", 3 to "title.function")
        contains = listOf(mode2, mode3, mode4)
        illegalList = listOf("\\[", "%")
    }
}
