/*
 * Parses a PDF held in memory into a table of object locations and resolves indirect objects on
 * demand. The constructor first walks the cross-reference chain from the last startxref. If that
 * fails, or no catalog can be found, it calls repair(), which rebuilds the table by scanning the
 * raw bytes. After that it sets up decryption when the trailer has an Encrypt entry. resolve()
 * follows reference chains through cache, and loadObject() fills cache from either a file offset
 * or an object stream parsed once into objectStreams. A load that returns null makes resolve()
 * call repair() once and retry.
 */
package me.quanebex.document.pdf

import kotlin.math.min

internal class PdfFile(private val data: ByteArray) {

    /**
     * Location of one object number. An InFile offset of -1 marks a free entry, and loadObject
     * turns it into PdfNull.
     */
    sealed interface XrefEntry
    data class InFile(val offset: Int, val gen: Int) : XrefEntry
    data class InObjectStream(val streamNum: Int, val index: Int) : XrefEntry

    /**
     * Object number to location. Keys are only ever added if absent while the xref chain is read
     * newest first, so the newest section wins.
     */
    val xref = HashMap<Int, XrefEntry>()
    /**
     * Resolved objects by number. It is cleared whenever xref or security changes, because values
     * read under the old state would be stale.
     */
    val cache = HashMap<Int, PdfObject>()
    /**
     * Parsed members of each object stream, keyed by the stream's object number. An unreadable
     * stream is stored as an empty map, so it is parsed only once.
     */
    val objectStreams = HashMap<Int, Map<Int, PdfObject>>()
    /**
     * Numbers currently being resolved. resolve uses it to return null on a reference cycle
     * instead of recursing forever.
     */
    val resolving = HashSet<Int>()
    /**
     * Number of the Encrypt dictionary. loadObject skips decrypting this object, since its
     * contents are needed to decrypt everything else.
     */
    var encryptRef = -1
    var trailer: PdfDict = PdfDict(emptyMap())
        private set
    var security: PdfSecurity? = null

    internal var repaired = false

    init {
        if (data.size < 8) throw PdfException("File is too small to be a PDF")
        val ok = runCatching { loadXrefChain() }.getOrDefault(false)
        // A thrown parse error counts as failure too. Repair also runs when the chain loads but
        // its Root does not resolve to a dictionary.
        if (!ok || catalog() == null) repair()
        val enc = trailer["Encrypt"]
        if (enc != null) {
            if (enc is PdfRef) encryptRef = enc.num
            val encDict = resolve(enc) as? PdfDict
            if (encDict != null) {
                val idArray = trailer["ID"] as? PdfArray
                // Uses the bytes of the first ID string, or an empty array when the ID array or
                // its first string is missing.
                val idBytes = idArray?.get(0)?.let { (it as? PdfString)?.bytes } ?: byteArrayOf()
                security = PdfSecurity(encDict, idBytes, "")
                // Everything loaded so far, including the objects read to build security, was read
                // without decryption. Clearing both caches makes later loads go through
                // decryptValue.
                cache.clear(); objectStreams.clear()
            }
        }
    }

    /**
     * Any exception while resolving Root yields null, which the constructor treats as a reason to
     * repair.
     */
    fun catalog(): PdfDict? = runCatching { resolve(trailer["Root"]) as? PdfDict }.getOrNull()

    // Walks the page tree depth-first, copying inheritable attributes down into each leaf page.
    fun collectPages(node: PdfDict, out: ArrayList<PdfDict>, seen: HashSet<PdfDict>, inherited: PdfDict?, depth: Int) {
        // The depth cap of 64 and the seen set stop cyclic or absurdly deep page trees.
        if (depth > 64 || !seen.add(node)) return
        // A parent's inheritable keys fill only keys the node lacks. Because merged is passed
        // down, values accumulate level by level; for example, a root MediaBox reaches a
        // grandchild page that sets none.
        val merged = if (inherited == null) node else {
            val m = LinkedHashMap(node.map)
            for (key in INHERITABLE) {
                if (!m.containsKey(key) && inherited[key] != null) m[key] = inherited[key]!!
            }
            PdfDict(m)
        }
        val kids = resolve(node["Kids"]) as? PdfArray
        val type = (node["Type"] as? PdfName)?.name
        // A node with Kids is treated as an interior node unless it explicitly says Type Page. A
        // node without Kids is a leaf unless it says Type Pages, so an empty Pages node adds
        // nothing.
        if (kids != null && type != "Page") {
            for (kid in kids.items) {
                val kidDict = resolve(kid) as? PdfDict ?: continue
                collectPages(kidDict, out, seen, merged, depth + 1)
            }
        } else if (type != "Pages") {
            out.add(merged)
        }
    }

