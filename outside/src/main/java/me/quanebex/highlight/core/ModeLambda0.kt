/*
 * Fills in the Mode handed to invoke according to id, and almost every branch places the captured
 * mode inside what it builds: as a child, a variant or the value that follows a key. Ids 0 and 1
 * copy the captured mode into the target through overwriteFrom. The other ids build grammar pieces
 * such as strings, comments, function definitions, heredocs and HTML tags. Branches 11, 18 and 23
 * list fresh ModeLambda0 instances (ids 0, 17, 21 and 22) as variants, so one id can depend on
 * another. Every branch returns Unit.
 */
package me.quanebex.highlight.core

import me.quanebex.highlight.languages.kotlin.KotlinLambda3
import me.quanebex.highlight.languages.php.PhpLambda3
import me.quanebex.highlight.languages.ruby.RubyLambda1
import me.quanebex.highlight.languages.ruby.RubyLambda5
import me.quanebex.highlight.languages.swift.LITERALS
import me.quanebex.highlight.languages.swift.PRECEDENCE_GROUP_KEYWORDS
import me.quanebex.highlight.languages.swift.TYPE_IDENTIFIER
import me.quanebex.oauth.OAuthHttpClientLambda1

// Configures the mode passed to invoke using the captured [mode]; [id] selects which configuration runs.
class ModeLambda0(val mode: Mode, private val id: Byte) : (Any?) -> Any {
  override fun invoke(obj: Any?): Any {
    // A non-Mode argument makes this cast throw ClassCastException before any branch runs.
    val target = obj as Mode
    when (id) {
      0 -> {
        target.overwriteFrom(mode)
        return Unit
      }
      1 -> {
        target.overwriteFrom(mode)
        return Unit
      }
      2 -> {
        // Matches a name, optional angle-bracket arguments without '=' and an open paren, e.g.
        // 'max<T> (' or 'run('.
        target.begin = "[a-zA-Z]\\w*\\s*(<[^=]+>\\s*)?\\("
        target.returnBegin = true
        target.contains = listOf(
          TITLE_MODE, mode
        )
        target.relevance = 0.0
        return Unit
      }
      3 -> {
        target.beginKeywords = "namespace"
        target.relevance = 0.0
        // The namespace header ends at '{', ';' or '='. Any other character that is not whitespace
        // or ':' and that no child matches counts as illegal.
        target.end = "[\\{;=]"
        target.illegal = "[^\\s:]"
        target.contains = listOf(
          mode,
          C_LINE_COMMENT_MODE,
          C_BLOCK_COMMENT_MODE
        )
        return Unit
      }
      4 -> {
        target.scope = "string"
        // Opens on '$"' and closes on the next quote; the newline rule keeps the string on one
        // line.
        target.begin = "\\\$\""
        target.end = "\""
        target.illegal = "\\n"
        // Doubled braces get their own plain modes so that '{{' and '}}' are matched as pairs next
        // to the captured mode.
        var doubleOpenBrace: Mode = Mode()
        doubleOpenBrace.begin = "\\{\\{"

        var doubleCloseBrace: Mode = Mode()
        doubleCloseBrace.begin = "\\}\\}"

        target.contains = listOf(doubleOpenBrace, doubleCloseBrace, BACKSLASH_ESCAPE, mode)
        return Unit
      }
      5 -> {
        target.beginList = listOf("record", "\\s+", "[\\u00C0-\\u02B8a-zA-Z_\$][\\u00C0-\\u02B8a-zA-Z_\$0-9]*")
        // Keys index the parts of beginList: in 'record Point', 1 is 'record' and 3 is 'Point',
        // and part 2, the whitespace, gets no scope.
        target.beginScopes = mapOf(
          1 to "keyword",
          3 to "title.class"
        )
        target.contains = listOf(
          mode,
          C_LINE_COMMENT_MODE,
          C_BLOCK_COMMENT_MODE
        )
        return Unit
      }
      6 -> {
        target.label = "func.def"
        target.scopes = mapOf(
          1 to "keyword",
          3 to "title.function"
        )
        target.contains  = listOf(mode)
        target.illegal = "%"
        target.variants= listOf(
          KotlinLambda3(18),
          KotlinLambda3(19)
        )
        return Unit
      }
      7 -> {
        // The last part is a lookahead, so in 'get value(' the '(' is not consumed; 'get' is the
        // keyword and 'value' is the function title.
        target.matchList = listOf("get|set", "\\s+", "[A-Za-z\$_][0-9A-Za-z\$_]*", "(?=\\()")
        target.scopes = mapOf(
          1 to "keyword",
          3 to "title.function"
        )
        var emptyParens: Mode = Mode()
        emptyParens.begin = "\\(\\)"
        target.contains = listOf(emptyParens, mode)
        return Unit
      }
      8 -> {
        // Fits arrow functions bound to a name, e.g. 'const add = async (a, (b)) =>'. The
        // lookahead allows parameter parens nested up to three deep, or a single bare identifier
        // before '=>'.
        val matchParts: List<String> = listOf(
          "const|var|let",
          "\\s+",
          "[A-Za-z\$_][0-9A-Za-z\$_]*",
          "\\s*",
          "=\\s*",
          "(async\\s*)?",
          lookahead("(\\([^()]*(\\([^()]*(\\([^()]*\\)[^()]*)*\\)[^()]*)*\\)|[a-zA-Z_]\\w*)\\s*=>")
        )

        target.matchList = matchParts

        target.keywords = keywords("async")
        target.scopes = mapOf(
          1 to "keyword",
          3 to "title.function"
        )
        target.contains = listOf(mode)
        return Unit
      }
      9 -> {
        target.label = "func.def"
        // The negative lookahead rejects every name that starts with 'function', including
        // 'functionX('. A match needs balanced parens up to three deep and then '{', e.g.
        // 'render(a, (b)) {'.
        target.begin = "\\b(?!function)[a-zA-Z_]\\w*\\([^()]*(\\([^()]*(\\([^()]*\\)[^()]*)*\\)[^()]*)*\\)\\s*\\{"
        target.returnBegin = true
        var titleMode: Mode = TITLE_MODE.copy()
        titleMode.begin = "[A-Za-z\$_][0-9A-Za-z\$_]*"
        titleMode.scope = "title.function"
        target.contains = listOf(
          mode,
          titleMode
        )
        return Unit
      }
      10 -> {
        target.scope = "string"
        target.begin = "`"
        target.end = "`"
        target.contains = listOf(BACKSLASH_ESCAPE, mode)
        return Unit
      }
      11 -> {
        target.scope = "comment"
        target.variants = listOf(
          ModeLambda0(mode, 0),
          variant(C_BLOCK_COMMENT_MODE),
          variant(C_LINE_COMMENT_MODE),
        )
        return Unit
      }
      12 -> {
        target.begin = "\\("
        target.end = "\\)"
        target.contains = listOf(mode)
        return Unit
      }
      13 -> {
        target.scope = "function"
        target.begin = "function\\s+"
        // The header stops before optional spaces and '{', or at the end of the line. excludeEnd
        // keeps that brace out of the function scope.
        target.end = "\\s*\\{|\$"
        target.excludeEnd = true
        target.returnBegin = true
        target.relevance = 0.0


        var keywordMode: Mode = Mode()
        keywordMode.begin = "function"
        keywordMode.relevance = 0.0
        keywordMode.scope = "keyword"

        var titleMode: Mode = Mode()
        titleMode.scope = "title"
        // Accepts hyphen-joined words such as 'Get-Item'.
        titleMode.begin = "\\w[\\w\\d]*((-)[\\w\\d]+)*"
        titleMode.relevance = 0.0

        var paramsMode: Mode = Mode()
        paramsMode.begin = "\\("
        paramsMode.end = "\\)"
        paramsMode.scope = "params"
        paramsMode.relevance = 0.0
        paramsMode.contains = listOf(
          mode
        )

        target.contains = listOf(
          keywordMode,
          titleMode,
          paramsMode
        )
        return Unit
      }
      14 -> {
        val valueMode: Mode = mode

        // Any non-blank text that no child below matches is illegal at this level.
        target.illegal = "\\S"
        // Lines whose first non-blank character is '!' or '#' are comments.
        val commentMode = comment("^\\s*[!#]", "$")
        val keyMode: Mode = Mode()
        keyMode.returnBegin = true
        keyMode.variants = listOf(
          PhpLambda3(16),
          PhpLambda3(17)
        )

        val attrMode: Mode = Mode()
        attrMode.scope = "attr"
        // A key is a run without backslash, ':', '=' or whitespace, though any escaped character
        // is allowed, e.g. 'my\ key'. endsParent closes keyMode right after the key, and then
        // valueMode starts.
        attrMode.begin = "([^\\\\:= \\t\\f\\n]|\\\\.)+"
        attrMode.endsParent = true

        keyMode.contains = listOf(attrMode)
        keyMode.starts = valueMode

        val bareKeyMode: Mode = Mode()
        bareKeyMode.scope = "attr"
        // Handles a key followed only by blanks up to the end of the line, so it has no value.
        bareKeyMode.begin = "([^\\\\:= \\t\\f\\n]|\\\\.)+[ \\t\\f]*$"

        target.contains = listOf(
          commentMode,
          keyMode,
          bareKeyMode
        )
        return Unit
      }
      15 -> {
        // An optional prefix of u, b, r, br or rb in either case, e.g. rb'''...'''.
        target.begin = "([uU]|[bB]|[rR]|[bB][rR]|[rR][bB])?'''"
        target.end = "'''"
        target.contains = listOf(BACKSLASH_ESCAPE, mode)
        target.relevance = 10.0
        return Unit
      }
      16 -> {
        target.begin = "([uU]|[bB]|[rR]|[bB][rR]|[rR][bB])?\"\"\""
        target.end = "\"\"\""
        target.contains = listOf(BACKSLASH_ESCAPE, mode)
        target.relevance = 10.0
        return Unit
      }
      17 -> {
        // '<<' with an optional '-' or '~' and an optional quote. The lookahead requires the same
        // word to come back later as a whole word after leading blanks, e.g. '<<~EOS' closed by
        // 'EOS'.
        target.begin = arrayOf<Any>(
          "<<[-~]?'?",
          lookahead("(\\w+)(?=\\W)[^\\n]*\\n(?:[^\\n]*\\n)*?\\s*\\1\\b")
        ).joinToString("")

        val selfMode: Mode = Mode()
        RubyLambda5(mode, 0).invoke(selfMode)
        endSameAsBegin(selfMode)
        target.contains = listOf(
          selfMode
        )
        return Unit
      }
      18 -> {
        target.scope = "string"
        target.contains = listOf(BACKSLASH_ESCAPE, mode)
        target.variants = listOf(
          PhpLambda3(28),
          RubyLambda1(7),
          RubyLambda1(8),
          RubyLambda1(9),
          RubyLambda1(10),
          RubyLambda1(11),
          RubyLambda1(12),
          RubyLambda1(13),
          RubyLambda1(14),
          RubyLambda1(16),
          PhpLambda3(29),
          RubyLambda1(1),
          RubyLambda1(2),
          RubyLambda1(3),
          RubyLambda1(4),
          RubyLambda1(5),
          RubyLambda1(6),
          ModeLambda0(mode, 17),
        )
        return Unit
      }
      19 -> {
        // Covers 'precedencegroup Name { ... }'. Keys 1 and 3 scope the keyword and the name, and
        // the body closes at '}'.
        val beginParts: List<String> = listOf("precedencegroup", "\\s+", TYPE_IDENTIFIER)

        target.beginList = beginParts

        target.beginScopes = mapOf(
          1 to "keyword",
          3 to "title"
        )
        target.contains = listOf(mode)



        val keywords: Keywords = Keywords.of(
          PRECEDENCE_GROUP_KEYWORDS + LITERALS
        )
        target.keywords = keywords
        target.end = "\\}"

        return Unit
      }
      20 -> {
        target.begin = "<\\?xml"
        target.relevance = 10.0
        target.contains = listOf(
          mode
        )
        return Unit
      }
      21 -> {
        // Ids 21 and 22 are the double- and single-quoted value variants that id 23 uses.
        target.begin = "\""
        target.end = "\""
        target.contains = listOf(
          mode
        )
        return Unit
      }
      22 -> {
        target.begin = "'"
        target.end = "'"
        target.contains = listOf(
          mode
        )
        return Unit
      }
      23 -> {
        // An attribute list that closes together with its parent; a '<' inside it is illegal.
        target.endsWithParent = true
        target.illegal = "<"
        target.relevance = 0.0

        var attrMode: Mode = Mode()
        attrMode.scope = "attr"
        attrMode.begin = "[\\p{L}0-9._:-]+"
        attrMode.relevance = 0.0

        var valueMode: Mode = Mode()
        valueMode.begin = "=\\s*"
        valueMode.relevance = 0.0

        var stringMode: Mode = Mode()
        stringMode.scope = "string"
        // endsParent ends the '=' value mode as soon as its string ends, so the next attribute can
        // be matched.
        stringMode.endsParent = true
        stringMode.variants = listOf(
          ModeLambda0(mode, 21),
          ModeLambda0(mode, 22),
          OAuthHttpClientLambda1(19),
        )

        valueMode.contains = listOf(
          stringMode
        )

        target.contains = listOf(
          attrMode,
          valueMode
        )
        return Unit
      }
      24 -> {
        target.scope = "tag"
        // The lookahead needs whitespace or '>' after the name, so '<styles' is not matched. After
        // the tag closes, the text up to '</style>' goes to the css or xml sub-language.
        target.begin = "<style(?=\\s|>)"
        target.end = ">"
        val builder = KeywordsBuilder()
        builder.scope("name", "style")
        target.keywords = Keywords(builder.pattern, builder.groups.toList())
        target.contains = listOf(
          mode
        )

        var subLanguageMode: Mode = Mode()
        subLanguageMode.end = "</style>"
        // returnEnd leaves '</style>' unconsumed for the modes that follow.
        subLanguageMode.returnEnd = true
        subLanguageMode.subLanguageList = listOf("css", "xml")
        target.starts = subLanguageMode
        return Unit
      }
      else -> {
        // Every id not listed above, negative ones included, lands here and builds the script tag.
        // Its body runs up to '</script>' as javascript, handlebars or xml.
        target.scope = "tag"
        target.begin = "<script(?=\\s|>)"
        target.end = ">"
        val builder = KeywordsBuilder()
        builder.scope("name", "script")
        target.keywords = Keywords(builder.pattern, builder.groups.toList())
        target.contains = listOf(
          mode
        )

        var subLanguageMode: Mode = Mode()
        subLanguageMode.end = "</script>"
        subLanguageMode.returnEnd = true
        subLanguageMode.subLanguageList = listOf("javascript", "handlebars", "xml")
        target.starts = subLanguageMode
        return Unit
      }
    }
  }
}
