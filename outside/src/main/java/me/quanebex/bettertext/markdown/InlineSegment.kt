/*
 * A run of inline content is either text, a math formula, or an image with an optional link.
 */
package me.quanebex.bettertext.markdown

sealed interface InlineSegment {
    data class Text(val content: List<MarkdownInline>): InlineSegment
    data class Math(val formula: String): InlineSegment
    data class Image(val image: MarkdownInline.Image, val link: String?): InlineSegment
}