    // ---------- xref / cross reference ----------

    private fun loadXrefChain(): Boolean {
        // The search starts at size minus 9 so that a match always has room for the whole keyword.
        // In a 100-byte file it starts at index 91.
        val startxref = lastIndexOf(data, STARTXREF, min(data.size - 1, data.size - STARTXREF.size))
        if (startxref < 0) return false
        var xrefPos = PdfLexer(data, startxref + STARTXREF.size).run { skipWhitespace(); readNumber().value.toInt() }
        val seen = HashSet<Int>()
        var first = true
        // Following Prev links, and seen.add stops a loop where a section points back to an
        // earlier offset.
        while (xrefPos > 0 && xrefPos < data.size && seen.add(xrefPos)) {
            // An unreadable first section means total failure. A later one only ends the chain,
            // and counts as success if a Root was already found.
            val dict = readXrefSection(xrefPos) ?: return !first && trailer["Root"] != null
            if (first) {
                trailer = dict; first = false
            } else trailer = PdfDict(dict.map + trailer.map)
            xrefPos = (dict["Prev"] as? PdfNumber)?.value?.toInt() ?: break
        }
        return !first
    }

    // Returns the generation number and the object parsed at the given offset.
    private fun readIndirectObjectAt(offset: Int, expectNum: Int?): Pair<Int, PdfObject>? {
        // Returns null rather than throwing for out-of-range offsets and malformed headers.
        // loadObject passes that null up, and resolve may then call repair.
        if (offset < 0 || offset >= data.size) return null
        val lx = PdfLexer(data, offset)
        lx.skipWhitespace()
        val objNum = lx.readWord()?.toIntOrNull() ?: return null
        // A mismatched number means the offset points at some other object, so the entry is
        // rejected.
        if (expectNum != null && objNum != expectNum) {
            return null
        }
        val gen = lx.readWord()?.toIntOrNull() ?: return null

        val objW = lx.readWord()
        if (objW == "obj") {
            // fine
        } else if (objW?.startsWith("obj") == true) {
            // Handles a keyword glued to what follows, such as "obj<<". The position moves back by
            // the extra characters, here 2, so reading resumes right after "obj".
            lx.pos -= objW.length - 3  // positioning after 'obj' keyword
        } else return null
        // stream length may be references, therefore resolve them
        lx.lengthResolver = { lenObj -> (resolve(lenObj) as? PdfNumber)?.value?.let(Double::toLong) }
        val obj = lx.readObject(requireIndirect = false) ?: PdfNull
        return gen to obj
    }

