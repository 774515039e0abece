/*
 * Holds a markdown source string alongside a mutable list of blocks.
 */
package me.quanebex.ui.markdown

public data class MarkdownDocument(
    public val source: String,
    public val blocks: ArrayList<MarkdownBlock>,
)
