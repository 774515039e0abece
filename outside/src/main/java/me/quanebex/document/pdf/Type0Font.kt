package me.quanebex.document.pdf

// Composite fonts (Type0) don't map bytes to codes 1:1 - a CMap assigns each an
// explicit code length, so we decode through one instead of assuming 1 byte.
internal class Type0Font(private val file: PdfFile, dict: PdfDict) : PdfFont() {
    private val encoding: PdfCMap =
        (file.resolve(dict["Encoding"]) as? PdfName)?.name?.let { PdfCMap.predefined(it) }
            ?: (file.resolve(dict["Encoding"]) as? PdfStream)?.let { file.decodeStream(it) }
                ?.let { runCatching { PdfCMap.parse(it) }.getOrNull() }
            ?: PdfCMap.predefined("Identity-H")!!
    private val toUnicode: PdfCMap? = loadToUnicode(file, dict["ToUnicode"])
    
    private val cidWidths = HashMap<Int, Float>()
    private val cache = HashMap<Long, Glyph>()
    private val defaultWidth: Float
    private val cidToGid: ByteArray?
    private val ordering: String?
    private val trueTypeCmap: TrueTypeFont?
    private val cff: CffFont?
    
    init {
        val descendant = (file.resolve(dict["DescendantFonts"]) as? PdfArray)
            ?.get(0)?.let { file.resolve(it) } as? PdfDict
        
        // A missing DW means 1000 units, which is one em.
        defaultWidth =
            ((file.resolve(descendant?.get("DW")) as? PdfNumber)?.value?.toFloat() ?: 1000f) / 1000f
        
        // W: mixed runs of [c [w ...]] (consecutive) and [c_first c_last w] (span)
        (file.resolve(descendant?.get("W")) as? PdfArray)?.let { w ->
            val items = w.items
            var i = 0
            loop@ while (i < items.size) {
                // A non-numeric start entry ends W parsing, and any remaining entries are ignored.
                val first = (file.resolve(items[i]) as? PdfNumber)?.value?.toInt() ?: break
                when (val second = file.resolve(items.getOrNull(i + 1)) ?: break) {
                    is PdfArray -> {
                        second.items.forEachIndexed { idx, item ->
                            (file.resolve(item) as? PdfNumber)?.let { cidWidths[first + idx] = it.value.toFloat() / 1000f }
                        }
                        // This advances past the [c [w ...]] pair. Each array element widens
                        // consecutive CIDs starting at first.
                        i += 2
                    }
                    is PdfNumber -> {
                        val last = second.value.toInt()
                        val width = (file.resolve(items.getOrNull(i + 2)) as? PdfNumber)?.value?.toFloat() ?: break@loop
                        // Spans wider than the 16-bit CID space are ignored
                        if (last - first in 0 until 65536 && first <= last) {
                            for (cid in first..last) cidWidths[cid] = width / 1000f
                        }
                        i += 3
                    }
                    else -> break@loop
                }
            }
        }
        
        // CIDToGIDMap: stream maps CID -> 2-byte GID; "Identity" (name) means GID == CID
        cidToGid = (file.resolve(descendant?.get("CIDToGIDMap")) as? PdfStream)?.let { file.decodeStream(it) }
        
        val descriptor = (file.resolve(descendant?.get("FontDescriptor")) as? PdfDict)
        
        // Only Adobe collections with a known CID-to-Unicode table are used as an ordering.
        ordering = (file.resolve(descendant?.get("CIDSystemInfo")) as? PdfDict)
            ?.let { info ->
                val ord = (file.resolve(info["Ordering"]) as? PdfString)?.text() ?: return@let null
                val reg = (file.resolve(info["Registry"]) as? PdfString)?.text()
                if (reg == "Adobe" && ord in CidToUnicode.ORDERINGS) ord else null
            }
        
        // Embedded-program cmaps, only when no other text route exists: no ToUnicode,
        // no charset in the encoding and no ordering table to map through.
        trueTypeCmap = if (toUnicode == null && encoding.charset == null && ordering == null) {
            (file.resolve(descriptor?.get("FontFile2")) as? PdfStream)?.let { file.decodeStream(it) }
                ?.let { data ->
                    try {
                        TrueTypeFont.parse(data)
                    } catch (e: Exception) {
                        null
                    }
                }
        } else null
        
        // CFF has no cmap, so its glyph names are reversed into text instead.
        cff = if (toUnicode == null && encoding.charset == null && ordering == null) {
            (file.resolve(descriptor?.get("FontFile3")) as? PdfStream)?.let { file.decodeStream(it) }?.let { data ->
                (try {
                    CffFont.Parser(data).parse()
                } catch (e: Exception) {
                    null
                })?.takeUnless { it.isCidKeyed }
            }
        } else null
    }
    
