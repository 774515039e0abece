/*
 * One callable class holds five separate callback bodies, and kind picks which one runs: moving a
 * selection, drawing a layer, setting up a blur style, setting up a glass style, or drawing a
 * selection border (any other kind). The Long value is read as a packed Offset for kind 0 and as a
 * packed Color for every other kind. target and arg are cast to whatever the chosen kind expects,
 * so a mismatch throws ClassCastException when the callback runs.
 */
package me.quanebex.ui.sketch

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.unit.dp
import dev.chrisbanes.haze.blur.HazeBlurStyleAccumulator
import dev.chrisbanes.haze.glass.GlassStyleScope

// Shared callback body; [kind] selects which callback runs. [value] holds a packed Offset or Color.
internal class SketchSelectionLambda(
    private val value: Long,
    private val target: Any?,
    private val kind: Byte,
) : (Any?) -> Unit {

    /**
     * Takes the same arguments with target first and builds an identical instance.
     */
    constructor(target: Any?, value: Long, kind: Byte) : this(value, target, kind)

    override fun invoke(arg: Any?) {
        when (kind.toInt()) {
            0 -> {
                // Move the selection relative to the drag start.
                val state = target as SketchState
                val position = arg as Offset
                // Example: a position of (120, 80) with a packed start of (20, 30) gives an offset
                // of (100, 50).
                state.moving = SketchPlacement(offset = position - Offset(value))
            }
            1 -> {
                // Draw an optional background, then the layer.
                val layer = target as GraphicsLayer
                val scope = arg as DrawScope
                // This reinterprets the Long bits as the Color's packed ULong. An unspecified
                // color skips the rect, so only the layer is drawn.
                val background = Color(value.toULong())
                if (background.isSpecified) {
                    scope.drawRect(color = background)
                }
                scope.drawLayer(layer)
            }
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val block = target as (HazeBlurStyleAccumulator) -> Unit
                val accumulator = arg as HazeBlurStyleAccumulator
                val background = Color(value.toULong())
                // The check runs before anything is written, so on failure the accumulator is left
                // unchanged and block never runs.
                if (!background.isSpecified) {
                    throw IllegalArgumentException("backgroundColor must be specified")
                }
                accumulator.backgroundColor = background
                // block runs after backgroundColor is set, so it sees that value and can overwrite
                // it.
                block(accumulator)
            }
            3 -> {
                val tint = target as Color
                val scope = arg as GlassStyleScope
                val background = Color(value.toULong())
                if (!background.isSpecified) {
                    throw IllegalArgumentException("backgroundColor must be specified")
                }
                val values = scope.values
                values.backgroundColor = background
                // This check comes after backgroundColor has already been written, so a missing
                // tint throws with the background already set on values.
                if (!tint.isSpecified) {
                    throw IllegalArgumentException("tint must be specified")
                }
                values.tint = tint
            }
            else -> with(arg as DrawScope) {
                // Selection border; dashed when no aspect ratio is given.
                val aspectRatio = target as Float?
                val strokeWidth = 1.5.dp.toPx()
                // The side is the shorter dimension minus one stroke width, so the stroke, which
                // is centred on the path, stays inside the bounds.
                val inset = size.minDimension - strokeWidth
                // A null ratio gives a square. Example: with an inset of 100, a ratio of 2 gives w
                // 100 and h 50, and a ratio of 0.5 gives w 50 and h 100.
                val scale = (aspectRatio ?: 1f).coerceIn(0.4f, 2.5f)
                val w = if (scale >= 1f) inset else scale * inset
                val h = if (scale >= 1f) inset / scale else inset
                // This centres the rectangle on both axes.
                val topLeft = Offset((size.width - w) / 2f, (size.height - h) / 2f)
                val corner = 2.dp.toPx()

                drawRoundRect(
                    color = Color(value.toULong()),
                    topLeft = topLeft,
                    size = Size(w, h),
                    cornerRadius = CornerRadius(corner, corner),
                    style = Stroke(
                        width = strokeWidth,
                        pathEffect = if (aspectRatio == null) {
                            // The dashes are 2 dp on and 2 dp off, starting with no phase shift.
                            PathEffect.dashPathEffect(floatArrayOf(2.dp.toPx(), 2.dp.toPx()), phase = 0f)
                        } else {
                            null
                        },
                    )
                )
            }
        }
    }
}
