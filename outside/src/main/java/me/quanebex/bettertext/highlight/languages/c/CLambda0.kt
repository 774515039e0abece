/*
 * Sets up, in place, a Mode describing a parenthesized region: the `(` and `)` delimiters, the
 * shared keywords, zero relevance and a list of child modes, with classId choosing which fields
 * are set. The params forms never list Mode.SELF. Instead they build a second Mode on the spot by
 * invoking a new CLambda0 with id 0 or 2 on it, and put that Mode last among their children.
 * Nesting depth is then carried by that inner group, whose Mode.SELF child lets parentheses open
 * inside parentheses any number of times.
 */
package me.quanebex.bettertext.highlight.languages.c

import me.quanebex.bettertext.highlight.core.C_BLOCK_COMMENT_MODE
import me.quanebex.bettertext.highlight.core.Keywords
import me.quanebex.bettertext.highlight.core.Mode

/**
 * Fills a parenthesis mode chosen by classId. Ids 0 and 2 build identical unscoped groups. Id 1 and
 * any other id build a `params` group whose inner parentheses come from id 0 or id 2.
 */
class CLambda0(
    val keywords: Keywords,
    val stringMode: Mode,
    val charEscapesMode: Mode,
    val literalsMode: Mode,
    val argumentsMode: Mode,
    val classId: Byte,
) : (Mode) -> Unit {
    override fun invoke(p1: Mode): Unit = when (classId) {
        0.toByte() -> {
            p1.begin = "\\("
            p1.end = "\\)"
            p1.keywords = keywords
            p1.relevance = 0.0
            // Putting Mode.SELF first lets an inner `(` start another copy of this group, so
            // `((a))` nests two deep and closes on each `)` in turn.
            p1.contains = listOf(
                Mode.SELF,
                stringMode,
                C_BLOCK_COMMENT_MODE,
                charEscapesMode,
                literalsMode,
                argumentsMode
            )
        }

        1.toByte() -> {
            p1.scope = "params"
            p1.begin = "\\("
            p1.end = "\\)"
            p1.keywords = keywords
            p1.relevance = 0.0
            // Only the outer pair gets the params scope: in `(a, (b))` the `(b)` is matched by
            // this unscoped group instead.
            val nestedParens = Mode().also {
                CLambda0(
                    keywords,
                    stringMode,
                    charEscapesMode,
                    literalsMode,
                    argumentsMode,
                    0.toByte()
                ).invoke(it)
            }
            p1.contains = listOf(
                stringMode,
                C_BLOCK_COMMENT_MODE,
                charEscapesMode,
                literalsMode,
                argumentsMode,
                nestedParens
            )
        }

        2.toByte() -> {
            p1.begin = "\\("
            p1.end = "\\)"
            p1.keywords = keywords
            p1.relevance = 0.0
            p1.contains = listOf(
                Mode.SELF,
                stringMode,
                C_BLOCK_COMMENT_MODE,
                charEscapesMode,
                literalsMode,
                argumentsMode
            )
        }

        else -> {
            p1.scope = "params"
            p1.begin = "\\("
            p1.end = "\\)"
            p1.keywords = keywords
            p1.relevance = 0.0
            // Id 2 fills the same fields as id 0, so this branch yields the same structure as id
            // 1.
            val nestedParens = Mode().also {
                CLambda0(
                    keywords,
                    stringMode,
                    charEscapesMode,
                    literalsMode,
                    argumentsMode,
                    2.toByte()
                ).invoke(it)
            }
            p1.contains = listOf(
                stringMode,
                C_BLOCK_COMMENT_MODE,
                charEscapesMode,
                literalsMode,
                argumentsMode,
                nestedParens
            )
        }
    }
}
