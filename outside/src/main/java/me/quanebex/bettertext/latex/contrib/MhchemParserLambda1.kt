/*
 * Parses a string with the regex given at construction, using the rule that classId picks.
 * Branches 0 and 3 and the last branch run the regex themselves. They return a PatternMatch
 * holding the text after the match and the captured data, or null when nothing usable matched. The
 * other branches pass the string, the regex and fixed delimiter strings to
 * MhchemParser.findObserveGroups and return its result unchanged.
 */
package me.quanebex.bettertext.latex.contrib


/**
 * Each classId selects one parser. Every branch casts p1 to String, so any other input throws
 * ClassCastException.
 */
class MhchemParserLambda1(
    private val  regex: JsRegex,
    private val classId: Byte
) : (Any?) -> Any? {
    /**
     * classId is widened to Int, and any value outside 0 to 8 falls through to the last branch.
     */
    override fun invoke(p1: Any?): Any? = when (classId.toInt()) {
        0 -> {
            val aString = p1 as kotlin.String
            val aList = regex.match(aString)
            // The match is kept only if group 0 is not empty. The remainder cuts as many
            // leading characters as group 0 is long, which takes the match to start at index 0.
            // For example, input "abc" with group 0 "ab" leaves "c".
            aList?.takeIf { !it[0].isNullOrEmpty() }
                ?.let { groups ->
                    PatternMatch(
                        aString.substring(groups[0]!!.length),
                        groups.drop(1)
                    )
                }
        }

        // Branches 1, 6 and 8 differ only in their second argument ("", "^" or "_") and end with
        // true. Branches 2, 7 and 5 pass the short five-argument form with those same leading
        // strings.
        1 -> {
            val sameCharItem = p1 as kotlin.String
            MhchemParser.findObserveGroups(
                sameCharItem, "", regex, "}", "", "", "{", "}", "",
                true
            )
        }

        2 -> {
            val aString = p1 as kotlin.String
            MhchemParser.findObserveGroups(
                aString,
                "",
                regex,
                "}",
                ""
            )
        }

        // Works exactly like branch 0, so a match whose group 0 is empty also yields null here.
        3 -> {
            val aString = p1 as kotlin.String
            regex.match(aString)
                ?.takeIf { !it[0].isNullOrEmpty() }
                ?.let { groups ->
                    PatternMatch(
                        aString.substring(groups[0]!!.length),
                        groups.drop(1)
                    )
                }
        }

        // This branch alone places the regex fifth, after "\\color", "\\" and "", where the other
        // findObserveGroups calls place it third.
        4 -> {
            val sameCharItem = p1 as kotlin.String
            MhchemParser.findObserveGroups(
                sameCharItem, "\\color", "\\", "", regex, "{", "", "", "}"
            )
        }

        5 -> {
            val sameCharItem = p1 as kotlin.String
            MhchemParser.findObserveGroups(
                sameCharItem,
                "_",
                regex,
                "}",
                ""
            )
        }

        6 -> {
            val sameCharItem = p1 as kotlin.String
            MhchemParser.findObserveGroups(
                sameCharItem, "^", regex, "}", "", "", "{", "}", "",
                true
            )
        }

        7 -> {
            val sameCharItem = p1 as kotlin.String
            MhchemParser.findObserveGroups(
                sameCharItem,
                "^",
                regex,
                "}",
                ""
            )
        }

        8 -> {
            val sameCharItem = p1 as kotlin.String
            MhchemParser.findObserveGroups(
                sameCharItem, "_", regex, "}", "", "", "{", "}", "",
                true
            )
        }

        else -> {
            // Because group 0 is not checked, an empty match still gives a PatternMatch whose
            // remainder is the whole input.
            val aString = p1 as kotlin.String
            // Unlike branches 0 and 3, group 0 is not checked for emptiness here.
            regex.match(aString)
                ?.let { groups ->
                    PatternMatch(
                        aString.substring(groups[0]!!.length),
                        if (!groups.getOrNull(2).isNullOrEmpty()) {
                            // For example, groups ["x^2", "x", "2"] give the data ["x", "2"] and
                            // the remainder "" (the text after index 3).
                            listOf(
                                groups[1],
                                groups[2]
                            )
                        } else if (!groups.getOrNull(1).isNullOrEmpty()) {
                            groups[1]
                        } else {
                            // This branch is reached only when groups 1 and 2 are both missing or
                            // empty, so the data is the whole matched text.
                            groups[0]
                        }
                    )
                }
        }
    }
}
