/*
 * Nine composable bodies are packed into one three-argument function: keys 0 to 8, with any other
 * key taking the last branch. Each body takes a receiver or option, the composer and an Int of
 * change flags. Keys 0 and 5 return an option's string form inside a replace group. Keys 1, 6, 7,
 * 8 and the fallback show an OK or cancel label in a Text, key 2 shows ModelMissingTip as an
 * animated lazy item, key 3 shows a wavy progress bar and key 4 emits nothing. Each Unit-returning
 * body first asks composer.shouldExecute and otherwise skips to its group's end.
 */
package me.quanebex.ui.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FillWholeMaxWidth
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.material3.LinearWavyProgressIndicator_hvuEXSk
import androidx.compose.material3.Text_Nvy7gAk
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import me.quanebex.rikkahub.R
import me.quanebex.rikkahub.ui.pages.translator.ModelMissingTip

// Several composable lambdas share this class; classId selects which body runs.
class SelectLambda1(private val classId: Byte) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        // Any classId outside 0..8 lands in else, which shows the same framework cancel label as
        // key 7.
        when (classId.toInt()) {
            0 -> {
                // Default option text: the option's string form
                val composer = o1 as GapComposer
                o2 as Int
                // The toString call is bracketed by this group opening and the end(false) below,
                // and the two calls must stay paired.
                composer.startReplaceGroup(-810417292)
                val text = o.toString()
                composer.end(false)
                return text
            }
            1 -> {
                o as RowScope
                val composer = o1 as GapComposer
                val intValue = o2 as Int
                // The first argument is bit 0 of the flags, and the second is true unless the
                // masked flags equal exactly 16: flags 16 give 16 and 0x11 = 16, so false, while
                // flags 17 or 0 give true.
                if (composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    // The label comes from this app's own cancel string, whereas key 7 and the
                    // fallback use the framework's cancel string.
                    Text_Nvy7gAk(stringResource(R.string.cancel, composer), null, 0L, null, 0L,
                        null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                val impl = o as LazyItemScopeImpl
                val composer = o1 as GapComposer
                var intValue = o2 as Int
                // When bits 1 to 2 (mask 6) carry no change state yet, they are filled from
                // composer.changed(impl): 4 if the item scope changed, 2 if it did not.
                if ((intValue and 6) == 0) {
                    intValue = intValue or (if (composer.changed(impl)) 4 else 2)
                }
                // Mask 0x13 covers the bits just set. Flags 0x12 (scope unchanged, 0x10 set) give
                // 18 and a false second argument, while flags 4 (scope changed) give 0 and true.
                if (composer.shouldExecute(intValue and 1, (intValue and 0x13) != 18)) {
                    // animateItem is only reachable inside the LazyItemScope receiver, so the
                    // modifier is built within with(impl).
                    ModelMissingTip(with(impl) { Modifier.animateItem() }, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            3 -> {
                o as AnimatedVisibilityScope
                val composer = o1 as GapComposer
                val intValue = o2 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    LinearWavyProgressIndicator_hvuEXSk(FillWholeMaxWidth, 0L, 0L,
                        null, null, 0.0f, 0.0f, 0.0f, 0.0f, composer, 6, 510)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            4 -> {
                o as ColumnScope
                val composer = o1 as GapComposer
                val intValue = o2 as Int
                // Nothing is emitted here, and the only work is skipping the group when
                // shouldExecute returns false.
                if (!composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            5 -> {
                val composer = o1 as GapComposer
                o2 as Int
                // This is the same body as key 0 under a different group key, so the two
                // option-text lambdas keep separate groups.
                composer.startReplaceGroup(649462107)
                val text = o.toString()
                composer.end(false)
                return text
            }
            // Keys 6 and 8 are identical, as are key 7 and the fallback, and each pair shows the
            // framework OK or cancel label.
            6 -> {
                o as RowScope
                val composer = o1 as GapComposer
                val intValue = o2 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    Text_Nvy7gAk(stringResource(android.R.string.ok, composer), null, 0L, null,
                        0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            7 -> {
                o as RowScope
                val composer = o1 as GapComposer
                val intValue = o2 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    Text_Nvy7gAk(stringResource(android.R.string.cancel, composer), null, 0L,
                        null, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            8 -> {
                o as RowScope
                val composer = o1 as GapComposer
                val intValue = o2 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    Text_Nvy7gAk(stringResource(android.R.string.ok, composer), null, 0L, null,
                        0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                o as RowScope
                val composer = o1 as GapComposer
                val intValue = o2 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    Text_Nvy7gAk(stringResource(android.R.string.cancel, composer), null, 0L,
                        null, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
