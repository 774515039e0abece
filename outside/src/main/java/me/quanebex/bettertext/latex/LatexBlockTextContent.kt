/*
 * Stores the text, styling, scale and macro map of a text-based LatexBlock call so Compose can run
 * it again. The same mutable macro map reference is handed back on every run, so any change made
 * to it is seen by later runs.
 */
package me.quanebex.bettertext.latex

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import me.quanebex.bettertext.latex.parse.MacroDefinition

/** Recompose body of the text overload of [LatexBlock]: calls it again with the same arguments. */
internal class LatexBlockTextContent(
    private val text: String,
    private val modifier: Modifier,
    private val fontSize: TextUnit,
    private val color: Color,
    private val scale: Float,
    private val macros: MutableMap<String, MacroDefinition>,
    private val changed: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changedSlot: Int) {
        // The incoming slot value is unused. The stored flags, with bit 0 set, go through
        // updateChangedFlags instead.
        LatexBlock(
            text,
            modifier,
            fontSize,
            color,
            scale,
            macros,
            composer,
            Updater.updateChangedFlags(changed or 1),
        )
    }
}
