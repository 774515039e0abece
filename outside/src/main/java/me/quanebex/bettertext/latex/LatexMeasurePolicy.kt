package me.quanebex.bettertext.latex

import androidx.compose.ui.layout.FirstBaseline
import androidx.compose.ui.layout.LastBaseline
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.TextUnit
import kotlin.math.ceil
import kotlin.math.roundToInt

/** [Latex]'s MeasurePolicy -> breaks lines through the shared [LineCache] and
 * sizes the content to the result within the constraints, reporting the first
 * and last baselines. */
internal class LatexMeasurePolicy(
    private val fontSize: TextUnit,
    private val scale: Float,
    private val cache: LineCache,
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        // f converts ems to pixels. Every em value below is multiplied by it.
        val f = with(this) { fontSize.toPx() } * scale
        // An unbounded width lays out with no line-width limit.
        val maxWidthEm = if (constraints.hasBoundedWidth) constraints.maxWidth / f else Float.POSITIVE_INFINITY
        // The min width is passed in too, so the line breaker can use a width the content must
        // fill.
        val result = cache.measure(maxWidthEm, constraints.minWidth / f)
        val lines = result.lines
        // ceil avoids cutting the last fractional pixel. For example, 3.2 em at f = 20 is 64px,
        // and 3.21 em becomes 65px; the result is then clamped to the constraints.
        val width = ceil(result.width * f).toInt().coerceIn(constraints.minWidth, constraints.maxWidth)
        val height = ceil(result.totalHeight * f).toInt()
            .coerceIn(constraints.minHeight, constraints.maxHeight)

        // With no lines, both baselines fall back to 0.
        val firstBaseline = lines.firstOrNull()?.baseline ?: 0f
        val lastBaseline = lines.lastOrNull()?.baseline ?: 0f
        return layout(
            width, height,
            mapOf(
                FirstBaseline to (firstBaseline * f).roundToInt(),
                LastBaseline to (lastBaseline * f).roundToInt(),
            ),
        ) {
            // Drawing happens in the Canvas body; nothing to place.
        }
    }
}
