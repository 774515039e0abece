/*
 * Fills a highlighter Mode with one of a fixed set of patterns chosen by a byte id. The patterns
 * cover number literals, JavaScript-style class names, function calls, properties and class
 * declarations, and JSDoc-like tags. Each instance is itself a (Mode) -> Unit, so ids nest inside
 * other configurations as variants or children, as cases 4, 10 and 20 show. The id is fixed at
 * construction and invoke only writes the Mode it is given, so one instance can configure many
 * modes. Ids 10, 20 and 23 to 26 form a chain: 10 holds 20, which holds four tag parts.
 */
package me.quanebex.highlight.languages.kotlin

import me.quanebex.highlight.core.Keywords
import me.quanebex.highlight.core.Mode
import me.quanebex.highlight.core.either
import me.quanebex.highlight.core.keywords
import me.quanebex.highlight.core.lookahead
import me.quanebex.highlight.core.mode
import me.quanebex.highlight.languages.go.GoKtLambda0
import me.quanebex.highlight.languages.javascript.JS_BUILT_IN_GLOBALS
import me.quanebex.highlight.languages.javascript.JS_ERROR_TYPES
import me.quanebex.highlight.languages.javascript.JS_TYPES

// Applies one of several predefined mode configurations, selected by classId.
class ModeConfigurator(private val classId: Byte) : (Mode) -> Unit {
    /**
     * Sets only the fields its branch names and leaves the rest of target untouched, so a reused
     * Mode keeps any earlier values.
     */
    override fun invoke( target: Mode) {
when(classId) {
    0.toByte() -> {
        target.scope = "type"
        target.begin = """[a-zA-Z_]\w*"""
    }
    1.toByte() -> {
        // Hex literal with optional underscores and long suffix, e.g. "0xFF_FFL"; the trailing \b
        // rejects "0xFG" because F and G leave no word boundary.
        target.begin = """\b0[xX]([0-9a-fA-F](_*[0-9a-fA-F])*)[lL]?\b"""
    }
    2.toByte() -> {
        // Leading-zero octal such as "017L"; a bare "0" also matches, since the group may repeat
        // zero times.
        target.begin = """\b0(_*[0-7])*[lL]?\b"""
    }
    3.toByte() -> {
        target.begin = """\b0[bB][01](_*[01])*[lL]?\b"""
    }
    4.toByte() -> {
        target.run {
        scope = "number"
        relevance = 0.0
        // The last three variants reuse ids 1 to 3 for the hex, octal and binary long literals.
        variants = listOf(
                GoKtLambda0(24),
                GoKtLambda0(25),
                GoKtLambda0(26),
                GoKtLambda0(27),
                GoKtLambda0(28),
                GoKtLambda0(29),
                ModeConfigurator(1),
                ModeConfigurator(2),
                ModeConfigurator(3)
            )
        }
    }
    5.toByte() -> {
        target.run {
        begin = "<>"
        end = "</>"
        }
    }
    6.toByte() -> {
        target.run {
        relevance = 0.0
        // Capitalized names become class titles, e.g. "HttpClient" through the second pattern or
        // "XMLHttpRequest" through the third; the four patterns are passed through either().
        match = arrayOf(
                """\bJSON""",
                """\b[A-Z][a-z]+([A-Z][a-z]*|\d)*""",
                """\b[A-Z]{2,}([A-Z][a-z]+|\d)+([A-Z][a-z]*)*""",
                """\b[A-Z]{2,}[a-z]+([A-Z][a-z]+|\d)*([A-Z][a-z]*)*""",
            ).either()
        scope = "title.class"
        keywords = Keywords(
                null,
                listOf(
                    Keywords.Group("_", JS_TYPES + JS_ERROR_TYPES)
                )
            )
        }
    }
    7.toByte() -> {
        target.run {
        // Joins \b, a negative lookahead of every built-in global plus super and import, each
        // followed by optional spaces and "(", then an identifier and a lookahead for "(". So "foo
        // (" marks "foo", while "super(" does not match.
        match = listOf(
                "\\b",
                listOf(
                    "(?!",
                    (JS_BUILT_IN_GLOBALS + listOf("super", "import")).map{ x -> "$x\\s*\\(" }.joinToString("|"),
                    ")"
                ).joinToString(""),
                "[A-Za-z\$_][0-9A-Za-z\$_]*",
                """\s*\(""".lookahead()
            ).joinToString("")
        scope = "title.function"
        relevance = 0.0
        }
    }
    8.toByte() -> {
        target.run {
        // A dot followed by an identifier that is not followed by another identifier char or "(";
        // excludeBegin drops the dot and end takes the name, so "a.length" marks "length" while
        // "a.push(" is skipped.
        begin = listOf(
                """\.""",
                listOf(
                    "[A-Za-z\$_][0-9A-Za-z\$_]*",
                    "(?![0-9A-Za-z\$_(])"
                ).joinToString("").lookahead()
            ).joinToString("")
        end = "[A-Za-z\$_][0-9A-Za-z\$_]*"
        excludeBegin = true
        keywords = keywords("""prototype""")
        scope = "property"
        relevance = 0.0
        }
    }
    9.toByte() -> {
        target.run {
        match = """<[A-Za-z0-9\\._:-]+\s*/>"""
        }
    }
    10.toByte() -> {
        target.run {
        relevance = 0.0
        contains = listOf(mode(ModeConfigurator(20)))
        }
    }
    11.toByte() -> {
        // Decimal with exponent, e.g. "1_000.5e-3" or ".5E2"; the 0[0-7]*[89][0-9]* branch also
        // accepts leading-zero forms like "089".
        target.begin = """(\b(0|[1-9](_?[0-9])*|0[0-7]*[89][0-9]*)((\.([0-9](_?[0-9])*))|\.)?|(\.([0-9](_?[0-9])*)))[eE][+-]?([0-9](_?[0-9])*)\b"""
    }
    12.toByte() -> {
        // Same mantissa without an exponent, e.g. "3.14", "42." or ".5".
        target.begin = """\b(0|[1-9](_?[0-9])*|0[0-7]*[89][0-9]*)\b((\.([0-9](_?[0-9])*))\b|\.)?|(\.([0-9](_?[0-9])*))\b"""
    }
    13.toByte() -> {
        // BigInt decimal such as "123n"; the only leading zero allowed is "0n".
        target.begin = """\b(0|[1-9](_?[0-9])*)n\b"""
    }
    14.toByte() -> {
        target.begin = """\b0[xX][0-9a-fA-F](_?[0-9a-fA-F])*n?\b"""
    }
    15.toByte() -> {
        target.begin = """\b0[bB][0-1](_?[0-1])*n?\b"""
    }
    16.toByte() -> {
        target.begin = """\b0[oO][0-7](_?[0-7])*n?\b"""
    }
    17.toByte() -> {
        target.begin = """\b0[0-7]+n?\b"""
    }
    18.toByte() -> {
        target.run {
        matchList = listOf(
                "function",
                """\s+""",
                "[A-Za-z\$_][0-9A-Za-z\$_]*",
                """(?=\s*\()"""
            )
        }
    }
    19.toByte() -> {
        target.run {
        // Anonymous "function(" or "function (", with "(" left to the lookahead and not consumed.
        matchList = listOf(
                "function",
                "\\s*(?=\\()"
            )
        }
    }
    20.toByte() -> {
        target.run {
        // Zero-width start at an "@word" tag, so the children 23 to 26 match the tag text, and 25
        // ends this mode.
        begin = "(?=@[A-Za-z]+)"
        relevance = 0.0
        contains = listOf(
                mode(ModeConfigurator(23)),
                mode(ModeConfigurator(24)),
                mode(ModeConfigurator(25)),
                mode(ModeConfigurator(26))
            )
        }
    }
    21.toByte() -> {
        target.run {
        matchList = listOf(
                "class",
                "\\s+",
                "[A-Za-z\$_][0-9A-Za-z\$_]*",
                "\\s+",
                "extends",
                "\\s+",
                listOf(
                    "[A-Za-z\$_][0-9A-Za-z\$_]*",
                    "(",
                    listOf(
                                """\.""",
                                "[A-Za-z\$_][0-9A-Za-z\$_]*"
                            ).joinToString(""),
                    ")*"
                ).joinToString("")
            )
        // Keys are 1-based matchList positions: 1 "class", 3 the name, 5 "extends" and 7 a dotted
        // parent such as "a.b.Base". The whitespace entries 2, 4 and 6 get no scope.
        scopes = mapOf(
                1 to "keyword",
                3 to "title.class",
                5 to "keyword",
                7 to "title.class.inherited"
        )
        }
    }
    22.toByte() -> {
        target.run {
        matchList = listOf(
                "class",
                "\\s+",
                "[A-Za-z\$_][0-9A-Za-z\$_]*"
            )
        scopes = mapOf(
                1 to "keyword",
                3 to "title.class"
        )
        }
    }
    23.toByte() -> {
        target.run {
        scope = "doctag"
        begin = "@[A-Za-z]+"
        }
    }
    24.toByte() -> {
        target.run {
        scope = "type"
        // Scopes the text inside braces as type, e.g. "{string}", with both braces excluded.
        begin = "\\{"
        end = "\\}"
        excludeEnd = true
        excludeBegin = true
        relevance = 0.0
        }
    }
    25.toByte() -> {
        target.run {
        scope = "variable"
        // Identifier followed by optional spaces and "-", or at line end, as in "@param name -
        // text"; endsParent then closes the id 20 mode.
        begin = "[A-Za-z\$_][0-9A-Za-z\$_]*(?=\\s*(-)|\$)"
        endsParent = true
        relevance = 0.0
        }
    }
    26.toByte() -> {
        target.run {
        // One whitespace char, with the lookahead ruling out a newline.
        begin = "(?=[^\\n])\\s"
        relevance = 0.0
        }
    }
    27.toByte() -> {
        target.begin = """[a-zA-Z_]\w*"""
        target.relevance = 0.0
    }
    28.toByte() -> {
        target.run {
        scope = null
        begin = """\(\s*\)"""
        skip = true
        }
    }
    else -> {
        // Ids above 28, or negative ones, land here: a zero-relevance mode whose only child scopes
        // "@word" as doctag, like id 23.
        target.run {
        relevance = 0.0
        contains = listOf(Mode().apply {
                scope = "doctag"
                begin = "@[A-Za-z]+"
            })
        }
    }
}
        }
 }
