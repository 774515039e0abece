/*
 * Draws a laid-out math box tree onto an Android Canvas by recursing from the root box. Each call
 * converts em-based box metrics to pixels with emToPx, fills an optional background, draws the box
 * according to its kind, and then draws its border. Span and vertical-list boxes compute each
 * child's pixel origin and recurse with their own ink as the inherited color, so a box's color
 * reaches its descendants until one of them sets its own. The paints, matrix, scratch path and
 * rect belong to the instance and are reused by every nested call, so each branch sets the paint
 * fields it needs just before drawing.
 */
package me.quanebex.bettertext.latex.render

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path as AndroidPath
import android.graphics.RectF

import dislike.DislikeAnalyzer

import java.util.concurrent.ConcurrentHashMap

import kotlin.math.max
import kotlin.math.min

import me.quanebex.bettertext.latex.layout.Box
import me.quanebex.bettertext.latex.layout.HAlign
import me.quanebex.bettertext.latex.layout.RuleBox
import me.quanebex.bettertext.latex.layout.SpanBox
import me.quanebex.bettertext.latex.layout.SvgBox
import me.quanebex.bettertext.latex.layout.SvgElement
import me.quanebex.bettertext.latex.layout.SymbolBox
import me.quanebex.bettertext.latex.layout.VListBox

/**
 * Canvas renderer for laid-out math box trees.
 *
 * - Glyphs (`SymbolBox`) are drawn as text with the matching typeface.
 * - SVG boxes parse their path data with `createPathFromPathData`; parsed
 *   paths are cached by their path data.
 *
 * Boxes are passed in box-local coordinates (x grows right, y is the
 * baseline and grows downward) — this matches Android's
 * [android.graphics.Canvas] without a y-flip.
 */
