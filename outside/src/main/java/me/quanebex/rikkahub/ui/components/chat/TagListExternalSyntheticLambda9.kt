/*
 * A zero-argument callback that writes to the Compose MutableState held in `state`, with `classId`
 * choosing which write runs. Most branches set a Boolean state to true or false, or flip it.
 * Others set or toggle an ExpandState, store Unit, or pass the state with a flag to
 * `ModelSelector$lambda$2` or `UIAvatar$lambda$4`. Every path returns Unit. The casts are
 * unchecked, so each classId must be paired with a state whose value has the type its branch
 * expects.
 */
package me.quanebex.rikkahub.ui.components.chat

import androidx.compose.runtime.MutableState

// Shared callback that updates the given state; classId picks which update runs.
class TagListExternalSyntheticLambda9(
    val state: MutableState<*>,
    val classId: Int
) : () -> Any {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
        when (classId) {
            0 -> (state as MutableState<Boolean>).value = true
            1 -> {
                // Writes the Unit value itself into the state; the early return gives the same
                // Unit as the shared return below.
                val unitState = state as MutableState<Unit>
                val unit = Unit
                unitState.value = unit
                return unit
            }
            2 -> (state as MutableState<Boolean>).value = false
            3 -> (state as MutableState<Boolean>).value = true
            4 -> {
                val files = ExpandState.Files
                val expandState = state as MutableState<ExpandState>
                // Toggle: Files becomes Collapsed, and any other value, such as Collapsed, becomes
                // Files.
                if (expandState.value == files) {
                    expandState.value = ExpandState.Collapsed
                } else {
                    expandState.value = files
                }
                return Unit
            }
            5 -> (state as MutableState<ExpandState>).value = ExpandState.Collapsed
            6 -> (state as MutableState<Boolean>).value = false
            7 -> {
                val booleanState = state as MutableState<Boolean>
                // Flip: true becomes false and false becomes true.
                booleanState.value = !booleanState.value
            }
            8 -> (state as MutableState<ExpandState>).value = ExpandState.Collapsed
            9 -> {
                val booleanState = state as MutableState<Boolean>
                booleanState.value = !booleanState.value
            }
            10 -> (state as MutableState<Boolean>).value = true
            11 -> (state as MutableState<Boolean>).value = true
            12 -> (state as MutableState<Boolean>).value = false
            13 -> (state as MutableState<Boolean>).value = true
            14 -> (state as MutableState<Boolean>).value = false
            15 -> (state as MutableState<Boolean>).value = false
            16 -> (state as MutableState<Boolean>).value = true
            17 -> (state as MutableState<Boolean>).value = false
            // Cases 18 and 19 pass true and case 20 passes false.
            18 -> `ModelSelector$lambda$2`(state as MutableState<Boolean>, true)
            19 -> `ModelSelector$lambda$2`(state as MutableState<Boolean>, true)
            20 -> `ModelSelector$lambda$2`(state as MutableState<Boolean>, false)
            21 -> (state as MutableState<Boolean>).value = false
            22 -> (state as MutableState<Boolean>).value = true
            23 -> (state as MutableState<Boolean>).value = true
            24 -> (state as MutableState<Boolean>).value = false
            25 -> (state as MutableState<Boolean>).value = false
            26 -> (state as MutableState<Boolean>).value = false
            // Any classId without its own branch, such as 29 or a negative value, falls to else
            // and does this same call with false.
            27 -> `UIAvatar$lambda$4`(state as MutableState<Boolean>, false)
            28 -> (state as MutableState<Boolean>).value = false
            else -> `UIAvatar$lambda$4`(state as MutableState<Boolean>, false)
        }
        // Branches that only assign fall through to here.
        return Unit
    }
}
