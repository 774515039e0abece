package me.quanebex.document.pdf

import java.text.Bidi
import java.text.Normalizer
import kotlin.math.abs

// Collects the glyphs drawn along the current writing direction into a line and
// appends each finished line to [out]. A new line starts a new output line, and
// a baseline jump of more than about two line heights (or a jump backwards)
// adds a blank line.
internal class LineBuilder : GlyphSink {
    val out = StringBuilder()

    private val line = StringBuilder()
    private val items = ArrayList<Item>()

    private var baseX = 0f
    private var baseY = 0f
    private var endX = 0f
    private var endY = 0f
    private var lastX = 0f
    private var lastY = 0f
    private var lastCjk = false

    private var dirX = 1f
    private var dirY = 0f
    private var size = 0f
    private var stacked = false
    private var hasLine = false

    // origin and size of the last line written to out
    private var hasLastLine = false
    private var lastLineBaseX = 0f
    private var lastLineBaseY = 0f
    private var lastLineSize = 0f

    // recently placed glyphs; a glyph drawn again at nearly the same spot is dropped
    private val recent = ArrayDeque<RecentGlyph>()

    class Item(val text: String, val start: Float, val end: Float)
    class RecentGlyph(val text: String, val x: Float, val y: Float)

    companion object {
        // expansions of U+FB00..U+FB06
        private val LIGATURES = arrayOf("ff", "fi", "fl", "ffi", "ffl", "st", "st")

        // unified ideographs for U+2E80..U+2EFF (CJK Radicals Supplement), 0 where there is none
        private val RADICALS_SUPPLEMENT = intArrayOf(
            0, 21378, 20059, 20058, 20057, 20155, 20866, 132648, 20992, 20994,
            21340, 13630, 0, 0, 20800, 23587, 23586, 138178, 24051, 24186, 24401, 177977, 24516, 24515, 25164, 25909, 0,
            26081, 26085, 26376, 27514, 27597, 27665, 27701, 27706, 28780, 0, 0, 20012, 29275, 29357, 29579, 150804,
            30446, 31034, 31035, 154327, 31993, 32415, 32595, 32594, 13505, 20887, 156267, 32650, 156492, 156491, 32770,
            32896, 32895, 32905, 158033, 0, 0, 0, 34382, 34916, 35200, 35199, 35265, 35282, 161970, 35744, 36125,
            163767, 36710, 0, 0, 0, 37009, 38021, 38263, 38264, 38271, 38376, 167439, 38429, 38632, 38738, 38886, 39029,
            39118, 39134, 39135, 169599, 39136, 39267, 170000, 39532, 39592, 39740, 40060, 40479, 21348, 40614, 40644,
            40702, 25993, 40784, 27503, 40831, 31452, 40857, 40860, 20096, 40863, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        )

        private fun isCjk(text: String): Boolean {
            // Only the first code point decides. Callers never pass empty text.
            val codePoint = text.codePointAt(0)
            return when (Character.UnicodeScript.of(codePoint)) {
                Character.UnicodeScript.HAN, Character.UnicodeScript.HIRAGANA,
                Character.UnicodeScript.KATAKANA, Character.UnicodeScript.HANGUL,
                Character.UnicodeScript.BOPOMOFO -> true
                else -> codePoint in 0x3000..0x303F || codePoint in 0xFF00..0xFFEF
            }
        }
    }

