/*
 * Interprets PDF content streams operator by operator and passes each shown glyph, with its
 * page-space start and end points, size and baseline direction, to a GlyphSink. execute lexes
 * tokens and buffers operands until an operator arrives, then hands both to `operator`, which
 * updates the current matrix, the mutable TextState, the text matrices, the path-clip bookkeeping
 * and the marked-content flags. show decodes strings through the current font, advances the text
 * matrix per glyph and drops glyphs that are tiny or fall outside the clip. Form XObjects re-enter
 * execute through runForm, which saves and restores state around the nested run. Fonts are cached
 * in printer.accum, so one font dictionary is built only once while the same printer is used.
 */
package me.quanebex.document.pdf

import io.ktor.openapi.isMisencodedGbkFont
import kotlinx.datetime.of
import org.jsoup.nodes.Printer
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

class PdfTextExtractor {

    /** Interprets a content stream and emits positioned glyphs into [sink]. */
    class Interpreter(private val printer: Printer, private val sink: GlyphSink) {
        companion object {
            /**
             * Advance of a horizontal glyph: `(w0·Tfs + spacing)·Th`. Only horizontal
             * text scales it by the horizontal scaling [Th] (vertical advance uses the
             * raw font size, see [Interpreter.show]).
             */
            fun textAdvance(w0: Float, fontSize: Float, spacing: Float, Th: Float) =
                (w0 * fontSize + spacing) * Th

            /**
             * Missing or non-numeric operands read as 0, so an operator with too few operands
             * still runs, for example "Td" with only one number moves only along x.
             */
            private fun num(i: Int, args: ArrayList<PdfObject>) =
                (args.getOrNull(i) as? PdfNumber)?.value?.toFloat() ?: 0f
        }

        /**
         * New matrices are multiplied in on the left, as in "cm" below, so later transforms apply
         * before earlier ones.
         */
        private var ctm = Matrix.IDENTITY
        private var state = TextState(null, 0f, 0f, 0f, 1f, 0f, 0f, null)
        /**
         * Saved by q and restored by Q, with at most 256 entries; tm and tlm are not part of the
         * saved pair.
         */
        private val stack = ArrayList<Pair<Matrix, TextState>>()
        private var tm = Matrix.IDENTITY
        private var tlm = Matrix.IDENTITY
        /**
         * Forms currently being executed, so a form that draws itself, directly or through others,
         * is skipped instead of recursing.
         */
        private val formStack = HashSet<PdfStream>()
        /**
         * Counts every form run for the interpreter's whole lifetime and is never reset, so the
         * 20000 cap in runForm is shared across all streams this instance executes.
         */
        private var formRuns = 0
        // Set by W/W*: the next path-painting operator also clips to the path.
        private var pendingClip = false
        // Bounds of the path currently under construction.
        private var pathBounds: Rect? = null
        // True while the current path consists of rectangles only.
        private var pathIsRects = true
        // Flags per open marked-content section: 2 = hidden optional content,
        // 1 = the section opened an /ActualText override.
        private val markedContent = ArrayList<Int>()
        /**
         * Number of open hidden optional-content sections; glyphs are emitted only while it is 0.
         */
        private var hiddenDepth = 0
        private var actualText: String? = null
        /**
         * Page point where the replacement text is drawn if the /ActualText section shows no
         * glyphs; set by images inside the section.
         */
        private var actualTextAnchor: Pair<Float, Float>? = null
        private var actualTextEmitted = false

        // Writes replacement text line by line below (x, y) at a nominal size of 10.
        private fun emitText(text: String, x: Float, y: Float) {
            // Blank lines are skipped but still use up their index, so "A\n\nB" at y=100 puts "A"
            // at 88 and "B" at 64; each line is given a width of half the size per character, so
            // "BC" spans 10 units.
            for ((i, line) in text.lines().withIndex()) {
                if (line.isBlank()) continue
                val yy = y - 12f * (i + 1)
                sink.add(line, x, yy, x + line.length * 10f * 0.5f, yy, 10f, 1f, 0f)
            }
        }

