/*
 * Supplies two composable bodies that share a list and a MutableState, chosen by $r8$classId.
 * Variant 0 runs in a ColumnScope and emits one DropdownMenuItem per ItemAction. It takes each
 * entry's label and icon from ItemActionMenuKt$$ExternalSyntheticLambda4 and builds its click
 * callback from the action plus the shared state. Any other id runs in a lazy-list item scope and
 * hands the whole list to SkillsPageKt.InvalidSkillDirsGroup, with a callback built from the same
 * state. Both variants return Unit and skip their body when the composer allows it.
 */
package me.quanebex.rikkahub.ui.components.ui;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.lazy.LazyItemScopeImpl;
import androidx.compose.material3.CardKt;
import androidx.compose.material3.MaterialTheme$Values;
import androidx.compose.material3.MaterialThemeKt;
import androidx.compose.material3.MenuDefaults;
import androidx.compose.material3.MenuItemColors;
import androidx.compose.runtime.Composer$Companion;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.NeverEqualPolicy;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.Expect_jvmKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import me.quanebex.rikkahub.ui.pages.chat.ChatListKt$$ExternalSyntheticLambda11;
import me.quanebex.rikkahub.ui.pages.chat.ChatListKt$$ExternalSyntheticLambda4;
import me.quanebex.rikkahub.ui.pages.extensions.skills.SkillsPageKt;

public final class ItemActionMenuKt$$ExternalSyntheticLambda2 implements Function3 {
    /**
     * Selects the variant in invoke: 0 for the menu body, any other value for the lazy item body.
     */
    public final byte $r8$classId;
    /**
     * Holds ItemAction elements in variant 0; in the other variant it is passed on unchanged to
     * InvalidSkillDirsGroup.
     */
    public final List list;
    public final MutableState mutableState;

    public ItemActionMenuKt$$ExternalSyntheticLambda2(List list, MutableState mutableState, byte classId) {
        this.$r8$classId = classId;
        this.list = list;
        this.mutableState = mutableState;
    }

    @Override
    public final Object invoke(Object receiver, Object composerArg, Object changedArg) {
        MenuItemColors colors;
        // Sentinel that rememberedValue returns when nothing has been stored in the current slot
        // yet.
        NeverEqualPolicy empty = Composer$Companion.Empty;
        // 0: one dropdown entry per ItemAction; otherwise: the invalid skill directories group
        switch (this.$r8$classId) {
            case 0:
                ColumnScope columnScope = (ColumnScope) receiver;
                GapComposer gapComposer = (GapComposer) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                // Dereferences the receiver, so a null scope throws NullPointerException before
                // anything is emitted.
                columnScope.getClass();
                // With changed = 16, bit 0 is 0 and 16 & 17 equals 16, so both arguments report no
                // change and the composer may skip. With changed = 0 or 17 the body runs.
                if (gapComposer.shouldExecute(intValue & 1, (intValue & 17) != 16)) {
                    // An empty list emits no items, so the column stays empty.
                    for (ItemAction itemAction : (List<ItemAction>) list) {
                        boolean enabled = itemAction.enabled;
                        if (itemAction.destructive) {
                            // Each color branch sits in its own replace group, which keeps the two
                            // branches' composer groups apart when destructive changes between
                            // compositions.
                            gapComposer.startReplaceGroup(1354473105);
                            long errorColor = ((MaterialTheme$Values) gapComposer.consume(MaterialThemeKt._localMaterialTheme)).colorScheme.error;
                            // Passes the theme's error color as both color arguments, so
                            // destructive entries differ from the default item colors.
                            colors = MenuDefaults.itemColors_5tl4gsc(errorColor, errorColor, gapComposer);
                            gapComposer.end(false);
                        } else {
                            gapComposer.startReplaceGroup(1354672559);
                            colors = MenuDefaults.itemColors(gapComposer);
                            gapComposer.end(false);
                        }
                        ComposableLambdaImpl rememberComposableLambda = Expect_jvmKt.rememberComposableLambda(1816934554, new ItemActionMenuKt$$ExternalSyntheticLambda4(itemAction, (byte) 0), gapComposer);
                        // The click callback is rebuilt on first composition or when the action
                        // changes. Otherwise the stored instance is reused, so the item receives
                        // the same callback object on recomposition and the callback never holds
                        // an outdated action.
                        boolean changed = gapComposer.changed(itemAction);
                        Object rememberedValue = gapComposer.rememberedValue();
                        if (changed || rememberedValue == empty) {
                            rememberedValue = new ChatListKt$$ExternalSyntheticLambda11(itemAction, mutableState, (byte) 3);
                            gapComposer.updateRememberedValue(rememberedValue);
                        }
                        // The label lambda goes first and the icon lambda fourth; enabled and
                        // colors come from this action.
                        CardKt.DropdownMenuItem(rememberComposableLambda, (Function0) rememberedValue, null, Expect_jvmKt.rememberComposableLambda(134432055, new ItemActionMenuKt$$ExternalSyntheticLambda4(itemAction, (byte) 1), gapComposer), null, enabled, colors, null, gapComposer, 3078, 404);
                    }
                } else {
                    // Skipping still moves the composer past this group, which keeps the following
                    // siblings aligned.
                    gapComposer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                LazyItemScopeImpl lazyItemScopeImpl = (LazyItemScopeImpl) receiver;
                GapComposer lazyComposer = (GapComposer) composerArg;
                int lazyChanged = ((Integer) changedArg).intValue();
                lazyItemScopeImpl.getClass();
                if (lazyComposer.shouldExecute(lazyChanged & 1, (lazyChanged & 17) != 16)) {
                    Object rememberedCallback = lazyComposer.rememberedValue();
                    // There is no changed check here, so the callback is created only on first
                    // composition and reused afterwards.
                    if (rememberedCallback == empty) {
                        rememberedCallback = new ChatListKt$$ExternalSyntheticLambda4(mutableState, (byte) 25);
                        lazyComposer.updateRememberedValue(rememberedCallback);
                    }
                    SkillsPageKt.InvalidSkillDirsGroup(list, (Function1) rememberedCallback, lazyComposer, 48);
                } else {
                    lazyComposer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
