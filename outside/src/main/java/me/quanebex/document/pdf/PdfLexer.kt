package me.quanebex.document.pdf

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.charset.CharacterCodingException
import kotlin.math.floor
import kotlin.text.Charsets

/**
 * Tokenising lexer over a raw PDF byte buffer.
 *
 * Tracks a [pos] cursor that external callers may also set directly.
 */
class PdfLexer(
    private val data: ByteArray,
    start: Int = 0,
) {
    /**
     * Every read checks pos against end, so with the cursor at or past end readObject returns
     * null.
     */
    var pos: Int = start
    private val end: Int = data.size

    /**
     * Optional hook to resolve an indirect `/Length` reference.
     * When it is null or yields null, a direct numeric `/Length` is used instead.
     */
    var lengthResolver: ((PdfObject) -> Int?)? = null

    /**
     * Read the next PDF object, or null at end of stream / on an unrecognised construct.
     *
     * [content] selects content-stream rules; [readObject] is called re-entrantly with
     * `content = false` so nested dict values and array elements default-parse as normal objects.
     */
    fun readObject(content: Boolean): PdfObject? {
        skipWhitespace()

        val p = pos
        if (p >= end) return null

        // Bytes are compared unsigned so that bytes above 0x7F never fall into the ASCII ranges
        // checked below.
        val c = data[p].toUByte().toInt() // unsigned byte

        return when {
            c == 0x2F -> { // Solidus → Name
                readName()
            }

            c == 0x28 -> { // Open paren → literal string
                pos++
                readLiteralStringBody()
            }

            c == 0x3C && p + 1 < end && data[p + 1].toInt() == 0x3C -> { // << → dict or stream
                pos += 2
                readDict(content)
            }

            c == 0x3C -> { // Less than → hex string
                pos++
                readHexString()
            }

            c == 0x5B -> { // Open square → array
                pos++
                readArray()
            }

            // A lone '>' also takes a following '>', so a stray ">>" is consumed as one token. In
            // content mode the character is returned as an operator name.
            c == 0x5D || c == 0x3E || c == 0x29 || c == 0x7D || c == 0x7B -> {
                // Stray close brace — normally skipped by the caller, but can reach here
                // in malformed files. Return null so the caller's loop can recover.
                pos++
                if (c == 0x3E) {
                    if (pos < end && data[pos] == 0x3E.toByte()) {
                        pos++
                    }
                }
                if (content) PdfOperator(c.toChar().toString()) else null
            }

            c == 0x2D || c == 0x2B || c == 0x2E || (c in 0x30..0x39) -> { // - + . 0-9
                // Numbers
                val number = readNumber()
                val value = number.value
                // Only non-negative whole numbers outside content streams can start an indirect
                // reference. "12 0 R" becomes PdfRef(12, 0), while "3.5 0 R" stays three separate
                // tokens.
                if (!content && value >= 0.0 && value == floor(value)) {
                    // Possible indirect reference: "<object> <generation> R"
                    val afterNumber = pos
                    skipWhitespace()
                    if (pos < end && data[pos].toInt() in 0x30..0x39) {
                        val generation = readNumber()
                        skipWhitespace()
                        // The R must be followed by a delimiter, whitespace or the end of the
                        // buffer, so a keyword that merely starts with R is not taken as a
                        // reference.
                        if (pos < end && data[pos].toInt() == 0x52 &&
                            (pos + 1 >= end || data[pos + 1].toUByte().toInt().isDelimiterOrWhitespace())
                        ) {
                            pos++
                            return PdfRef(value.toInt(), generation.value.toInt())
                        }
                    }
                    // This is not a reference, so rewind: only the first number is returned, and
                    // the tokens after it are read on the next call, as in "[1 2 3]".
                    pos = afterNumber
                }
                number
            }

            else -> {
                // Keyword
                val start2 = pos

                while (pos < end) {
                    val b = data[pos].toUByte().toInt()
                    if (b.isDelimiterOrWhitespace()) break
                    pos++
                }
                // The byte is a delimiter that no branch above accepts, so skip it to keep making
                // progress. Outside content mode the next object is read instead, one recursion
                // level per skipped byte.
                if (pos == start2) {
                    pos++
                    return if (content) PdfOperator("") else readObject(false)
                }
                val keyword = String(data, start2, pos - start2, Charsets.ISO_8859_1)
                when (keyword) {
                    "true" -> PdfBoolean(true)
                    "false" -> PdfBoolean(false)
                    "null" -> PdfNull
                    else -> {
                        if (content) {
                            // "BI" starts an inline image, whose binary data must be skipped up to
                            // EI rather than tokenised.
                            if (keyword == "BI") parseInlineImage() else PdfOperator(keyword)
                        } else {
                            // Unknown keywords such as "endobj" or "stream" are rewound and
                            // reported as null, so the array and dict loops can read them with
                            // readWord and decide whether to stop.
                            pos = start2
                            null
                        }
                    }
                }
            }
        }
    }

    // ------------------------------------------------------------------
    // Internal parsers
    // ------------------------------------------------------------------

    /** Parse a PDF name starting at `/`, applying #XX hex-escape decoding. */
    private fun readName(): PdfName {
        pos++ // skip /
        val buf = ByteArrayOutputStream()
        while (pos < end) {
            val b = data[pos].toUByte().toInt()
            if (b.isDelimiterOrWhitespace()) break
            // "#XX" needs two hex digits inside the buffer; otherwise the '#' is kept as is. For
            // example, "/A#20B" reads as "A B".
            if (b == 0x23 && pos + 2 < end) { // #
                val h1 = data[pos + 1].toUByte().toInt().hexValue()
                val h2 = data[pos + 2].toUByte().toInt().hexValue()
                if (h1 >= 0 && h2 >= 0) {
                    buf.write(h1 * 16 + h2)
                    pos += 3
                    continue
                }
            }
            buf.write(b)
            pos++
        }
        val bytes = buf.toByteArray()
        // Try UTF-8 first (multi-byte sequences above ASCII); fall back to latin-1
        val name = if (bytes.any { it.toUByte().toInt() >= 0x80 }) {
            try {
                Charsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes)).toString()
            } catch (_: CharacterCodingException) {
                String(bytes, Charsets.ISO_8859_1)
            }
        } else {
            String(bytes, Charsets.ISO_8859_1)
        }
        return PdfName(name)
    }

    /** Parse a numeric token (integer or real) with optional leading sign. */
    private fun readNumber(): PdfNumber {
        val start = pos
        var sign = 1
        var pre = 0.0
        var post = 0.0
        var seenDecimal = false
        var seenDigit = false
        var offset = 0.1

        while (pos < end) {
            when (val c = data[pos].toInt()) {
                0x2D -> { // -
                    // Each '-' seen before any digit or point flips the sign, so "--5" reads as 5.
                    // A '+' is ignored wherever it appears.
                    if (!seenDigit && !seenDecimal) sign = -sign
                }
                0x2B -> { /* skip + */ }
                0x2E -> { // .
                    // A second '.' ends the number, so "1.2.3" stops before ".3".
                    if (seenDecimal) break
                    seenDecimal = true
                }
                in 0x30..0x39 -> { // 0-9
                    seenDigit = true
                    if (seenDecimal) {
                        // Fraction digits are weighted 0.1, 0.01 and so on. For "-12.5", pre is 12
                        // and post is 0.5, giving -12.5.
                        post += offset * (c - 0x30)
                        offset *= 0.1
                    } else {
                        pre = pre * 10 + (c - 0x30)
                    }
                }
                else -> break
            }
            pos++
        }
        // Guarantee forward progress: if no characters were consumed, advance past
        // one byte so the outer loop doesn't loop forever.
        if (pos == start) pos++
        return PdfNumber(sign * (pre + post))
    }

    /** Read an array body after the opening `[` has been consumed. */
    private fun readArray(): PdfArray {
        val items = mutableListOf<PdfObject>()
        while (true) {
            skipWhitespace()
            if (pos >= end) break

            val b = data[pos].toInt()
            if (b == 0x5D) { // ]
                pos++
                break
            }
            val memo = pos
            val obj = readObject(false)
            if (obj != null) {
                items.add(obj)
                continue
            }
            // Nothing parsed: stop at a terminating keyword, otherwise make progress
            if (pos != memo) continue
            // Consume the unparsed word so the loop moves on. "endobj" or "stream" instead rewinds
            // and closes the array without a ']'.
            val keyword = readWord()
            // readWord consumes nothing when the byte is a delimiter, so skip that byte by hand.
            if (pos == memo) pos++
            if (keyword == "endobj" || keyword == "stream") {
                pos = memo
                break
            }
        }
        return PdfArray(items)
    }

    /** Read a dict or stream body after the opening `<<` has been consumed. */
    private fun readDict(content: Boolean): PdfObject {
        val map = mutableMapOf<String, PdfObject>()
        while (true) {
            skipWhitespace()
            val memo = pos
            if (pos >= end) break
            // A single '>' also ends the dict; the second '>' is optional.
            if (data[pos] == '>'.code.toByte()) { // >> terminator
                pos++
                if (pos < end && data[pos] == '>'.code.toByte()) {
                    pos++
                }
                break
            }
            // A value with no name key before it is parsed and discarded. A bare word is consumed
            // here, and "endobj" or "stream" ends the dict with the cursor left on that word.
            if (data[pos] != '/'.code.toByte()) {
                readObject(false)
                if (pos == memo) {
                    val term = readWord()
                    if (pos == memo) pos++
                    if (term == "endobj" || term == "stream") {
                        pos = memo
                        break
                    }
                }
                continue
            }
            val key = readName().name
            skipWhitespace()
            // A key followed directly by the terminator is dropped and the dict ends.
            if (pos < end && data[pos] == '>'.code.toByte()) {
                pos++
                if (pos < end && data[pos] == '>'.code.toByte()) {
                    pos++
                }
                break
            }
            val value = readObject(false)
            // A null value is stored as PdfNull unless the next word ends the object, in which
            // case the key is dropped. Either way the word is left unread.
            if (value == null) {
                val oldPos = pos
                val next = readWord()
                pos = oldPos
                if (next == "endobj" || next == "stream") break
            }
            // A later duplicate key replaces the earlier value.
            map[key] = value ?: PdfNull
        }
        return finishDict(map, content)
    }

    // ------------------------------------------------------------------
    // Internal helpers
    // ------------------------------------------------------------------

    /** Build the [PdfDict] and, if followed by a `stream` keyword, consume it + bytes. */
    private fun finishDict(attrs: MutableMap<String, PdfObject>, content: Boolean): PdfObject {
        val d = PdfDict(attrs)

        // Only check for stream if we are NOT parsing content
        if (!content) {
            // In content mode "<<" never opens a stream. Rewinding to before the whitespace leaves
            // the cursor right after ">>" when no stream follows.
            val startPos = pos
            skipWhitespace()
            val t1 = pos
            val keyword = readWord()
            pos = t1

            if (keyword == "stream") {
                // Consume the 'stream' keyword
                readWord()

                // stream must be followed by a newline
                if (pos < end && data[pos].toInt() == 0x0D) pos++
                if (pos < end && data[pos].toInt() == 0x0A) pos++

                var streamLength: Int? = null
                val lengthVal = d["Length"]
                if (lengthVal != null) {
                    // The resolver is tried first for any /Length value. A direct number is used
                    // only when the resolver is absent or returns null; any other value leaves the
                    // length unknown, which falls back to scanning.
                    val resolved = lengthResolver?.invoke(lengthVal)
                    streamLength = resolved ?: (lengthVal as? PdfNumber)?.value?.toInt()
                }

                val startStream = pos
                val endMarker = ENDSTREAM

                // The declared length is used only if it is non-negative, fits in the rest of the
                // buffer, and is followed by "endstream".
                val finalStreamData = if (streamLength != null && streamLength >= 0 && streamLength <= end - startStream) {
                    // Validate the declared length against the endstream keyword
                    var i = startStream + streamLength
                    // Whitespace may sit between the data and "endstream". For example, data
                    // starting at 100 with Length 50 needs "endstream" at 150 or just after the
                    // whitespace there.
                    while (i < end && data[i].toUByte().toInt().isWhitespace()) i++
                    if (matches(i, endMarker)) {
                        pos = i + endMarker.size
                        data.copyOfRange(startStream, startStream + streamLength)
                    } else {
                        // Length is wrong — fall back to scanning
                        val sentinelIdx = run {
                            val lastIdx = end - endMarker.size
                            val firstByte = endMarker[0]
                            var scan = startStream
                            var found = -1
                            while (scan <= lastIdx) {
                                if (data[scan] == firstByte && matches(scan, endMarker)) {
                                    found = scan; break
                                }
                                scan++
                            }
                            found
                        }
                        var fixedEnd = if (sentinelIdx < 0) end else sentinelIdx
                        // Strip the line end before "endstream", LF first and then CR, so CRLF, LF
                        // and a bare CR are all removed.
                        if (fixedEnd > startStream && data[fixedEnd - 1] == 10.toByte()) fixedEnd--
                        if (fixedEnd > startStream && data[fixedEnd - 1] == 13.toByte()) fixedEnd--
                        pos = if (sentinelIdx < 0) end else sentinelIdx + endMarker.size
                        data.copyOfRange(startStream, fixedEnd)
                    }
                } else {
                    // No /Length or it's invalid — naive sentinel scan
                    val sentinelIdx = run {
                        val lastIdx = end - endMarker.size
                        val firstByte = endMarker[0]
                        var scan = startStream
                        var found = -1
                        while (scan <= lastIdx) {
                            if (data[scan] == firstByte && matches(scan, endMarker)) {
                                found = scan; break
                            }
                            scan++
                        }
                        found
                    }
                    var dataEnd = if (sentinelIdx < 0) end else sentinelIdx
                    if (dataEnd > startStream && data[dataEnd - 1] == 10.toByte()) dataEnd--
                    if (dataEnd > startStream && data[dataEnd - 1] == 13.toByte()) dataEnd--
                    pos = if (sentinelIdx < 0) end else sentinelIdx + endMarker.size
                    data.copyOfRange(startStream, dataEnd)
                }

                return PdfStream(d, finalStreamData)
            }
            // Not a stream -> revert
            pos = startPos
        }
        return d
    }

    /** True if [bytes] occur in the buffer at [index] without running past the end. */
    fun matches(index: Int, bytes: ByteArray): Boolean {
        // Out-of-range positions return false instead of throwing, so callers can probe near the
        // end of the buffer.
        if (index < 0 || index + bytes.size > end) return false
        for (k in bytes.indices) {
            if (data[index + k] != bytes[k]) return false
        }
        return true
    }

    /** Read the body of a literal string after the opening `(` has been consumed. Handles nested parens and `\` escapes. */
    private fun readLiteralStringBody(): PdfString {
        var depth = 1
        val buf = ByteArrayOutputStream()
        while (pos < end) {
            val b = data[pos].toInt()
            pos++
            when (b) {
                0x5C -> { // backslash escape
                    if (pos < end) {
                        val next = data[pos].toInt()
                        pos++
                        when (next) {
                            0x6E -> buf.write(10) // \n
                            0x72 -> buf.write(13) // \r
                            0x74 -> buf.write(9) // \t
                            0x62 -> buf.write(8) // \b
                            0x66 -> buf.write(12) // \f
                            0x28 -> buf.write(40) // \(
                            0x29 -> buf.write(41) // \)
                            0x5C -> buf.write(92) // \\
                            0x0D -> { // line continuation (\r or \r\n)
                                if (pos < end && data[pos].toInt() == 0x0A) pos++
                            }
                            0x0A -> { /* line continuation */ }
                            in 0x30..0x37 -> { // octal \ddd, up to 3 digits
                                // Up to three octal digits are read and the result is masked to
                                // one byte, so "\101" gives 65 and "\777" gives 255.
                                var code = next - 0x30
                                for (i in 1 until 3) {
                                    if (pos >= end) break
                                    val d = data[pos].toInt()
                                    if (d in 0x30..0x37) {
                                        code = code * 8 + (d - 0x30)
                                        pos++
                                    } else break
                                }
                                buf.write(code and 0xFF)
                            }
                            else -> buf.write(next) // unknown escape → treat as literal
                        }
                    }
                    // If pos >= end, the trailing backslash is dropped
                }

                // A bare CR or a CRLF in the string body is stored as a single LF.
                0x0D -> { // CR → LF normalisation
                    if (pos < end && data[pos].toInt() == 0x0A) pos++
                    buf.write(10)
                }

                // Unescaped parentheses must balance. Nested pairs stay in the text, and only the
                // matching ')' ends the string.
                0x28 -> {
                    depth++
                    buf.write(b)
                }

                0x29 -> {
                    if (--depth == 0) return PdfString(buf.toByteArray())
                    buf.write(b)
                }

                else -> buf.write(b)
            }
        }
        // EOF reached
        return PdfString(buf.toByteArray())
    }

    /**
     * Called after the opening `<` has been consumed.
     * Reads hex until `>`. Invalid digits are silently skipped.
     */
    private fun readHexString(): PdfString {
        val buf = ByteArrayOutputStream()
        var pendingHigh = -1

        // Without a closing '>' the string runs to the end of the buffer.
        while (pos < end) {
            val b = data[pos].toUByte().toInt()
            pos++
            if (b == 0x3E) break // >
            val hv = b.hexValue()
            // Non-hex bytes, including whitespace, are skipped, so "<41 4>" gives 0x41 and then
            // the padded 0x40.
            if (hv < 0) continue

            if (pendingHigh < 0) {
                pendingHigh = hv
            } else {
                buf.write(pendingHigh * 16 + hv)
                pendingHigh = -1
            }
        }
        // Odd digit count → pad low nibble with 0
        if (pendingHigh >= 0) buf.write(pendingHigh * 16)
        return PdfString(buf.toByteArray())
    }

    private fun parseInlineImage(): PdfInlineImage {
        // Skip dictionary and find ID
        while (pos < end) {
            skipWhitespace()
            val p = pos
            val word = readWord()
            pos = p
            if (word == "ID") {
                readWord()
                break
            }
            // Dictionary entries before ID are parsed and discarded. A rewound keyword gets a
            // one-byte step so the loop keeps advancing.
            if (readObject(false) == null && pos == p) pos++
        }

        // After ID, one white space character is skipped
        if (pos < end) pos++

        // Search for EI followed by delimiter/whitespace or EOF; preceded by whitespace or buffer start
        while (pos + 1 < end) {
            if (data[pos] == 'E'.code.toByte() && data[pos + 1] == 'I'.code.toByte()) {
                // Binary image data may contain "EI", so it only counts when preceded by
                // whitespace and followed by a delimiter, whitespace or the end of the buffer.
                val precededByWs = pos == 0 || data[pos - 1].toUByte().toInt().isWhitespace()
                val followedByWsOrEof = pos + 2 >= end || data[pos + 2].toUByte().toInt().isDelimiterOrWhitespace()
                if (precededByWs && followedByWsOrEof) {
                    val res = PdfInlineImage
                    pos += 2
                    return res
                }
            }
            pos++
        }
        // With no terminator, the rest of the buffer is treated as image data.
        pos = end
        return PdfInlineImage
    }

    /**
     * Read the next whitespace/delimiter-delimited token as a raw string (no object
     * interpretation). Skips leading whitespace first. Returns null at EOF.
     */
    fun readWord(): String? {
        skipWhitespace()
        val start = pos
        while (pos < end && !data[pos].toUByte().toInt().isDelimiterOrWhitespace()) pos++
        if (pos == start) return null
        return String(data, start, pos - start, Charsets.ISO_8859_1)
    }

    /**
     * Advance past whitespace and `%`-to-EOL comments.
     * Stops at the first non-whitespace, non-comment byte.
     */
    private fun skipWhitespace() {
        while (pos < end) {
            val b = data[pos].toUByte().toInt()
            when {
                b.isWhitespace() -> pos++
                b == 0x25 -> { // % comment → skip to logical line-end
                    // The scan stops on CR or LF without consuming it; the whitespace branch then
                    // skips the line end.
                    while (pos < end && data[pos].toInt() != 10 && data[pos].toInt() != 13) pos++
                }
                else -> return
            }
        }
    }

    companion object {
        /**
         * The marker is kept as bytes for direct comparison with the buffer. ISO-8859-1 maps each
         * ASCII character to exactly one byte.
         */
        private val ENDSTREAM = "endstream".toByteArray(Charsets.ISO_8859_1)
    }
}