    override fun add(
        text: String,
        x: Float,
        y: Float,
        endX: Float,
        endY: Float,
        size: Float,
        dirX: Float,
        dirY: Float,
    ) {
        // An empty glyph only moves the end, so its advance is not later read as a word gap.
        // Before any line exists it is ignored.
        if (text.isEmpty()) {
            if (hasLine) {
                this.endX = endX
                this.endY = endY
            }
            return
        }
        if (hasLine) {
            // With unit-length directions, a dot product above 0.95 accepts glyphs turned up to
            // about 18 degrees from the line's direction.
            val sameDirection = dirX * this.dirX + dirY * this.dirY > 0.95f
            val dx = x - this.endX
            val dy = y - this.endY
            // distance along the line from the end of the previous glyph, and across it
            val advance = dx * this.dirX + dy * this.dirY
            val depth = dy * this.dirX - dx * this.dirY
            val height = maxOf(this.size, size)
            // At size 10 this is 1.5. Gaps wider than it become a space, and it is also the
            // tolerance for repeated glyphs.
            val slot = height * 0.15f

            // This runs before every joining rule, so a repeated glyph never adds text. recent
            // survives flushLine, so repeats across lines are dropped too.
            for (glyph in recent) {
                if (glyph.text == text && abs(glyph.x - x) < slot &&
                    abs(glyph.y - y) < slot) {
                    return
                }
            }
            val cjk = isCjk(text)

            // Small backward steps such as kerning stay in the line. A stacked line only grows
            // through the stacking rule.
            if (sameDirection && abs(depth) < height * 0.5f && advance > -height &&
                    !stacked) {
                if (advance > slot && !line.endsWith(' ') && !text.startsWith(' ')) {
                    line.append(' ')
                }
                append(text, x, y, endX, endY, size, cjk)
                return
            }
            // a glyph that ends close to where the previous one started stays in
            // the line without moving its end
            if (sameDirection && abs(depth) < height * 0.5f) {
                // This is how far the new glyph's end lies before the previous glyph's start. It
                // is positive for glyphs drawn against the line direction.
                val overlap = (lastX - endX) * this.dirX + (lastY - endY) * this.dirY
                if (overlap > -height * 0.5f && overlap < height * 0.6f && !stacked) {
                    if (overlap > slot && !line.endsWith(' ') && !text.startsWith(' ')) {
                        line.append(' ')
                    }
                    // The end stays put so the next glyph's gap is measured from the furthest end.
                    // The item still keeps its own positions for reordering in flushLine.
                    items.add(Item(appendText(text), along(x, y), along(endX, endY)))

                    lastX = x
                    lastY = y
                    recent.addLast(RecentGlyph(text, x, y))
                    if (recent.size > 48) {
                        recent.removeFirst()
                    }
                    return
                }
            }
            // CJK characters stacked one below the other read as one line
            if (sameDirection && cjk && lastCjk && (stacked || line.length <= 2)) {
                val stepX = x - lastX
                val stepY = y - lastY
                // This is the negated depth. For direction (1, 0) at size 10, a glyph 12 below the
                // previous one in y gives across 12, inside 6..16, so it stacks.
                val across = stepX * this.dirY - stepY * this.dirX
                if (abs(stepX * this.dirX + stepY * this.dirY) < height * 0.3f &&
                    across > height * 0.6f && across < height * 1.6f) {
                    stacked = true
                    append(text, x, y, endX, endY, size, cjk)
                    return
                }
            }

            flushLine()
        }
        start(text, x, y, endX, endY, size, dirX, dirY, isCjk(text))
    }

    private fun start(
        text: String,
        x: Float,
        y: Float,
        endX: Float,
        endY: Float,
        size: Float,
        dirX: Float,
        dirY: Float,
        cjk: Boolean,
    ) {
        hasLine = true
        baseX = x
        baseY = y
        this.endX = endX
        this.endY = endY
        this.dirX = dirX
        this.dirY = dirY
        this.size = size
        stacked = false
        // Items are cleared here rather than in flushLine, so they stay until the next line
        // starts.
        items.clear()
        append(text, x, y, endX, endY, size, cjk)
    }

    /**
     * Items of one line share this axis, measured from the line's first glyph.
     */
    private fun along(x: Float, y: Float) = (x - baseX) * dirX + (y - baseY) * dirY

    private fun append(
        text: String,
        x: Float,
        y: Float,
        endX: Float,
        endY: Float,
        size: Float,
        cjk: Boolean,
    ) {
        items.add(Item(appendText(text), along(x, y), along(endX, endY)))
        this.endX = endX
        this.endY = endY
        lastX = x
        lastY = y
        lastCjk = cjk
        // The size only grows within a line, so gap thresholds follow its largest glyph.
        if (size > this.size) {
            this.size = size
        }
        recent.addLast(RecentGlyph(text, x, y))
        if (recent.size > 48) {
            recent.removeFirst()
        }
    }

