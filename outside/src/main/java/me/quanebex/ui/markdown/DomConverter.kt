/*
 * Turns a list of jsoup DOM nodes into MarkdownBlock and MarkdownInline trees for Compose
 * rendering. flow walks sibling nodes and emits a block for each block-level element. It gathers
 * runs of other nodes in a pending list, which flush turns into a Paragraph through inlines.
 * inlines recurses through elements, mapping tags to code, images, math, links or styled spans.
 * The data-md attribute on a block element switches its children to whitespace-preserving mode;
 * source is read only to cut out the raw text of tables carrying data-src offsets.
 */
package me.quanebex.ui.markdown

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.em
import me.quanebex.ui.markdown.MarkdownBlock.CodeBlock
import me.quanebex.ui.markdown.MarkdownBlock.Container
import me.quanebex.ui.markdown.MarkdownBlock.Details
import me.quanebex.ui.markdown.MarkdownBlock.Divider
import me.quanebex.ui.markdown.MarkdownBlock.Heading
import me.quanebex.ui.markdown.MarkdownBlock.ListBlock
import me.quanebex.ui.markdown.MarkdownBlock.Paragraph
import me.quanebex.ui.markdown.MarkdownBlock.Quote
import me.quanebex.ui.markdown.MarkdownBlock.Table
import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import org.jsoup.nodes.TextNode

/**
 * softBreakAsLineBreak only matters for text in whitespace-preserving mode, where it makes soft
 * breaks render as real newlines instead of spaces.
 */
class DomConverter(val source: String, val softBreakAsLineBreak: Boolean = false) {

