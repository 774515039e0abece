/*
 * Turns parsed markdown blocks into Compose UI. MarkdownBlocks stacks a list of blocks in a
 * column, and MarkdownBlockNode sends each block by its type to its own composable. Quotes, list
 * items, details and containers call back into MarkdownBlocks, so nesting works at any depth.
 * Code, tables, math, images and details use renderers from the context's components when those
 * are set, and built-in fallbacks otherwise. Styles come from LocalMarkdownTextStyle and the
 * context theme, while a private composition local counts list depth so bullet shapes can change
 * by level.
 */
package me.quanebex.bettertext.markdown

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import me.quanebex.bettertext.text.BetterText

/** Current list nesting depth, used to select bullet shapes by level. */
private val LocalListDepth = staticCompositionLocalOf { 0 }

/**
 * Picked by depth modulo 3: depth 0 gives "•", 1 gives "◦", 2 gives "▪", and depth 3 wraps back to
 * "•".
 */
private val BULLETS = listOf("•", "◦", "▪")

/** Top-level block renderer. */
@Composable
internal fun MarkdownBlocks(
    blocks: List<MarkdownBlock>,
    modifier: Modifier = Modifier,
    spacing: Dp = LocalMarkdownContext.current.theme.blockSpacing
) {
    // The gap between blocks comes only from spacedBy, so the first block has no space above it
    // and the last has none below it.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(spacing),
        horizontalAlignment = Alignment.Start
    ) {
        // Only index 0 gets isFirst, and only headings use it, to drop their extra top padding.
        blocks.forEachIndexed { index, block ->
            MarkdownBlockNode(block, isFirst = index == 0)
        }
    }
}

@Composable
private fun MarkdownBlockNode(block: MarkdownBlock, isFirst: Boolean) {
    val components = LocalMarkdownContext.current.components
    when (block) {
        is MarkdownBlock.Paragraph -> WithTextStyle(block.style) {
            InlineContent(block.content)
        }

        is MarkdownBlock.Heading -> HeadingBlock(block, isFirst)

        is MarkdownBlock.CodeBlock -> {
            // A null codeBlock renderer makes the code show as plain monospaced source.
            val render = components.codeBlock
            if (render != null) {
                render(block)
            } else {
                SourceText(block.code)
            }
        }

        is MarkdownBlock.Quote -> QuoteBlock(block)

        is MarkdownBlock.ListBlock -> ListBlock(block)

        is MarkdownBlock.Table -> {
            val render = components.table
            if (render != null) {
                render(block)
            } else {
                // The table's own source is preferred. Without it, the header and rows are rebuilt
                // with cells joined by " | " and rows by newlines, so header [a, b] and row [1, 2]
                // become "a | b\n1 | 2".
                SourceText(block.source ?: (listOf(block.header) + block.rows).joinToString("\n") { row ->
                    row.joinToString(" | ")
                })
            }
        }

        is MarkdownBlock.Divider -> Divider()

        is MarkdownBlock.Details -> DetailsBlock(block)

        is MarkdownBlock.Container -> WithTextStyle(block.style) {
            // Children use the theme's default spacing, and block.style wraps the whole nested
            // column.
            MarkdownBlocks(block.children)
        }
    }
}

/** Provides [style] to [content] when it is set, otherwise renders [content] unchanged. */
@Composable
private fun WithTextStyle(style: TextStyle?, content: @Composable () -> Unit) {
    // A null style adds no provider, so the content keeps the surrounding text style.
    if (style != null) {
        ProvideMarkdownTextStyle(style, content)
    } else {
        content()
    }
}

