package dev.chrisbanes.haze.glass

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color

/**
 * Typed reuse key for the intermediate depth filter.
 */
internal data class GlassDepthInputKey(
    val blur: GlassBlurEffectKey?,
    val depth: Float,
    val interactionOptics: Boolean,
    val sharpDetail: Boolean,
    val backdropBackground: Color?,
    val backdropMergedBackground: Background? = null,
    val backdropMergedOrigin: Offset? = null,
    val merged: Boolean = false,
)
