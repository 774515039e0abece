/*
 * Turns a list of parse nodes into a tree of boxes for HTML-style output. buildHTML strips an
 * outer tag node and passes the body to buildExpression with the "root" flag. It then cuts the
 * result into "katex-base" chunks at allowed line breaks. buildExpression builds each node through
 * buildGroup, which picks a builder by the node's runtime class, and flattens fragments. It then
 * runs traverseNonSpaceNodes twice: first to turn misplaced binary operators into ordinary atoms,
 * then to insert glue between atoms from the spacing tables. The second pass reads the classes
 * rewritten by the first, so the two passes must run in that order.
 */
package me.quanebex.bettertext.latex.layout

import me.quanebex.bettertext.latex.LatexParseException
import me.quanebex.bettertext.latex.functions.Registry
import me.quanebex.bettertext.latex.parse.Measurement
import me.quanebex.bettertext.latex.parse.ParseNode
import me.quanebex.bettertext.latex.parse.SizingNode
import me.quanebex.bettertext.latex.parse.StylingNode
import me.quanebex.bettertext.latex.parse.TagNode
import org.jsoup.parser.TokenData

private val thinspace = Measurement(3.0f, "mu")
private val mediumspace = Measurement(4.0f, "mu")
private val thickspace = Measurement(5.0f, "mu")

/**
 * The outer key is the type of the previous atom and the inner key is the type of the next one.
 * For example, mord followed by mrel gets thickspace (5mu). A missing pair, such as anything after
 * mopen, gets no glue.
 */
val spacings: Map<String, Map<String, Measurement>> = mapOf(
    "mord" to mapOf(
        "mop" to thinspace,
        "mbin" to mediumspace,
        "mrel" to thickspace,
        "minner" to thinspace
    ),
    "mop" to mapOf(
        "mord" to thinspace,
        "mop" to thinspace,
        "mrel" to thickspace,
        "minner" to thinspace
    ),
    "mbin" to mapOf(
        "mord" to mediumspace,
        "mop" to mediumspace,
        "mopen" to mediumspace,
        "minner" to mediumspace
    ),
    "mrel" to mapOf(
        "mord" to thickspace,
        "mop" to thickspace,
        "mopen" to thickspace,
        "minner" to thickspace
    ),
    "mopen" to emptyMap(),
    "mclose" to mapOf(
        "mop" to thinspace,
        "mbin" to mediumspace,
        "mrel" to thickspace,
        "minner" to thinspace
    ),
    "mpunct" to mapOf(
        "mord" to thinspace,
        "mop" to thinspace,
        "mrel" to thickspace,
        "mopen" to thinspace,
        "mclose" to thinspace,
        "mpunct" to thinspace,
        "minner" to thinspace
    ),
    "minner" to mapOf(
        "mord" to thinspace,
        "mop" to thinspace,
        "mbin" to mediumspace,
        "mrel" to thickspace,
        "mopen" to thinspace,
        "mpunct" to thinspace,
        "minner" to thinspace
    )
)

/**
 * This table is used instead of spacings when the next node has the "mtight" class. For example,
 * mord followed by mrel gets no glue here.
 */
val tightSpacings: Map<String, Map<String, Measurement>> = mapOf(
    "mord" to mapOf(
        "mop" to thinspace
    ),
    "mop" to mapOf(
        "mord" to thinspace,
        "mop" to thinspace
    ),
    "mclose" to mapOf(
        "mop" to thinspace
    ),
    "minner" to mapOf(
        "mop" to thinspace
    )
)

/**
 * A mbin preceded by any of these types is rewritten to mord. For example, a leading minus sees
 * "leftmost" before it.
 */
val binLeftCanceller = setOf("leftmost", "mbin", "mopen", "mrel", "mop", "mpunct")
/**
 * A mbin followed by any of these types is rewritten to mord. For example, in "a + =" the plus is
 * followed by mrel.
 */
val binRightCanceller = setOf("rightmost", "mrel", "mclose", "mpunct")

val domTypes = setOf(
    "mord",
    "mop",
    "mbin",
    "mrel",
    "mopen",
    "mclose",
    "mpunct",
    "minner"
)

/**
 * isRealGroup is compared by value: only Boolean false skips the passes, and only the string
 * "root" enables newline handling. surrounding gives the atom types just outside the expression;
 * null means the start or end of a line.
 */