@Composable
private fun HeadingBlock(block: MarkdownBlock.Heading, isFirst: Boolean) {
    val theme = LocalMarkdownContext.current.theme
    // Level 1 maps to index 0. A level of 0 or one past the list's size falls back to
    // TextStyle.Default instead of throwing.
    val baseStyle = theme.headings.getOrElse(block.level - 1) { TextStyle.Default }
    // The heading's base style is provided on the outside and block.style inside it, so a
    // per-block style is provided after the theme style.
    ProvideMarkdownTextStyle(baseStyle) {
        WithTextStyle(block.style) {
            // Every heading but the first gets half of blockSpacing as extra top padding, added to
            // the Column gap. With 12dp spacing, a later heading sits 18dp below the block before
            // it.
            InlineContent(
                content = block.content,
                modifier = Modifier
                    .padding(top = if (isFirst) 0.dp else theme.blockSpacing / 2f)
                    .semantics { heading() }
            )
        }
    }
}

@Composable
private fun QuoteBlock(block: MarkdownBlock.Quote) {
    val theme = LocalMarkdownContext.current.theme
    // With no theme quoteColor, the bar is the current text color at 30% of its alpha.
    val barColor = theme.quoteColor.takeOrElse { textColor(alpha = 0.3f) }
    // textColor is read here, outside the new provider, so quoted text is 75% of the outer text
    // color's alpha.
    ProvideMarkdownTextStyle(TextStyle(color = textColor(alpha = 0.75f))) {
        // drawBehind comes before padding, so the 3dp bar is drawn at the left edge of the full
        // bounds, and the children start 12dp in. The bar's height is the measured height of the
        // column.
        MarkdownBlocks(
            blocks = block.children,
            modifier = Modifier
                .drawBehind {
                    // Left rule via canvas: exactly the child height, no intrinsic sizing.
                    drawRect(color = barColor, size = Size(3.dp.toPx(), size.height))
                }
                .padding(start = 12.dp)
        )
    }
}

@Composable
private fun ListBlock(block: MarkdownBlock.ListBlock) {
    val theme = LocalMarkdownContext.current.theme
    val depth = LocalListDepth.current
    // A tight list divides the spacing by three, so 12dp of blockSpacing becomes 4dp between items
    // and between blocks inside an item.
    val itemSpacing = if (block.tight) theme.blockSpacing / 3f else theme.blockSpacing
    val baseStyle = LocalMarkdownTextStyle.current
    val markerColor = theme.markerColor.takeOrElse { textColor() }
    // Markers keep the current font but take the theme marker color, or the plain text color when
    // none is set.
    val textStyle = baseStyle.merge(TextStyle(color = markerColor))

    // Depth is read before this increment. A top-level list therefore uses depth 0 for its
    // bullets, and lists nested in its items see 1.
    CompositionLocalProvider(LocalListDepth provides depth + 1) {
        Column(
            verticalArrangement = Arrangement.spacedBy(itemSpacing),
            horizontalAlignment = Alignment.Start
        ) {
            block.items.forEachIndexed { index, item ->
                Row(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // A task state wins over ordering, so a checked or unchecked item shows a box
                    // even inside an ordered list.
                    val checked = item.checked
                    if (checked != null) {
                        TaskCheckbox(checked)
                    } else if (block.ordered) {
                        // Numbers count up from the list's start: with start 3, the third item
                        // (index 2) shows "5.".
                        BetterText(text = "${block.start + index}.", style = textStyle)
                    } else {
                        BetterText(text = BULLETS[depth % BULLETS.size], style = textStyle)
                    }

                    // weight with fill = false gives the item body at most the width left after
                    // the marker, without forcing it to take all of that width.
                    MarkdownBlocks(
                        blocks = item.children,
                        modifier = Modifier.weight(1f, fill = false),
                        spacing = itemSpacing
                    )
                }
            }
        }
    }
}

/**
 * Monospaced source text, the fallback for tables, code and math without a renderer.
 */
@Composable
private fun SourceText(source: String) {
    // lineHeight is cleared so an inherited line height doesn't space out the monospaced lines.
    BetterText(
        text = AnnotatedString(source),
        style = LocalMarkdownTextStyle.current.merge(
            TextStyle(fontFamily = FontFamily.Monospace, lineHeight = TextUnit.Unspecified)
        )
    )
}

