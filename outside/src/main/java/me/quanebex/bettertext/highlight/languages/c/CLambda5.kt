/*
 * Fills a Mode in place in one of two ways, with the branch fixed by which public constructor was
 * called. Id 0 sets body-level children: strings, char escapes, the cppPrimitiveTypes list spliced
 * in, literals, a namespace qualifier and a class header. Id 1 sets a function-signature mode
 * whose begin is not consumed, so its children re-read the return type, name and parameter list.
 * Some of those children come from ModeLambda0 and DartLambda2 invoked on fresh Modes.
 */
package me.quanebex.bettertext.highlight.languages.c

import me.quanebex.bettertext.highlight.core.C_BLOCK_COMMENT_MODE
import me.quanebex.bettertext.highlight.core.C_LINE_COMMENT_MODE
import me.quanebex.bettertext.highlight.core.Keywords
import me.quanebex.bettertext.highlight.core.Mode
import me.quanebex.bettertext.highlight.core.ModeLambda0
import me.quanebex.bettertext.highlight.core.TITLE_MODE
import me.quanebex.bettertext.highlight.languages.dart.DartLambda2

class CLambda5 private constructor(
    val keywords: Keywords,
    val stringMode: Mode,
    val charEscapesMode: Mode,
    val cppPrimitiveTypes: List<Mode>,
    val literalsMode: Mode,
    val classId: Byte,
) : (Mode) -> Unit {

    /**
     * The two public constructors take the same types in a different order, so the argument order
     * picks the branch. With cppPrimitiveTypes second the id is 1 (function signature); with it
     * fourth the id is 0. Swapping arguments changes behaviour without any error.
     */
    constructor(
        keywords: Keywords,
        cppPrimitiveTypes: List<Mode>,
        stringMode: Mode,
        charEscapesMode: Mode,
        literalsMode: Mode,
    ) : this(
        keywords,
        stringMode,
        charEscapesMode,
        cppPrimitiveTypes,
        literalsMode,
        1.toByte(),
    )

    constructor(
        keywords: Keywords,
        stringMode: Mode,
        charEscapesMode: Mode,
        cppPrimitiveTypes: List<Mode>,
        literalsMode: Mode,
    ) : this(
        keywords,
        stringMode,
        charEscapesMode,
        cppPrimitiveTypes,
        literalsMode,
        0.toByte(),
    )

    override fun invoke(p1: Mode): Unit = when (classId) {
        0.toByte() -> {
            p1.keywords = keywords
            p1.illegal = "</"
            p1.contains = listOf(stringMode, charEscapesMode) + cppPrimitiveTypes +
                    listOf(
                        literalsMode,
                        Mode().also {
                            // Consumes a qualifier such as `std::` together with its colons, under
                            // the shared keywords.
                            it.begin = "[a-zA-Z]\\w*::"
                            it.keywords = keywords
                        },
                        Mode().also {
                            it.scope = "class"
                            it.beginKeywords = "enum class struct union"
                            // In `enum class Color {` the inner child takes `class`, TITLE_MODE
                            // takes `Color`, and the header ends at `{`.
                            it.end = "[{;:<>=]"
                            it.contains = listOf(
                                Mode().also {
                                    it.beginKeywords = "final class struct"
                                },
                                TITLE_MODE
                            )
                        }
                    )
        }

        else -> {
            p1.scope = "function"
            // For `static List<String> names(` the repeated group takes `static ` and then
            // `List<String> `, after which `names` and `(` follow. An optional `<...>` before `(`
            // and `[]` after a type also fit, as in `int[] f(`.
            p1.begin =
                """([a-zA-Z]\w*(<[a-zA-Z]\w*(\s*,\s*[a-zA-Z]\w*)*>)?(\[\])?\s+)+[a-zA-Z]\w*\s*(<[^=]+>\s*)?\("""
            p1.returnBegin = true
            // Leading whitespace is part of the end match, so with excludeEnd it is left out of
            // the function scope together with `{`, `;` or `=`.
            p1.end = "\\s*[\\{;=]"
            p1.excludeEnd = true
            p1.keywords = keywords
            p1.contains = listOf(
                Mode().also {
                    it.beginKeywords = cppPrimitiveTypes.joinToString(separator = " ")
                    it.relevance = 0.0
                },
                Mode().also {
                    ModeLambda0(stringMode, 2.toByte()).invoke(it)
                },
                Mode().also {
                    // An empty `()` is matched whole by this child.
                    it.match = "\\(\\)"
                },
                Mode().also {
                    DartLambda2(
                        keywords,
                        charEscapesMode,
                        literalsMode,
                        1.toByte(),
                    ).invoke(it)
                },
                C_LINE_COMMENT_MODE,
                C_BLOCK_COMMENT_MODE
            )
        }
    }
}
