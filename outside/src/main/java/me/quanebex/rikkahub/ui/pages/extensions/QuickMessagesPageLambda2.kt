/*
 * Passes the current values of two text states to a two-string callback. Id 0 trims both values;
 * any other id trims only the first.
 */
package me.quanebex.rikkahub.ui.pages.extensions

import androidx.compose.runtime.MutableState

class QuickMessagesPageLambda2 : Function0<Unit> {
    private lateinit var function: (String, String) -> Unit
    private lateinit var firstState: MutableState<String>
    private lateinit var secondState: MutableState<String>
    private var classId: Byte = 0

    constructor(function: (String, String) -> Unit, firstState: MutableState<String>, secondState: MutableState<String>, classId: Byte) {
        this.function = function
        this.firstState = firstState
        this.secondState = secondState
        this.classId = classId
    }

    /**
     * The values are read when invoke runs, not when the object is built, so later edits are
     * included.
     */
    override fun invoke() {
        when (classId) {
            0.toByte() -> {
                function(firstState.value.trim(), secondState.value.trim())
            }
            else -> {
                // The second value keeps its surrounding whitespace here; for example, "  hi \n"
                // is passed unchanged.
                function(firstState.value.trim(), secondState.value)
            }
        }
    }
}