        /**
         * Font, XObject and Properties dictionaries are resolved once per stream and reused for
         * every operator in it.
         */
        fun execute(bytes: ByteArray, resources: PdfDict?, depth: Int) {
            val lexer = PdfLexer(bytes)
            val args = ArrayList<PdfObject>(8)
            val root = printer.root as PdfFile
            val fonts = root.resolve(resources?.get("Font")) as? PdfDict
            val xobjects = root.resolve(resources?.get("XObject")) as? PdfDict
            val properties = root.resolve(resources?.get("Properties")) as? PdfDict
            // Ends when the lexer returns null at the end of the stream or throws on a bad token.
            while (true) {
                val tok = try {
                    lexer.readObject(allowEmpty = true)
                } catch (_: Exception) {
                    return // unreadable token; salvage what was extracted so far
                } ?: return
                if (tok === PdfInlineImage) {
                    // An image drawn inside an /ActualText section stands for the
                    // whole replaced span; keep the latest one as its anchor.
                    if (actualText != null) actualTextAnchor = ctm.apply(0f, 1f)
                    continue
                }
                if (tok is PdfOperator) {
                    // Isolate each operator: one malformed operand (cast failure)
                    // must not discard the rest of the page.
                    try {
                        `operator`(tok.name, args, fonts, xobjects, properties, resources, depth)
                    } catch (_: Exception) {
                    }
                    // Operands are cleared after every operator, even one that threw, so stray
                    // operands never carry over; at most 64 are kept and extra ones are dropped.
                    args.clear()
                } else if (args.size < 64) args.add(tok)
            }
        }