fun buildExpression(
    expression: List<ParseNode>,
    options: Options,
    isRealGroup: Any,
    surrounding: Pair<String?, String?> = null to null
): ArrayList<Box> {
    // Parse expressions into `groups`.
    val groups = ArrayList<Box>()
    for (i in expression.indices) {
        val group = buildGroup(expression[i], options)
        // Fragment children are spliced in directly, so the spacing passes compare their atoms
        // with their neighbours.
        if (group is FragmentBox) {
            groups.addAll(group.children)
        } else {
            groups.add(group)
        }
    }
    // Groups that are not real groups get no spacing adjustment.
    if (isRealGroup == false) {
        return groups
    }

    // A lone sizing or styling node changes the options used for the glue.
    var glueOptions = options
    if (expression.size == 1) {
        val node = expression[0]
        if (node is SizingNode) {
            val size = node.size
            // The options are copied only when the size differs, and the style is reset to its
            // text variant along with the size.
            glueOptions = if (options.size == size && options.textSize == size) {
                options
            } else {
                options.copy(style = options.style.text(), size = size, textSize = size)
            }
        } else if (node is StylingNode) {
            val style = when (node.style) {
                "script" -> Style.SCRIPT
                "scriptscript" -> Style.SCRIPTSCRIPT
                "text" -> Style.TEXT
                "display" -> Style.DISPLAY
                else -> Style.TEXT
            }
            glueOptions = options.havingStyle(style)
        }
    }

    val outerBinLeftCanceller = surrounding.first ?: "leftmost"
    val outerBinRightCanceller = surrounding.second ?: "rightmost"
    // These dummy spans stand in for whatever lies before and after the expression. They are never
    // placed in groups. Their first class is compared against the cancellers.
    val dummyPrev = makeSpan(listOf(outerBinLeftCanceller), emptyList(), options)
    val dummyNext = makeSpan(listOf(outerBinRightCanceller), emptyList(), options)
    val isRoot = isRealGroup == "root"

    // A binary operator next to a canceller becomes an ordinary atom.
    traverseNonSpaceNodes(groups, { node, prev ->
        val prevType = prev.classes[0]
        val type = node.classes[0]
        if (prevType == "mbin" && binRightCanceller.contains(type)) {
            prev.classes[0] = "mord"
        } else if (type == "mbin" && binLeftCanceller.contains(prevType)) {
            node.classes[0] = "mord"
        }
        // This pass only rewrites classes and never inserts a node.
        null
    }, TokenData(dummyPrev), dummyNext, isRoot)
    // Insert glue between atoms according to their types.
    traverseNonSpaceNodes(groups, { node, prev ->
        val prevType = getTypeOfDomTree(prev)
        val type = getTypeOfDomTree(node)
        if (prevType == null || type == null) {
            return@traverseNonSpaceNodes null
        }
        // Only the current node's "mtight" class picks the table; the previous node's is not
        // checked.
        val space = (if (node.classes.contains("mtight")) tightSpacings
        else spacings)[prevType]?.get(type)
        if (space != null) {
            // The returned glue is inserted right after the previous non-space node by
            // traverseNonSpaceNodes.
            return@traverseNonSpaceNodes makeGlue(space, glueOptions)
        }
        return@traverseNonSpaceNodes null
    }, TokenData(dummyPrev), dummyNext, isRoot)

    return groups
}

fun buildGroup(
    group: ParseNode?,
    options: Options,
): Box {
    // A null group yields an empty span rather than an error.
    if (group == null) {
        return makeSpan()
    }
    val distinctBuilder = Registry.htmlBuilders[group::class]
    if (distinctBuilder != null) {
        val builtGroup = distinctBuilder(group, options)
        return builtGroup
    }
    // The position is -1 because no source location is known here.
    throw LatexParseException("Got group of unknown type: '${group::class.simpleName}'", -1)
}

fun buildHTML(
    tree: List<ParseNode>,
    options: Options,
): TokenData {
    // Strip off outer tag wrapper for processing below.
    var tree = tree
    var tag: List<ParseNode>? = null
    if (tree.size == 1 && tree[0] is TagNode) {
        val tagNode = tree[0] as TagNode
        tag = tagNode.tag
        tree = tagNode.body
    }
    val expression = buildExpression(tree, options, "root")

    var eqnNum: Box? = null
    // A tag box is pulled out only when the expression has exactly two items and the second one
    // carries "katex-tag".
    if (expression.size == 2 && expression[1].classes.contains("katex-tag")) {
        eqnNum = expression.removeAt(1)
    }

    // Split the expression into "katex-base" chunks, breaking after binary
    // operators and relations unless a following space forbids it.
    val children = ArrayList<Box?>()
    var parts = ArrayList<Box>()
    var i = 0
    while (i < expression.size) {
        parts.add(expression[i])
        val classes = expression[i].classes
        // A break is allowed after mbin, mrel or "allowbreak". Trailing mspace nodes are added to
        // the same chunk first. Example: "a = b" gives chunks [a, =] and [b].
        if (classes.contains("mbin") || classes.contains("mrel") || classes.contains("allowbreak")) {
            var nobreak = false
            // A space marked "nobreak" keeps the chunk open. A space that is a newline stops this
            // loop so the outer loop can handle it.
            while (i < expression.size - 1 &&
                expression[i + 1].classes.contains("mspace") &&
                !expression[i + 1].classes.contains("katex-newline")
            ) {
                i++
                parts.add(expression[i])
                if (expression[i].classes.contains("nobreak")) {
                    nobreak = true
                }
            }
            if (!nobreak) {
                children.add(makeSpan(listOf("katex-base"), parts, options))
                parts = ArrayList()
            }
        } else if (classes.contains("katex-newline")) {
            // The newline node was just added to parts, so it is removed again rather than kept in
            // a chunk.
            parts.removeAt(parts.size - 1)
            if (parts.isNotEmpty()) {
                children.add(makeSpan(listOf("katex-base"), parts, options))
                parts = ArrayList()
            }
            // A line break is marked by a null entry.
            children.add(null)
        }
        i++
    }
    // Any leftover atoms after the last break form the final chunk.
    if (parts.isNotEmpty()) {
        children.add(makeSpan(listOf("katex-base"), parts, options))
    }

    // An explicit tag from a TagNode takes precedence over eqnNum. Its span's classes are replaced
    // so that "katex-tag" is the only class.
    return TokenData(children, tag?.let { tag ->
        val tagElement = buildExpression(tag, options, true)
        makeSpan(listOf("katex-base"), tagElement, options).apply {
            classes.clear()
            classes.add("katex-tag")
        }
    } ?: eqnNum, 2.toByte())
}

