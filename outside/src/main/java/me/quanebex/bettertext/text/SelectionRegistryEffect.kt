/*
 * A single function class whose classId selects one of three registry callbacks: a disposable
 * effect, a layout callback that records the container's coordinates, and a focus callback that
 * clears the selection when focus leaves.
 */
package me.quanebex.bettertext.text

import androidx.compose.ui.focus.FocusStateImpl
import androidx.compose.ui.layout.LayoutCoordinates
import me.quanebex.rikkahub.ui.hooks.`ASRKt$rememberCustomAsrState$lambda$3$0$$inlined$onDispose$1`

class SelectionRegistryEffect(
    val registry: SelectionRegistry,
    val classId: Byte
) : Function1<Any, Any> {
    override fun invoke(p1: Any): Any {
        return when (classId.toInt()) {
            // Receives the DisposableEffectScope and returns its dispose handle for the registry.
            0 -> `ASRKt$rememberCustomAsrState$lambda$3$0$$inlined$onDispose$1`(registry, 11)

            1 -> {
                val container = p1 as LayoutCoordinates
                // Stored before onLayoutChanged is called, so the registry already holds the new
                // coordinates by then.
                registry.containerCoordinates = container
                registry.onLayoutChanged()
                Unit
            }

            else -> {
                val focusState = p1 as FocusStateImpl
                // hasFocus is also true while a child is focused, so only focus leaving the whole
                // subtree clears the selection.
                if (!focusState.hasFocus) registry.setSelection(null)
                Unit
            }
        }
    }
}
