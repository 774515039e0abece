/*
 * Supplies the content of a BoxWithConstraints. It first records whether the scope changed, then
 * either skips the group or draws Latex. The Latex is given a horizontally scrolling modifier
 * whose minimum width is the box's maximum width, so a short formula spans the box and a wide one
 * scrolls.
 */
package me.quanebex.bettertext.latex

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit

/** [Latex]'s BoxWithConstraints body -> horizontally-scrolling [Latex] sized
 * to fill at least the available width. */
internal class LatexBoxContent(
    private val layout: LatexLayout,
    private val fontSize: TextUnit,
    private val color: Color,
    private val scale: Float,
) : Function3<BoxWithConstraintsScope, Composer, Int, Unit> {
    override fun invoke(scope: BoxWithConstraintsScope, composer: Composer, changedSlot: Int) {
        var changed = changedSlot
        // Only when neither bit of 0x6 is set is the scope compared, recording 0x4 if it changed
        // and 0x2 if it did not.
        if ((changed and 0x6) == 0) {
            changed = changed or if (composer.changed(scope)) 0x4 else 0x2
        }
        // The body may be skipped only when bit 0 is clear and both bits of 0x12 are set. For
        // example, slot 0x10 with an unchanged scope gives 0x12 and skips, while a changed scope
        // gives 0x14 and runs.
        if (composer.shouldExecute(changed and 0x1, (changed and 0x13) != 0x12)) {
            Latex(
                layout,
                Modifier
                    .horizontalScroll(rememberScrollState())
                    .widthIn(min = scope.maxWidth),
                fontSize,
                color,
                scale,
                composer = composer,
                changed = LatexLayout.stable,
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}
