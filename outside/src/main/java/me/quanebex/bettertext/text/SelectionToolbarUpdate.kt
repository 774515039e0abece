/*
 * Keeps the floating text toolbar in step with the selection in two passes. First, in container
 * coordinates, it unions the line boxes of each registered text that has both a selected range and
 * a layout. Then it either shows or refreshes the toolbar for that area, or hides it. Showing and
 * refreshing both go through the AndroidTextToolbar's action mode callback, whose fields are
 * rewritten on each visible call before the action mode is started or invalidated.
 */
package me.quanebex.bettertext.text

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.AndroidTextToolbar
import androidx.compose.ui.platform.Clipboard
import androidx.compose.ui.platform.TextToolbar
import androidx.compose.ui.platform.TextToolbarStatus
import androidx.compose.ui.platform.actionmodecallback.FloatingTextActionModeCallback
import androidx.ink.strokes.`InProgressStroke$1`
import kotlin.math.max
import kotlin.math.min
import kotlin.system.ProcessKt
import kotlinx.coroutines.CoroutineScope
import me.quanebex.rikkahub.ui.floating.`ChatFloatingContentKt$ReplyBar$1$4$1`
import okio.Options

// Shows the floating text toolbar above the union of the selected line spans, clipped to the
// container's visible bounds and extended down by the handle height; hides it otherwise.
suspend fun selectionToolbarUpdate(
    registry: SelectionRegistry,
    selection: Selection?,
    toolbar: TextToolbar,
    handleHeight: Float,
    dragging: MutableState<Boolean>,
    scope: CoroutineScope,
    clipboard: Clipboard,
) {
    val containerCoordinates = registry.containerCoordinates
    var selectionBounds: Rect? = null
    val coordinates = containerCoordinates?.takeIf { it.`isAttached$1`() }
    if (coordinates != null) {
        for (text in registry.ordered()) {
            val range = registry.rangeOf(text) ?: continue
            val layout = text.layout ?: continue
            val first = range.first
            // Ranges are inclusive, so end is one past the last selected character; range 3..7
            // gives end 8.
            val end = range.last + 1
            val firstLine = layout.getLineForOffset(first)
            val lastLine = layout.getLineForOffset(end)
            // On one line the box spans the two caret positions; across several lines it widens to
            // the full layout width. The min and max below order the edges, so right-to-left text,
            // where end's caret lies left of first, still gives a valid box.
            val firstLeft = if (firstLine == lastLine) layout.getPrimaryHorizontal(first) else 0f
            val lastRight = if (firstLine == lastLine) layout.getPrimaryHorizontal(end) else layout.width.toFloat()
            // Both corners are mapped from the text's coordinates into the container's, so boxes
            // from different texts can be merged.
            val topLeft = coordinates.localPositionOf_R5De75A(
                text.coordinates!!,
                (min(firstLeft, lastRight).toRawBits().toLong() shl 32) or
                    (layout.getLineTop(firstLine).toFloat().toRawBits().toLong() and 0xffffffffL)
            )
            val bottomRight = coordinates.localPositionOf_R5De75A(
                text.coordinates!!,
                (layout.getLineBottom(lastLine).toFloat().toRawBits().toLong() and 0xffffffffL) or
                    (max(firstLeft, lastRight).toRawBits().toLong() shl 32)
            )
            val textBounds = Options.Companion.Rect_0a9Yr6o(topLeft, bottomRight)
            val current = selectionBounds
            // Running union: the first text sets the box and each later one can only widen it.
            selectionBounds = if (current != null) {
                Rect(
                    min(current.left, textBounds.left),
                    min(current.top, textBounds.top),
                    max(current.right, textBounds.right),
                    max(current.bottom, textBounds.bottom)
                )
            } else {
                textBounds
            }
        }
    }
    // While dragging is true this is skipped and the hide path below runs instead.
    if (selection != null && !dragging.value && containerCoordinates != null &&
        containerCoordinates.`isAttached$1`() && selectionBounds != null
    ) {
        val visible = registry.visibleBounds(containerCoordinates)?.intersect(selectionBounds)
        // Disjoint rects intersect to a negative width or height, which counts as off-screen and
        // falls through to hiding.
        if (visible != null && !(visible.right - visible.left < 0.0f) && !(visible.bottom - visible.top < 0.0f)) {
            // Moved from container to root coordinates by the container origin's root position.
            val anchor = visible.translate_k_4lQ0M(containerCoordinates.localToRoot_MK_Hz9U(0L))
            val rect = anchor.copy(bottom = anchor.bottom + handleHeight)
            val onCopy = `ChatFloatingContentKt$ReplyBar$1$4$1`(registry, scope, clipboard)
            val ordered = registry.ordered()
            // Select all is offered unless every text is already fully selected.
            val allSelected = ordered.isNotEmpty() && ordered.all { text ->
                val range = registry.rangeOf(text)
                // A text of length 10 counts as fully selected only with range 0..9.
                range != null && range.first == 0 && range.last + 1 == text.length
            }
            val onSelectAll = if (allSelected) null else `InProgressStroke$1`(registry, 17)
            val androidToolbar = toolbar as AndroidTextToolbar
            val callback = androidToolbar.textActionModeCallback
            callback.store = rect
            callback.createInitialConversation = onCopy
            callback.onSessionRemoved = null
            callback.onGenerationFinished = null
            callback.lock = onSelectAll
            callback.sessions = null
            val actionMode = androidToolbar.actionMode
            // The first visible call starts the action mode; later calls only invalidate it so it
            // picks up the updated callback fields.
            if (actionMode == null) {
                androidToolbar.status = TextToolbarStatus.Shown
                androidToolbar.actionMode = ProcessKt.startActionMode(
                    androidToolbar.view,
                    FloatingTextActionModeCallback(callback)
                )
            } else {
                actionMode.invalidate()
            }
            // Returning here skips the hide path below.
            return
        }
    }
    val androidToolbar = toolbar as AndroidTextToolbar
    // Hiding happens once; later calls while already hidden change nothing.
    if (androidToolbar.status == TextToolbarStatus.Shown) {
        androidToolbar.status = TextToolbarStatus.Hidden
        androidToolbar.actionMode?.finish()
        androidToolbar.actionMode = null
    }
}
