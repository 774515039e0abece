/*
 * Applies one fixed write to a MutableState each time it is invoked as a no-argument callback,
 * with classId choosing the write. Depending on the id, the value is cleared to null, set to true,
 * false, an empty string or -1, or flipped as a Boolean.
 */
package me.quanebex.rikkahub.ui.pages.extensions

import androidx.compose.runtime.MutableState

class QuickMessagesPageLambda17 : Function0<Unit> {
    private lateinit var state: MutableState<Any?>
    /**
     * Set once in the constructor. Every invoke performs the same write.
     */
    private var classId: Byte = 0

    /**
     * The state is typed Any?, so each id relies on the state already holding the kind of value it
     * writes or reads.
     */
    constructor(state: MutableState<Any?>, classId: Byte) {
        this.state = state
        this.classId = classId
    }

    override fun invoke() {
        when (classId) {
            0.toByte() -> {
                state.value = null
            }
            1.toByte() -> {
                state.value = true
            }
            2.toByte() -> {
                // Toggling casts the current value to Boolean. It throws if the state holds null
                // or any non-Boolean value, so it only suits Boolean states.
                state.value = !state.value.let { it as Boolean }
            }
            3.toByte() -> {
                state.value = null
            }
            4.toByte() -> {
                state.value = true
            }
            5.toByte() -> {
                state.value = null
            }
            6.toByte() -> {
                state.value = false
            }
            7.toByte() -> {
                state.value = ""
            }
            8.toByte() -> {
                state.value = false
            }
            9.toByte() -> {
                state.value = false
            }
            10.toByte() -> {
                state.value = null
            }
            11.toByte() -> {
                state.value = null
            }
            12.toByte() -> {
                state.value = false
            }
            13.toByte() -> {
                state.value = true
            }
            14.toByte() -> {
                state.value = true
            }
            15.toByte() -> {
                state.value = false
            }
            16.toByte() -> {
                state.value = null
            }
            17.toByte() -> {
                state.value = null
            }
            18.toByte() -> {
                state.value = !state.value.let { it as Boolean }
            }
            19.toByte() -> {
                state.value = null
            }
            20.toByte() -> {
                state.value = false
            }
            21.toByte() -> {
                state.value = false
            }
            22.toByte() -> {
                state.value = null
            }
            23.toByte() -> {
                state.value = true
            }
            24.toByte() -> {
                state.value = !state.value.let { it as Boolean }
            }
            25.toByte() -> {
                // This is the only id that stores an Int.
                state.value = -1
            }
            26.toByte() -> {
                state.value = null
            }
            27.toByte() -> {
                state.value = !state.value.let { it as Boolean }
            }
            28.toByte() -> {
                state.value = !state.value.let { it as Boolean }
            }
            else -> {
                state.value = null
            }
        }
    }
}
