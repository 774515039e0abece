/*
 * Gives pages the activity's ToasterState; reading it with none provided throws.
 */
package me.quanebex.rikkahub.ui.context

import androidx.compose.runtime.staticCompositionLocalOf
import me.quanebex.ui.toast.ToasterState

val LocalToaster = staticCompositionLocalOf<ToasterState> { error("No ToasterState provided") }