@Suppress("ReplaceNotNullAssertionWithElvisReturn")
class MathRenderer(private val typefaces: MathTypefaces) {

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.SUBPIXEL_TEXT_FLAG)
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    /**
     * Reused by every SvgBox that has a viewBox, and reset before each use so no transform carries
     * over from an earlier box.
     */
    private val matrix = Matrix()
    /**
     * Scratch copy of a cached path, so transforming it in place leaves the cached viewBox-space
     * path unchanged.
     */
    private val tmpPath = AndroidPath()
    private val rect = RectF()

    /**
     * Render a laid-out box subtree onto [canvas].
     *
     * @param x          left edge in canvas coordinates (parent-local)
     * @param y          baseline in canvas coordinates
     * @param color      default ink color; can be overridden by per-box colors
     */
    fun draw(
        canvas: Canvas,
        box: Box,
        x: Float,
        y: Float,
        emToPx: Float,
        color: Int,
    ) {
        // The resolved ink is also passed to children as their default color.
        val ink = box.color ?: color
        val left = x
        // Height extends above the baseline y and depth below it, for example height 0.7, depth
        // 0.2, emToPx 20 and y 100 give top 86 and bottom 104.
        val top = y - box.height * emToPx
        val bottom = y + box.depth * emToPx
        val right = x + box.width * emToPx

        val bgColor = box.backgroundColor
        // The background is drawn before the clip and before the content, so it is not clipped and
        // the content lands on top of it.
        if (bgColor != null) {
            fillPaint.color = bgColor
            canvas.drawRect(left, top, right, bottom, fillPaint)
        }

        val doesClip = box.clip
        // The matching restore runs after the kind-specific drawing and before the border, so
        // children are clipped to this box but the border is not.
        if (doesClip) {
            canvas.save()
            canvas.clipRect(left, top, right, bottom)
        }

        when (box) {
            is SymbolBox -> {
                // The top byte of an ARGB color int is its alpha, so fully transparent ink draws
                // nothing.
                if ((ink ushr 24) != 0 && box.text.isNotEmpty()) {
                    textPaint.color = ink
                    textPaint.typeface = typefaces.get(box.font)
                    val scaledEm = box.scale * emToPx
                    textPaint.textSize = scaledEm
                    canvas.drawText(box.text, x, y, textPaint)
                }
            }

            is SpanBox -> {
                // The cursor walks left to right, and each child starts where the previous child's
                // advance ended.
                var cursorX = x
                box.children.forEach { child ->
                    val childDx = cursorX + child.marginLeft * emToPx
                    val childDy = y + child.shiftY * emToPx
                    draw(canvas, child, childDx, childDy, emToPx, ink)
                    // Advance includes the left margin, for example cursor 0, marginLeft 0.1,
                    // advance 0.5 and emToPx 20 put the child at 2 px and move the cursor to 10
                    // px.
                    cursorX = childDx + (child.advance - child.marginLeft) * emToPx
                }
            }

            is VListBox -> {
                box.items.forEach { item ->
                    val child = item.box
                    val hAlign = item.align ?: box.align
                    // Free width in em after the margins and the child's advance, for example
                    // width 2 and advance 1 centers the child at 0.5. A negative value shifts
                    // centered and right-aligned children left.
                    val available = box.width - item.marginLeft - item.marginRight - child.advance
                    val dxAligned = when (hAlign) {
                        HAlign.Left -> 0f
                        HAlign.Center -> available / 2f
                        HAlign.Right -> available
                    }
                    val childDx = x + (item.marginLeft + dxAligned + child.marginLeft) * emToPx
                    // item.y is the item's baseline offset from the list baseline in em, and the
                    // child's own shiftY is added to it.
                    val childDy = y + (item.y + child.shiftY) * emToPx
                    draw(canvas, child, childDx, childDy, emToPx, ink)
                }
            }

            is RuleBox -> {
                if ((ink ushr 24) != 0) {
                    fillPaint.color = ink
                    if (box.dashed) {
                        // Dashes are short rectangles laid along the rule's
                        // longer dimension.
                        val width = right - left
                        val height = bottom - top
                        // Dashes run along the longer side and are three times the thickness, or
                        // at least 2 px, with equal gaps. A 2 px by 40 px rule draws dashes at
                        // 0–6, 12–18, 24–30 and 36–40.
                        if (height > width) {
                            val dashH = max(width * 3f, 2f)
                            var yy = top
                            while (yy < bottom) {
                                // min shortens the last dash so it stops at the rule's end.
                                canvas.drawRect(left, yy, right, min(yy + dashH, bottom), fillPaint)
                                yy += dashH * 2f
                            }
                        } else {
                            val dashW = max(height * 3f, 2f)
                            var xx = left
                            while (xx < right) {
                                canvas.drawRect(xx, top, min(xx + dashW, right), bottom, fillPaint)
                                xx += dashW * 2f
                            }
                        }
                    } else {
                        canvas.drawRect(left, top, right, bottom, fillPaint)
                    }
                }
            }

            is SvgBox -> {
                if ((ink ushr 24) != 0) {
                    val boxW = box.width * emToPx
                    // The drawing area is svgHeight tall and sits with its bottom on the baseline.
                    val boxH = box.svgHeight * emToPx
                    val originY = y - boxH
                    val viewBox = box.viewBox
                    // Each branch below restores this save itself.
                    canvas.save()
                    if (viewBox == null) {
                        // Without a viewBox only lines are drawn: they span the
                        // box width, with y given as a fraction of the box height.
                        for (element in box.elements) {
                            if (element is SvgElement.Line) {
                                strokePaint.color = ink
                                strokePaint.strokeWidth = element.strokeWidth * emToPx
                                canvas.drawLine(
                                    x + 0f * boxW, originY + element.y1 * boxH,
                                    x + 1f * boxW, originY + element.y2 * boxH,
                                    strokePaint,
                                )
                            }
                        }
                        canvas.restore()
                    } else {
                        // Honor viewBox + preserveAspectRatio.
                        val parts = box.preserveAspectRatio.trim().split(' ')
                        // The first token is the alignment. Anything other than a second token of
                        // "slice" is treated as meet.
                        val align = parts[0]
                        val meetOrSlice = parts.getOrNull(1)
                        // viewBox holds minX, minY, width and height, and these factors map
                        // viewBox units to pixels on each axis.
                        val scaleX = boxW / viewBox[2]
                        val scaleY = boxH / viewBox[3]
                        matrix.reset()
                        if (align == "none") {
                            // Each axis is stretched separately so the viewBox fills the box
                            // exactly.
                            matrix.setScale(scaleX, scaleY)
                            matrix.postTranslate(x - viewBox[0] * scaleX, originY - viewBox[1] * scaleY)
                        } else {
                            // For viewBox 0 0 100 50 in a 40 by 40 px box, scaleX is 0.4 and
                            // scaleY is 0.8. Meet picks 0.4 and xMidYMid then gives dx 0 and dy
                            // 10.
                            val s = if (meetOrSlice == "slice") {
                                max(scaleX, scaleY)
                            } else {
                                min(scaleX, scaleY)
                            }
                            val dx = when {
                                // The alignment keyword's prefix picks the horizontal edge and its
                                // suffix the vertical one. Any other keyword centers on that axis.
                                align.startsWith("xMin") -> 0f
                                align.startsWith("xMax") -> boxW - viewBox[2] * s
                                else -> (boxW - viewBox[2] * s) / 2f
                            }
                            val dy = when {
                                align.endsWith("YMin") -> 0f
                                align.endsWith("YMax") -> boxH - viewBox[3] * s
                                else -> (boxH - viewBox[3] * s) / 2f
                            }
                            matrix.setScale(s, s)
                            matrix.postTranslate(x + dx - viewBox[0] * s, originY + dy - viewBox[1] * s)
                        }
                        rect.set(x, originY, x + boxW, originY + boxH)
                        // The clip cuts off content that slice scaling pushes past the box.
                        canvas.clipRect(rect)
                        fillPaint.color = ink
                        for (element in box.elements) {
                            when (element) {
                                is SvgElement.Path -> {
                                    val key = element.d
                                    // The cache is keyed by the raw path string, so copies of the
                                    // same data that differ only in spacing are parsed and stored
                                    // separately.
                                    var cached = pathCache[key]
                                    if (cached == null) {
                                        val candidate = try {
                                            DislikeAnalyzer.createPathFromPathData(key.replace(whitespace, " "))
                                        } catch (_: RuntimeException) {
                                            AndroidPath()
                                        }
                                        // If another thread stored a path first, putIfAbsent
                                        // returns it and that one is used.
                                        cached = pathCache.putIfAbsent(key, candidate) ?: candidate
                                    }
                                    tmpPath.set(cached)
                                    tmpPath.transform(matrix)
                                    canvas.drawPath(tmpPath, fillPaint)
                                }

                                is SvgElement.Line -> {
                                    // Lines skip the viewBox matrix and use box-fraction
                                    // coordinates, as in the branch without a viewBox.
                                    strokePaint.color = ink
                                    strokePaint.strokeWidth = element.strokeWidth * emToPx
                                    canvas.drawLine(
                                        x + 0f * boxW, originY + element.y1 * boxH,
                                        x + 1f * boxW, originY + element.y2 * boxH,
                                        strokePaint,
                                    )
                                }
                            }
                        }
                        canvas.restore()
                    }
                }
            }
        }

        if (doesClip) canvas.restore()

        // The border uses borderColor, or the ink if borderColor is absent, and is skipped when
        // its width is zero or its color is fully transparent.
        if (box.borderWidth > 0f && (box.borderColor ?: ink) ushr 24 != 0) {
            strokePaint.color = box.borderColor ?: ink
            val sw = box.borderWidth * emToPx
            strokePaint.strokeWidth = sw
            // A stroke is centered on its rectangle, so insetting by half its width keeps it
            // inside the box, for example width 2 px insets by 1 px.
            val inset = sw / 2f
            canvas.drawRect(
                x + inset,
                y - box.height * emToPx + inset,
                x + box.width * emToPx - inset,
                y + box.depth * emToPx - inset,
                strokePaint,
            )
        }
    }

    companion object {
        /**
         * This cache is shared by every renderer instance, and the map tolerates concurrent
         * access.
         */
        private val pathCache = ConcurrentHashMap<String, AndroidPath>()
        private val whitespace = "\\s+".toRegex()
    }
}
