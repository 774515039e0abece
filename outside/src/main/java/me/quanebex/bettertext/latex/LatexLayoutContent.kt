/*
 * Runs the LatexLayout-based Latex call again with its stored arguments. The stored flags are a
 * Byte, widened to Int before bit 0 is set and passed through Updater.updateChangedFlags. The slot
 * value Compose passes in is ignored.
 */
package me.quanebex.bettertext.latex

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit

/** Recompose body of the [LatexLayout] overload of [Latex]: calls it again with the same arguments. */
internal class LatexLayoutContent(
    private val layout: LatexLayout,
    private val modifier: Modifier,
    private val fontSize: TextUnit,
    private val color: Color,
    private val scale: Float,
    private val changed: Byte,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changedSlot: Int) {
        Latex(
            layout,
            modifier,
            fontSize,
            color,
            scale,
            composer,
            Updater.updateChangedFlags(changed.toInt() or 1),
        )
    }
}
