/*
 * Holds the arguments of one Select or ListItem call, so that invoking it with a composer runs
 * that call again with the same inputs. The two public constructors fill the shared slots in
 * different orders, and invoke casts each slot back according to classId before forwarding it.
 */
package me.quanebex.ui.components

import androidx.compose.material3.ListItemColors
import androidx.compose.material3.ListItem_HXNGIdc
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

// Restart lambda shared by Select (classId 0) and ListItem (classId 1); the slots hold that call's arguments.
class SelectLambda11 private constructor(
    private val classId: Byte,
    private val optionsOrSupporting: Any?,
    private val selectedOrLeading: Any?,
    private val onSelectOrTrailing: Function<*>,
    private val modifier: Modifier,
    private val optionTextOrColors: Any?,
    private val sheetOrHeadline: Function2<*, *, *>,
    private val contentOrOverline: Function2<*, *, *>,
    private val changed: Int,
    private val defaults: Short
) : Function2<Any?, Any?, Any?> {

    /**
     * In the Select form the arguments land in the slots in call order with classId 0. defaults is
     * narrowed with toShort, so only its low 16 bits reach Select later.
     */
    constructor(
        options: List<*>,
        selected: Any?,
        onSelect: Function1<*, *>,
        modifier: Modifier,
        optionText: Function3<*, *, *, *>,
        sheet: Function2<*, *, *>,
        content: Function2<*, *, *>,
        changed: Int,
        defaults: Int
    ) : this(0, options, selected, onSelect, modifier, optionText, sheet, content, changed, defaults.toShort())

    /**
     * The ListItem form reorders its arguments: supporting, leading and trailing content take the
     * first three slots, colors takes the optionText slot, and headline and overline take the
     * sheet and content slots. The else branch of invoke undoes this mapping.
     */
    constructor(
        headlineContent: Function2<*, *, *>,
        modifier: Modifier,
        overlineContent: Function2<*, *, *>,
        supportingContent: Function2<*, *, *>,
        leadingContent: Function2<*, *, *>,
        trailingContent: Function2<*, *, *>,
        colors: ListItemColors,
        changed: Int,
        defaults: Int
    ) : this(
        1, supportingContent, leadingContent, trailingContent, modifier, colors,
        headlineContent, overlineContent, changed, defaults.toShort()
    )

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (classId.toInt()) {
            0 -> {
                val options = optionsOrSupporting as List<*>
                val onSelect = onSelectOrTrailing as Function1<*, *>
                val optionText = optionTextOrColors as Function3<*, *, *, *>
                val composer = p1 as GapComposer
                p2 as Int
                // Bit 0 is forced on before updateChangedFlags. The incoming p2 flags are cast but
                // otherwise unused, so each rerun reuses the flags captured at construction.
                val flags = updateChangedFlags(changed or 1)
                Select(options, selectedOrLeading, onSelect, modifier, optionText, sheetOrHeadline, contentOrOverline,
                    composer, flags, defaults.toInt())
                return Unit
            }
            else -> {
                val supportingContent = optionsOrSupporting as Function2<*, *, *>
                val leadingContent = selectedOrLeading as Function2<*, *, *>
                val trailingContent = onSelectOrTrailing as Function2<*, *, *>
                val colors = optionTextOrColors as ListItemColors
                val composer = p1 as GapComposer
                p2 as Int
                val flags = updateChangedFlags(changed or 1)
                // The argument order here follows ListItem's parameters rather than the slot
                // order: headline first, then modifier, then overline.
                ListItem_HXNGIdc(sheetOrHeadline, modifier, contentOrOverline, supportingContent, leadingContent,
                    trailingContent, colors, composer, flags, defaults.toInt())
                return Unit
            }
        }
    }
}
