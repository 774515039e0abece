package me.quanebex.bettertext.text

import androidx.compose.ui.graphics.drawscope.DrawScope

class SelectionCircleDrawer(
    val color: Long,
    val visible: Boolean,
    val isStartHandle: Boolean
) : Function1<DrawScope, Unit> {
    override fun invoke(scope: DrawScope) {
        // A hidden handle draws nothing but keeps its layout and pointer input.
        if (!visible) return
        // The radius is half the width, so the circle spans the full width: 25 dp wide gives 12.5
        // dp.
        val radius = Float.fromBits((scope.getSize_NH_jbRc() shr 32).toInt()) / 2.0f
        DrawScope.`drawCircle_VaOC9Bg$default`(scope, color, radius, 0L, null, 124)
        val halfWidth = Float.fromBits((scope.getSize_NH_jbRc() shr 32).toInt()) / 2.0f
        val halfHeight = Float.fromBits((scope.getSize_NH_jbRc() and 0xffffffffL).toInt()) / 2.0f
        // Packed size: width in the high 32 bits, height in the low 32 bits.
        val size = (halfHeight.toRawBits().toLong() and 0xffffffffL) or (halfWidth.toRawBits().toLong() shl 32)
        // The square corner goes to the top right when isStartHandle is set, to the top left otherwise.
        val topLeft = if (isStartHandle) {
            (halfWidth.toRawBits().toLong() shl 32) or (0.0f.toRawBits().toLong() and 0xffffffffL)
        } else {
            0L
        }
        // A half-size square covers one top quadrant of the circle, leaving a square corner on
        // that side.
        DrawScope.`drawRect_n_J9OG0$default`(scope, color, topLeft, size, 0.0f, null, 120)
    }
}
