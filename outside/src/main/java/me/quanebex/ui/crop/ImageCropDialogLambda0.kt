/*
 * Wraps onClick as a plain callback whose id decides how the call interacts with the shared
 * Boolean state.
 */
package me.quanebex.ui.crop

import androidx.compose.runtime.MutableState

class ImageCropDialogLambda0(
    private val onClick: () -> Unit,
    private val state: MutableState<Boolean>,
    private val id: Byte
) : () -> Unit {
    override fun invoke() {
        // Ids 0 and 7 only run onClick while the flag is false, 16 clears it after, others before.
        when (id.toInt()) {
            0, 7 -> {
                if (!state.value) onClick()
            }
            16 -> {
                onClick()
                state.value = false
            }
            else -> {
                state.value = false
                onClick()
            }
        }
    }
}