    private fun readXrefSection(offset: Int): PdfDict? {
        val lx = PdfLexer(data, offset)
        lx.skipWhitespace()
        // Offsets that do not start with the xref keyword are read as a cross-reference stream
        // instead.
        if (!lx.matches(lx.pos, XREF_KEYWORD)) return readXrefStream(offset)

        lx.readWord()
        val local = ArrayList<Pair<Int, InFile>>()
        while (true) {
            lx.skipWhitespace()
            // Check for end of xref section: 'trailer' keyword or non-numeric content.
            // Use lookahead to avoid consuming the word when it's not an xref record header.
            val peekPos = lx.pos
            val peekWord = lx.readWord()
            // Rewinding after the peek leaves the start number of a subsection header unread for
            // readNumber below.
            lx.pos = peekPos  // restore position

            if (peekWord == null) return null
            if (peekWord == "trailer") {
                lx.readWord()  // consume 'trailer' keyword
                val dict = lx.readObject(requireIndirect = false) as? PdfDict
                val xrefStm = (dict?.get("XRefStm") as? PdfNumber)?.value?.toInt()
                // In a hybrid file the XRefStm entries are inserted before this table's local
                // entries. Because insertion skips existing numbers, the stream's entries take
                // precedence.
                if (xrefStm != null) readXrefSection(xrefStm)
                for ((n, e) in local) {
                    if (n !in xref) xref[n] = e
                }
                return dict
            }
            // Anything other than a subsection header or the trailer keyword makes the section
            // unreadable.
            if (!peekWord[0].isDigit()) return null
            val start = lx.readNumber().value.toInt()
            lx.skipWhitespace()
            val count = lx.readNumber().value.toInt()
            for (j in 0 until count) {
                lx.skipWhitespace()
                val aOff = lx.readNumber().value.toLong()
                lx.skipWhitespace()
                val gen = lx.readNumber().value.toInt()
                val flag = lx.readWord()
                val n = start + j
                // An n entry with offset 0 is skipped, and an f entry records a free slot with
                // offset -1.
                if (flag == "n" && aOff > 0L) local.add(n to InFile(aOff.toInt(), gen))
                else if (flag == "f") local.add(n to InFile(-1, gen))
                // entries with any other flag are ignored
            }
        }
    }

    // Cross-reference stream: W gives the byte widths of the three fields of each row;
    // a zero width for the first field means every row is of type 1.
    private fun readXrefStream(offset: Int): PdfDict? {
        val (_, obj) = readIndirectObjectAt(offset, null) ?: return null
        val s = obj as? PdfStream ?: return null
        val dict = s.dict
        if ((dict["Type"] as? PdfName)?.name != "XRef") return null
        // A missing W still returns the dictionary so that its trailer keys, such as Root and
        // Prev, are kept even when no entries are read.
        val w = (dict["W"] as? PdfArray)?.items?.map { (it as? PdfNumber)?.value?.toInt() ?: 0 } ?: return dict
        if (w.size < 3) return dict
        val data = decodeStream(s) ?: return dict
        val size = (dict["Size"] as? PdfNumber)?.value?.toInt() ?: 0
        val index = (dict["Index"] as? PdfArray)?.items?.map { (it as? PdfNumber)?.value?.toInt() ?: 0 }
            ?: listOf(0, size)
        val rowLen = w.sum()
        var pos = 0
        var p = 0
        while (p + 1 < index.size) {
            val start = index[p]
            val count = index[p + 1]
            for (j in 0 until count) {
                // A truncated row ends the read; entries gathered so far stay in xref.
                if (pos + rowLen > data.size) return dict
                var off = pos
                fun field(width: Int): Int {
                    val v = readInt(data, off, width)
                    off += width
                    return v
                }
                // With W [1,2,1] the row 01 00 0F 00 gives type 1, offset 15 and generation 0.
                val type = if (w[0] == 0) 1 else field(w[0])
                val field2 = field(w[1])
                val field3 = field(w[2])
                pos += rowLen
                val n = start + j
                // The row has already been consumed through pos, so skipping a known number keeps
                // the rows aligned.
                if (n in xref) continue
                xref[n] =
                    when (type) {
                        1 -> InFile(field2, field3)
                        2 -> InObjectStream(field2, field3)
                        // Type 0 is a free entry. Unknown types are skipped by the continue below.
                        0 -> InFile(-1, field3)
                        else -> continue
                    }
            }
            p += 2
        }
        return dict
    }

    // ---------- parsing, resolving indirect references ----------