@Composable
internal fun MathBlock(content: String) {
    // A null mathBlock renderer makes the formula show as its raw source text.
    val render = LocalMarkdownContext.current.components.mathBlock
    if (render != null) {
        render(content)
    } else {
        SourceText(content)
    }
}

@Composable
private fun TaskCheckbox(checked: Boolean) {
    val theme = LocalMarkdownContext.current.theme
    val color = theme.markerColor.takeOrElse { textColor() }
    val textStyle = LocalMarkdownTextStyle.current
    val density = LocalDensity.current

    val fontSize = with(density) { textStyle.spanStyle.fontSize.toDp() }

    // One text line tall (1.4 times the font size without an sp line height), so the box centers on the line.
    val lineHeight = textStyle.paragraphStyle.lineHeight
    // A 16sp font with no sp line height gives 16dp × 1.4 = 22.4dp when font scale is 1. An em
    // line height also takes this fallback, because only sp converts here.
    val hitTarget = if (lineHeight == TextUnit.Unspecified || !lineHeight.isSp) {
        fontSize * 1.4f
    } else {
        with(density) { lineHeight.toDp() }
    }
    Box(
        modifier = Modifier.height(hitTarget),
        contentAlignment = Alignment.Center
    ) {
        // The box is as wide as the font size, with a tint at 12% alpha and rounded 4dp corners.
        Box(
            modifier = Modifier
                .size(fontSize)
                .clip(RoundedCornerShape(4.dp))
                .background(color = color.copy(alpha = 0.12f)),
            contentAlignment = Alignment.Center
        ) {
            if (checked) {
                // Checked items fill 80% of the box with the solid marker color. Unchecked items
                // leave only the tinted box.
                Spacer(
                    modifier = Modifier
                        .size(fontSize * 0.8f)
                        .drawBehind {
                            drawRect(color = color)
                        }
                )
            }
        }
    }
}

@Composable
private fun DetailsBlock(block: MarkdownBlock.Details) {
    val ctx = LocalMarkdownContext.current
    val theme = ctx.theme
    val render = LocalMarkdownContext.current.components.details
    // Summary and children are wrapped as lambdas, so a custom details renderer decides where, or
    // whether, each one is composed.
    val summary: @Composable () -> Unit = {
        ProvideMarkdownTextStyle(
            TextStyle(fontWeight = FontWeight.Medium)
        ) {
            InlineText(block.summary)
        }
    }
    val children: @Composable () -> Unit = {
        MarkdownBlocks(block.children)
    }
    // Without a renderer the details are always shown open: the summary sits above the children,
    // half of blockSpacing apart.
    if (render != null) {
        render(block, summary, children)
    } else {
        Column(
            verticalArrangement = Arrangement.spacedBy(theme.blockSpacing / 2f),
            horizontalAlignment = Alignment.Start
        ) {
            summary()
            children()
        }
    }
}

@Composable
private fun Divider() {
    val theme = LocalMarkdownContext.current.theme
    // With no theme divider color, the rule is the text color at 20% of its alpha, 1dp tall and
    // full width.
    val color = theme.dividerColor.takeOrElse { textColor(alpha = 0.2f) }
    Spacer(
        modifier = Modifier
            .fillMaxWidth()
            .height(1.dp)
            .background(color)
    )
}

// region Inline content

/**
 * Renders a run of inline items: a single text when nothing is embedded, otherwise the text
 * runs and the embedded items flowed in a row. With [fillWidth], aligned text spans the full width.
 */
