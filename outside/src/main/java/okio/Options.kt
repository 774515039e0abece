/*
 * Builds an immutable list of byte-string options plus an int-array trie that encodes them for
 * prefix matching. The factory `of` sorts a copy of the options, records each option's position in
 * the caller's order, removes options that a prefix listed earlier by the caller would always win
 * over, and then has buildTrieRecursive write the trie into a Buffer that is read back as ints.
 * Each node is either a select node (positive choice count, result, sorted bytes, one entry per
 * byte) or a scan node (negated byte count, result, bytes, one entry). An entry that is
 * non-negative is an option index, and a negative entry is a negated child-node offset.
 */
package okio

actual class Options private constructor(
  internal val byteStrings: Array<out ByteString>,
  internal val trie: IntArray,
) : AbstractList<ByteString>(), RandomAccess {

  actual override val size: Int
    get() = byteStrings.size

  actual override fun get(index: Int) = byteStrings[index]

  actual companion object {
    @JvmStatic
    actual fun of(vararg byteStrings: ByteString): Options {
      if (byteStrings.isEmpty()) {
        // With no options, the trie is a single select node that has zero choices and a result of
        // -1.
        return Options(
          arrayOf(),
          intArrayOf(0, -1),
        )
      }

      // Sort the options and remember where each one was in the caller's order.
      val list = byteStrings.toMutableList()
      list.sort()
      val indexes = mutableListOf<Int>()
      for (i in list.indices) {
        indexes.add(-1)
      }
      // binarySearch finds each option's slot in the sorted copy. For example, caller order [b, a]
      // sorts to [a, b] and gives indexes [1, 0].
      for ((index, byteString) in byteStrings.withIndex()) {
        indexes[list.binarySearch(byteString)] = index
      }
      // The empty string sorts first, so checking only the first sorted element is enough.
      require(list[0].size > 0) {
        "the empty byte string is not a supported option"
      }

      // Drop options that can never be selected because an earlier option is a prefix of them.
      var a = 0
      while (a < list.size) {
        val prefix = list[a]
        var b = a + 1
        while (b < list.size) {
          val byteString = list[b]
          // In sorted order, every string that starts with prefix comes right after it, so the
          // first mismatch ends the inner scan.
          if (!byteString.rangeEquals(0, prefix, 0, prefix.size)) break
          require(byteString.size != prefix.size) { "duplicate option: $byteString" }
          // The longer option is dropped only when the caller listed it after its prefix. With
          // caller order [ab, abc], abc has index 1, which is greater than 0, so it goes; with
          // [abc, ab] both stay.
          if (indexes[b] > indexes[a]) {
            list.removeAt(b)
            indexes.removeAt(b)
          } else {
            b++
          }
        }
        a++
      }

      val trieBytes = Buffer()
      buildTrieRecursive(0L, trieBytes, 0, list, 0, list.size, indexes)

      val trieInts = IntArray((trieBytes.size / 4).toInt())
      for (i in trieInts.indices) {
        trieInts[i] = trieBytes.readInt()
      }
      return Options(byteStrings.clone(), trieInts)
    }

    /**
     * Writes the trie node for [byteStrings] in `fromIndex until toIndex` into [node], recursing
     * into child nodes. Child node offsets are written negated; option indexes are written as-is.
     */
    fun buildTrieRecursive(
      nodeOffset: Long,
      node: Buffer,
      byteStringOffset: Int,
      byteStrings: MutableList<ByteString>,
      fromIndex: Int,
      toIndex: Int,
      indexes: List<Int>,
    ) {
      require(fromIndex < toIndex)
      for (i in fromIndex until toIndex) {
        require(byteStrings[i].size >= byteStringOffset)
      }

      var fromByteString = byteStrings[fromIndex]
      val toByteString = byteStrings[toIndex - 1]

      var result = -1

      var start: Int
      // Because the range is sorted, any option that ends at this offset must be the first one in
      // it.
      if (byteStringOffset == fromByteString.size) {
        // The first option ends exactly here, so this node itself selects it.
        result = indexes[fromIndex]
        start = fromIndex + 1
        fromByteString = byteStrings[start]
      } else {
        start = fromIndex
      }

      // The range is sorted, so if the first and last options have the same byte here, every
      // option between them does too.
      if (fromByteString.internalGet(byteStringOffset) != toByteString.internalGet(byteStringOffset)) {
        // Select node: one branch per distinct byte at this offset.
        var selectChoiceCount = 1
        for (i in start + 1 until toIndex) {
          if (byteStrings[i - 1].internalGet(byteStringOffset) != byteStrings[i].internalGet(byteStringOffset)) {
            selectChoiceCount++
          }
        }

        val childNodesLength = 2L * selectChoiceCount
        // Offsets count ints. This node's 2-int header, count bytes and count entries end at
        // nodeOffset + node.size / 4 + 2 + 2 * count. For a root with 2 choices, the children
        // start at 6.
        var childNodesOffset = nodeOffset + node.size / 4 + 2 + childNodesLength
        node.writeInt(selectChoiceCount)
        node.writeInt(result)
        for (i in start until toIndex) {
          val rangeByte = byteStrings[i].internalGet(byteStringOffset)
          if (i == start || rangeByte != byteStrings[i - 1].internalGet(byteStringOffset)) {
            node.writeInt(rangeByte and 0xff)
          }
        }

        val childNodes = Buffer()
        var rangeStart = start
        while (rangeStart < toIndex) {
          val rangeByte = byteStrings[rangeStart].internalGet(byteStringOffset)
          var rangeEnd = toIndex
          for (i in rangeStart + 1 until toIndex) {
            if (rangeByte != byteStrings[i].internalGet(byteStringOffset)) {
              rangeEnd = i
              break
            }
          }

          if (rangeStart + 1 == rangeEnd && byteStringOffset + 1 == byteStrings[rangeStart].size) {
            // A single option ends right after this byte.
            node.writeInt(indexes[rangeStart])
          } else {
            // The offset is negated so that it cannot be confused with a non-negative option
            // index. For example, a child at 6 is written as -6.
            node.writeInt((childNodesOffset + childNodes.size / 4).toInt() * -1)
            buildTrieRecursive(
              nodeOffset = childNodesOffset,
              node = childNodes,
              byteStringOffset = byteStringOffset + 1,
              byteStrings = byteStrings,
              fromIndex = rangeStart,
              toIndex = rangeEnd,
              indexes = indexes,
            )
          }

          rangeStart = rangeEnd
        }

        // Children are appended only after all of this node's entries, which matches the
        // childNodesOffset computed above.
        node.writeAll(childNodes)
      } else {
        // Scan node: all options share the next bytes, so they are matched in one run.
        var scanByteCount = 0
        // The bytes shared by the first and last sorted options are shared by every option in the
        // range.
        for (i in byteStringOffset until minOf(fromByteString.size, toByteString.size)) {
          if (fromByteString.internalGet(i) != toByteString.internalGet(i)) break
          scanByteCount++
        }

        // A scan node is the 2-int header, then scanByteCount bytes, then one entry.
        val childNodesOffset = nodeOffset + node.size / 4 + 2 + scanByteCount + 1L
        // The negative count marks this as a scan node rather than a select node. For example,
        // scanning the bytes b and c writes -2.
        node.writeInt(-scanByteCount)
        node.writeInt(result)
        var scanByteOffset = byteStringOffset
        val scanByteLimit = byteStringOffset + scanByteCount
        while (scanByteOffset < scanByteLimit) {
          node.writeInt(fromByteString.internalGet(scanByteOffset) and 0xff)
          scanByteOffset++
        }

        if (start + 1 == toIndex) {
          // Only one option is left and it must end after the scanned bytes.
          check(byteStringOffset + scanByteCount == byteStrings[start].size)
          node.writeInt(indexes[start])
        } else {
          val childNodes = Buffer()
          // childNodes is still empty here, so the written offset equals childNodesOffset.
          node.writeInt((childNodesOffset + childNodes.size / 4).toInt() * -1)
          buildTrieRecursive(
            nodeOffset = childNodesOffset,
            node = childNodes,
            byteStringOffset = byteStringOffset + scanByteCount,
            byteStrings = byteStrings,
            fromIndex = start,
            toIndex = toIndex,
            indexes = indexes,
          )
          node.writeAll(childNodes)
        }
      }
    }
  }
}
