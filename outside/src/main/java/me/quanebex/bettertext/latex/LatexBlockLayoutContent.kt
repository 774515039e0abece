/*
 * Stores every argument of a layout-based LatexBlock call so Compose can run it again later. The
 * slot value Compose passes in is ignored. The stored flags get their lowest bit set and go
 * through Updater.updateChangedFlags before being passed back.
 */
package me.quanebex.bettertext.latex

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit

/** Recompose body of the layout overload of [LatexBlock]: calls it again with the same arguments. */
internal class LatexBlockLayoutContent(
    private val layout: LatexLayout,
    private val modifier: Modifier,
    private val fontSize: TextUnit,
    private val color: Color,
    private val scale: Float,
    private val changed: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changedSlot: Int) {
        LatexBlock(
            layout,
            modifier,
            fontSize,
            color,
            scale,
            composer,
            Updater.updateChangedFlags(changed or 1),
        )
    }
}
