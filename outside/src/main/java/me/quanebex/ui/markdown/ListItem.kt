/*
 * Holds one list entry's child blocks and an optional checked state.
 */
package me.quanebex.ui.markdown

internal data class ListItem(
    val children: List<MarkdownBlock>,
    val checked: Boolean?,
)