    /**
     * Recurses into lists, quotes, details and unknown block tags, so nested structure becomes
     * nested blocks; preserveWhitespace applies only to loose inline runs at this level.
     */
    fun flow(nodes: List<Node>, preserveWhitespace: Boolean): ArrayList<MarkdownBlock> {
        val output = arrayListOf<MarkdownBlock>()
        val pending = mutableListOf<Node>()

        // Collects the inline run gathered so far into one Paragraph; a run that trims to nothing
        // adds no block, and clearing keeps the next run from repeating these nodes.
        fun flush() {
            if (pending.isEmpty()) return
            val inlines = inlines(pending, preserveWhitespace).trimmed()
            if (inlines.isNotEmpty()) output.add(Paragraph(inlines))
            pending.clear()
        }

        nodes.forEach { node ->
            if (node is Element && node.tag().normalName() in BLOCK_TAGS) {
                // Flushing first keeps inline text that came before a block element ahead of it in
                // the output.
                flush()
                // Presence of data-md decides whether this element's own inline children keep
                // their whitespace.
                val inner = node.hasAttr("data-md")
                when (node.tag().normalName()) {
                    "p" -> {
                        val inlines = inlines(node.childNodes(), inner).trimmed()
                        if (inlines.isNotEmpty()) output.add(
                            Paragraph(
                                inlines,
                                blockStyle(node)
                            )
                        )
                    }

                    "h1", "h2", "h3", "h4", "h5", "h6" -> {
                        // The level comes from the tag's second character, so "h3" gives 3.
                        val inlines = inlines(node.childNodes(), inner).trimmed()
                        if (inlines.isNotEmpty()) output.add(
                            Heading(
                                node.tag().normalName()[1].digitToInt(),
                                inlines,
                                blockStyle(node)
                            )
                        )
                    }

                    "ul", "ol" -> {
                        val ordered = node.tag().normalName() == "ol"
                        // Only direct li children become items; any other child of the list is
                        // ignored.
                        val listItems = node.children().filter { it.tag().normalName() == "li" }
                        val items = listItems.map { li ->
                            val checkbox =
                                if (li.hasClass("task-list-item")) li.selectFirst("input[type=checkbox]") else null
                            // checked is null for ordinary items and true or false only for
                            // task-list items that contain a checkbox input.
                            ListItem(
                                content = flow(li.childNodes(), li.hasAttr("data-md")),
                                checked = checkbox?.hasAttr("checked"),
                            )
                        }
                        // A missing or non-numeric start attribute falls back to 1.
                        val start = node.attr("start").toIntOrNull() ?: 1
                        // A list is tight when none of its items wraps content in <p>
                        val tight = listItems.none { li ->
                            li.children().any { it.tag().normalName() == "p" }
                        }
                        output.add(
                            ListBlock(
                                ordered, items,
                                start,
                                tight,
                            )
                        )
                    }

                    "blockquote" -> {
                        // Quote content always collapses whitespace, and an empty quote adds
                        // nothing.
                        val content = flow(node.childNodes(), false)
                        if (content.isNotEmpty()) output.add(
                            Quote(
                                content
                            )
                        )
                    }

                    "pre" -> {
                        // Without a code child the pre element's own text is used, and language
                        // then stays null.
                        val codeElement = node.selectFirst("code")
                        val code = codeElement ?: node
                        // Only trailing newlines are trimmed. A class "language-kotlin" gives
                        // "kotlin", while a bare "language-" gives null. closed is false only for
                        // an explicit data-closed="false" on the code element.
                        output.add(
                            CodeBlock(
                                text = code.wholeText().trimEnd('\n'),
                                language = codeElement?.classNames()
                                    ?.firstOrNull { it.startsWith("language-") }
                                    ?.removePrefix("language-")
                                    ?.takeIf { language -> language.isNotBlank() },
                                closed = codeElement?.attr("data-closed") != "false",
                            )
                        )
                    }

                    "details" -> {
                        // Only a direct summary child counts; it is excluded from the body by
                        // identity so it is not rendered twice.
                        val summary = node.children().firstOrNull { it.tag().normalName() == "summary" }
                        val summaryInlines = summary
                            ?.let { inlines(it.childNodes(), preserveWhitespace = false).trimmed() }
                            ?: emptyList()
                        output.add(
                            Details(
                                summary = summaryInlines,
                                content = flow(node.childNodes().filterNot { it === summary }, false),
                                open = node.hasAttr("open"),
                            )
                        )
                    }

                    "table" -> {
                        // select finds rows of nested tables too, so rows are kept only when their
                        // nearest enclosing table is this node.
                        val rowList = node.select("tr")
                            .filter { row ->
                                row.closest("table") == node
                            }
                        // A table with no rows of its own adds nothing and moves on to the next
                        // node.
                        val first = rowList.firstOrNull() ?: return@forEach
                        val tableStyle = parseBlockStyle(node.attr("style"), null)

                        // Cells of a row inherit the table and row styles
                        fun tableCells(row: Element): List<TableCell> {
                            val rowStyle = blockStyle(row)
                            // The row style is merged onto the table style, and below the cell
                            // style is merged onto that result, so the order is table, row, cell.
                            val style = if (tableStyle == null) {
                                rowStyle
                            } else if (rowStyle != null) {
                                tableStyle.merge(rowStyle)
                            } else {
                                tableStyle
                            }
                            return row.children()
                                .filter { it.tag().normalName() == "th" || it.tag().normalName() == "td" }
                                .map { cell ->
                                    val cellStyle = blockStyle(cell)
                                    TableCell(
                                        inlines(cell.childNodes(), cell.hasAttr("data-md")).trimmed(),
                                        if (style == null) {
                                            cellStyle
                                        } else if (cellStyle == null) {
                                            style
                                        } else {
                                            style.merge(cellStyle)
                                        },
                                    )
                                }
                        }

                        // The first row is always the header, whether its cells are th or td.
                        val header = tableCells(first)
                        // data-src "12,40" gives [12, 40]; parts that are not integers are
                        // skipped.
                        val sourceRange = buildList {
                            for (value in node.attr("data-src").split(',')) {
                                value.toIntOrNull()?.let { add(it) }
                            }
                        }
                        val rows = rowList.drop(1)
                            .map { row -> tableCells(row) }

                        output.add(
                            Table(
                                header = header,
                                rows = rows,
                                align = header.map {
                                    // Column alignment comes only from the header cells; an
                                    // unspecified alignment becomes null.
                                    it.style?.paragraphStyle?.textAlign?.takeIf { x ->
                                        x != TextAlign.Unspecified
                                    }
                                },
                                src = sourceRange.takeIf {
                                    // The range is used only with exactly two ordered offsets
                                    // inside source; "40,12" or a single number gives a null src.
                                    it.size == 2 && it[0] >= 0 && it[0] <= it[1] && it[1] <= source.length
                                }?.let {
                                    source.substring(it[0], it[1]).trim()
                                }
                            )
                        )
                    }

                    "hr" -> output.add(Divider)
                    else -> {
                        // Any other block tag is flattened. Its blocks are spliced in directly
                        // when it has no style and wrapped in a Container when it does. An element
                        // with no content adds nothing.
                        val nested = flow(node.childNodes(), inner)
                        val style = blockStyle(node)
                        if (nested.isNotEmpty()) {
                            if (style == null) output.addAll(
                                nested
                            ) else output.add(Container(nested, style))
                        }
                    }
                }
            } else {
                // Text nodes and non-block elements wait here until the next block element or the
                // end of the list.
                pending.add(node)
            }
        }
        // Emits any inline run left after the last block element.
        flush()
        return output
    }

