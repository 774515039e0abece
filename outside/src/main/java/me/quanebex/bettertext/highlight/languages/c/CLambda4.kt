/*
 * Configures a Mode in place for a declaration of one or more type tokens followed by a function
 * name, with type and funcName given as regex fragments spliced into its begin pattern. Because
 * begin is not consumed, the children re-scan the same text. They are a decltype(auto) form, a
 * wrapper that applies titleMode to the name, a comma, a parameter list filled by CLambda0, and
 * then the shared argument, string, block comment and decltype modes. Each invoke builds these
 * child Modes anew.
 */
package me.quanebex.bettertext.highlight.languages.c

import me.quanebex.bettertext.highlight.core.C_BLOCK_COMMENT_MODE
import me.quanebex.bettertext.highlight.core.Keywords
import me.quanebex.bettertext.highlight.core.Mode

/**
 * Function-declaration mode. Id 0 is unscoped and gives a copy of titleMode the scope
 * `title.function`. Any other id is scoped `function`, uses titleMode unchanged, and also takes
 * `::` and `:` children.
 */
class CLambda4(
    val type: String,
    val funcName: String,
    val keywords: Keywords,
    val argumentsMode: Mode,
    val stringMode: Mode,
    val decltypeMode: Mode,
    val titleMode: Mode,
    val charEscapesMode: Mode,
    val literalsMode: Mode,
    val classId: Byte,
) : (Mode) -> Unit {
    override fun invoke(p1: Mode): Unit = when (classId) {
        // begin needs one or more type matches, each followed by `*`, `&` or whitespace, and
        // then funcName. With a type pattern matching `int`, the text `int * ` before the name
        // is one repetition. returnBegin lets the children read that same text again. excludeEnd
        // leaves `{`, `;` or `=` to the parent.
        0.toByte() -> {
            p1.begin =
                """(${type}[\*&\s]+)+${funcName}"""
            p1.returnBegin = true
            p1.end = "[{;=]"
            p1.excludeEnd = true
            p1.keywords = keywords
            // Characters other than word characters, whitespace and `*&:<>.` are illegal unless a
            // child matches them first; `(` is taken by the parameter child.
            p1.illegal = "[^\\w\\s\\*&:<>.]"
            p1.contains = listOf(
                Mode().also {
                    it.begin = "decltype\\(auto\\)"
                    it.keywords = keywords
                    it.relevance = 0.0
                },
                Mode().also {
                    it.begin = funcName
                    // returnBegin leaves the name unconsumed, so the title child inside can match
                    // it again and scope it.
                    it.returnBegin = true
                    it.contains = listOf(
                        titleMode.copy().also { titleCopy ->
                            titleCopy.scope = "title.function"
                        }
                    )
                    it.relevance = 0.0
                },
                Mode().also {
                    it.relevance = 0.0
                    it.match = ","
                },
                Mode().also {
                    // Built into a fresh Mode on every invoke, so separate calls never share a
                    // parameter group.
                    CLambda0(
                        keywords,
                        stringMode,
                        charEscapesMode,
                        literalsMode,
                        argumentsMode,
                        1.toByte()
                    ).invoke(it)
                },
                argumentsMode,
                stringMode,
                C_BLOCK_COMMENT_MODE,
                decltypeMode
            )
        }

        else -> {
            p1.scope = "function"
            p1.begin =
                """(${type}[\*&\s]+)+${funcName}"""
            p1.returnBegin = true
            p1.end = "[{;=]"
            p1.excludeEnd = true
            p1.keywords = keywords
            p1.illegal = "[^\\w\\s\\*&:<>.]"
            p1.contains = listOf(
                Mode().also {
                    it.begin = "decltype\\(auto\\)"
                    it.keywords = keywords
                    it.relevance = 0.0
                },
                Mode().also {
                    it.begin = funcName
                    it.returnBegin = true
                    it.contains = listOf(titleMode)
                    it.relevance = 0.0
                },
                Mode().also {
                    // `::` is listed ahead of `:`, so at a qualified name such as `A::f` the
                    // double colon is taken whole and the `:` child does not start.
                    it.begin = "::"
                    it.relevance = 0.0
                },
                Mode().also {
                    it.begin = ":"
                    // After a lone `:`, this child holds only char escapes and literals, and it
                    // closes together with the parent at `{`, `;` or `=`.
                    it.endsWithParent = true
                    it.contains = listOf(charEscapesMode, literalsMode)
                },
                Mode().also {
                    it.relevance = 0.0
                    it.match = ","
                },
                Mode().also {
                    // Id 3 reaches CLambda0's else branch, which differs from id 1 only in
                    // building its inner group with id 2, and so gives the same fields.
                    CLambda0(
                        keywords,
                        stringMode,
                        charEscapesMode,
                        literalsMode,
                        argumentsMode,
                        3.toByte()
                    ).invoke(it)
                },
                argumentsMode,
                stringMode,
                C_BLOCK_COMMENT_MODE,
                decltypeMode
            )
        }
    }
}
