/*
 * Wraps a flow of strings so that collecting it yields parsed documents: each collect call
 * subscribes to the source through a new MarkdownDocumentCollector that feeds the caller's
 * collector.
 */
package me.quanebex.ui.markdown

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MarkdownDocumentFlow(
    private val source: Flow<String>,
    private val scope: CoroutineScope,
    private val softBreakAsLineBreak: Boolean,
) : Flow<MarkdownDocument> {
    override suspend fun collect(collector: FlowCollector<MarkdownDocument>) {
        source.collect(MarkdownDocumentCollector(collector, scope, softBreakAsLineBreak))
    }
}