    /**
     * Recurses through element children. Each element either becomes a dedicated inline, is
     * wrapped in Styled, or has its children spliced into the parent output.
     */
    fun inlines(nodes: List<Node>, preserveWhitespace: Boolean): ArrayList<MarkdownInline> {
        val output = arrayListOf<MarkdownInline>()
        nodes.forEach { node ->
            when (node) {
                is TextNode -> {
                    var text = node.wholeText
                    // In preserving mode only text containing a newline is rewritten, each
                    // soft-break match becoming "\n" or " ". Otherwise every whitespace run
                    // collapses to one space.
                    text = if (preserveWhitespace) {
                        if (text.contains('\n')) SOFT_BREAK_REGEX.replace(
                            text,
                            if (softBreakAsLineBreak) "\n" else " "
                        ) else text
                    } else {
                        HTML_WHITESPACE_REGEX.replace(text, " ")
                    }
                    text.appendText(output)
                }

                is Element -> {
                    val name = node.tag().normalName()
                    // Skipped tags drop their whole subtree.
                    if (name in SKIPPED_TAGS) return@forEach
                    if (name == "br") {
                        "\n".appendText(output)
                        return@forEach
                    }
                    // wholeText keeps the raw text of any nested markup, so a code span never
                    // carries inner styling.
                    if (name in CODE_TAGS) {
                        output.add(
                            MarkdownInline.Code(node.wholeText())
                        )
                        return@forEach
                    }
                    // An image without a usable src is dropped. Width "100px" fails toIntOrNull
                    // and becomes null.
                    if (name == "img") {
                        val src = node.attr("src").takeIf { it.isNotBlank() }
                        if (src != null) {
                            output.add(
                                MarkdownInline.Image(
                                    src, node.attr("alt").takeIf { it.isNotBlank() },
                                    node.attr("title").takeIf { it.isNotBlank() },
                                    node.attr("width").toIntOrNull(),
                                    node.attr("height").toIntOrNull(),
                                )
                            )
                        }
                        return@forEach
                    }
                    // Math is display unless inline is exactly "true", so a span without that
                    // attribute renders as display math.
                    if (name == "span" && node.hasClass("math")) {
                        val latex = node.wholeText().trim()
                        output.add(
                            MarkdownInline.Math(
                                latex, display = node.attr("inline") != "true"
                            )
                        )
                        return@forEach
                    }
                    // A blank href falls through and the anchor is handled like a plain element,
                    // so its text survives. A link with no inline content is dropped.
                    if (name == "a") {
                        val href = node.attr("href")
                        if (href.isNotBlank()) {
                            val children = inlines(node.childNodes(), preserveWhitespace)
                            if (children.isNotEmpty()) output.add(
                                MarkdownInline.Link(
                                    href, children,
                                    node.attr("title").takeIf { it.isNotBlank() },
                                )
                            )
                            return@forEach
                        }
                    }
                    val isBlockTag = name in BLOCK_TAGS
                    // A block tag nested inside inline content starts on a new line, except when
                    // it is the first thing output.
                    if (isBlockTag && output.isNotEmpty()) "\n".appendText(output)
                    val children = inlines(
                        node.childNodes(),
                        if (isBlockTag) node.hasAttr("data-md") else preserveWhitespace
                    )
                    // Legacy font attributes map to a SpanStyle. Size "+2" gives level 5, "-1"
                    // gives 2, and "9" clamps to 7. A non-numeric size leaves the font size
                    // unspecified, and a result with nothing set becomes null.
                    val elementStyle = if (name == "font") {
                        val color = parseCssColor(node.attr("color")) ?: Color.Unspecified
                        val size = node.attr("size").trim()
                        val fontSize = size.toIntOrNull()?.let { value ->
                            // Signed sizes are relative to the default legacy size 3
                            val level = if (size.startsWith('+') || size.startsWith('-')) value + 3 else value
                            LEGACY_FONT_SCALES[level.coerceIn(1, 7) - 1].em
                        } ?: TextUnit.Unspecified
                        SpanStyle(
                            color = color,
                            fontSize = fontSize,
                            fontFamily = parseFontFamily(node.attr("face")),
                        ).takeIf { it != EMPTY_SPAN_STYLE }
                    } else if (name == "span" && node.hasClass("user-del")) {
                        STRIKETHROUGH
                    } else {
                        // Tags absent from TAG_STYLES get no element style.
                        TAG_STYLES[name]
                    }
                    // The style attribute is merged onto the element style, so inline CSS is
                    // applied after the tag's own style.
                    val inlineStyle = node.attr("style")
                        .parseCssDeclarations()
                        .parseSpanStyle()
                    val style = if (elementStyle == null) {
                        inlineStyle
                    } else if (inlineStyle != null) {
                        elementStyle.merge(inlineStyle)
                    } else {
                        elementStyle
                    }
                    // Elements with no inline content are dropped even when styled.
                    if (children.isNotEmpty()) {
                        if (style == null) {
                            children.forEach {
                                // Unstyled children are spliced into this level, with text going
                                // through appendText like sibling text.
                                if (it is MarkdownInline.Text) it.text.appendText(output)
                                else output.add(it)
                            }
                        } else {
                            output.add(MarkdownInline.Styled(style, children))
                        }
                    }
                }
            }
        }
        return output
    }
}