@Composable
private fun InlineContent(
    content: List<MarkdownInline>,
    modifier: Modifier = Modifier,
    fillWidth: Boolean = true
) {
    // Keyed on content, so segments are only rebuilt when the inline list changes.
    val segments = remember(content) {
        // An empty list, or one with no embedded items, stays a single Text segment and takes the
        // single-text branch below.
        if (content.isEmpty() || content.none(MarkdownInline::hasEmbedded)) {
            // Pure text fast path: keep byte-identical (no composable leaves).
            listOf(InlineSegment.Text(content))
        } else {
            // All inlines share one buffer, and it is flushed into the list once more after the
            // last inline.
            buildList {
                val buffer = mutableListOf<MarkdownInline>()
                content.forEach { it.toSegments(this, buffer) }
                buffer.flush(this)
            }
        }
    }

    val paragraphStyle = LocalMarkdownTextStyle.current.paragraphStyle
    val align = paragraphStyle.textAlign
    // Only centered, end, right or justified text needs the full width for its alignment to show.
    // Start and left alignment leave the width to the content.
    val slotModifier = if (
        fillWidth && (
            align == TextAlign.Center ||
                align == TextAlign.End ||
                align == TextAlign.Right ||
                align == TextAlign.Justify
            )
    ) {
        modifier.then(Modifier.fillMaxWidth())
    } else {
        modifier
    }

    val single = segments.singleOrNull()
    if (single is InlineSegment.Text) {
        InlineText(content = single.content, modifier = slotModifier)
    } else if (single is InlineSegment.Math) {
        // Single block math: stable Box so [modifier] never flows into MathBlock.
        Box(
            modifier = modifier,
            contentAlignment = Alignment.TopStart
        ) {
            // This branch uses the caller's modifier rather than slotModifier, so aligned math
            // doesn't get forced to full width.
            MathBlock(content = single.formula)
        }
    } else {
        // Justify and any other value fall through to Start, because a row of segments can't be
        // justified.
        val horizontalAlignment = when (align) {
            TextAlign.Center -> Alignment.CenterHorizontally
            TextAlign.End, TextAlign.Right -> Alignment.End
            else -> Alignment.Start
        }
        // Segments wrap onto new lines with 4dp gaps both ways, and each is centered against the
        // tallest item in its line.
        FlowRow(
            modifier = slotModifier,
            horizontalArrangement = Arrangement.spacedBy(4.dp, horizontalAlignment),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            itemVerticalAlignment = Alignment.CenterVertically
        ) {
            segments.forEach { segment ->
                RenderInlineSegment(segment)
            }
        }
    }
}

/**
 * Passes fillWidth = false, so aligned inline text here takes only the width it needs. A non-null
 * style is provided around the content.
 */
@Composable
fun MarkdownInlineContent(
    content: List<MarkdownInline>,
    modifier: Modifier = Modifier,
    style: TextStyle? = null
) {
    if (style != null) {
        ProvideMarkdownTextStyle(style) {
            InlineContent(content, modifier, false)
        }
    } else {
        InlineContent(content, modifier, false)
    }
}

/**
 * Renders an image through the image component when one is set, otherwise as a link that
 * shows the alt text (or the URL) and opens [replacement] or the image URL.
 */
@Composable
internal fun ImageSegment(image: MarkdownInline.Image, replacement: String?) {
    val context = LocalMarkdownContext.current
    val render = context.components.image
    // A custom image renderer gets the replacement too and fully replaces the link fallback.
    if (render != null) {
        render(image, replacement)
        return
    }
    // Keyed on the context as well, so a new link listener or context rebuilds the link.
    val text = remember(image, replacement, context) {
        AnnotatedString.Builder().apply {
            // replacement, when given, becomes the link target in place of the image URL.
            val linkIndex = pushLink(
                LinkAnnotation.Url(replacement ?: image.url, linkInteractionListener = context.linkListener)
            )
            // finally pops the link even if append fails, so the builder's style stack stays
            // balanced.
            try {
                // With no alt text, the URL itself is the visible link text.
                append(image.alt ?: image.url)
            } finally {
                pop(linkIndex)
            }
        }.toAnnotatedString()
    }
    BetterText(
        text = text,
        style = LocalMarkdownTextStyle.current.merge(context.theme.link)
    )
}

// endregion

@Composable
private fun textColor(alpha: Float = 1f): Color {
    // An unspecified color becomes black, and the alpha is multiplied rather than replaced: a 0.8
    // alpha color with alpha 0.3 ends up at 0.24.
    val color = LocalMarkdownTextStyle.current.color.takeOrElse { Color.Black }
    return color.copy(alpha = color.alpha * alpha)
}
