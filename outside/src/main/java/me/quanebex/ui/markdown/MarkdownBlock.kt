/*
 * Defines the block-level node types of a markdown tree: Details, Quote, Container and ListBlock
 * items nest further blocks, while Paragraph, Heading, Details summaries and Table cells hold
 * lists of inline elements.
 */
package me.quanebex.ui.markdown

import androidx.compose.ui.text.TextStyle

internal sealed interface MarkdownBlock {
    data class Paragraph(
        val content: List<MarkdownInline>,
        val style: TextStyle?,
    ) : MarkdownBlock

    data class Heading(
        val level: Int,
        val content: List<MarkdownInline>,
        val style: TextStyle?,
    ) : MarkdownBlock

    data class Details(
        val summary: List<MarkdownInline>,
        val children: List<MarkdownBlock>,
        val open: Boolean,
    ) : MarkdownBlock

    data class CodeBlock(
        val code: String,
        val language: String?,
        val closed: Boolean,
    ) : MarkdownBlock

    data class Quote(
        val children: List<MarkdownBlock>,
    ) : MarkdownBlock

    data class ListBlock(
        val ordered: Boolean,
        val items: ArrayList<ListItem>,
        val start: Int,
        val tight: Boolean,
    ) : MarkdownBlock

    /**
     * Header and row cells are each one inline element list; row cell lists are typed mutable, so
     * cells can be replaced in place.
     */
    data class Table(
        val header: ArrayList<List<MarkdownInline>>,
        val rows: ArrayList<MutableList<List<MarkdownInline>>>,
        val alignments: ArrayList<ColumnAlignment>,
        val source: String?,
    ) : MarkdownBlock

    /**
     * Unlike Paragraph and Heading, Container requires a non-null style.
     */
    data class Container(
        val children: List<MarkdownBlock>,
        val style: TextStyle,
    ) : MarkdownBlock

    data object Divider : MarkdownBlock
}
