package dev.chrisbanes.haze.glass

import androidx.compose.ui.graphics.Color

/**
 * Effect inputs feeding the fused panel-lens shader.
 */
internal data class GlassFusedEffectKey(
    val blur: GlassBlurEffectKey?,
    val depth: Float,
    val optical: GlassOpticalEffectKey,
    val detail: GlassRefractionDetailEffectKey?,
    val interaction: GlassInteractionUniforms?,
    val backdropBackground: Color?,
    val backdropMergedBackground: Background? = null,
)
