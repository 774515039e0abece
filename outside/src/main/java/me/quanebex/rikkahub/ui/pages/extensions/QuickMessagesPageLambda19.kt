/*
 * Creates the starting editable text state from an optional quick message. Id 0 takes the title
 * and any other id takes the content, using an empty string when the message or that field is
 * null.
 */
package me.quanebex.rikkahub.ui.pages.extensions

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import me.quanebex.rikkahub.data.model.QuickMessage

class QuickMessagesPageLambda19 : Function0<MutableState<String>> {
    private var classId: Byte = 0
    private var message: QuickMessage? = null

    constructor(message: QuickMessage?, classId: Byte) {
        this.message = message
        this.classId = classId
    }

    /**
     * Each call returns a new MutableState, so edits made to an earlier one are not carried over.
     */
    override fun invoke(): MutableState<String> {
        when (classId) {
            0.toByte() -> {
                return mutableStateOf(message?.title ?: "")
            }
            else -> {
                return mutableStateOf(message?.content ?: "")
            }
        }
    }
}
