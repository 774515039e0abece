package me.quanebex.document.pdf

/**
 * Keeps only glyphs whose (rotation-aware) ink bounding box intersects a crop
 * `[left..right] × [bottom..top]` before forwarding them to the layout
 * builder.
 */
private class GlyphBoundsFilter(
    private val left: Float, private val right: Float, private val bottom: Float, private val top: Float,
    private val builder: LineBuilder
) : GlyphSink {

    /**
     * The box spans the baseline ends and the same two points shifted by the offset, so it covers
     * the glyph at any rotation.
     */
    override fun add(
        text: String, x: Float, y: Float, end: Float, yEnd: Float,
        size: Float, cosRot: Float, sinRot: Float
    ) {
        // Perpendicular offset (cos, sin) rotated 90°. With rot=0 this collapses
        // to a top quad (size, 0) hanging above the baseline.
        val oxx = -sinRot * size
        val oxy = cosRot * size
        val ax = x + oxx
        val ay = y + oxy
        val bx = end + oxx
        val by = yEnd + oxy
        val glyphMinX = minOf(x, end, ax, bx)
        val glyphMaxX = maxOf(x, end, ax, bx)
        val glyphMinY = minOf(y, yEnd, ay, by)
        val glyphMaxY = maxOf(y, yEnd, ay, by)
        // The comparisons are inclusive, so a glyph box that only touches a crop edge is still
        // forwarded.
        if (glyphMaxX >= left && glyphMinX <= right && glyphMaxY >= bottom && glyphMinY <= top)
            builder.add(text, x, y, end, yEnd, size, cosRot, sinRot)
    }
}
