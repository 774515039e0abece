/*
 * Splits a layout's chunks into rows that fit a width, then positions those rows vertically and
 * horizontally. Boxes are grouped greedily, with forced breaks always honoured and the width
 * budget applied only outside display mode. Each row's width, height and depth is then measured.
 * The optional tag either sits beside the last row or is stacked below. The result is cached and
 * keyed only on the maxWidth/minWidth pair, so later changes to the layout go unseen until the
 * widths change.
 */
package me.quanebex.bettertext.latex

import me.quanebex.bettertext.latex.layout.SpanBox
import kotlin.math.absoluteValue
import kotlin.math.max
import kotlin.math.min

internal class LineCache(private val layout: LatexLayout) {
    private var cached: LineResult? = null
    private var cachedMax = Float.NaN
    private var cachedMin = Float.NaN

    private data class Metrics(
        val range: IntRange,
        val width: Float,
        val height: Float,
        val depth: Float,
    )

    fun measure(maxWidth: Float, minWidth: Float): LineResult {
        cached?.let {
            // This is an exact float comparison, so a NaN width never hits the cache.
            if (cachedMax == maxWidth && cachedMin == minWidth) return it
        }

        val boxes = layout.chunks
        val displayMode = layout.displayMode
        val ranges = mutableListOf<IntRange>()
        var start = 0
        var width = 0f
        for (i in boxes.indices) {
            // Every chunk must be a SpanBox, otherwise the cast throws.
            val advance = (boxes[i] as SpanBox).advance
            val breakBefore = i in layout.lineBreaksBefore
            // Wrap when adding this box would exceed the budget (or a forced break).
            if (i > start && (breakBefore || (!displayMode && width + advance > maxWidth + 0.0001f))) {
                // The `i > start` check keeps at least one box per row, so a box wider than
                // maxWidth still gets its own row.
                ranges.add(start until i)
                start = i
                width = 0f
            }
            width += advance
        }
        /**
         * With no boxes this yields one empty row `0 until 0`. That keeps metrics non-empty, so
         * `max()` below does not throw.
         */
        if (start < boxes.size || ranges.isEmpty()) ranges.add(start until boxes.size)

        val metrics = ranges.map { range ->
            var w = 0f
            // Minimum height 0.75 and depth 0.25 give even an empty row 1.0 of vertical space.
            var height = 0.75f
            var depth = 0.25f
            for (j in range) {
                val box = boxes[j] as SpanBox
                w += box.advance
                height = max(height, box.height)
                depth = max(depth, box.depth)
            }
            Metrics(range, w, height, depth)
        }

        val tag = layout.tag
        val tagWidth = tag?.advance ?: 0f
        val tagLine = if (tag != null) metrics.lastIndex else -1
        val tagAdvance = if (tag != null) tagWidth + 0.5f else 0f

        // The tag sits beside the last row when it fits there; otherwise it is stacked below.
        val contentWidth = metrics.mapIndexed { index, line ->
            line.width + if (index == tagLine) tagAdvance else 0f
        }.max()
        /**
         * A finite display-mode width fills all of maxWidth so rows can be centred; an infinite
         * one falls back to content width. For example, content 30, maxWidth 100, minWidth 0 gives
         * 100 in display mode and 30 inline.
         */
        val shiftedWidth = if (displayMode && maxWidth.absoluteValue <= Float.MAX_VALUE) {
            maxWidth
        } else {
            min(contentWidth, maxWidth)
        }.coerceAtLeast(minWidth)
        /**
         * The `tag != null` test runs first, so tagLine is never -1 when metrics is indexed.
         */
        val fitTag = tag != null && metrics[tagLine].width + tagAdvance <= shiftedWidth + 0.0001f
        val rowWidth = shiftedWidth

        var top = 0f
        var ascent = 0f
        val lines = metrics.mapIndexed { index, line ->
            val avoidsTag = fitTag && index == tagLine
            val height = if (avoidsTag) max(line.height, tag!!.height) else line.height
            val depth = if (avoidsTag) max(line.depth, tag!!.depth) else line.depth
            val tagWidth = if (avoidsTag) rowWidth - tagAdvance else rowWidth
            // The centring offset is clamped so the row stays clear of the tag. For example,
            // rowWidth 100, row 60, tag advance 20 gives 79.5 free width: the centre offset 20 is
            // clamped to 19.5.
            val indent = if (displayMode) {
                ((rowWidth - line.width) / 2f).coerceIn(0f, max(0f, tagWidth - line.width))
            } else {
                0f
            }
            val baseline = top + height
            // ascent is set to the tag's baseline when the tag shares the last row.
            if (avoidsTag) ascent = baseline
            Line(line.range.first, indent, baseline, line.range.last + 1).also {
                top += height + depth
            }
        }

        if (tag != null && !fitTag) {
            // Stack the tag below the display.
            val h = max(0.75f, tag.height)
            ascent = top + h
            top += h + max(0.25f, tag.depth)
        }

        return LineResult(
            rowWidth,
            top,
            rowWidth - tagWidth,
            ascent,
            lines,
        ).also {
            cached = it
            cachedMax = maxWidth
            cachedMin = minWidth
        }
    }
}
