/*
 * Models block-level Markdown nodes as a sealed set of types, so a when over MarkdownBlock can
 * cover every case. Quote, Container, ListBlock and Details nest further blocks, while Heading,
 * Paragraph, Details summaries and Table cells hold inline runs.
 */
package me.quanebex.bettertext.markdown

import androidx.compose.ui.text.TextStyle

internal sealed interface MarkdownBlock {
    data class Heading(
        val level: Int,
        val content: List<MarkdownInline>,
        val style: TextStyle? = null
    ) : MarkdownBlock

    data class Paragraph(
        val content: List<MarkdownInline>,
        val style: TextStyle? = null
    ) : MarkdownBlock

    data class Quote(val children: ArrayList<MarkdownBlock>) : MarkdownBlock

    data class Container(
        val children: ArrayList<MarkdownBlock>,
        val style: TextStyle
    ) : MarkdownBlock

    /**
     * Each entry of items is a whole list of blocks, so one item can hold several blocks,
     * including nested lists.
     */
    data class ListBlock(
        val ordered: Boolean,
        val items: ArrayList<List<MarkdownBlock>>,
        val start: Int = 1,
        val tight: Boolean = true
    ) : MarkdownBlock

    data class CodeBlock(
        val code: String,
        val language: String?,
        val closed: Boolean
    ) : MarkdownBlock

    data class Details(
        val summary: List<MarkdownInline>,
        val children: ArrayList<MarkdownBlock>,
        val open: Boolean
    ) : MarkdownBlock

    /**
     * The header is a list of cells and each row is a list of cells; each cell is its own list of
     * inlines.
     */
    data class Table(
        val header: ArrayList<List<MarkdownInline>>,
        val rows: ArrayList<ArrayList<List<MarkdownInline>>>,
        val alignments: ArrayList<String?>,
        val source: String?
    ) : MarkdownBlock

    data object Divider : MarkdownBlock
}
