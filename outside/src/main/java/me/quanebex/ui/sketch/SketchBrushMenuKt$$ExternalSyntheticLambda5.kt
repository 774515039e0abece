/*
 * Draws the two slots of one brush menu item for the captured SketchBrush: classId 0 shows the
 * brush label from its string resource, and any other classId shows brush.icon with no content
 * description. Because these lambdas take no scope argument, the skip check masks flags with 3
 * against 2 instead of 0x11 against 16. For example, flags = 2 allows skipping, while 0 or 3
 * forces the body to run.
 */
package me.quanebex.ui.sketch

import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.GapComposer
import kotlin.UnsignedKt

class `SketchBrushMenuKt$$ExternalSyntheticLambda5`(
    @JvmField val brush: SketchBrush,
    @JvmField val classId: Byte
) : Function2<Any?, Any?, Any?> {
    override fun invoke(composerArg: Any?, flagsArg: Any?): Any? {
        when (classId.toInt()) {
            0 -> {
                val composer = composerArg as GapComposer
                val flags = flagsArg as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    TextKt.Text_Nvy7gAk(
                        UnsignedKt.stringResource(brush.label, composer), null, 0L, null, 0L, null,
                        null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val composer = composerArg as GapComposer
                val flags = flagsArg as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    IconKt.Icon_ww6aTOc_2(brush.icon, null, null, 0L, composer, 48, 12)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
