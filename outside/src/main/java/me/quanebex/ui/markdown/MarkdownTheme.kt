/*
 * Bundles the styling for rendered markdown: heading text styles, link, inline-code and optional
 * quoted-text spans, block spacing, and marker, quote and divider colors.
 */
package me.quanebex.ui.markdown

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

data class MarkdownTheme(
    val headings: List<TextStyle>,
    val link: SpanStyle,
    val inlineCode: SpanStyle,
    val blockSpacing: Dp,
    val markerColor: Color,
    val quoteColor: Color,
    val dividerColor: Color,
    val quotedText: SpanStyle?,
)
