/*
 * Holds one table cell's styled text lines and an optional text style.
 */
package me.quanebex.ui.markdown

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle

data class TableCell(
    val content: List<AnnotatedString>,
    val style: TextStyle?,
)
