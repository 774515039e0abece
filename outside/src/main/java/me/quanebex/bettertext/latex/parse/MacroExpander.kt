package me.quanebex.bettertext.latex.parse

import me.quanebex.bettertext.latex.LatexParseException
import me.quanebex.bettertext.latex.LatexSettings
import me.quanebex.bettertext.latex.functions.Registry

/**
 * 宏展开器
 * */
class MacroExpander(
    input: String,
    settings: LatexSettings
) {
    val macros: MacroMap
    val stack = ArrayList<Token>()
    val lexer: Lexer = Lexer(input)
    var expansionCount = 0
    var mode = Mode.MATH

    init {
        // 初始化宏
        val userMacros = HashMap<String, MacroDefinition>()
        settings.macros.forEach { (name, body) ->
            userMacros[name] = MacroDefinition.Text(body = body)
        }
        this.macros = MacroMap(
            BuiltinMacros.all,
            userMacros
        )
    }

    /**
     * Start a new group nesting within all namespaces.
     */
    fun beginGroup() {
        macros.beginGroup()
    }

    /**
     * End current group namespaces popped.
     */
    fun endGroup() {
        macros.endGroup()
    }

    /**
     * Get the next token from the stack. Maybe lex more tokens.
     */
    fun future(): Token {
        if (stack.isEmpty()) {
            stack.add(lexer.lex())
        }
        return stack.last()
    }

    /**
     * Pop and return the next token from the stack.  Maybe lex more tokens.
     */
    fun popToken(): Token {
        future()
        return stack.removeAt(stack.size - 1)
    }

    /**
     * Consume a single argument from the token stream, and return the resulting
     * list of tokens (in reverse order), the start token and the end token of the argument.
     */
    fun consumeArg(
        notDelimiters: List<String>?
    ): Triple<MutableList<Token>, Token, Token> {
        val tokens = mutableListOf<Token>() //  Lexer token(s) of arg (no outer braces)

        // The argument is delimited if delimiters are given.
        val delimted = null != notDelimiters && notDelimiters.isNotEmpty()
        if (!delimted) {
            // Remove the leading spaces in `\def\foo { bar}` and `func{ bar}`.
            consumeSpaces()
        }

        val start = future() // Store the first token
        lateinit var tok: Token
        var depth = 0
        var match = 0

        while (true) {
            // Find the end delimiter of an argument.
            tok = popToken()

            tokens.add(tok)
            val text = tok.text
            when {
                "{" == text -> {
                    ++depth
                }

                "}" == text -> {
                    --depth
                    if (depth == -1) {
                        throw LatexParseException("Extra }", tok)
                    }
                }

                "EOF" == text -> {
                    throw LatexParseException(
                        "Unexpected end of input in a macro argument" + ", expected '${if (notDelimiters != null && delimted) notDelimiters[match] else "}"}'",
                        tok
                    )
                }
            }

            if (notDelimiters != null && delimted) {
                if ((depth == 0 || (depth == 1 && notDelimiters[match] == "{")) && tok.text == notDelimiters[match]) {
                    ++match
                    if (match == notDelimiters.size) {
                        // Found the matched delimiter for a delimited argument.
                        for (i in 0 until match) {
                            tokens.removeAt(tokens.size - 1)
                        }
                        break
                    }
                } else {
                    match = 0
                }
            }

            // An undelimited argument ends as soon as its braces are balanced.
            if (depth == 0 && !delimted) {
                break
            }
        }

        // If the argument found ... has the form `{<nested tokens>}` ,
        // ... the outer braces enclosing the argument are removed
        if (start.text == "{" && tokens.isNotEmpty() && tokens.last().text == "}") {
            tokens.removeAt(tokens.size - 1)
            tokens.removeAt(0)
        }

        tokens.reverse()
        return Triple(tokens, start, tok)
    }

    /**
     * Consume all following space tokens, without expansion.
     */
    fun consumeSpaces() {
        while (future().text == " ") {
            stack.removeAt(stack.size - 1)
        }
    }

    /**
     * Consume the specified number of (delimited) arguments from the token
     * stream and return the resulting array of arguments.
     */
    fun consumeArgs(numArgs: Int, delimiters: List<List<String>>?): ArrayList<List<Token>> {
        if (delimiters != null) {
            // If the macro has any explicit arguments other than the arguments
            // that look like "#1", the valid macro use must provide those
            // tokens before the LaTeX macro arguments.
            if (delimiters.size != numArgs + 1) {
                error("The length of delimiters doesn't match the number of args!")
            }
            val start = delimiters[0]
            for (i in start.indices) {
                val next: Token = popToken()
                if (start[i] != next.text) {
                    throw LatexParseException("Use of the macro doesn't match its definition", next)
                }
            }
        }

        val args = ArrayList<List<Token>>(numArgs)
        for (i in 0 until numArgs) {
            args.add(
                consumeArg(if (null != delimiters) delimiters[i + 1] else null).first
            )
        }

        return args
    }

    /**
     * Expand the next token only once if it's expandable.
     *
     * Returns the length of the expansion, -1 if no expansion.
     */
    fun expandOnce(expandableOnly: Boolean): Int {
        val topToken = popToken()
        val name = topToken.text
        val expansion = if (!topToken.noexpand) {
            var def = macros.get(name)
            // A single character is only treated as a macro if it has no catcode or is active (13)
            val option = if (name.length == 1) {
                lexer.catcodes[name]
            } else {
                null
            }
            if (def != null && (option == null || option == 13)) {
                var expansion: MacroDefinition.Expansion? = null
                if (def is MacroDefinition.Function) {
                    def = (def.fn)(this)
                }
                if (def is MacroDefinition.Text) {
                    var numArgs = 0
                    if (def.body.contains('#')) {
                        val stripped = def.body.replace("##", "")
                        while (stripped.contains("#${numArgs + 1}")) {
                            ++numArgs
                        }
                    }

                    val bodyLexer = Lexer(def.body)
                    val tokens = mutableListOf<Token>()
                    var tok = bodyLexer.lex()
                    while (tok.text != "EOF") {
                        tokens.add(tok)
                        tok = bodyLexer.lex()
                    }
                    tokens.reverse()
                    expansion = MacroDefinition.Expansion(tokens = tokens, numArgs = numArgs)
                } else if (def is MacroDefinition.Expansion) {
                    expansion = def
                } else if (def is MacroDefinition.Function) {
                    error("Macro function returned a function")
                } else {
                    throw NoWhenBranchMatchedException()
                }

                expansion
            } else {
                null
            }
        } else {
            null
        }?.takeIf {
            // Check whether a macro exists and get its definition.
            // expandableOnly mandates the macro must be available for expansion.
            !expandableOnly || !it.unexpandable
        }

        // Guard against endless recursive expansion.
        if (expansion != null && ++expansionCount > 1000) {
            error("Too many expansions: infinite loop or need to increase maxExpand setting")
        }

        expansion?.let {
            var tokens = it.tokens
            val args = consumeArgs(it.numArgs, it.delimiters)
            if (it.numArgs > 0) {
                // MacroDefinition had an argument, so substitute the arguments
                // into a copy of the body tokens. The tokens are reversed, so the
                // token following `#` sits at the next lower index.
                tokens = tokens.toMutableList()
                var i = tokens.size - 1
                while (i >= 0) {
                    var tok = tokens[i]
                    if (tok.text == "#") {
                        if (0 == i) {
                            throw LatexParseException(
                                "Incomplete placeholder at end of macro body",
                                tok
                            )
                        }
                        tok = tokens[--i] // next token on stack
                        if (tok.text == "#") { // `##` → `#`
                            // Remove the first of the two `#`s
                            tokens.removeAt(i + 1)
                        } else if (tok.text.length == 1 && tok.text[0] in '1'..'9') {
                            // Replace `#1` with the next array element of the arguments.
                            // Remove `#1` or `#2` ...
                            tokens.removeAt(i)
                            tokens.removeAt(i)
                            tokens.addAll(
                                i,
                                args[tok.text.toInt() - 1]
                            ) //  `#1`, `#2` ... `#9`.
                        } else { // tok is not one of `#1`, `#2` ... `#9`.
                            throw LatexParseException("Not a valid argument number", tok)
                        }
                    }
                    i--
                }
            }
            this.stack.addAll(tokens) // Push expansion onto the stack
            return tokens.size
        }

        // Check for undefined commands here.
        if (expandableOnly && expansion == null && name.startsWith("\\") && !this.isDefined(name)) {
            throw LatexParseException("Undefined control sequence: $name", -1)
        }

        // Push `topToken` back onto the stack since no expansion or
        // during `\noexpand` .
        stack.add(topToken)
        return -1
    }

    /**
     * Expand the next token repeatedly until it can't be expanded any more,
     * then pop and return it.
     */
    fun expandNextToken(): Token {
        var expanded: Int
        // Repeat expanding until the top token is no longer expanded.
        do {
            expanded = expandOnce(false)
        } while (expanded != -1)

        val token = stack.removeAt(stack.size - 1)
        if (token.treatAsRelax) {
            token.text = "\\relax"
        }
        return token
    }

    /**
     * Fully expand the given token stream and return the resulting list of
     * tokens.  Note that the input tokens are in reverse order, but the
     * output tokens are in forward order.
     */
    fun expandTokens(tokens: List<Token>): ArrayList<Token> {
        val output = ArrayList<Token>()
        val oldStackLength = this.stack.size
        stack.addAll(tokens) // reversed ... push tokens onto the token stack
        while (stack.size > oldStackLength) {
            // Expand only expandable tokens
            if (expandOnce(true) == -1) {
                val x = stack.removeAt(stack.size - 1)
                if (x.treatAsRelax) {
                    x.noexpand = false
                    x.treatAsRelax = false
                }
                output.add(x)
            }
        }
        expansionCount += output.size
        if (expansionCount > 1000) {
            error("Too many expansions: infinite loop or need to increase maxExpand setting")
        }
        return output
    }

    /**
     * Determine whether a command is currently "defined" (has some
     * functionality), meaning that it's a macro (in the current group),
     * a function, a symbol, or one of the special commands listed in
     * `implicitCommands`.
     */
    fun isDefined(name: String): Boolean {
        return macros.has(name) ||
                Registry.functions.containsKey(name) ||
                Symbols.math.containsKey(name) ||
                Symbols.text.containsKey(name) ||
                implicitCommands.contains(name)
    }

    /**
     * Determine whether a command is expandable.
     */
    fun isExpandable(name: String): Boolean {
        val macro = macros.get(name)
        if (null != macro) {
            return macro !is MacroDefinition.Expansion || !macro.unexpandable
        } else {
            val function = Registry.functions[name]
            return null != function && !function.primitive
        }
    }

    /**
     * Scans a single argument (an optional `[...]` one or a regular one),
     * pushes its tokens back onto the stack on top of an EOF marker, and
     * returns an empty token spanning the argument's location.
     */
    fun scanArgument(isOptional: Boolean): Token? {
        val start: Token
        val tokens: List<Token>
        val end: Token
        if (isOptional) {
            consumeSpaces()
            if (future().text != "[") {
                return null
            }

            start = popToken()
            val (argTokens, _, argEnd) = consumeArg(listOf("]"))
            tokens = argTokens
            end = argEnd
        } else {
            val (argTokens, argStart, argEnd) = consumeArg(null)
            tokens = argTokens
            start = argStart
            end = argEnd
        }

        // The EOF marker stops parsing at the end of the argument.
        val endLoc = end.loc
        stack.add(Token("EOF", endLoc))
        stack.addAll(tokens)

        val startLoc = start.loc
        val loc = if (startLoc != null && endLoc != null && startLoc.input === endLoc.input) {
            SourceLocation(start = startLoc.start, input = startLoc.input, end = endLoc.end)
        } else {
            null
        }
        return Token("", loc)
    }
}