        private fun `operator`(
            op: String, args: ArrayList<PdfObject>,
            fonts: PdfDict?, xobjects: PdfDict?, properties: PdfDict?,
            resources: PdfDict?, depth: Int
        ) {
            val root = printer.root as PdfFile
            when (op) {
                "q" -> if (stack.size < 256)
                    // A fresh TextState is stored because operators change the current one in
                    // place; saving the same object would make Q restore the already changed
                    // values.
                    stack.add(ctm to TextState(state.font, state.fontSize, state.charSpacing, state.wordSpacing, state.horizontalScale, state.leading, state.rise, state.clip))

                "Q" -> stack.removeLastOrNull()?.let { (m, s) -> ctm = m; state = s }

                "cm" -> if (args.size >= 6) ctm = printer.matrixOf(args) * ctm

                "W" -> pendingClip = true
                "W*" -> pendingClip = true

                "re" -> if (args.size >= 4) {
                    // The rectangle runs from (x, y) to (x+w, y+h); the box that of returns for
                    // ctm and these corners is merged into the path's running bounds.
                    val x = num(0, args)
                    val y = num(1, args)
                    val part = of(ctm, x, y, num(2, args) + x, num(3, args) + y)
                    pathBounds = pathBounds?.let {
                        Rect(
                            minOf(it.minX, part.minX),
                            minOf(it.minY, part.minY),
                            maxOf(it.maxX, part.maxX),
                            maxOf(it.maxY, part.maxY)
                        )
                    } ?: part
                }

                "m", "l" -> pathIsRects = false
                "c", "v", "y" -> pathIsRects = false

                "n", "S", "s", "f", "f*", "F", "B", "B*", "b", "b*" -> {
                    // Every painting operator, including "n", ends the path; the clip is tightened
                    // only when W or W* came first.
                    val bounds = pathBounds
                    // Only a rectangle-only path becomes an axis-aligned clip;
                    // other paths leave the clip unchanged.
                    if (pendingClip && pathIsRects && bounds != null)
                        // Clips only ever shrink inside one q/Q level, because the new box is
                        // intersected with the existing clip.
                        state.clip = state.clip?.intersect(bounds) ?: bounds
                    pathBounds = null
                    pathIsRects = true
                    pendingClip = false
                }

                "BT" -> {
                    // Each text object starts both text matrices from the identity; font and
                    // spacing settings carry over between text objects.
                    tm = Matrix.IDENTITY; tlm = Matrix.IDENTITY
                }

                "ET" -> {}

                "Tf" -> {
                    // Operands may mismatch (non-number size, non-name font): the
                    // size falls back to 0 and an unknown font clears the current
                    // font rather than aborting the operator.
                    state.fontSize = num(1, args)
                    // A missing or non-name font operand looks up the empty name, which in
                    // practice leaves the font null so later text is skipped.
                    val ref = fonts?.get(((args.getOrNull(0) as? PdfName)?.name) ?: "")
                    // An indirect reference is itself the cache key; an inline font dictionary is
                    // keyed by the resolved object.
                    val key = (ref as? PdfRef) ?: root.resolve(ref)
                    state.font = key?.let {
                        // The cache lives on the printer, so nested forms and later streams
                        // sharing the printer reuse already built fonts.
                        @Suppress("UNCHECKED_CAST") val fl = printer.accum as HashMap<Any, PdfFont>
                        fl[it] ?: (root.resolve(ref) as? PdfDict)?.let { fd ->
                            val font: PdfFont = try {
                                // Type0 fonts get their own class, fonts that isMisencodedGbkFont
                                // flags get the GBK variant, and all others the simple font.
                                if ((fd.get("Subtype") as? PdfName)?.name == "Type0") Type0Font(root, fd)
                                else if (isMisencodedGbkFont(root, fd)) GbkSimpleFont(root, fd)
                                else SimpleFont(root, fd)
                            } catch (_: Exception) { // corrupt font program; stay extractable
                                // A font whose construction throws is replaced by FallbackFont and
                                // cached like that, so it is not rebuilt on every Tf.
                                FallbackFont
                            }
                            fl[it] = font
                            font
                        }
                    }
                }

                "Td" -> moveLine(num(0, args), num(1, args))
                "TD" -> {
                    // TD also sets the leading to minus its y operand, so "0 -14 TD" gives a
                    // leading of 14 for later T* and ' operators.
                    state.leading = -num(1, args)
                    moveLine(num(0, args), num(1, args))
                }

                "Tm" -> if (args.size >= 6) printer.matrixOf(args).also { tm = it; tlm = it }
                "TL" -> state.leading = num(0, args)
                "Tc" -> state.charSpacing = num(0, args)
                "Tw" -> state.wordSpacing = num(0, args)
                "Tz" -> state.horizontalScale = num(0, args) / 100f
                "Ts" -> state.rise = num(0, args)

                "T*" -> moveLine(0f, -state.leading)

                "Tj" -> (args.lastOrNull() as? PdfString)?.let { show(it.bytes) }

                "TJ" -> (args.lastOrNull() as? PdfArray)?.items?.forEach { item ->
                    when (item) {
                        is PdfString -> show(item.bytes)
                        is PdfNumber -> {
                            // TJ numbers are in thousandths of text space and subtract from the
                            // advance: -250 at size 12 gives d = 3, moving right by 3·Th in
                            // horizontal text, or up by 3 in vertical text.
                            val d = -item.value.toFloat() / 1000f * state.fontSize
                            tm = if (state.font?.vertical == true) Matrix(1f, 0f, 0f, 1f, 0f, d)
                                .times(tm) else Matrix(1f, 0f, 0f, 1f, d * state.horizontalScale, 0f).times(tm)
                        }
                    }
                }

                "'" -> {
                    // The ' operator is T* followed by Tj.
                    moveLine(0f, -state.leading); (args.lastOrNull() as? PdfString)?.let { show(it.bytes) }
                }

                "\"" -> {
                    // The " operator takes word spacing, then character spacing, then the string,
                    // and sets both spacings before moving and showing.
                    state.wordSpacing = num(0, args); state.charSpacing = num(1, args)
                    moveLine(0f, -state.leading); (args.lastOrNull() as? PdfString)?.let { show(it.bytes) }
                }

                "Do" -> {
                    val name = (args.lastOrNull() as? PdfName)?.name ?: return
                    val xo = root.resolve(xobjects?.get(name)) as? PdfStream ?: return
                    // A form or image whose /OC marks it hidden is ignored entirely, including as
                    // an /ActualText anchor.
                    if (printer.isHidden(xo.dict.get("OC"))) return
                    when ((xo.dict.get("Subtype") as? PdfName)?.name) {
                        "Form" -> runForm(xo, resources, ctm, depth + 1)
                        // An Image under an /ActualText section stands for the
                        // replaced span too; it becomes the anchor.
                        "Image" -> if (actualText != null) actualTextAnchor = ctm.apply(0f, 1f)
                    }
                }

                "BDC" -> {
                    val tag = (args.firstOrNull() as? PdfName)?.name
                    val props = when (val p = args.lastOrNull()) {
                        is PdfDict -> p
                        is PdfName -> root.resolve(properties?.get(p.name)) as? PdfDict
                        else -> null
                    }
                    var flags = 0
                    // Bit 2 marks a section that raised hiddenDepth, so its EMC knows to lower it
                    // again.
                    if (tag == "OC" && printer.isHidden(props)) {
                        flags = flags or 2; hiddenDepth++
                    }
                    val repl = (root.resolve(props?.get("ActualText")) as? PdfString)?.text()
                    // Only the outermost /ActualText section takes effect; a nested one while a
                    // replacement is active adds no flag.
                    if (repl != null && actualText == null) {
                        actualText = repl; actualTextEmitted = false; actualTextAnchor = null
                        flags = flags or 1
                    }
                    // A flags entry is pushed for every BDC and BMC so each EMC pops its own
                    // section.
                    markedContent.add(flags)
                }

                "BMC" -> markedContent.add(0)

                "EMC" -> markedContent.removeLastOrNull()?.let { flags ->
                    if (flags and 2 != 0) hiddenDepth--
                    if (flags and 1 != 0) {
                        val at = actualTextAnchor
                        // A section that drew no glyphs shows the replacement
                        // text at its anchor instead.
                        if (!actualTextEmitted && actualText != null && at != null && hiddenDepth == 0)
                            emitText(actualText!!, at.first, at.second + 12f)
                        actualText = null
                    }
                }
            }
        }

