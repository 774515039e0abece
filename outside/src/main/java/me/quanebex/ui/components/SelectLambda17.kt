/*
 * Wraps a three-argument text producer and one item into a two-argument composable body. Key 1
 * just calls the producer and discards the result. Key 0 and any other key cast the producer's
 * result to String and show it in a Text.
 */
package me.quanebex.ui.components

import androidx.compose.material3.Text_Nvy7gAk
import androidx.compose.runtime.GapComposer

class SelectLambda17(
    private val block: Function3<Any?, Any?, Any?, Any?>,
    private val item: Any?,
    private val classId: Byte
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (classId.toInt()) {
            0 -> {
                val composer = p1 as GapComposer
                val intValue = p2 as Int
                // The second argument is false only when the low two flag bits equal 2, so flags 2
                // give false and flags 3 give true. When shouldExecute declines, the group is
                // skipped.
                if (composer.shouldExecute(1 and intValue, (intValue and 3) != 2)) {
                    // The producer must return a String here, or the cast throws
                    // ClassCastException.
                    Text_Nvy7gAk(block(item, composer, 0) as String, null, 0L, null, 0L, null, null,
                        0L, null, null, 0L, 0, false, 1, 0, null, composer, 0, 24576, 245758)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                val composer = p1 as GapComposer
                val intValue = p2 as Int
                if (composer.shouldExecute(1 and intValue, (intValue and 3) != 2)) {
                    block(item, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val composer = p1 as GapComposer
                val intValue = p2 as Int
                if (composer.shouldExecute(1 and intValue, (intValue and 3) != 2)) {
                    Text_Nvy7gAk(block(item, composer, 0) as String, null, 0L, null, 0L, null, null,
                        0L, null, null, 0L, 0, false, 1, 0, null, composer, 0, 24576, 245758)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
