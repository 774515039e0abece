package dev.chrisbanes.haze.glass

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size

/**
 * Coordinate relationships between source samples, optical materials, and panel shaping.
 */
internal data class GlassCoordinates(val sampleSize: Size, val materialOrigin: Offset, val materialSize: Size, val scaleFactor: Float)