        private fun moveLine(dx: Float, dy: Float) {
            val m = Matrix(1f, 0f, 0f, 1f, dx, dy)
            // The new line start is the translation applied to the previous line start, so glyph
            // advances since the last line are discarded.
            tm = m.times(tlm)
            tlm = tm
        }

        private fun runForm(xo: PdfStream, res: PdfDict?, matrix: Matrix, depth: Int) {
            val root = printer.root as PdfFile
            val d = xo.dict
            // Nesting deeper than 100, more than 20000 form runs in total, or a form already on
            // the stack is skipped silently.
            if (depth >= 100 || formRuns >= 20000 || xo in formStack) return
            formStack.add(xo)
            formRuns++
            try {
                // A stream that fails to decode ends the run here; nothing has been changed yet,
                // and finally still removes the form from formStack.
                val b = root.decodeStream(xo) ?: return
                // A form without its own /Resources uses the caller's.
                val formRes = root.resolve(d.get("Resources")) as? PdfDict ?: res
                val fm = (root.resolve(d.get("Matrix")) as? PdfArray)?.let { printer.matrixOf(it.items) }
                    ?: Matrix.IDENTITY
                val savedCtm = ctm
                val savedState = TextState(
                    state.font, state.fontSize, state.charSpacing,
                    state.wordSpacing, state.horizontalScale, state.leading, state.rise, state.clip
                )
                val savedTm = tm
                val savedTlm = tlm
                val savedStack = stack.size
                // The form's /Matrix is applied first, then the matrix in effect at the Do.
                ctm = fm * matrix
                // Clip the form's content to its /BBox when all four numbers are present.
                val bbox = (root.resolve(d.get("BBox")) as? PdfArray)?.let { ba ->
                    ba.items.map { root.resolve(it) as? PdfNumber ?: return@let null }
                        .takeIf { it.size >= 4 }?.map { it.value.toFloat() }
                }
                if (bbox != null) {
                    val r = of(ctm, bbox[0], bbox[1], bbox[2], bbox[3])
                    state.clip = state.clip?.intersect(r) ?: r
                }
                // The nested execute runs with the deeper depth, so forms inside this form are
                // counted against the limit.
                execute(b, formRes, depth)
                // Drops any q entries the form left unbalanced before the saved state is restored.
                while (stack.size > savedStack) stack.removeAt(stack.size - 1)
                ctm = savedCtm
                state = savedState
                tm = savedTm
                tlm = savedTlm
            } finally {
                formStack.remove(xo)
            }
        }

