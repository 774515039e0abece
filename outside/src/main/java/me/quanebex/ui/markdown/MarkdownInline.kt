/*
 * Defines the closed set of inline markdown nodes. Link and Styled hold child lists of the same
 * type, so inline content nests as a tree, while Text, Code, Image and Math have no children.
 */
package me.quanebex.ui.markdown

import androidx.compose.ui.text.SpanStyle

public sealed interface MarkdownInline {
    public data class Text(public val text: String) : MarkdownInline
    public data class Code(public val code: String) : MarkdownInline
    public data class Link(
        public val destination: String,
        public val children: List<MarkdownInline>,
        public val title: String?,
    ) : MarkdownInline
    /**
     * Only url is required. Alt, title, width and height are all nullable, so an image may carry
     * none of them.
     */
    public data class Image(
        public val url: String,
        public val alt: String?,
        public val title: String?,
        public val width: Int?,
        public val height: Int?,
    ) : MarkdownInline
    public data class Styled(
        public val style: SpanStyle,
        public val children: List<MarkdownInline>,
    ) : MarkdownInline
    public data class Math(
        public val formula: String,
        public val display: Boolean,
    ) : MarkdownInline
}
