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
    val `$string`: Mode,
    val `$otherMode`: Mode,
    val `$id`: Byte,
) : (Mode) -> Unit {
    override fun invoke(p1: Mode): Unit = when (`$id`) {
        0.toByte() -> {
            /* scope */
            p1.scope = "meta"
            /* begin */
            p1.begin = "#\\s*[a-z]+\\b"
            /* end */
            p1.end = "$"
            /* keywords */
            p1.keywords = KeywordsBuilder().let { builder ->
                builder.scope(
                    "keyword",
                    "if else elif endif define undef warning error line pragma _Pragma ifdef ifndef elifdef elifndef include"
                )
                Keywords(builder.pattern, builder.groups.toList())
            }
            /* contains */
            p1.contains = listOf(
                Mode().also {
                    /* begin */
                    it.begin = "\\\\\\n"
                    /* relevance */
                    it.relevance = 0.0
                },
                `$string`.copy().also {
                    /* scope */
                    it.scope = "string"
                },
                Mode().also {
                    /* scope */
                    it.scope = "string"
                    /* begin */
                    it.begin = "<.*?>"
                },
                `$otherMode`,
                C_BLOCK_COMMENT_MODE
            )
        }

        1.toByte() -> {
            /* scope */
            p1.scope = "meta"
            /* begin */
            p1.begin = "#\\s*[a-z]+\\b"
            /* end */
            p1.end = "$"
            /* keywords */
            p1.keywords = KeywordsBuilder().let { builder ->
                builder.scope(
                    "keyword",
                    "if else elif endif define undef warning error line pragma _Pragma ifdef ifndef include"
                )
                Keywords(builder.pattern, builder.groups.toList())
            }
            /* contains */
            p1.contains = listOf(
                Mode().also {
                    /* begin */
                    it.begin = "\\\\\\n"
                    /* relevance */
                    it.relevance = 0.0
                },
                `$string`.copy().also {
                    /* scope */
                    it.scope = "string"
                },
                Mode().also {
                    /* scope */
                    it.scope = "string"
                    /* begin */
                    it.begin = "<.*?>"
                },
                `$otherMode`,
                C_BLOCK_COMMENT_MODE
            )
        }

        2.toByte() -> {
            /* beginKeywords */
            p1.beginKeywords = "record"
            /* relevance */
            p1.relevance = 0.0
            /* end */
            p1.end = "[\\{;=]"
            /* illegal */
            p1.illegal = "[^\\s:]"
            /* contains */
            p1.contains = listOf(
                `$string`,
                `$otherMode`,
                C_LINE_COMMENT_MODE,
                C_BLOCK_COMMENT_MODE
            )
        }

        3.toByte() -> {
            /* beginKeywords */
            p1.beginKeywords = "class interface"
            /* relevance */
            p1.relevance = 0.0
            /* end */
            p1.end = "[\\{;=]"
            /* illegal */
            p1.illegal = "[^\\s:,]"
            /* contains */
            p1.contains = listOf(
                Mode().also {
                    /* beginKeywords */
                    it.beginKeywords = "where class"
                },
                `$string`,
                `$otherMode`,
                C_LINE_COMMENT_MODE,
                C_BLOCK_COMMENT_MODE
            )
        }

        4.toByte() -> {
            /* scope */
            p1.scope = "string"
            /* variants */
            p1.variants = listOf(
                GoLambda0(15),
                GoLambda0(16),
                GoLambda0(8),
                GoLambda0(9),
                CLambda2(`$string`, `$otherMode`, (5).toByte()),
                CLambda2(`$string`, `$otherMode`, (6).toByte()),
                CLambda2(`$string`, `$otherMode`, (7).toByte()),
                CLambda2(`$string`, `$otherMode`, (8).toByte())
            )
        }

        5.toByte() -> {
            /* begin */
            p1.begin = "'''"
            /* end */
            p1.end = "'''"
            /* contains */
            p1.contains = listOf(BACKSLASH_ESCAPE, `$string`, `$otherMode`)
        }

        6.toByte() -> {
            /* begin */
            p1.begin = "\"\"\""
            /* end */
            p1.end = "\"\"\""
            /* contains */
            p1.contains = listOf(BACKSLASH_ESCAPE, `$string`, `$otherMode`)
        }

        7.toByte() -> {
            /* begin */
            p1.begin = "\'"
            /* end */
            p1.end = "\'"
            /* illegal */
            p1.illegal = "\\n"
            /* contains */
            p1.contains = listOf(BACKSLASH_ESCAPE, `$string`, `$otherMode`)
        }

        8.toByte() -> {
            /* begin */
            p1.begin = "\""
            /* end */
            p1.end = "\""
            /* illegal */
            p1.illegal = "\\n"
            /* contains */
            p1.contains = listOf(BACKSLASH_ESCAPE, `$string`, `$otherMode`)
        }

        9.toByte() -> {
            /* begin */
            p1.begin = ":"
            /* end */
            p1.end = "[=,\\/]"
            /* endsWithParent */
            p1.endsWithParent = true
            /* contains */
            p1.contains = listOf(`$string`, C_LINE_COMMENT_MODE, `$otherMode`)
            /* relevance */
            p1.relevance = 0.0
        }

        10.toByte() -> {
            /* beginList */
            p1.beginList = listOf("class|interface|trait", "\\s+", "[a-zA-Z_]\\w*")
            /* beginScopes */
            p1.beginScopes = Collections.singletonMap(3, "title.class")
            /* keywords */
            p1.keywords = keywords("class interface trait")

            /* end */
            p1.end = "[:\\{(]|\$"
            /* excludeEnd */
            p1.excludeEnd = true
            /* illegal */
            p1.illegal = "extends implements"
            /* contains */
            p1.contains = listOf(
                Mode().also {
                    /* beginKeywords */
                    it.beginKeywords = "public protected internal private constructor"
                },
                UNDERSCORE_TITLE_MODE,
                Mode().also {
                    /* scope */
                    it.scope = "type"
                    /* begin */
                    it.begin = "<"
                    /* end */
                    it.end = ">"
                    /* excludeBegin */
                    it.excludeBegin = true
                    /* excludeEnd */
                    it.excludeEnd = true
                    /* relevance */
                    it.relevance = 0.0
                },
                Mode().also {
                    /* scope */
                    it.scope = "type"
                    /* begin */
                    it.begin = "[,:]\\s*"
                    /* end */
                    it.end = "[<\\(,){\\s]|\$"
                    /* excludeBegin */
                    it.excludeBegin = true
                    /* returnEnd */
                    it.returnEnd = true
                },
                `$string`,
                `$otherMode`
            )
        }

        11.toByte() -> {
            /* begin */
            p1.begin = "\"\"\""
            /* end */
            p1.end = "\"\"\"(?=[^\"])"
            /* contains */
            p1.contains = listOf(`$string`, `$otherMode`)
        }

        12.toByte() -> {
            /* begin */
            p1.begin = "\""
            /* end */
            p1.end = "\""
            /* illegal */
            p1.illegal = "\\n"
            /* contains */
            p1.contains = listOf(BACKSLASH_ESCAPE, `$string`, `$otherMode`)
        }

        13.toByte() -> {
            /* begin */
            p1.begin = "([fF][rR]|[rR][fF]|[fF])'"
            /* end */
            p1.end = "'"
            /* contains */
            p1.contains = listOf(BACKSLASH_ESCAPE, `$string`, `$otherMode`)
        }

        else -> {
            /* begin */
            p1.begin = "([fF][rR]|[rR][fF]|[fF])\""
            /* end */
            p1.end = "\""
            /* contains */
            p1.contains = listOf(BACKSLASH_ESCAPE, `$string`, `$otherMode`)
        }
    }
}
