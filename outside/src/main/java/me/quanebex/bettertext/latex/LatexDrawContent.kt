/*
 * Draws laid-out LaTeX chunks onto the native canvas. Layout positions are in em units and are
 * multiplied by f, the font size in pixels times scale. Line breaks stored in the shared LineCache
 * are reused when present; otherwise the cache measures with the canvas width in em as both the
 * maximum and the minimum.
 */
package me.quanebex.bettertext.latex

import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.unit.TextUnit
import me.quanebex.bettertext.latex.render.MathRenderer

/** [Latex]'s Canvas body -> position every laid-out chunk and draw it,
 * scaled by the font size in pixels. */
internal class LatexDrawContent(
    private val fontSize: TextUnit,
    private val scale: Float,
    private val cache: LineCache,
    private val renderer: MathRenderer,
    private val layout: LatexLayout,
    private val changed: Int,
) : Function1<DrawScope, Unit> {
    override fun invoke(scope: DrawScope) {
        val f = with(scope) { fontSize.toPx() } * scale
        val result = cache.cached ?: cache.measure(scope.size.width / f, scope.size.width / f)
        val canvas = scope.drawContext.canvas.nativeCanvas
        for (ln in result.lines) {
            var chunkX = ln.x
            // The end index is exclusive, and each chunk starts where the previous chunk's advance
            // ended. For example, line x 2 with advances 1 and 0.5 places chunks at 2 and 3.
            for (i in ln.start until ln.end) {
                val chunk = layout.chunks[i]
                renderer.draw(canvas, chunk, chunkX * f, ln.baseline * f, f, changed)
                chunkX += chunk.advance
            }
        }
        // The tag is drawn once, at the position the line breaking computed for it, apart from the
        // lines.
        layout.tag?.let { tag ->
            renderer.draw(canvas, tag, result.tagX * f, result.tagBaseline * f, f, changed)
        }
    }
}
