/*
 * Restartable composable lambda that runs SelectionHandle again with the captured registry, point,
 * handle side and drag callbacks; the incoming changed bits are ignored and a fixed value passed
 * through updateChangedFlags is used instead.
 */
package me.quanebex.bettertext.text

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater

class SelectionHandleComposable(
    val registry: SelectionRegistry,
    val point: SelectionPoint,
    val isStartHandle: Boolean,
    val onDragStart: (handle: SelectionPoint) -> Unit,
    val onDrag: (handle: SelectionPoint) -> Unit,
    val onDragEnd: () -> Unit
) : Function2<GapComposer, Int, Unit> {
    override fun invoke(composer: GapComposer, changed: Int) {
        SelectionHandle(
            registry,
            point,
            isStartHandle,
            onDragStart,
            onDrag,
            onDragEnd,
            composer,
            Updater.updateChangedFlags(73)
        )
    }
}