    fun resolve(obj: PdfObject?): PdfObject? {
        var current: PdfObject? = obj
        var depth = 0
        while (current is PdfRef) {
            // depth is checked before incrementing, so 33 reference hops are followed and the 34th
            // returns null.
            if (depth++ > 32) return null // bail out on overly long reference chains
            val num = current.num
            val cached = cache[num]
            if (cached != null) {
                current = cached
                continue
            }
            if (!resolving.add(num)) {
                // The number is already being resolved further up the stack, which means the
                // reference chain is a cycle.
                return null
            }
            try {
                var loaded = loadObject(num)

                // A load failure triggers at most one repair over the file's lifetime, followed by
                // a single retry with the rebuilt table.
                if (loaded == null && !repaired) {
                    repair()
                    loaded = loadObject(num)
                }
                // Storing PdfNull caches the failure, so the same number is not loaded again.
                loaded = loaded ?: PdfNull
                cache[num] = loaded
                current = loaded
            } finally {
                // The finally block clears the in-progress mark even when loading throws, so a
                // later call can try this number again.
                resolving.remove(num)
            }
        }
        return current
    }

    // Reads "<num> <gen>" backwards from just before an "obj" keyword at objPos; returns (num, gen, offset).
    private fun parseObjHeaderBackwards(objPos: Int): Triple<Int, Int, Int>? {
        var p = objPos - 1
        fun skipWs() {
            // Whitespace is tested on the unsigned byte value.
            while (p >= 0 && PdfLexer.isWhitespace(data[p].toInt() and 0xff)) p--
        }
        fun readIntBackwards(): Int? {
            val end = p
            while (p >= 0 && data[p] >= '0'.code.toByte() && data[p] <= '9'.code.toByte()) p--
            val len = end - p
            // An empty digit run, or more than 10 digits, is not a valid header field.
            if (len == 0 || len > 10) return null
            return String(data, p + 1, len, Charsets.ISO_8859_1).toLongOrNull()?.toInt()
        }
        skipWs()
        val gen = readIntBackwards() ?: return null
        skipWs()
        val number = readIntBackwards() ?: return null
        // The object number must start the file or follow a delimiter or whitespace. This rejects
        // matches inside a longer token.
        if (p >= 0 && !PdfLexer.isDelimiterOrWhitespace(data[p].toInt() and 0xff)) return null
        // For "12 0 obj" with objPos at the o, the result is (12, 0, offset of the 1).
        return Triple(number, gen, p + 1)
    }

    private fun repair() {
        if (repaired) return
        // The flag is set before scanning, so the resolve calls below cannot start a second
        // repair.
        repaired = true
        xref.clear()
        cache.clear()
        objectStreams.clear()
        var trailerFromX: PdfDict? = null
        var i = 0
        val n = data.size
        while (i < n) {
            val b = data[i]
            if (b == 'o'.code.toByte() && i + 3 <= n && data[i + 1] == 'b'.code.toByte() && data[i + 2] == 'j'.code.toByte() &&
                (i + 3 == n || PdfLexer.isDelimiterOrWhitespace(data[i + 3].toInt() and 0xff))
            ) {
                val entry = parseObjHeaderBackwards(i)
                // Later headers overwrite earlier ones, so the last definition of a number in the
                // file wins. Generation 0 references are used below regardless of the generation
                // recorded here.
                if (entry != null) xref[entry.first] = InFile(entry.third, entry.second)
            } else if (b == 't'.code.toByte() && i + TRAILER_KEYWORD.size <= n && regionMatches(
                    data,
                    i,
                    TRAILER_KEYWORD
                )
            ) {
                val lx = PdfLexer(data, i + TRAILER_KEYWORD.size)
                val dict = runCatching { lx.readObject(requireIndirect = false) }.getOrNull() as? PdfDict
                // The scan runs forward, so the last trailer that has a Root is kept.
                if (dict?.get("Root") != null) trailerFromX = dict
            }
            i++
        }
        for (num in xref.keys.toList()) {
            val s = runCatching { resolve(PdfRef(num, 0)) }.getOrNull() as? PdfStream ?: continue
            val dict = s.dict
            val type = (dict["Type"] as? PdfName)?.name
            if (type == "ObjStm") {
                val pairs = decodeStream(s)?.let { bytes ->
                    val count = ((dict["N"] as? PdfNumber)?.value?.toInt() ?: 0).coerceIn(0, bytes.size / 2)
                    val lx = PdfLexer(bytes)
                    (0 until count).mapNotNull {
                        lx.skipWhitespace()
                        val onum = lx.readNumber().value.toInt()
                        lx.skipWhitespace()
                        lx.readNumber()
                        onum
                    }
                }.orEmpty()
                for ((idx, onum) in pairs.withIndex()) {
                    // Members of an object stream never replace an object found directly in the
                    // file.
                    if (onum !in xref) xref[onum] = InObjectStream(num, idx)
                }
            } else if (type == "XRef" && trailerFromX == null && dict["Root"] != null) trailerFromX = dict
        }
        // Objects read during the scan may have been cached before the object-stream entries
        // existed, for example as PdfNull for a number that had no entry yet.
        cache.clear()
        val t: PdfDict = trailerFromX ?: run {
            var root: Int? = null
            // With no trailer found, the lowest-numbered object whose Type is Catalog becomes
            // Root.
            for (num in xref.keys.sorted()) {
                val d = runCatching { resolve(PdfRef(num, 0)) }.getOrNull() as? PdfDict
                val ty = (d?.get("Type") as? PdfName)?.name
                if (ty == "Catalog") {
                    root = num; break
                }
            }
            PdfDict(if (root != null) mapOf("Root" to PdfRef(root, 0)) else emptyMap())
        }
        // Values found by repair override those from any partly read trailer.
        trailer = if (trailer.map.isEmpty()) t else PdfDict(trailer.map + t.map)
        cache.clear()
    }

