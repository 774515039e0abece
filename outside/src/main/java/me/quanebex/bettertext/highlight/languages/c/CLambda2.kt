package me.quanebex.bettertext.highlight.languages.c

import java.util.Collections
import me.quanebex.bettertext.highlight.core.BACKSLASH_ESCAPE
import me.quanebex.bettertext.highlight.core.C_BLOCK_COMMENT_MODE
import me.quanebex.bettertext.highlight.core.C_LINE_COMMENT_MODE
import me.quanebex.bettertext.highlight.core.Keywords
import me.quanebex.bettertext.highlight.core.KeywordsBuilder
import me.quanebex.bettertext.highlight.core.Mode
import me.quanebex.bettertext.highlight.core.UNDERSCORE_TITLE_MODE
import me.quanebex.bettertext.highlight.core.keywords
import me.quanebex.bettertext.highlight.languages.go.GoLambda0

class CLambda2(
    val stringMode: Mode,
    val otherMode: Mode,
    val classId: Byte,
) : (Mode) -> Unit {
    override fun invoke(p1: Mode): Unit = when (classId) {
        0.toByte() -> {
            p1.scope = "meta"
            p1.begin = "#\\s*[a-z]+\\b"
            p1.end = "$"
            p1.keywords = KeywordsBuilder().let { builder ->
                builder.scope(
                    "keyword",
                    "if else elif endif define undef warning error line pragma _Pragma ifdef ifndef elifdef elifndef include"
                )
                Keywords(builder.pattern, builder.groups.toList())
            }
            p1.contains = listOf(
                Mode().also {
                    it.begin = "\\\\\\n"
                    it.relevance = 0.0
                },
                stringMode.copy().also {
                    it.scope = "string"
                },
                Mode().also {
                    it.scope = "string"
                    it.begin = "<.*?>"
                },
                otherMode,
                C_BLOCK_COMMENT_MODE
            )
        }

        1.toByte() -> {
            p1.scope = "meta"
            p1.begin = "#\\s*[a-z]+\\b"
            p1.end = "$"
            p1.keywords = KeywordsBuilder().let { builder ->
                builder.scope(
                    "keyword",
                    "if else elif endif define undef warning error line pragma _Pragma ifdef ifndef include"
                )
                Keywords(builder.pattern, builder.groups.toList())
            }
            p1.contains = listOf(
                Mode().also {
                    it.begin = "\\\\\\n"
                    it.relevance = 0.0
                },
                stringMode.copy().also {
                    it.scope = "string"
                },
                Mode().also {
                    it.scope = "string"
                    it.begin = "<.*?>"
                },
                otherMode,
                C_BLOCK_COMMENT_MODE
            )
        }

        2.toByte() -> {
            p1.beginKeywords = "record"
            p1.relevance = 0.0
            p1.end = "[\\{;=]"
            p1.illegal = "[^\\s:]"
            p1.contains = listOf(
                stringMode,
                otherMode,
                C_LINE_COMMENT_MODE,
                C_BLOCK_COMMENT_MODE
            )
        }

        3.toByte() -> {
            p1.beginKeywords = "class interface"
            p1.relevance = 0.0
            p1.end = "[\\{;=]"
            p1.illegal = "[^\\s:,]"
            p1.contains = listOf(
                Mode().also {
                    it.beginKeywords = "where class"
                },
                stringMode,
                otherMode,
                C_LINE_COMMENT_MODE,
                C_BLOCK_COMMENT_MODE
            )
        }

        4.toByte() -> {
            p1.scope = "string"
            p1.variants = listOf(
                GoLambda0(15),
                GoLambda0(16),
                GoLambda0(8),
                GoLambda0(9),
                CLambda2(stringMode, otherMode, 5.toByte()),
                CLambda2(stringMode, otherMode, 6.toByte()),
                CLambda2(stringMode, otherMode, 7.toByte()),
                CLambda2(stringMode, otherMode, 8.toByte())
            )
        }

        5.toByte() -> {
            p1.begin = "'''"
            p1.end = "'''"
            p1.contains = listOf(BACKSLASH_ESCAPE, stringMode, otherMode)
        }

        6.toByte() -> {
            p1.begin = "\"\"\""
            p1.end = "\"\"\""
            p1.contains = listOf(BACKSLASH_ESCAPE, stringMode, otherMode)
        }

        7.toByte() -> {
            p1.begin = "\'"
            p1.end = "\'"
            p1.illegal = "\\n"
            p1.contains = listOf(BACKSLASH_ESCAPE, stringMode, otherMode)
        }

        8.toByte() -> {
            p1.begin = "\""
            p1.end = "\""
            p1.illegal = "\\n"
            p1.contains = listOf(BACKSLASH_ESCAPE, stringMode, otherMode)
        }

        9.toByte() -> {
            p1.begin = ":"
            p1.end = "[=,\\/]"
            p1.endsWithParent = true
            p1.contains = listOf(stringMode, C_LINE_COMMENT_MODE, otherMode)
            p1.relevance = 0.0
        }

        10.toByte() -> {
            p1.beginList = listOf("class|interface|trait", "\\s+", "[a-zA-Z_]\\w*")
            p1.beginScopes = Collections.singletonMap(3, "title.class")
            p1.keywords = keywords("class interface trait")

            p1.end = "[:\\{(]|\$"
            p1.excludeEnd = true
            p1.illegal = "extends implements"
            p1.contains = listOf(
                Mode().also {
                    it.beginKeywords = "public protected internal private constructor"
                },
                UNDERSCORE_TITLE_MODE,
                Mode().also {
                    it.scope = "type"
                    it.begin = "<"
                    it.end = ">"
                    it.excludeBegin = true
                    it.excludeEnd = true
                    it.relevance = 0.0
                },
                Mode().also {
                    it.scope = "type"
                    it.begin = "[,:]\\s*"
                    it.end = "[<\\(,){\\s]|\$"
                    it.excludeBegin = true
                    it.returnEnd = true
                },
                stringMode,
                otherMode
            )
        }

        11.toByte() -> {
            p1.begin = "\"\"\""
            p1.end = "\"\"\"(?=[^\"])"
            p1.contains = listOf(stringMode, otherMode)
        }

        12.toByte() -> {
            p1.begin = "\""
            p1.end = "\""
            p1.illegal = "\\n"
            p1.contains = listOf(BACKSLASH_ESCAPE, stringMode, otherMode)
        }

        13.toByte() -> {
            p1.begin = "([fF][rR]|[rR][fF]|[fF])'"
            p1.end = "'"
            p1.contains = listOf(BACKSLASH_ESCAPE, stringMode, otherMode)
        }

        else -> {
            p1.begin = "([fF][rR]|[rR][fF]|[fF])\""
            p1.end = "\""
            p1.contains = listOf(BACKSLASH_ESCAPE, stringMode, otherMode)
        }
    }
}
