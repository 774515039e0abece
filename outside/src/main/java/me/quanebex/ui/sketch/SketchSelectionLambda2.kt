/*
 * Turns drag positions into a marquee rectangle from start to the current point, normalised so
 * that left ≤ right and top ≤ bottom.
 */
package me.quanebex.ui.sketch

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

internal class SketchMarqueeLambda(
    private val state: SketchState,
    private val start: Offset,
    private val scale: Float,
    private val pointerScope: AwaitPointerEventScope,
) : (Offset) -> Unit {
    override fun invoke(drag: Offset) {
        // Start the marquee only once the drag passes the touch slop.
        if (state.marquee != null || (drag - start).getDistance() * scale > pointerScope.viewConfiguration.touchSlop) {
            state.marquee = Rect(
                left = minOf(a = start.x, b = drag.x),
                top = minOf(a = start.y, b = drag.y),
                right = maxOf(a = start.x, b = drag.x),
                bottom = maxOf(a = start.y, b = drag.y),
            )
        }
    }
}
