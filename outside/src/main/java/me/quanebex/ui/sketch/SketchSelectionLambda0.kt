/*
 * Maps each drag position to a new selection scale and stores it in state.moving, with an offset
 * that keeps origin fixed on screen.
 */
package me.quanebex.ui.sketch

import androidx.compose.ui.geometry.Offset

internal class SketchScaleLambda(
    private val scale: Float,
    private val origin: Offset,
    private val state: SketchState,
) : (Offset) -> Unit {
    override fun invoke(drag: Offset) {
        if (scale > 0f) {
            // Example: a drag 50 px from origin with scale 25 gives 2.0, and results are clamped
            // to 0.1–10.
            val newScale = ((drag - origin).getDistance().div(other = scale)).coerceIn(0.1f, 10f)
            // Scale around the gesture origin so that point stays in place.
            state.moving = SketchPlacement(
                offset = origin * (1f - newScale),
                scale = newScale,
            )
        }
    }
}