/**
 * Descends through fragments, anchors and "enclosing" spans to the last child when side is
 * "right", and to the first child for any other value. A wrapper with no children is returned as
 * is.
 */
fun getOutermostNode(node: Box, side: String): Box {
    val span = node as? SpanBox
    if (span != null) {
        if (span is FragmentBox || span is AnchorBox || span.classes.contains("enclosing")) {
            if (span.children.isNotEmpty()) {
                return getOutermostNode(
                    if (side == "right") span.children.last() else span.children.first(),
                    side
                )
            }
        }
    }
    return node
}

fun makeNullDelimiter(classes: List<String>, options: Options): SpanBox {
    return makeSpan(classes + "nulldelimiter").apply {
        width = 0.12f
    }
}

/**
 * Depth-first walk over the non-space nodes, calling [callback] with each node and the
 * previous one. A node returned by the callback is inserted after the previous node.
 */
fun traverseNonSpaceNodes(
    nodes: MutableList<Box>,
    callback: (Box, Box) -> Box?,
    prev: TokenData,
    next: SpanBox?,
    isRoot: Boolean
) {
    // The next node is appended temporarily so the last atom is compared against it.
    if (next != null) {
        nodes.add(next)
    }
    var i = 0
    while (i < nodes.size) {
        val node = nodes[i]
        val partialGroup = if (node is FragmentBox || node is AnchorBox ||
            (node is SpanBox && node.classes.contains("enclosing"))
        ) node as SpanBox else null
        if (partialGroup != null) {
            // Children of wrapper boxes are walked with the same prev holder, so spacing continues
            // across wrapper boundaries.
            traverseNonSpaceNodes(partialGroup.children, callback, prev, null, isRoot)
        } else {
            val nonspace = !node.classes.contains("mspace")
            if (nonspace) {
                // prev.value holds the last non-space node seen so far. On the first call this is
                // the dummy span supplied by the caller.
                val result = callback(node, prev.value as Box)
                if (result != null) {
                    @Suppress("UNCHECKED_CAST")
                    val insertAfter = prev.builder as ((Box) -> Unit)?
                    if (insertAfter != null) {
                        // prev.builder inserts right after the previous node's index, which may
                        // lie in an enclosing list.
                        insertAfter(result)
                    } else {
                        // No previous node has an index yet, so the result goes at the front.
                        nodes.add(0, result)
                    }
                    // An insertion at or before i shifts the current node to i+1. Stepping i keeps
                    // it on the node, and the loop's own step then moves past it.
                    if (nodes.getOrNull(i) !== node) {
                        i++
                    }
                }
            }
            if (nonspace) {
                prev.value = node
            } else if (isRoot && node.classes.contains("katex-newline")) {
                // At the root, a newline resets the previous node to "leftmost", so the next line
                // starts as if nothing preceded it.
                prev.value = makeSpan(listOf("leftmost"))
            }
            val index = i
            // The builder is set for space nodes too, so an inserted node lands after the latest
            // node of either kind.
            prev.builder = { inserted: Box -> nodes.add(index + 1, inserted) }
        }
        i++
    }
    if (next != null) {
        nodes.removeAt(nodes.size - 1)
    }
}

/**
 * Returns the atom type of a node (one of [domTypes]), or null if it has none.
 */
private fun getTypeOfDomTree(node: Box): String? {
    return node.classes.getOrNull(0)?.takeIf { it in domTypes }
}
