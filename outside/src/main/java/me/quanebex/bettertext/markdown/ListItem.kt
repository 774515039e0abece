/*
 * A list entry holds its child blocks and an optional checkbox state.
 */
package me.quanebex.bettertext.markdown

internal data class ListItem(
    val children: ArrayList<MarkdownBlock>,
    val checked: Boolean?,
)
