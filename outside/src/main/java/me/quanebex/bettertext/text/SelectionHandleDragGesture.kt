/*
 * Pointer input handler for a selection handle that runs detectDragGestures with start, end,
 * cancel and drag callbacks built from the shared state holders.
 */
package me.quanebex.bettertext.text

import androidx.compose.foundation.gestures.DragGestureDetectorKt
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import me.quanebex.rikkahub.ui.components.ai.`WorkspaceCwdPickerKt$$ExternalSyntheticLambda3`
import me.quanebex.rikkahub.ui.pages.debug.`DebugPageKt$$ExternalSyntheticLambda18`

class SelectionHandleDragGesture(
    val dragged: MutableState<Any?>,
    val currentOnDragStart: MutableState<Any?>,
    val currentLineMiddle: MutableState<Any?>,
    val currentOnDragEnd: MutableState<Any?>,
    val currentOnDrag: MutableState<Any?>
) : PointerInputEventHandler {
    override suspend fun invoke(scope: PointerInputScope) {
        // End and cancel behave the same: both set dragged to false and call whatever lambda
        // currentOnDragEnd holds at that moment, so a newer callback is used without restarting
        // the gesture.
        DragGestureDetectorKt.detectDragGestures(
            scope,
            `WorkspaceCwdPickerKt$$ExternalSyntheticLambda3`(dragged, currentOnDragStart, currentLineMiddle, 1),
            SelectionHandleDragEnd(dragged, currentOnDragEnd, 0),
            SelectionHandleDragEnd(dragged, currentOnDragEnd, 1),
            `DebugPageKt$$ExternalSyntheticLambda18`(currentOnDrag, 3)
        )
    }
}
