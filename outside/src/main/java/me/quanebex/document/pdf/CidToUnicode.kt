package me.quanebex.document.pdf

import java.io.ByteArrayOutputStream
import java.util.zip.DataFormatException
import java.util.zip.Inflater

/**
 * CID -> Unicode tables for Adobe's CJK character collections (GB1, CNS1, Japan1, Korea1),
 * loaded from the bundled `cid-<ordering>.bin` resources.
 */
internal object CidToUnicode {

    /** Loaded tables. */
    val tables = HashMap<String, IntArray>()

    val reverseTables = HashMap<String, Map<Int, Int>>()

    /** Orderings without bundled resources return null. */
    fun load(ordering: String): IntArray? {
        if (ordering !in ORDERINGS) return null
        val resource = CidToUnicode::class.java
            .getResourceAsStream("/me/quanebex/document/pdf/cid-$ordering.bin")
            ?: return null
        val compressed = resource.use { it.readBytes() }
        // zlib stream; raw deflate as a fallback when that yields nothing.
        var body = inflate(compressed, false)
        // A zlib stream with a bad header decodes to nothing, so the same bytes are retried as raw
        // deflate.
        if (body.isEmpty() && compressed.isNotEmpty()) body = inflate(compressed, true)
        // Runs of (cid gap, count, zigzag unicode delta); within a run unicode follows cid.
        var pos = 0
        // Unsigned varint, 7 bits per byte, low group first; bytes AC 02 give 300. A varint cut
        // off at the end returns what was read.
        fun varint(): Long {
            var r = 0L
            var shift = 0
            while (pos < body.size) {
                val b = body[pos++].toInt() and 0xFF
                r = r or ((b and 0x7F).toLong() shl shift)
                if (b and 0x80 == 0) break
                shift += 7
            }
            return r
        }
        val pairs = ArrayList<Int>()                 // cid,count pairs, in file order
        val bases = ArrayList<Int>()
        var cursor = 0
        var base = 0L
        while (pos < body.size) {
            // The cid gap counts from the end of the previous run.
            cursor += varint().toInt()                                      // cid delta
            val count = varint().toInt()
            val zz = varint()
            // Zigzag maps 0, 1, 2, 3 to 0, -1, 1, -2; the delta is from the previous run's first
            // code point. From the start, a run with gap 5, count 3 and zz 130 maps cids 5..7 to
            // 65..67.
            base += (zz ushr 1) xor -(zz and 1)                             // un-zigzag
            pairs.add(cursor); pairs.add(count)
            bases.add(base.toInt())
            cursor += count
        }
        // Sized to one past the last cid of the last run.
        val table = IntArray(cursor) { 0 } // cids outside every run stay 0
        var idx = 0
        while (idx < pairs.size) {
            var i = 0
            var up = bases[idx / 2]
            val cid0 = pairs[idx]; val count = pairs[idx + 1]
            while (i < count) {
                table[cid0 + i] = up
                i++; up++
            }
            idx += 2
        }
        return table
    }

    val ORDERINGS = setOf("GB1", "CNS1", "Japan1", "Korea1")
}

/** Inflates [data]; an empty result means the stream could not be decoded. */
private fun inflate(data: ByteArray, nowrap: Boolean): ByteArray {
    val inflater = Inflater(nowrap)
    return try {
        inflater.setInput(data)
        val out = ByteArrayOutputStream()
        val buf = ByteArray(8192)
        while (!inflater.finished()) {
            val n = inflater.inflate(buf)
            // Stops on truncated input or a preset dictionary instead of looping; whatever was
            // inflated so far is returned.
            if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) break
            out.write(buf, 0, n)
        }
        out.toByteArray()
    } catch (_: DataFormatException) {
        ByteArray(0)
    } finally {
        // Frees the native inflater state on every path, including a decode failure.
        inflater.end()
    }
}
