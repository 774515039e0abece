/*
 * Turns parsed LaTeX commands and environments into parse-tree nodes such as accents, arrays,
 * colored spans, enclosures and delimiters. Each handler extends FunctionContext or EnvContext and
 * receives its required and optional arguments already parsed. Several handlers also pull further
 * tokens from the shared parser: \left parses its body and then the matching \right, \begin runs
 * the environment handler and checks the closing \end, and the HTML-style color command parses the
 * rest of the expression. The parser's leftrightDepth counter and the \current@color macro are
 * shared state, so \middle and \right depend on \left and the color commands having run earlier.
 */
package me.quanebex.bettertext.latex.functions

import androidx.compose.runtime.Composable

import me.quanebex.bettertext.latex.LatexParseException
import me.quanebex.bettertext.latex.parse.AccentNode
import me.quanebex.bettertext.latex.parse.AccentUnderNode
import me.quanebex.bettertext.latex.parse.AlignSpec
import me.quanebex.bettertext.latex.parse.ColorNode
import me.quanebex.bettertext.latex.parse.ColorTokenNode
import me.quanebex.bettertext.latex.parse.CrNode
import me.quanebex.bettertext.latex.parse.DelimSizingNode
import me.quanebex.bettertext.latex.parse.EncloseNode
import me.quanebex.bettertext.latex.parse.EnvironmentNode
import me.quanebex.bettertext.latex.parse.FontNode
import me.quanebex.bettertext.latex.parse.LeftRightNode
import me.quanebex.bettertext.latex.parse.LeftRightRightNode
import me.quanebex.bettertext.latex.parse.MClassNode
import me.quanebex.bettertext.latex.parse.MacroDefinition
import me.quanebex.bettertext.latex.parse.MiddleNode
import me.quanebex.bettertext.latex.parse.Mode
import me.quanebex.bettertext.latex.parse.OrdGroupNode
import me.quanebex.bettertext.latex.parse.ParseNode
import me.quanebex.bettertext.latex.parse.XArrowNode

fun FunctionContext.crHandler(
    args: List<ParseNode>,
    optArgs: List<ParseNode?>
): ParseNode {
    // future() only peeks, so the bracket stays in the stream until parseArguments consumes it
    // along with the size.
    if (parser.gullet.future().text == "[") {
        // optional [size] argument is parsed but not used
        val size = parser.parseArguments("\\\\", 0, 1, listOf(ArgType.SIZE), false, false).second[0]
    }
    // The node carries nothing but the current mode.
    return CrNode(
        mode = parser.mode,
    )
}

// Composable slot that just emits the given content
val ContentSlot: @Composable (@Composable () -> Unit) -> Unit = { content -> content() }

fun FunctionContext.accentHandler(
    args: List<ParseNode>,
    optArgs: List<ParseNode?>
): ParseNode {
    // The base is normalized here, whereas the text-mode accent handler below passes its argument
    // unchanged.
    val base = normalizeArgument(args[0])
    // An accent counts as stretchy unless its command name is listed in nonStretchyAccents.
    val isStretchy = !nonStretchyAccents.contains(funcName)
    // A non-stretchy accent is always shifty; of the stretchy ones, only \widehat, \widetilde and
    // \widecheck are, so any other stretchy accent gets isShifty false.
    val isShifty = !isStretchy || funcName in setOf("\\widehat", "\\widetilde", "\\widecheck")

    return AccentNode(
        mode = parser.mode,
        accent = funcName,
        isStretchy = isStretchy,
        isShifty = isShifty,
        base = base,
    )
}

fun FunctionContext.textOrddHandler(
    args: List<ParseNode>,
    optArgs: List<ParseNode?>
): ParseNode {
    val text = args[0]
    // The mode is fixed to TEXT whatever mode the parser is in, and stretching is always off.
    return AccentNode(
        mode = Mode.TEXT, // text-mode accent
        accent = funcName,
        isStretchy = false, // force non-stretchy
        isShifty = true,
        base = text,
    )
}

fun FunctionContext.accentUnderHandler(
    args: List<ParseNode>,
    optArgs: List<ParseNode?>
): ParseNode {
    val base = args[0]
    return AccentUnderNode(
        mode = parser.mode,
        accent = funcName,
        base = base,
    )
}