        private fun show(bytes: ByteArray) {
            // With no current font nothing is shown and tm does not advance.
            val f = state.font ?: return
            val fontSize = state.fontSize
            val Th = state.horizontalScale
            val vertical = f.vertical
            for (g in f.decode(bytes)) {
                // Rebuilt for every glyph because tm moves after each one.
                val t = tm * ctm
                val spacing = state.charSpacing + (if (g.wordSpace) state.wordSpacing else 0f)
                // Glyph run from the rise-shifted origin to the next origin.
                val (px, py) = t.apply(0f, state.rise)
                val ex: Float
                val ey: Float
                if (vertical) {
                    // Vertical advance ignores the glyph width and Th: at size 10 with Tc 1 the
                    // origin moves 9 units down.
                    val dy = -fontSize + spacing
                    val (x2, y2) = t.apply(0f, dy + state.rise)
                    ex = x2
                    ey = y2
                    tm = Matrix(1f, 0f, 0f, 1f, 0f, dy).times(tm)
                } else {
                    // For example width 0.5 at size 12 with no spacing gives 6 units, or 3 under
                    // Tz 50.
                    val horiz = textAdvance(g.width, fontSize, spacing, Th)
                    val (x2, y2) = t.apply(horiz, state.rise)
                    ex = x2
                    ey = y2
                    tm = Matrix(1f, 0f, 0f, 1f, horiz, 0f).times(tm)
                }
                // The layout scale is the glyph's total text-to-page magnification
                // (font size times the combined matrix's vertical factor).
                val scale = abs(fontSize) * sqrt(t.d * t.d + t.c * t.c)
                // A scale of exactly 0 is not skipped; that glyph is emitted with size 1.
                if (scale > 0f && scale < 0.1f) continue // vanishingly small glyph
                // Unit direction of the baseline; horizontal when degenerate.
                val dirX = if (vertical) -t.c else t.a
                val dirY = if (vertical) -t.d else t.b
                val len = sqrt(dirY * dirY + dirX * dirX)
                val cos: Float
                val sin: Float
                if (len > 0f) {
                    sin = dirY / len
                    cos = dirX / len
                } else {
                    cos = 1f
                    sin = 0f
                }
                val clip = state.clip
                if (clip != null) {
                    // Glyph box: the baseline run extended perpendicular by its size,
                    // tested against the clip with a quarter-size tolerance.
                    val ox = -sin * scale
                    val oy = cos * scale
                    val xlo = min(min(px, ex), min(px, ex) + ox)
                    val ylo = min(min(py, ey), min(py, ey) + oy)
                    val xhi = max(max(px, ex), max(px, ex) + ox)
                    val yhi = max(max(py, ey), max(py, ey) + oy)
                    val inset = 0.25f * scale
                    if (!(xhi + inset > clip.minX) || !(xlo - inset < clip.maxX) ||
                        !(yhi + inset > clip.minY) || !(ylo - inset < clip.maxY)
                    ) continue
                }
                // Within an /ActualText section the first glyph carries the
                // replacement text and the rest emit nothing.
                val text = when {
                    // Clipped glyphs skip this, so they never use up the replacement text, but
                    // hidden glyphs do, since this runs before the hiddenDepth check.
                    actualText == null -> g.unicode
                    actualTextEmitted -> ""
                    else -> {
                        actualTextEmitted = true
                        actualText!!
                    }
                }
                // Remaining glyphs of an /ActualText run are still emitted with empty text, so
                // their positions stay in the layout.
                if (hiddenDepth == 0) sink.add(text, px, py, ex, ey, if (scale > 0f) scale else 1f, cos, sin)
            }
        }
    }

    /**
     * Fields are changed in place by the text operators, which is why q and runForm store copies
     * instead of the object itself.
     */
    class TextState(
        var font: PdfFont?, var fontSize: Float, var charSpacing: Float, var wordSpacing: Float,
        var horizontalScale: Float, var leading: Float, var rise: Float,
        // Current clip, or null when unclipped.
        var clip: Rect?
    )
}