    override fun decode(bytes: ByteArray): List<Glyph> {
        // The capacity is sized for mostly 2-byte codes.
        val result = ArrayList<Glyph>(bytes.size / 2 + 1)
        var pos = 0
        while (pos < bytes.size) {
            // Every code consumes at least one byte, so a CMap that reports zero or a negative
            // length still advances pos and the loop ends.
            val len = encoding.codeLength(pos, bytes).coerceAtLeast(1)
            // Pack the code as [len | value: 40 bits] so it works for any length.
            var code = 0L
            for (k in 0 until len) code = (code shl 8) or (bytes[pos + k].toLong() and 0xff)
            // Putting the length above bit 40 keeps codes of different lengths apart. A 1-byte
            // 0x41 keys as (1 shl 40) or 0x41, and a 2-byte 0x0041 keys as (2 shl 40) or 0x41.
            val key = (len.toLong() shl 40) or code
            result += cache.getOrPut(key) {
                // Resolve the character identifier: Identity CMaps use the raw code, others
                // look it up in single mappings first, then in ranges (later ranges win).
                // Failing that, an ordering with a charset reverses the code's text into a CID.
                val cid: Int? = (if (encoding.identity) code.toInt()
                else encoding.cidMap[key] ?: encoding.cidRanges.lastOrNull {
                    // A range matches only codes of its own byte length. Searching from the end
                    // lets later ranges override earlier ones.
                    it.length == len && code in it.low..it.high
                }?.let { it.cid + (code - it.low).toInt() })
                    ?: if (ordering != null && encoding.charset != null)
                        encoding.unicode(code, bytes, len, pos)
                            ?.takeIf { it.codePointCount(0, it.length) == 1 }
                            ?.let { CidToUnicode.toCid(ordering, it.codePointAt(0)) }
                    else null
                
                // Prefer a meaningful ToUnicode mapping, then the encoding's own text, then
                // the ordering table or the embedded program's glyph names / cmap.
                val text = toUnicode?.unicode(code, bytes, len, pos)?.meaningful()
                    ?: encoding.unicode(code, bytes, len, pos)
                    ?: cid?.let { c ->
                        when {
                            ordering != null -> CidToUnicode.toUnicode(ordering, c)
                            cff != null -> cff.glyphNames.getOrNull(c)?.let { PdfEncodings.glyphToUnicode(it) }
                            trueTypeCmap != null -> if (cidToGid != null) {
                                // The CIDToGIDMap holds two big-endian bytes per CID, so CID 3
                                // reads bytes 6 and 7. A CID past the end of the stream gives no
                                // text.
                                val hi = c * 2
                                if (hi + 1 < cidToGid.size) {
                                    trueTypeCmap.unicodeOfGlyph(
                                        ((cidToGid[hi].toInt() and 0xff) shl 8) or (cidToGid[hi + 1].toInt() and 0xff)
                                    )
                                } else null
                            } else trueTypeCmap.unicodeOfGlyph(c)
                            else -> null
                        }
                    }
                    ?: ""
                // 1000 units/em -> /1000; single-byte codes of a charset CMap default to half an em.
                val width = cid?.let { cidWidths[it] }
                    ?: if (len == 1 && encoding.charset != null) 0.5f else defaultWidth
                // Only the single-byte code 0x20 counts as a word space. A 2-byte 0x0020 does not.
                Glyph(text, width, len == 1 && code == 0x20L)
            }
            pos += len
        }
        return result
    }


    override val vertical: Boolean
        get() = encoding.vertical
}
