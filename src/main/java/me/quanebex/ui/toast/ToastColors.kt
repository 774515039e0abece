/*
 * Groups a toast's container and content colors with an optional icon and its tint.
 */
package me.quanebex.ui.toast

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

data class ToastColors(
    val container: Color,
    val content: Color,
    val icon: ImageVector?,
    val iconTint: Color
)
