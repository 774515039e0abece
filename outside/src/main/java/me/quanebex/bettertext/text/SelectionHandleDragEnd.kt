/*
 * Handles the end of a selection handle drag: it resets the dragged state first and then runs the
 * end callback.
 */
package me.quanebex.bettertext.text

import androidx.compose.runtime.MutableState

class SelectionHandleDragEnd(
    val dragged: MutableState<Any?>,
    val currentOnDragEnd: Any?,
    val classId: Byte
) : Function0<Unit> {

    /**
     * Swaps the argument order and selects the third mode, where the callback is a nullable plain
     * function and dragged is set to null rather than false.
     */
    constructor(onFinish: (() -> Unit)?, state: MutableState<Any?>) : this(state, onFinish, 2)

    override fun invoke() {
        when (classId.toInt()) {
            0, 1 -> {
                val onDragEnd = currentOnDragEnd as MutableState<*>
                dragged.value = false
                @Suppress("UNCHECKED_CAST")
                (onDragEnd.value as () -> Unit).invoke()
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val onFinish = currentOnDragEnd as (() -> Unit)?
                dragged.value = null
                onFinish?.invoke()
            }
        }
    }
}
