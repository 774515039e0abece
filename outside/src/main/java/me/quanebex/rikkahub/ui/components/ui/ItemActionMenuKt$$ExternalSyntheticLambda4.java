/*
 * Fills the two content slots of one menu entry from a single ItemAction. Variant 0 emits its
 * text, and any other $r8$classId emits its icon. Each variant checks the changed flags before
 * drawing and otherwise skips its group.
 */
package me.quanebex.rikkahub.ui.components.ui;

import androidx.compose.material3.IconKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.GapComposer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ItemActionMenuKt$$ExternalSyntheticLambda4 implements Function2 {
    public final byte $r8$classId;
    public final ItemAction itemAction;

    public ItemActionMenuKt$$ExternalSyntheticLambda4(ItemAction itemAction, byte classId) {
        this.$r8$classId = classId;
        this.itemAction = itemAction;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // 0: the action's label text; otherwise: the action's leading icon
        switch (this.$r8$classId) {
            case 0:
                GapComposer gapComposer = (GapComposer) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                // With changed = 2, bit 0 is 0 and 2 & 3 equals 2, so both arguments report no
                // change and the composer may skip the text.
                if (gapComposer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    // Only itemAction.text is supplied here; every other argument is null or zero.
                    TextKt.Text_Nvy7gAk(itemAction.text, null, 0L, null, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, gapComposer, 0, 0, 262142);
                } else {
                    gapComposer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                GapComposer iconComposer = (GapComposer) composerArg;
                int iconChanged = ((Integer) changedArg).intValue();
                if (iconComposer.shouldExecute(iconChanged & 1, (iconChanged & 3) != 2)) {
                    IconKt.Icon_ww6aTOc_2(itemAction.icon, null, null, 0L, iconComposer, 48, 12);
                } else {
                    iconComposer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
