package me.quanebex.bettertext.markdown

import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.ast.ASTNodeImpl
import org.intellij.markdown.flavours.gfm.GFMTokenTypes
import org.intellij.markdown.parser.LinkMap

/**
 * Incremental parser for text that grows while it streams. The chunks from the previous call are
 * reused up to where the new text first differs, and only the tail is parsed again.
 */
class MarkdownStreamParser(
    private val softBreakAsLineBreak: Boolean,
) {
    /**
     * One top-level group of the last parse. The end is an absolute offset in the processed text,
     * and the definitions are the link definitions found in this group.
     */
    private class Chunk(
        val end: Int,
        val blocks: ArrayList<Any>,
        val definitions: Map<CharSequence, LinkMap.LinkInfo>,
    )

    /**
     * Code ranges of one group of the normalized input. Both the end and the ranges are absolute
     * offsets.
     */
    private class CodeChunk(
        val end: Int,
        val code: ArrayList<IntRange>,
    )

    private var document: MarkdownDocument? = null
    private var lastInput = ""
    private var lastStreaming = false
    private var text = ""
    private var chunks: List<Chunk> = emptyList()

    private var source = ""
    private var codeChunks: List<CodeChunk> = emptyList()

    fun parse(input: String, isStreaming: Boolean): MarkdownDocument {
        // Line endings are unified first so that prefix comparisons and offsets match between
        // calls.
        val normalized = input.replace(LINE_ENDING_REGEX, "\n")
        val delimiter = normalized

        var text = delimiter
        if (delimiter.contains("\\(") || delimiter.contains("\\[")) {
            // Code ranges are kept per chunk so that LaTeX delimiters inside code stay untouched
            val start = commonPrefixLength(source, delimiter)
            // Only groups that end before the first changed character are kept, minus two more.
            // New text can change how the blocks just before it parse, for example "---" turning
            // the paragraph above into a setext heading.
            val retained = codeChunks.takeWhile { it.end <= start }.dropLast(2)
            val codeStart = retained.lastOrNull()?.end ?: 0
            val before = delimiter.substring(codeStart)
            val tree = parseTree(before)
            // Each group maps to its absolute end and its code ranges, shifted by codeStart
            // because the tree is parsed from the substring.
            val ranges = group(before, tree).map { subtree ->
                codeStart + subtree.last().endOffset to subtree.flatMapTo(ArrayList<IntRange>()) { node ->
                    ArrayList<IntRange>().also { collectCodeRanges(node, codeStart, it) }
                }
            }
            source = delimiter
            codeChunks = retained + ranges.map { (end, ranges) ->
                CodeChunk(
                    end = end,
                    code = ranges,
                )
            }
            // While streaming, an unclosed backtick with text after it protects everything from
            // the backtick to the block end. This keeps delimiters inside code that is still being
            // typed from being converted.
            val preserve = if (isStreaming) {
                val last = tree.lastBlock()
                val lastEnd = last.endOffset
                val backtick = last.takeIf { it.type in INLINE_HOLDERS && isOpen(lastEnd, before) }
                    ?.children
                    ?.find { it.type == MarkdownTokenTypes.BACKTICK }
                    ?.takeIf { before.substring(it.endOffset, lastEnd).any { c -> !c.isWhitespace() } }
                    ?.startOffset?.until(lastEnd)
                (backtick?.let { (it.first + codeStart)..(it.last + codeStart) })
            } else null
            text = normalizeLatexDelimiters(
                delimiter,
                withUnclosedCode(codeChunks.flatMap { it.code }, preserve),
            )
        }
        // The same processed text in the same mode reuses the blocks. The document is rebuilt only
        // when the raw input differs, such as CRLF against LF.
        if (document != null && text == lastInput && isStreaming == lastStreaming) {
            val document = document!!
            if (document.source == input) {
                return document
            }
            val updated = MarkdownDocument(input, document.blocks)
            this.document = updated
            return updated
        }

        val start = commonPrefixLength(this.text, text)
        // The same two-group slack applies as for the code chunks above.
        val retained: List<Chunk> = chunks.takeWhile { it.end <= start }.dropLast(2)
        val subtreeStart = retained.lastOrNull()?.end ?: 0

        // Offsets in the tree are relative to this substring, not to the whole text.
        var before = text.substring(subtreeStart)
        var tree = parseTree(before)
        // Returns a shorter source with its tree, or null when nothing at the end needs trimming.
        fun pop(collected: Set<CharSequence>): Pair<String, ASTNodeImpl>? {
            // Trailing open blocks
            val last = tree.lastBlock()
            val start = last.startOffset
            val end = last.endOffset
            val cut = if (isOpen(end, before)) {
                when (last.type) {
                    MarkdownElementTypes.SETEXT_1, MarkdownElementTypes.SETEXT_2 ->
                        if (!before.substring(end).contains('\n')) {
                            before.lastIndexOf('\n', end - 1)
                        } else null

                    MarkdownElementTypes.PARAGRAPH -> {
                        // A paragraph made only of table rows is held back while it is being typed
                        val lines = before.substring(start, end).lines()
                        if (lines.all { it.trimStart(' ', '\t', '>').startsWith('|') }) {
                            start
                        } else null
                    }

                    MarkdownElementTypes.HTML_BLOCK ->
                        before.lastIndexOf('<', end - 1).takeIf { it >= start && INCOMPLETE_TAG_REGEX.matches(before.substring(it, end)) }

                    else -> null
                }
            } else null
            // A cut of -1 means there is no earlier newline, so nothing is cut.
            cut?.takeIf { it >= 0 }?.let { newIndex ->
                val newCode = before.substring(0, newIndex)
                return newCode to parseTree(newCode)
            }

            // Inline constructs
            val holder = tree.lastBlock()
            val stop = holder.endOffset
            if (holder.type !in INLINE_HOLDERS || !isOpen(stop, before)) return null

            var inlineCut = stop
            var collapsed = ""
            val emphasis = mutableListOf<String>()

            val children = holder.children
            var i = 0
            scan@ while (i < children.size) {
                val child = children[i]
                // True when a '!' directly precedes this token. A cut then also removes the '!'.
                val escaped = if (i > 0) {
                    val prev = children[i - 1]
                    prev.type == MarkdownTokenTypes.EXCLAMATION_MARK && prev.endOffset == child.startOffset
                } else false
                val startOffset = child.startOffset
                val endOffset = child.endOffset
                when (child.type) {
                    MarkdownTokenTypes.EMPH, GFMTokenTypes.TILDE -> {
                        val startChar = before[startOffset]
                        // Adjacent tokens of the same delimiter character merge into one run, so
                        // "**" counts as one opener.
                        while (true) {
                            val nextIndex = i + 1
                            if (nextIndex >= children.size) {
                                break
                            }
                            val next = children[nextIndex]
                            val nextStart = next.startOffset
                            if (next.type == children[i].type &&
                                nextStart == children[i].endOffset &&
                                before[nextStart] == startChar
                            ) {
                                i = nextIndex
                            } else {
                                break
                            }
                        }
                        val endCandidate = children[i].endOffset
                        // A run followed only by whitespace is a bare opener and is removed.
                        if (before.substring(endCandidate, stop).isBlank()) {
                            inlineCut = startOffset
                            break@scan
                        }
                        val opener = before.substring(startOffset, endCandidate)
                        // Remember openers so that matching closers can be appended
                        if (!before[endCandidate].isWhitespace() &&
                            (child.type != GFMTokenTypes.TILDE || opener.length >= 2)
                        ) {
                            emphasis += opener
                        }
                    }

                    MarkdownTokenTypes.BACKTICK -> {
                        // Close an unfinished code span with its own opening backticks
                        if (before.substring(endOffset, stop).isNotBlank()) {
                            collapsed = before.substring(startOffset, endOffset)
                            inlineCut = stop
                        } else {
                            inlineCut = startOffset
                        }
                        break@scan
                    }

                    MarkdownElementTypes.IMAGE -> {
                        val label = child.children.find {
                            it.type == MarkdownElementTypes.SHORT_REFERENCE_LINK || it.type == MarkdownElementTypes.FULL_REFERENCE_LINK
                        }
                        val nextChild = children.getOrNull(i + 1)
                        if (label != null) {
                            if (opensParenthesis(i, children) ||
                                (nextChild != null && nextChild.type == MarkdownTokenTypes.LBRACKET && nextChild.startOffset == endOffset)
                            ) {
                                inlineCut = startOffset
                                break@scan
                            }
                            if (label.type == MarkdownElementTypes.SHORT_REFERENCE_LINK && before.substring(endOffset, stop).isBlank()) {
                                val text = label.children.first { it.type == MarkdownElementTypes.LINK_LABEL }
                                // Hold back a reference image whose label has no definition yet
                                if (LinkMap.normalizeLabel(before.substring(text.startOffset, text.endOffset)) !in collected) {
                                    inlineCut = startOffset
                                    break@scan
                                }
                            }
                        }
                    }

                    MarkdownTokenTypes.LT -> {
                        if (INCOMPLETE_TAG_REGEX.matches(before.substring(startOffset, stop))) {
                            inlineCut = startOffset
                            break@scan
                        }
                    }

                    MarkdownElementTypes.SHORT_REFERENCE_LINK, MarkdownElementTypes.FULL_REFERENCE_LINK -> {
                        // A link whose destination is still being typed is shown as its label text
                        if (opensParenthesis(i, children)) {
                            // The outer '[' and ']' are stripped, so "[docs](http" shows as
                            // "docs".
                            collapsed = child.children.first { it.type == MarkdownElementTypes.LINK_LABEL }.let { node ->
                                before.substring(node.startOffset + 1, node.endOffset - 1)
                            }
                            inlineCut = startOffset
                            break@scan
                        }
                    }

                    MarkdownTokenTypes.LBRACKET -> {
                        if (escaped || before.substring(endOffset, stop).isBlank()) {
                            inlineCut = (if (escaped) {
                                children[i - 1]
                            } else child).startOffset
                            break@scan
                        }
                    }

                    GFMTokenTypes.DOLLAR -> {
                        val content =
                            before.substring(endOffset, stop).trim().toString()
                        // A single '$' followed by plain words is kept as text
                        val plainText = endOffset - startOffset <= 1 &&
                            content.any { it.isWhitespace() } &&
                            content.none { it in "\\^_{}=" }
                        if (!plainText) {
                            inlineCut = startOffset
                            break@scan
                        }
                    }

                    else -> if (child.children.isEmpty()) {
                        // Cut at an unescaped "\(" or "\[" that opens math
                        var j = startOffset
                        while (j < endOffset) {
                            if (before[j] == '\\' && j + 1 < before.length) {
                                val next = before[j + 1]
                                if (next == '(' || next == '[') {
                                    var backslashCount = 0
                                    var k = j - 1
                                    while (k >= 0 && before[k] == '\\') {
                                        backslashCount++
                                        k--
                                    }
                                    // An even count of preceding backslashes means this backslash
                                    // is not itself escaped. "\\(" has one before it and stays
                                    // literal.
                                    if (backslashCount % 2 == 0) {
                                        inlineCut = j
                                        break@scan
                                    }
                                }
                            }
                            j++
                        }
                    }
                }
                i++
            }

            // Nothing was changed, which ends the trimming loop.
            if (inlineCut == stop && collapsed.isEmpty() && emphasis.isEmpty()) {
                return null
            }
            val newCode = before.substring(0, inlineCut) + collapsed
            if (emphasis.isNotEmpty()) {
                // Close the remembered openers in reverse order
                val trimmed = newCode.trimEnd()
                val fixed = trimmed + emphasis.asReversed().joinToString(separator = "")
                val fixedTree = parseTree(fixed)
                // A closer token left after the appended text means the closers did not pair, so
                // the plain cut is used instead.
                val leftover = fixedTree.lastBlock().children.any { it.startOffset >= trimmed.length && it.type in CLOSER_TYPES }
                if (!leftover) {
                    return fixed to fixedTree
                }
                if (inlineCut == stop && collapsed.isEmpty()) {
                    return null
                }
            }
            return newCode to parseTree(newCode)
        }
        if (isStreaming) {
            // Labels already defined in kept groups or in the current text let reference images
            // with a known label stay visible.
            val collected = HashSet<CharSequence>()
            retained.forEach { collected.addAll(it.definitions.keys) }
            val definitions = HashMap<CharSequence, LinkMap.LinkInfo>()
            collectLinkDefinitions(before, tree.children, definitions)
            collected.addAll(definitions.keys)
            // Trim unfinished trailing syntax, at most three times
            for (attempt in 0 until 3) {
                val pop = pop(collected) ?: break
                before = pop.first
                tree = pop.second
            }
        }

        val subtrees = group(before, tree)
        val blockDefinitions = subtrees.map { subtree ->
            HashMap<CharSequence, LinkMap.LinkInfo>().also { links ->
                collectLinkDefinitions(before, subtree, links)
            }
        }

        // The first definition of a label wins, with earlier chunks before later ones.
        val existing = HashMap<CharSequence, LinkMap.LinkInfo>()
        buildList<Map<CharSequence, LinkMap.LinkInfo>> {
            addAll(retained.map { it.definitions })
            addAll(blockDefinitions)
        }.forEach { definitions ->
            definitions.forEach { (label, link) ->
                if (existing[label] == null) {
                    existing[label] = link
                }
            }
        }

        val linkMap = LinkMap(existing)
        val currentChunks = subtrees.mapIndexed { index, subtree ->
            val nodeStart = subtree.first().startOffset
            val nodeEnd = subtreeStart + subtree.last().endOffset
            val blocks = convertNodes(
                before,
                tree,
                subtree,
                linkMap,
                softBreakAsLineBreak,
            )
            Chunk(
                end = nodeEnd,
                blocks = blocks,
                definitions = blockDefinitions[index].takeIf { it.isNotEmpty() }.orEmpty(),
            )
        }

        // The trimmed text is stored, so the next prefix comparison and the chunk ends refer to
        // what was actually parsed. lastInput keeps the untrimmed text for the reuse check.
        this.text = text.substring(0, subtreeStart) + before
        this.chunks = retained + currentChunks
        this.lastInput = text
        this.lastStreaming = isStreaming
        return MarkdownDocument(input, this.chunks.flatMap { it.blocks }).also {
            this.document = it
        }
    }

    private companion object {
        val VOID_TAGS = setOf(
            "area", "base", "br", "col", "embed", "hr", "img", "input",
            "link", "meta", "source", "track", "wbr",
        )
        /**
         * Group 1 holds '/' for a closing tag, group 2 the tag name, and group 3 '/' for a
         * self-closing tag.
         */
        val TAG_REGEX = Regex("<(/?)([a-zA-Z][a-zA-Z0-9-]*)[^>]*?(/?)>")
    }
}