fun EnvContext.arrayHandler(
    args: List<ParseNode>,
    optArgs: List<ParseNode?>
): ParseNode {
    // colAlignSymbols breaks the column spec into symbols, and each symbol is checked on its own
    // below.
    val colalign = colAlignSymbols(args[0])
    // Letters l, c and r become alignments and | or : become separators; any other symbol aborts
    // the parse with position -1. For example, "c|c" gives Align c, Separator |, Align c, so
    // maxNumCols below becomes 3 because separators are counted too.
    val cols = colalign.map { colSpec ->
        when (colSpec.text) {
            "l", "c", "r" -> AlignSpec.Align(colSpec.text)
            "|", ":" -> AlignSpec.Separator(colSpec.text)
            else -> throw LatexParseException(
                "Unknown column alignment: ${colSpec.text}", -1
            )
        }
    }
    // An environment name starting with "d" selects display style; every other name gets text
    // style.
    val cubeEnv = if (envName.startsWith("d")) {
        "display"
    } else "text"
    val res = parseArray(
        parser,
        ArrayParams(
            hskipBeforeAndAfter = true,
            cols = cols,
            maxNumCols = cols.size,
        ),
        cubeEnv,
    )
    return res
}

fun FunctionContext.hlineHandler(
    args: List<ParseNode>,
    optArgs: List<ParseNode?>
): ParseNode {
    // This handler always throws and never produces a node.
    throw LatexParseException("$funcName valid only within array environment", -1)
}

fun EnvContext.smallArrayHandler(
    args: List<ParseNode>,
    optArgs: List<ParseNode?>
): ParseNode {
    // Parses in script style with half the usual row stretch and no explicit columns.
    val res = parseArray(
        parser,
        ArrayParams(arraystretch = 0.5f),
        "script",
    )
    // The separation type is set on the finished result instead of being passed through
    // ArrayParams.
    res.colSeparationType = "small"
    return res
}

fun EnvContext.subarrayHandler(
    args: List<ParseNode>,
    optArgs: List<ParseNode?>
): ParseNode {
    val colalign = colAlignSymbols(args[0])
    // Only l and c are accepted here; separators and r are rejected with position -1.
    val cols = colalign.map { colSpec ->
        when (colSpec.text) {
            "l", "c" -> AlignSpec.Align(colSpec.text)
            else -> throw LatexParseException(
                "Unknown column alignment: ${colSpec.text}", -1
            )
        }
    }
    // A spec that names more than one column is rejected before any rows are parsed.
    if (cols.size > 1) {
        error("{subarray} can contain only one column")
    }
    val res = parseArray(
        parser,
        ArrayParams(
            hskipBeforeAndAfter = false,
            cols = cols,
            arraystretch = 0.5f,
        ),
        "script",
    )
    // The parsed rows are checked as well, because the spec alone does not limit the cells. With
    // spec "c", a first row "a & b" has two cells and fails here; only the first row is checked.
    if (res.body.isNotEmpty() && res.body[0].size > 1) {
        error("{subarray} can contain only one column")
    }
    return res
}

fun EnvContext.cdlabelHandler(
    args: List<ParseNode>,
    optArgs: List<ParseNode?>
): LeftRightNode {
    // Builds two left-aligned columns with a gap of 1 after the first, in display style for names
    // starting with "d" and text style otherwise.
    val res = parseArray(
        parser,
        ArrayParams(
            cols = listOf(
                AlignSpec.Align("l", pregap = 0f, postgap = 1f),
                AlignSpec.Align("l", pregap = 0f, postgap = 0f)
            ),
            arraystretch = 1.2f,
        ),
        if (envName.startsWith("d")) {
            "display"
        } else "text",
    )
    // Any "r" in the environment name puts the brace on the right; otherwise it goes on the left.
    // The "." marks the side without a visible delimiter.
    val isRight = envName.contains("r")
    return LeftRightNode(
        mode = mode,
        body = listOf(res),
        left = if (isRight) "." else "\\{",
        right = if (isRight) "\\}" else ".",
        color = null,
    )
}

fun EnvContext.alignedEnvHandler(
    args: List<ParseNode>,
    optArgs: List<ParseNode?>
): ParseNode {
    // Delegates to the shared aligned parser with the same context and arguments.
    return alignedHandler(this, args)
}

fun EnvContext.gatherHandler(
    args: List<ParseNode>,
    optArgs: List<ParseNode?>
): ParseNode {
    // Only names listed in gatherEnvironments are validated; other names go straight to parsing.
    if (gatherEnvironments.contains(envName)) {
        validateAmsEnvironmentContext(this)
    }
    // A single centered column in display style, with tagging decided by the environment name.
    return parseArray(
        parser,
        ArrayParams(
            cols = listOf(AlignSpec.Align("c")),
            colSeparationType = "gather",
            autoTag = getAutoTag(envName),
            leqno = false,
        ),
        "display",
    )
}

fun EnvContext.alignatEnvHandler(
    args: List<ParseNode>,
    optArgs: List<ParseNode?>
): ParseNode {
    // Uses the same aligned parser as alignedEnvHandler.
    return alignedHandler(this, args)
}

