/*
 * A click handler for one option: it sets the state flag to false and passes the option to
 * onSelect, with classId choosing which happens first.
 */
package me.quanebex.ui.components

import androidx.compose.runtime.MutableState

class SelectLambda18(
    private val onSelect: Function1<Any?, Any?>,
    private val option: Any?,
    private val state: MutableState<Boolean>,
    private val classId: Byte
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (classId.toInt()) {
            0 -> {
                // Key 0 clears the flag before onSelect runs, so onSelect already sees it false.
                state.value = false
                onSelect(option)
                return Unit
            }
            else -> {
                onSelect(option)
                state.value = false
                return Unit
            }
        }
    }
}
