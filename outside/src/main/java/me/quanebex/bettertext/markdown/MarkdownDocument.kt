/*
 * Pairs a source string with its top-level MarkdownBlock list.
 */
package me.quanebex.bettertext.markdown

internal data class MarkdownDocument(
    val source: String,
    val blocks: ArrayList<MarkdownBlock>
)
