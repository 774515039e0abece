/*
 * Represents inline content as text elements, a math formula, or an image with optional link.
 */
package me.quanebex.ui.markdown

internal sealed interface InlineSegment {
    data class Text(val content: List<MarkdownInline>) : InlineSegment
    data class Math(val formula: String) : InlineSegment
    data class Image(val image: MarkdownInline.Image, val link: String?) : InlineSegment
}
