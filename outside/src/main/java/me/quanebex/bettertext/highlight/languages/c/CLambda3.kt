/*
 * Fills a Mode in place with three begin variants from ToolLambda9, the shared keywords, zero
 * relevance, and children made of literalsMode followed by one parenthesis group. The branches
 * differ only in the ToolLambda9 ids: 12 to 14 for classId 0, and 21 to 23 for any other id. Each
 * invoke builds a new inner group.
 */
package me.quanebex.bettertext.highlight.languages.c

import me.quanebex.ai.core.ToolLambda9
import me.quanebex.bettertext.highlight.core.Keywords
import me.quanebex.bettertext.highlight.core.Mode

class CLambda3(
    val keywords: Keywords,
    val literalsMode: List<Mode>,
    val classId: Byte,
) : (Mode) -> Unit {
    override fun invoke(p1: Mode): Unit = when (classId) {
        0.toByte() -> {
            p1.variants = listOf(
                ToolLambda9(12.toByte()),
                ToolLambda9(13.toByte()),
                ToolLambda9(14.toByte())
            )
            p1.keywords = keywords
            // Both the outer mode and the inner group take keywords, so keyword matching continues
            // inside the parentheses.
            val nestedParens = Mode().also {
                it.begin = "\\("
                it.end = "\\)"
                it.keywords = keywords
                it.contains = literalsMode + listOf(Mode.SELF)
                it.relevance = 0.0
            }
            // `+` builds new lists, so literalsMode itself is never changed. The inner
            // parenthesis child includes Mode.SELF, so nested parentheses recurse through that
            // same child.
            p1.contains = literalsMode + listOf(nestedParens)
            p1.relevance = 0.0
        }

        else -> {
            p1.variants = listOf(
                ToolLambda9(21.toByte()),
                ToolLambda9(22.toByte()),
                ToolLambda9(23.toByte())
            )
            p1.keywords = keywords
            val nestedParens = Mode().also {
                it.begin = "\\("
                it.end = "\\)"
                it.keywords = keywords
                it.contains = literalsMode + listOf(Mode.SELF)
                it.relevance = 0.0
            }
            p1.contains = literalsMode + listOf(nestedParens)
            p1.relevance = 0.0
        }
    }
}
