/*
 * Models inline Markdown content as a sealed tree. Styled and Link wrap child inlines, while the
 * other types are leaves that hold only strings, numbers or flags.
 */
package me.quanebex.bettertext.markdown

import androidx.compose.ui.text.SpanStyle

internal sealed interface MarkdownInline {
    data class Text(val text: String) : MarkdownInline
    data class Code(val code: String) : MarkdownInline
    data class Styled(val style: SpanStyle, val children: List<MarkdownInline>) : MarkdownInline
    data class Link(
        val destination: String,
        val children: List<MarkdownInline>,
        val title: String? = null
    ) : MarkdownInline

    /**
     * Every field except url is nullable and defaults to null, so only url is required.
     */
    data class Image(
        val url: String,
        val alt: String? = null,
        val title: String? = null,
        val width: Int? = null,
        val height: Int? = null
    ) : MarkdownInline

    data class Math(val formula: String, val display: Boolean) : MarkdownInline
}
