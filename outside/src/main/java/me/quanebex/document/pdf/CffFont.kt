/*
 * Parses the bytes of an embedded CFF font into glyph names per glyph index and, for non-CID fonts
 * with their own encoding, a 256-entry code-to-name table. Parser.parse skips the header and Name
 * INDEX, reads the Top DICT and String INDEX, and decodes the first Top DICT into an
 * operator-to-operands map. That map gives the offsets of the CharStrings INDEX (glyph count), the
 * charset (glyph index to SID) and the encoding (code to glyph index or SID). Each SID becomes a
 * name through sidName, which looks in STANDARD_STRINGS first and then in the String INDEX. A read
 * past the end of the data throws, and parse turns that into null.
 */
package me.quanebex.document.pdf

import androidx.media3.datasource.ByteArrayDataSource
import androidx.media3.datasource.DataSource

/**
 * Reads the built-in encoding (code -> glyph name) and per-glyph names out of an embedded
 * *CFF* font.
 *
 * Only the Top DICT, charset and encoding are parsed; Private DICT subrs, charstrings and
 * hint streams are ignored entirely.
 */
internal class CffFont(
    /** code -> glyph name, or null for a predefined encoding or a CID-keyed font. */
    val encoding: Array<String?>?,
    /** gid -> glyph name, standard-string resolved (empty for CID-keyed fonts). */
    val glyphNames: Array<String?>,
    val isCidKeyed: Boolean,
) {
    /**
     * STANDARD_STRINGS is indexed directly by SID, so its position in the split list is the SID it
     * resolves.
     */
    companion object {
        // The standard CFF strings, by SID.
        val STANDARD_STRINGS = ".notdef space exclam quotedbl numbersign dollar percent ampersand quoteright parenleft parenright asterisk plus comma hyphen period slash zero one two three four five six seven eight nine colon semicolon less equal greater question at A B C D E F G H I J K L M N O P Q R S T U V W X Y Z bracketleft backslash bracketright asciicircum underscore quoteleft a b c d e f g h i j k l m n o p q r s t u v w x y z braceleft bar braceright asciitilde exclamdown cent sterling fraction yen florin section currency quotesingle quotedblleft guillemotleft guilsinglleft guilsinglright fi fl endash dagger daggerdbl periodcentered paragraph bullet quotesinglbase quotedblbase quotedblright guillemotright ellipsis perthousand questiondown grave acute circumflex tilde macron breve dotaccent dieresis ring cedilla hungarumlaut ogonek caron emdash AE ordfeminine Lslash Oslash OE ordmasculine ae dotlessi lslash oslash oe germandbls onesuperior logicalnot mu trademark Eth onehalf plusminus Thorn onequarter divide brokenbar degree thorn threequarters twosuperior registered minus eth multiply threesuperior copyright Aacute Acircumflex Adieresis Agrave Aring Atilde Ccedilla Eacute Ecircumflex Edieresis Egrave Iacute Icircumflex Idieresis Igrave Ntilde Oacute Ocircumflex Odieresis Ograve Otilde Scaron Uacute Ucircumflex Udieresis Ugrave Yacute Ydieresis Zcaron aacute acircumflex adieresis agrave aring atilde ccedilla eacute ecircumflex edieresis egrave iacute icircumflex idieresis igrave ntilde oacute ocircumflex odieresis ograve otilde scaron uacute ucircumflex udieresis ugrave yacute ydieresis zcaron exclamsmall Hungarumlautsmall dollaroldstyle dollarsuperior ampersandsmall Acutesmall parenleftsuperior parenrightsuperior twodotenleader onedotenleader zerooldstyle oneoldstyle twooldstyle threeoldstyle fouroldstyle fiveoldstyle sixoldstyle sevenoldstyle eightoldstyle nineoldstyle commasuperior threequartersemdash periodsuperior questionsmall asuperior bsuperior centsuperior dsuperior esuperior isuperior lsuperior msuperior nsuperior osuperior rsuperior ssuperior tsuperior ff ffi ffl parenleftinferior parenrightinferior Circumflexsmall hyphensuperior Gravesmall Asmall Bsmall Csmall Dsmall Esmall Fsmall Gsmall Hsmall Ismall Jsmall Ksmall Lsmall Msmall Nsmall Osmall Psmall Qsmall Rsmall Ssmall Tsmall Usmall Vsmall Wsmall Xsmall Ysmall Zsmall colonmonetary onefitted rupiah Tildesmall exclamdownsmall centoldstyle Lslashsmall Scaronsmall Zcaronsmall Dieresissmall Brevesmall Caronsmall Dotaccentsmall Macronsmall figuredash hypheninferior Ogoneksmall Ringsmall Cedillasmall questiondownsmall oneeighth threeeighths fiveeighths seveneighths onethird twothirds zerosuperior foursuperior fivesuperior sixsuperior sevensuperior eightsuperior ninesuperior zeroinferior oneinferior twoinferior threeinferior fourinferior fiveinferior sixinferior seveninferior eightinferior nineinferior centinferior dollarinferior periodinferior commainferior Agravesmall Aacutesmall Acircumflexsmall Atildesmall Adieresissmall Aringsmall AEsmall Ccedillasmall Egravesmall Eacutesmall Ecircumflexsmall Edieresissmall Igravesmall Iacutesmall Icircumflexsmall Idieresissmall Ethsmall Ntildesmall Ogravesmall Oacutesmall Ocircumflexsmall Otildesmall Odieresissmall OEsmall Oslashsmall Ugravesmall Uacutesmall Ucircumflexsmall Udieresissmall Yacutesmall Thornsmall Ydieresissmall 001.000 001.001 001.002 001.003 Black Bold Book Light Medium Regular Roman Semibold".split(' ')
    }

    /**
     * The parser holds no state besides data; each helper reads at an absolute byte offset into
     * it.
     */
    class Parser(val data: ByteArray) : DataSource.Factory {
        override fun createDataSource(): DataSource = ByteArrayDataSource(data)

        /**
         * Masking with 0xFF reads the byte as unsigned, 0..255.
         */
        fun u8(at: Int) = data[at].toInt() and 0xFF
        /**
         * Big-endian: bytes 0x01 0x02 give 258.
         */
        fun u16(at: Int) = (u8(at) shl 8) or u8(at + 1)

        /** A CFF INDEX: (items, offset past the index). */
        fun index(offset: Int): Pair<List<ByteArray>, Int> {
            val count = u16(offset)
            // An empty INDEX is only its 2-byte count, with no offSize byte or offset array, so
            // the next structure starts 2 bytes on.
            if (count == 0) return emptyList<ByteArray>() to offset + 2
            val offSize = u8(offset + 2)
            fun off(i: Int): Int {
                var v = 0
                // Each offset is offSize bytes, big-endian, taken from the array that starts after
                // the count and offSize byte.
                for (b in 0 until offSize) v = (v shl 8) or u8(offset + 3 + i * offSize + b)
                return v
            }
            // CFF offsets are 1-based relative to the byte before the data, hence the -1. With
            // offset 0, count 2 and offSize 1, the offsets sit at 3..5, base is 5, and an offset
            // of 1 points at byte 6.
            val base = offset + 3 + (count + 1) * offSize - 1
            val items = ArrayList<ByteArray>(count)
            for (i in 0 until count) items.add(data.copyOfRange(base + off(i), base + off(i + 1)))
            // The last offset marks the end of the data, so base + off(count) is where the next
            // structure begins.
            return items to (base + off(count))
        }

        /**
         * Parses a CFF *structure*. Returns null when the data is shorter than a header, has no
         * Top DICT, the Top DICT has no CharStrings offset, or an offset, count or index in the
         * data points outside it.
         */
        fun parse(): CffFont? =
            try {
                // Bad offsets show up as IndexOutOfBoundsException from array reads, or as
                // IllegalArgumentException from copyOfRange when an item's end offset is below its
                // start.
                parseStructure()
            } catch (_: IndexOutOfBoundsException) {
                null
            } catch (_: IllegalArgumentException) {
                null
            }

        private fun parseStructure(): CffFont? {
            if (data.size < 4) return null
            // Byte 2 of the header holds the header size, which is where the Name INDEX starts.
            var offset = u8(2)                             // header size
            offset = index(offset).second                  // skip the Name INDEX
            val topDict = index(offset).also { offset = it.second }
            // The String INDEX follows the Top DICT INDEX directly and supplies names for SIDs
            // beyond the standard list.
            val stringIndex = index(offset).first
            if (topDict.first.isEmpty()) return null

            // Operator map of the first Top DICT.
            val operators = HashMap<Int, List<Double>>()
            // Operands build up until an operator byte arrives and takes them. A repeated operator
            // keeps only its last set of operands.
            val operands = ArrayList<Double>()
            var dictOffset = 0
            val td = topDict.first[0]
            while (dictOffset < td.size) {
                val b0 = td[dictOffset].toInt() and 0xFF
                when {
                    b0 <= 21 -> {
                        // The escape byte 12 joins with the next byte into 1200 + b1. For example,
                        // 12 30 becomes 1230.
                        val op = if (b0 == 12) 1200 + (td[++dictOffset].toInt() and 0xFF) else b0
                        operators[op] = operands.toList()
                        operands.clear(); dictOffset++
                    }
                    // Converting to Short keeps 16 bits, so the high byte carries the sign. 0xFF
                    // 0xFE gives -2.
                    b0 == 28 -> { operands.add(((td[dictOffset + 1].toInt() shl 8) or (td[dictOffset + 2].toInt() and 0xFF)).toShort().toDouble()); dictOffset += 3 }
                    b0 == 29 -> {
                        var v = 0
                        // Operator 29 is followed by a 4-byte big-endian integer.
                        for (i in 1..4) v = (v shl 8) or (td[dictOffset + i].toInt() and 0xFF)
                        operands.add(v.toDouble()); dictOffset += 5
                    }
                    b0 == 30 -> { // real number: skipped, pushed as 0
                        dictOffset++
                        while (dictOffset < td.size) {
                            val nibbles = td[dictOffset++].toInt() and 0xFF
                            // A real ends at the first byte in which either nibble is 0xF.
                            if (nibbles and 0x0F == 0xF || nibbles shr 4 == 0xF) break
                        }
                        operands.add(0.0)
                    }
                    // A one-byte integer: 139 gives 0, 32 gives -107 and 246 gives 107.
                    b0 >= 32 && b0 < 247 -> { operands.add((b0 - 139).toDouble()); dictOffset++ }
                    // Byte 247 followed by 0 gives 108; byte 250 followed by 255 gives 3*256 + 255
                    // + 108 = 1131.
                    b0 >= 247 && b0 < 251 -> { operands.add(((b0 - 247) * 256 + (td[dictOffset + 1].toInt() and 0xFF) + 108).toDouble()); dictOffset += 2 }
                    // Negative mirror of the range above: byte 251 followed by 0 gives -108.
                    b0 >= 251 && b0 < 255 -> { operands.add((-(b0 - 251) * 256 - (td[dictOffset + 1].toInt() and 0xFF) - 108).toDouble()); dictOffset += 2 }
                    else -> dictOffset++                   // reserved bytes and 255 are skipped
                }
            }

            val isCidKeyed = operators.containsKey(1230)   // ROS
            // Operator 17 is the CharStrings offset. Without it the glyph count is unknown, so
            // parsing gives up.
            val charStringsOffset = operators[17]?.firstOrNull()?.toInt() ?: return null
            // The CharStrings INDEX starts with its count, which is the number of glyphs.
            val glyphCount = u16(charStringsOffset)

            // Per-glyph SIDs, from the charset. Offsets 0..2 are predefined charsets; only 0 is
            // filled in, as identity.
            val charsetOffset = operators[15]?.firstOrNull()?.toInt() ?: 0
            // Entries left at 0 resolve to SID 0. That is the case for predefined charsets 1 and
            // 2, which therefore name every glyph after gid 0 ".notdef".
            val gidToSid = IntArray(glyphCount)
            run {
                var p = charsetOffset
                if (charsetOffset <= 2) {
                    if (charsetOffset == 0) for (i in 0 until minOf(glyphCount, 229)) gidToSid[i] = i
                    return@run
                }
                val format = u8(p++)
                // The charset leaves out gid 0, so listing starts at gid 1.
                var gid = 1
                if (format == 0) {
                    while (gid < glyphCount) { gidToSid[gid++] = u16(p); p += 2 }
                } else if (format == 1 || format == 2) {
                    while (gid < glyphCount) {
                        val first = u16(p)
                        val nLeft = if (format == 1) u8(p + 2) else u16(p + 2)
                        p += if (format == 1) 3 else 4
                        // A range covers nLeft + 1 glyphs: first 100 with nLeft 2 gives SIDs 100,
                        // 101 and 102. The gid check stops a range that runs past the glyph count.
                        for (i in 0..nLeft) if (gid < glyphCount) gidToSid[gid++] = first + i
                    }
                }
            }

            val glyphNames: Array<String?> = if (isCidKeyed) {
                emptyArray()
            } else {
                // Gid 0 is left unnamed. Every other glyph gets its name from its charset SID.
                Array(glyphCount) { gid ->
                    if (gid == 0) null else CffFont.sidName(gidToSid[gid], stringIndex)
                }
            }

            // Built-in Encoding (non-CID fonts only).
            val encodingOffset = operators[16]?.firstOrNull()?.toInt() ?: 0
            // Encoding offsets 0 and 1 select predefined encodings, which are not expanded here,
            // so the result is null.
            val builtIn: Array<String?>? = if (!isCidKeyed && encodingOffset > 1) {
                val codes = arrayOfNulls<String>(256)
                var p = encodingOffset
                val format = u8(p++)
                // The low 7 bits select the format; the high bit flags a supplement list after the
                // main data.
                val base = format and 0x7F
                if (base == 0) {
                    val nCodes = u8(p++)
                    // In format 0 the n-th code listed belongs to gid n. Because u8 yields 0..255,
                    // the code always fits the 256-entry array.
                    for (gid in 1..nCodes) { codes[u8(p++)] = glyphNames.getOrNull(gid) }
                } else if (base == 1) {
                    val nRanges = u8(p++)
                    var gid = 1
                    for (i in 0 until nRanges) {
                        // A format 1 range maps nLeft + 1 consecutive codes, starting at first, to
                        // consecutive gids.
                        val first = u8(p); val nLeft = u8(p + 1); p += 2
                        for (j in 0..nLeft) {
                            // Codes of 256 or more are dropped, but gid still advances, so later
                            // ranges stay aligned.
                            if (first + j < 256) codes[first + j] = glyphNames.getOrNull(gid)
                            gid++
                        }
                    }
                }
                // Supplements give a SID directly rather than a gid, and they overwrite any code
                // already assigned above.
                if (format and 0x80 != 0) {                       // supplements: code -> SID
                    val nSups = u8(p++)
                    repeat(nSups) {
                        val code = u8(p); val sid = u16(p + 1); p += 3
                        codes[code] = CffFont.sidName(sid, stringIndex)
                    }
                }
                codes
            } else null

            // For CID-keyed fonts both the encoding and the name array come back empty or null,
            // but the glyph count has still been checked against the data.
            return CffFont(builtIn, glyphNames, isCidKeyed)
        }
    }
}

/**
 * A SID below the size of the standard list names a standard string; larger SIDs index the String
 * INDEX at sid minus that size. A SID past both yields null. ISO-8859-1 maps each byte to exactly
 * one character.
 */
private fun CffFont.Companion.sidName(sid: Int, strings: List<ByteArray>): String? =
    STANDARD_STRINGS.getOrNull(sid)
        ?: strings.getOrNull(sid - STANDARD_STRINGS.size)?.toString(Charsets.ISO_8859_1)