    private fun loadObject(num: Int): PdfObject? {
        // A number with no entry becomes PdfNull rather than null, so it does not trigger repair.
        val entry = xref[num] ?: return PdfNull
        val loc = entry
        if (loc is InFile) {
            if (loc.offset < 0) return PdfNull
            val (gen, parsed) = readIndirectObjectAt(loc.offset, num)
                ?: return null
            val sec = security
            // Objects in the file are decrypted with their own number and generation. Object
            // stream members below are not decrypted separately, because the container stream was
            // already decrypted when it was loaded.
            return if (sec == null || num == encryptRef) parsed else decryptValue(parsed, sec, num, gen)
        }
        loc as InObjectStream

        val map = objectStreams.getOrPut(loc.streamNum) {
            val s = resolve(PdfRef(loc.streamNum, 0)) as? PdfStream ?: return@getOrPut emptyMap()
            val d = s.dict
            val bytes = decodeStream(s) ?: return@getOrPut emptyMap()
            // Returning from getOrPut with an empty map still stores it, so a broken object stream
            // is not parsed again.
            val n = ((d["N"] as? PdfNumber)?.value?.toInt() ?: return@getOrPut emptyMap()).coerceIn(0, bytes.size / 2)
            val first = (d["First"] as? PdfNumber)?.value?.toInt() ?: return@getOrPut emptyMap()
            val lx = PdfLexer(bytes)
            val ns = (0 until n).mapNotNull {
                lx.skipWhitespace()
                val onum = lx.readNumber().value.toInt()
                lx.skipWhitespace()
                val off = lx.readNumber().value.toInt()
                onum to off
            }
            HashMap<Int, PdfObject>(n * 2).apply {
                for ((onum, off) in ns) {
                    // Member offsets are relative to First. Offsets past the end are skipped, and
                    // a member that fails to parse is left out.
                    if (first + off < bytes.size) {
                        lx.pos = first + off
                        runCatching { lx.readObject(false) }.getOrNull()?.let { put(onum, it) }
                    }
                }
            }
        }
        return map[num]
    }

    fun streamFilters(dict: PdfDict): List<String> {
        // The abbreviated key F is read when Filter is absent. An unusable value gives an empty
        // list.
        return when (val f = resolve(dict["Filter"] ?: dict["F"])) {
            is PdfName -> listOf(f.name)
            is PdfArray -> f.items.mapNotNull { (resolve(it) as? PdfName)?.name }
            else -> emptyList()
        }
    }