fun EnvContext.equationHandler(
    args: List<ParseNode>,
    optArgs: List<ParseNode?>
): ParseNode {
    // Unlike gather, equation is validated unconditionally, and its body is limited to one column.
    validateAmsEnvironmentContext(this)
    val res = parseArray(
        parser,
        ArrayParams(
            autoTag = getAutoTag(envName),
            maxNumCols = 1,
            leqno = false,
        ),
        "display",
    )
    return res
}

fun FunctionContext.xArrowHandler(
    args: List<ParseNode>,
    optArgs: List<ParseNode?>
): ParseNode {
    // The optional argument may be null when no bracketed argument was given; the required one is
    // always at index 0.
    return XArrowNode(
        parser.mode,
        funcName,
        args[0],
        optArgs[0],
    )
}

fun FunctionContext.htmlColorHandler(
    args: List<ParseNode>,
    optArgs: List<ParseNode?>
): ParseNode {
    // The first argument must be a color token; asType fails for any other node, and the second
    // argument becomes the body.
    val color = args[0].asType<ColorTokenNode>().color
    return ColorNode(
        color = color,
        body = args[1].ordArgument(),
        mode = parser.mode,
    )
}

fun FunctionContext.htmlStylingHandler(
    args: List<ParseNode>,
    optArgs: List<ParseNode?>
): ParseNode {
    val color = args[0].asType<ColorTokenNode>().color
    // Storing the color in \current@color before parsing lets a \right inside the rest of the
    // expression pick it up.
    parser.gullet.macros.set(MacroDefinition.Text(color), "\\current@color", false)
    // The body is everything up to breakOnTokenText, not a single braced argument.
    val res = parser.parseExpression(breakOnTokenText, true)
    return ColorNode(
        color = color,
        body = res,
        mode = parser.mode,
    )
}

fun FunctionContext.delimSizingHandler(
    args: List<ParseNode>,
    optArgs: List<ParseNode?>
): ParseNode {
    // The delimiter is validated first, and getValue throws if funcName has no entry in
    // delimiterSizes.
    val delim = checkDelimiter(normalizeArgument(args[0]), this)
    val delimSize = delimiterSizes.getValue(funcName)
    return DelimSizingNode(
        parser.mode,
        delimSize.size,
        delimSize.mclass,
        delim.text,
    )
}

fun FunctionContext.rightHandler(
    args: List<ParseNode>,
    optArgs: List<ParseNode?>
): ParseNode {
    // \right takes over the color that is current at this point
    val definition = parser.gullet.macros.get("\\current@color")
    var color: String? = null
    // An undefined macro leaves the color null; a definition that is not plain text is treated as
    // an error.
    if (definition != null) {
        if (definition !is MacroDefinition.Text) {
            error("\\current@color set to non-string in \\right")
        }
        color = definition.body
    }
    return LeftRightRightNode(
        checkDelimiter(args[0], this).text,
        color,
        parser.mode,
    )
}

fun FunctionContext.leftHandler(
    args: List<ParseNode>,
    optArgs: List<ParseNode?>
): ParseNode {
    val delim = checkDelimiter(args[0], this)
    // Raising the depth while the body is parsed is what lets \middle inside it pass its depth
    // check.
    parser.leftrightDepth++
    val body = parser.parseExpression(null, false)
    parser.leftrightDepth--
    parser.expect("\\right", false)
    // The \right token is kept so that callFunction receives it as the call's token.
    val rightToken = parser.fetch()
    val rightSpec = Registry.functions.getValue("\\right")
    // consume the \right token
    parser.nextToken = null
    // The arguments of \right are parsed with the registered \right spec, so its delimiter is read
    // exactly as a standalone \right would read it.
    val (rightArgs, rightOptArgs) = parser.parseArguments(
        "\\right",
        rightSpec.numArgs,
        rightSpec.numOptionalArgs,
        rightSpec.argTypes,
        rightSpec.primitive,
        false,
    )
    // callFunction runs the \right handler, and the result is cast to obtain the closing delimiter
    // and color.
    val right = parser.callFunction("\\right", rightArgs, rightOptArgs, rightToken, null)
        .asType<LeftRightRightNode>()
    return LeftRightNode(
        mode = parser.mode,
        body = body,
        left = delim.text,
        right = right.delim,
        color = right.color,
    )
}

fun FunctionContext.middleHandler(
    args: List<ParseNode>,
    optArgs: List<ParseNode?>
): ParseNode {
    val delim = checkDelimiter(args[0], this)
    // A depth of 0 means no \left body is currently being parsed. The error points at the
    // delimiter's start, or -1 when it has no location.
    if (parser.leftrightDepth == 0) {
        throw LatexParseException("\\middle without preceding \\left", delim.loc?.start ?: -1)
    }
    return MiddleNode(parser.mode, delim.text)
}

