/*
 * Composable body of a selection handle: a 25 dp spacer whose pointer input runs the drag gesture
 * handler and whose background draws the handle shape. The gesture handler and the drawer are each
 * kept in a remembered slot. Each is rebuilt only when one of its inputs changes, so
 * recompositions with equal inputs reuse the same instances.
 */
package me.quanebex.bettertext.text

import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.SuspendingPointerInputFilterKt

class SelectionHandleSpacer(
    val currentOnDragEnd: MutableState<Any?>,
    val currentOnDragStart: MutableState<Any?>,
    val currentLineMiddle: MutableState<Any?>,
    val currentOnDrag: MutableState<Any?>,
    val visible: Boolean,
    val color: Long,
    val isStartHandle: Boolean,
    val dragged: MutableState<Any?>
) : Function2<GapComposer, Int, Unit> {
    override fun invoke(composer: GapComposer, changed: Int) {
        // The group is skipped when shouldExecute reports nothing to redo.
        if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
            val modifier: Modifier = SizeKt.size_3ABfNKs(Modifier, 25.0f)
            // The non-short-circuit or makes every changed call run on each pass, so each one
            // records its current value in the slot table.
            val handlerInvalid = composer.changed(currentOnDragEnd) or
                composer.changed(currentOnDragStart) or
                composer.changed(currentLineMiddle) or
                composer.changed(currentOnDrag)
            // The two rememberedValue reads are positional, so the handler slot must stay ahead of
            // the drawer slot.
            var handler = composer.rememberedValue()
            val empty = Composer.Empty
            if (handlerInvalid || handler === empty) {
                handler = SelectionHandleDragGesture(
                    dragged,
                    currentOnDragStart,
                    currentLineMiddle,
                    currentOnDragEnd,
                    currentOnDrag
                )
                composer.updateRememberedValue(handler)
            }
            val pointerModifier = SuspendingPointerInputFilterKt.pointerInput(
                modifier,
                Unit,
                handler as PointerInputEventHandler
            )
            // Same pattern as the handler: any changed visibility, color or side rebuilds the
            // drawer.
            val drawerInvalid = composer.changed(visible) or
                composer.changed(color) or
                composer.changed(isStartHandle)
            var drawer = composer.rememberedValue()
            if (drawerInvalid || drawer === empty) {
                drawer = SelectionCircleDrawer(color, visible, isStartHandle)
                composer.updateRememberedValue(drawer)
            }
            @Suppress("UNCHECKED_CAST")
            OffsetKt.Spacer(composer, ClipKt.drawBehind(pointerModifier, drawer as (DrawScope) -> Unit))
        } else {
            composer.skipToGroupEnd()
        }
    }
}