    /**
     * Strings are decrypted at any depth inside arrays and dictionaries, using the number and
     * generation of the enclosing object.
     */
    private fun decryptValue(obj: PdfObject, sec: PdfSecurity, num: Int, gen: Int): PdfObject = when (obj) {
        is PdfString -> PdfString(sec.decrypt(obj.bytes, num, gen, sec.stringMethod))
        is PdfArray -> PdfArray(obj.items.map { decryptValue(it, sec, num, gen) })
        is PdfDict -> PdfDict(
            obj.map.mapValues { decryptValue(it.value, sec, num, gen) }
        )
        is PdfStream -> {
            val dict = PdfDict(
                obj.dict.map.mapValues { decryptValue(it.value, sec, num, gen) }
            )
            val ty = (dict["Type"] as? PdfName)?.name
            val isCrypt = streamFilters(dict).firstOrNull() == "Crypt"
            // Cross-reference streams and streams whose first filter is Crypt keep their raw
            // bytes; only their dictionary values are decrypted.
            if (ty == "XRef" || isCrypt) PdfStream(dict, obj.raw)
            else PdfStream(dict, sec.decrypt(obj.raw, num, gen, sec.streamMethod))
        }
        else -> obj
    }

    fun decodeStream(stream: PdfStream): ByteArray? {
        var data = stream.raw
        val dict = stream.dict
        val filters = streamFilters(dict)
        if (filters.isEmpty()) return data
        val parmsObj = resolve(dict["DecodeParms"] ?: dict["DP"])
        // A single dictionary applies to the first filter only. Parameters are matched to filters
        // by position, and a missing entry gives null.
        val parmsList: List<PdfDict?> = when (parmsObj) {
            is PdfDict -> listOf(parmsObj)
            is PdfArray -> parmsObj.items.map { resolve(it) as? PdfDict }
            else -> emptyList()
        }
        // Filters run in the listed order, each one consuming the previous one's output.
        for ((i, filter) in filters.withIndex()) {
            val parms = parmsList.getOrNull(i)
            when (filter) {
                "FlateDecode", "Fl" -> {
                    // fall back to raw deflate when zlib decoding yields nothing
                    var out = inflate(data, raw = false)
                    // An empty result from a non-empty input is retried as raw deflate without a
                    // zlib header.
                    if (out.isEmpty() && data.isNotEmpty()) out = inflate(data, raw = true)
                    data = applyPredictor(parms, out)
                }

                "LZWDecode", "LZW" -> {
                    val out = lzw(data, parms)
                    data = applyPredictor(parms, out)
                }

                "ASCII85Decode", "A85" -> data = ascii85Decode(data)
                "ASCIIHexDecode", "AHx" -> data = asciiHexDecode(data)
                "RunLengthDecode", "RL" -> data = runLengthDecode(data)
                "Crypt" -> {}
                else -> return null
            }
        }
        return data
    }

    companion object {
        private val STARTXREF = "startxref".toByteArray(Charsets.ISO_8859_1)
        private val XREF_KEYWORD = "xref".toByteArray(Charsets.ISO_8859_1)
        private val TRAILER_KEYWORD = "trailer".toByteArray(Charsets.ISO_8859_1)
        private val INHERITABLE = listOf("Resources", "MediaBox", "CropBox", "Rotate")

        // Big-endian unsigned integer of `len` bytes starting at `off`.
        private fun readInt(bytes: ByteArray, off: Int, len: Int): Int {
            var v = 0
            // For the bytes 01 02 with len 2 the result is 258. Widths above 4 bytes shift earlier
            // bytes out of the Int.
            for (k in 0 until len) v = (v shl 8) or (bytes[off + k].toInt() and 0xff)
            return v
        }

        private fun regionMatches(data: ByteArray, at: Int, pattern: ByteArray): Boolean {
            if (at + pattern.size > data.size) return false
            for (k in pattern.indices) if (data[at + k] != pattern[k]) return false
            return true
        }

        // Searches backwards from `from` for the last occurrence of `pattern`; -1 if absent.
        private fun lastIndexOf(data: ByteArray, pattern: ByteArray, from: Int): Int {
            var i = from
            while (i >= 0) {
                // The first byte is compared before the full match. Callers must pass a from value
                // that leaves room for the whole pattern.
                if (data[i] == pattern[0] && regionMatches(data, i, pattern)) return i
                i--
            }
            return -1
        }
    }
}