fun FunctionContext.enclosekHandler(
    args: List<ParseNode>,
    optArgs: List<ParseNode?>
): ParseNode {
    // The first argument is the background color and the second is the enclosed body.
    val backgroundColor = args[0].asType<ColorTokenNode>().color
    return EncloseNode(
        mode = parser.mode,
        label = funcName,
        body = args[1],
        backgroundColor = backgroundColor,
    )
}

fun FunctionContext.enclosetHandler(
    args: List<ParseNode>,
    optArgs: List<ParseNode?>
): ParseNode {
    // The order is border color, then background color, then body at index 2.
    val borderColor = args[0].asType<ColorTokenNode>().color
    val backgroundColor = args[1].asType<ColorTokenNode>().color
    return EncloseNode(
        mode = parser.mode,
        label = funcName,
        body = args[2],
        backgroundColor = backgroundColor,
        borderColor = borderColor,
    )
}

fun FunctionContext.fboxHandler(
    args: List<ParseNode>,
    optArgs: List<ParseNode?>
): ParseNode {
    // The label is fixed to \fbox whatever command name reached this handler.
    return EncloseNode(
        mode = parser.mode,
        label = "\\fbox",
        body = args[0],
    )
}

fun FunctionContext.encloseHandler(
    args: List<ParseNode>,
    optArgs: List<ParseNode?>
): ParseNode {
    // The label is the command name itself.
    return EncloseNode(
        mode = parser.mode,
        label = funcName,
        body = args[0],
    )
}

fun FunctionContext.labelEncloseHandler(
    args: List<ParseNode>,
    optArgs: List<ParseNode?>
): ParseNode {
    // Builds the same node as encloseHandler, labelled with funcName.
    return EncloseNode(
        mode = parser.mode,
        label = funcName,
        body = args[0],
    )
}

fun FunctionContext.anglHandler(
    args: List<ParseNode>,
    optArgs: List<ParseNode?>
): ParseNode {
    // Like fbox, the label is fixed and does not depend on funcName.
    return EncloseNode(
        mode = parser.mode,
        label = "\\angl",
        body = args[0],
    )
}

fun FunctionContext.environmentHandler(
    args: List<ParseNode>,
    optArgs: List<ParseNode?>
): ParseNode {
    val nameGroup = args[0]
    // The name must arrive as an ordinary group; anything else fails before its text is read.
    if (nameGroup !is OrdGroupNode) {
        error("Invalid environment name")
    }
    val envName = envCharacterGroup(
        nameGroup,
        "Environment name should contain only text characters and spaces",
        true,
    )
    // For \begin, the environment is looked up and run; an unknown name throws at the \begin
    // token.
    if (funcName == "\\begin") {
        // \begin{name}: run the environment handler, then expect the matching \end{name}
        val env = Registry.environments[envName]
            ?: throw LatexParseException("No such environment: $envName", token)
        // Environment arguments are parsed with zero optional arguments and no declared argument
        // types.
        val (envArgs, envOptArgs) = parser.parseArguments(
            "\\begin{$envName}",
            env.numArgs,
            0,
            null,
            false,
            false,
        )
        val context = EnvContext(parser.mode, envName, parser)
        val result = env.handler.invoke(context, envArgs, envOptArgs)
        parser.expect("\\end", false)
        val endNameToken = parser.fetch()
        // Parsing the group after \end reaches this same handler with funcName \end, which returns
        // an EnvironmentNode carrying the name.
        val end = parser.parseGroup("atom", null).asType<EnvironmentNode>()
        // For example, \begin{matrix} closed by \end{pmatrix} throws, and the error points at the
        // \end token.
        if (end.name != envName) {
            throw LatexParseException(
                "Mismatch: \\begin{$envName} matched by \\end{${end.name}}",
                endNameToken
            )
        }
        return result
    }
    // Under \end, only a name-carrying node is returned, for the \begin branch to compare.
    return EnvironmentNode(parser.mode, envName, nameGroup)
}

fun FunctionContext.fontHandler(
    args: List<ParseNode>,
    optArgs: List<ParseNode?>
): ParseNode {
    val body = normalizeArgument(args[0])
    // An aliased command is replaced by its target, and substring(1) drops the leading backslash,
    // so \mathbf becomes "mathbf".
    val func = fontAliases[funcName] ?: funcName
    return FontNode(
        mode = parser.mode,
        font = func.substring(1),
        body = body,
    )
}

fun FunctionContext.mathClassHandler(
    args: List<ParseNode>,
    optArgs: List<ParseNode?>
): MClassNode {
    val body = args[0]
    val mode = parser.mode
    // The math class is derived from the original body before the body is wrapped in a bold-symbol
    // font node.
    val mclass = binrelClass(body)
    val fontBody = listOf(
        FontNode(
            mode = parser.mode,
            font = "boldsymbol",
            body = body,
        )
    )
    isCharacterBox(body)
    return MClassNode(mclass, fontBody, mode)
}