    // appends the normalized glyph text to the line and returns what was appended
    private fun appendText(text: String): String {
        val start = line.length
        for (c in text) {
            when {
                // whitespace collapses to a single space
                c == '\n' || c == '\r' || c == '\t' || c == ' ' -> {
                    if (!line.endsWith(' ')) {
                        line.append(' ')
                    }
                }
                // soft hyphens are dropped
                c == '\u00AD' -> {}
                // Latin ligatures are expanded to their letters
                c in '\uFB00'..'\uFB06' -> line.append(LIGATURES[c.code - 0xFB00])
                // Kangxi radicals and CJK compatibility ideographs
                c in '\u2F00'..'\u2FD5' || c in '\uF900'..'\uFAFF' ->
                    line.append(Normalizer.normalize(c.toString(), Normalizer.Form.NFKC))
                // radicals supplement, where the table has a unified ideograph
                c in '\u2E80'..'\u2EFF' && RADICALS_SUPPLEMENT[c.code - 0x2E80] != 0 ->
                    line.appendCodePoint(RADICALS_SUPPLEMENT[c.code - 0x2E80])
                // Arabic presentation forms fold to the plain letters
                c in '\uFB50'..'\uFDFF' || c in '\uFE70'..'\uFEFE' ->
                    line.append(Normalizer.normalize(c.toString(), Normalizer.Form.NFKC))
                // control characters, the replacement character and the BOM are dropped
                c < ' ' -> {}
                c == '\uFFFD' -> {}
                c == '\uFEFF' -> {}
                else -> line.append(c)
            }
        }
        // This can be empty, for example for a soft hyphen alone.
        return line.substring(start)
    }

    private fun isRtl(c: Char): Boolean {
        val dir = Character.getDirectionality(c)
        return dir == Character.DIRECTIONALITY_RIGHT_TO_LEFT ||
            dir == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC
    }

    // writes the current line to out; a line with right-to-left text is rebuilt
    // from its items in position order and its runs reordered visually
    fun flushLine() {
        if (!hasLine) {
            return
        }
        var text = line.toString().trimEnd()
        if (text.any { isRtl(it) }) {
            // Sorting restores position order for glyphs joined out of drawing order. Items that
            // produced no text, such as soft hyphens, are skipped.
            val runs = items.filter { it.text.isNotEmpty() }.sortedBy { it.start }
            val parts = ArrayList<String>()
            var last = Float.NaN
            for (item in runs) {
                if (!last.isNaN() && item.start - last > size * 0.15f &&
                        parts.lastOrNull() != " " && !item.text.startsWith(' ')) {
                    parts.add(" ")
                }
                parts.add(item.text)
                // Tracking the furthest end means overlapping items never open a gap.
                last =
                    if (last.isNaN()) item.end else maxOf(last, item.end)
            }
            val raw = parts.joinToString("")
            // The paragraph level comes from the first strong character, or left-to-right when
            // there is none.
            val bidi = Bidi(raw, Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT)
            text = if (bidi.isLeftToRight) {
                raw.trimEnd()
            } else {
                // each run takes the level of its first strong character, or
                // the level at its start when it has none
                val levels = ByteArray(parts.size)
                var offset = 0
                parts.forEachIndexed { i, part ->
                    var level = bidi.getLevelAt(offset)
                    for (j in part.indices) {
                        val dir = Character.getDirectionality(part[j])
                        if (dir == Character.DIRECTIONALITY_LEFT_TO_RIGHT ||
                            dir == Character.DIRECTIONALITY_RIGHT_TO_LEFT ||
                                dir == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC) {
                            level = bidi.getLevelAt(offset + j)
                            break
                        }
                    }
                    // Levels are per part, so reorderVisually moves whole parts and characters
                    // inside a part keep their order.
                    levels[i] = level.toByte()
                    offset += part.length
                }
                val visual = parts.toTypedArray()
                Bidi.reorderVisually(
                    levels,
                    0,
                    visual,
                    0,
                    visual.size,
                )
                visual.joinToString("").trimEnd()
            }
        }
        // Blank lines are not written and do not become the reference for the next line's spacing.
        if (!text.isBlank()) {
            if (hasLastLine) {
                val dx = baseX - lastLineBaseX
                val dy = baseY - lastLineBaseY
                val across = dx * dirY - dy * dirX
                val height = maxOf(lastLineSize, size)
                out.append('\n')
                // For direction (1, 0) at size 12, baselines at y 700 then 672 give across 28,
                // above 22.8, so a blank line is added. Moving back up by more than half a height
                // also adds one.
                if (across > height * 1.9f || across < -height * 0.5f) {
                    out.append('\n')
                }
            }
            out.append(text)
            lastLineBaseX = baseX
            lastLineBaseY = baseY
            lastLineSize = size
            hasLastLine = true
        }
        line.setLength(0)
        hasLine = false
    }
}
