/*
 * Parses each incoming markdown string with parseMarkdown, applying the soft-break setting, and
 * passes the resulting MarkdownDocument on to the downstream collector, one document per string.
 */
package me.quanebex.ui.markdown

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class MarkdownDocumentCollector(
    private val downstream: FlowCollector<MarkdownDocument>,
    scope: CoroutineScope,
    private val softBreakAsLineBreak: Boolean,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // Markdown that fails to parse is skipped instead of being emitted.
        val document = runCatching { parseMarkdown(value, softBreakAsLineBreak) }.getOrNull()
        if (document != null) {
            downstream.emit(document)
        }
    }
}
