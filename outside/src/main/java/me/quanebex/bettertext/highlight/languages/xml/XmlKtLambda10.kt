/*
 * Builds two highlighting modes from pieces supplied by the caller. The first is a `tag` mode
 * whose name sub-mode hands off to the given mode through `starts`. The second is a `\begin` mode
 * for a single environment name that borrows the given mode's `contains` and `starts`.
 */
package me.quanebex.bettertext.highlight.languages.xml

import me.quanebex.bettertext.highlight.core.Keywords
import me.quanebex.bettertext.highlight.core.Mode
import me.quanebex.bettertext.highlight.core.lookahead
import me.quanebex.bettertext.highlight.core.either

fun TAG_INTERNALModeFactory(TAG_NAME_RE: String, mode: Mode): Mode {
    return Mode {
        this.scope = "tag"
        begin = arrayOf(
            "<",
            lookahead(arrayOf(TAG_NAME_RE, either(arrayOf("/>", ">", "\\s"))).joinToString(""))
        ).joinToString("")
        end = "/?>"
        contains = listOf(
            Mode {
                scope = "name"
                begin = TAG_NAME_RE
                relevance = 0.0
                // The given mode is chained through `starts` after the tag name. It is not added
                // to this mode's `contains`.
                starts = mode
            }
        )
    }
}

fun BEGIN_ENVModeFactory(envName: String, mode: Mode): Mode {
    return Mode {
        // Matches `\begin` only when it is followed by `{envName}`.
        begin = "\\\\begin(?=[ \\t]*(\\r?\\n[ \\t]*)?\\{" + envName + "\\})"
        keywords = Keywords("\\\\[a-zA-Z]+", listOf(Keywords.Group("keyword", listOf("\\begin"))))
        relevance = 0.0
        // Only `contains` and `starts` are taken from `mode`. Its begin, end, scope and keywords
        // are ignored, so this mode matches `\begin` with its own keyword set.
        contains = mode.contains
        starts = mode.starts
    }
}
