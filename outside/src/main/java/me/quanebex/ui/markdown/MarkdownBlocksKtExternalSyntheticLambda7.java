/*
 * Re-invokes one of nine composables from captured arguments, picked by classId, so a composable
 * can be called again with the same values and the captured changed flags. Four Object fields hold
 * the arguments. invoke casts them to the target's parameter types and passes on the composer from
 * its first argument. The second invoke argument is never read, so the flags the target sees
 * always come from the changed field. Three constructors fill the fields: one fixes classId to 4,
 * and the two generic ones differ only in which parameter lands in second.
 */
package me.quanebex.ui.markdown;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.lifecycle.LifecycleOwner;
import androidx.navigation3.scene.SceneState;
import androidx.navigation3.scene.SceneStateKt;
import androidx.navigationevent.compose.NavigationEventState;

import dev.chrisbanes.haze.UtilsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import me.quanebex.ai.ui.UIMessage;
import me.quanebex.rikkahub.data.datastore.Settings;
import me.quanebex.rikkahub.data.model.Assistant;
import me.quanebex.rikkahub.data.model.Avatar;
import me.quanebex.rikkahub.data.model.Conversation;
import me.quanebex.rikkahub.ui.components.ai.AsrButtonKt;
import me.quanebex.rikkahub.ui.components.ai.ChatInputKt;
import me.quanebex.rikkahub.ui.components.message.ChatMessageAvatarKt;
import me.quanebex.rikkahub.ui.components.ui.AIIconKt;
import me.quanebex.rikkahub.ui.context.Navigator;
import me.quanebex.rikkahub.ui.hooks.ChatInputState;
import me.quanebex.rikkahub.ui.pages.chat.ChatListKt;
import me.quanebex.rikkahub.ui.pages.chat.ChatVM;

import okio.Okio__JvmOkioKt;

// Shared recomposition lambda; classId selects which composable is re-invoked with the captured arguments
public final class MarkdownBlocksKtExternalSyntheticLambda7 implements Function2 {
    /**
     * Branches 0 to 7 are named cases. Any other classId falls through to ChatDrawerContent.
     */
    public final byte classId;
    /**
     * first is always the leading argument of the target call, typed per branch, such as the Table
     * in case 0 or the Navigator in the default branch.
     */
    public final Object first;
    /**
     * In cases 6 and 7, third and fourth are passed before second, so the field names do not
     * follow call order there.
     */
    public final Object third;
    public final Object fourth;
    /**
     * Which field maps to which call argument differs per branch. For example, case 4 passes third
     * before second, and second holds the Modifier in cases 0, 4, 6 and 7.
     */
    public final Object second;
    /**
     * These are the changed flags captured when the lambda was created. Every branch passes
     * changed | 1 through updateChangedFlags, so bit 0 is always set on re-invocation; for
     * example, 6 becomes 7.
     */
    public final int changed;

    /**
     * This constructor fixes classId to 4 (AssistantPicker). onSelect goes in third and modifier
     * in second, matching the argument order case 4 reads.
     */
    public MarkdownBlocksKtExternalSyntheticLambda7(Settings settings, Function1 onSelect, Modifier modifier,
            Function0 onDismiss, int changed) {
        // classId is fixed here, so instances from this constructor always run the AssistantPicker
        // branch.
        this.classId = 4;
        this.first = settings;
        this.third = onSelect;
        this.second = modifier;
        this.fourth = onDismiss;
        this.changed = changed;
    }

    /**
     * Every branch returns Unit.INSTANCE after its call, so the return value carries no result.
     */
    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        // Because the captured changed value is read here, a flagsArg passed by the caller has no
        // effect on the flags the target receives.
        int flags = changed;
        // classId is a signed byte, so negative values also reach the default branch.
        switch (classId) {
            case 0:
                {
                    // Each cast throws ClassCastException if the field holds a different type. A
                    // null field passes the cast and reaches the target as null.
                    MarkdownBlock.Table table = (MarkdownBlock.Table) first;
                    Modifier modifier = (Modifier) second;
                    BorderStroke stroke = (BorderStroke) third;
                    Shape shape = (Shape) fourth;
                    GapComposer composer = (GapComposer) composerArg;
                    MarkdownBlocksKt.MarkdownTable(table, modifier, stroke, shape, composer,
                            Updater.updateChangedFlags(flags | 1));
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    Boolean enabled = (Boolean) first;
                    LifecycleOwner owner = (LifecycleOwner) third;
                    Function1 effect = (Function1) fourth;
                    GapComposer composer = (GapComposer) composerArg;
                    int updatedFlags = Updater.updateChangedFlags(flags | 1);
                    // second is passed on uncast, so any object type is accepted in that position.
                    UtilsKt.LifecycleStartEffect(enabled, second, owner, effect, composer, updatedFlags);
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    // first must be an ArrayList specifically, so another List implementation
                    // fails this cast even though backStack below accepts any List.
                    ArrayList entries = (ArrayList) first;
                    List backStack = (List) second;
                    Set entrySet = (Set) third;
                    Set otherSet = (Set) fourth;
                    GapComposer composer = (GapComposer) composerArg;
                    Okio__JvmOkioKt.PrepareBackStack(entries, backStack, entrySet, otherSet, composer,
                            Updater.updateChangedFlags(flags | 1));
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    SceneState sceneState = (SceneState) first;
                    NavigationEventState eventState = (NavigationEventState) second;
                    // third and fourth are both Function0, so their order is not type-checked.
                    // Whichever sits in third is passed as the earlier of the two callbacks.
                    Function0 onBack = (Function0) third;
                    Function0 onCancel = (Function0) fourth;
                    GapComposer composer = (GapComposer) composerArg;
                    SceneStateKt.NavigationBackHandler(sceneState, eventState, onBack, onCancel, composer,
                            Updater.updateChangedFlags(flags | 1));
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    Settings settings = (Settings) first;
                    Function1 onSelect = (Function1) third;
                    Modifier modifier = (Modifier) second;
                    Function0 onDismiss = (Function0) fourth;
                    GapComposer composer = (GapComposer) composerArg;
                    AsrButtonKt.AssistantPicker(settings, onSelect, modifier, onDismiss, composer,
                            Updater.updateChangedFlags(flags | 1));
                    return Unit.INSTANCE;
                }
            case 5:
                {
                    ChatInputState state = (ChatInputState) first;
                    Assistant assistant = (Assistant) second;
                    // items is cast only to List, so its element type is not checked here.
                    List items = (List) third;
                    Function0 onSend = (Function0) fourth;
                    GapComposer composer = (GapComposer) composerArg;
                    ChatInputKt.TextInputRow(state, assistant, items, onSend, composer,
                            Updater.updateChangedFlags(flags | 1));
                    return Unit.INSTANCE;
                }
            case 6:
                {
                    UIMessage message = (UIMessage) first;
                    // The call order is first, third, fourth, second, which matches the parameter
                    // order of the constructor that takes the Modifier last.
                    Avatar avatar = (Avatar) third;
                    String name = (String) fourth;
                    Modifier modifier = (Modifier) second;
                    GapComposer composer = (GapComposer) composerArg;
                    ChatMessageAvatarKt.ChatMessageUserAvatar(message, avatar, name, modifier, composer,
                            Updater.updateChangedFlags(flags | 1));
                    return Unit.INSTANCE;
                }
            case 7:
                {
                    List errors = (List) first;
                    Function1 onDismissError = (Function1) third;
                    Function0 onClearAll = (Function0) fourth;
                    Modifier modifier = (Modifier) second;
                    GapComposer composer = (GapComposer) composerArg;
                    AIIconKt.ErrorCardsDisplay(errors, onDismissError, onClearAll, modifier, composer,
                            Updater.updateChangedFlags(flags | 1));
                    return Unit.INSTANCE;
                }
            default:
                {
                    // Any classId from 8 upward also lands here, so an unintended classId surfaces
                    // as a ClassCastException on Navigator unless first happens to hold one.
                    Navigator navigator = (Navigator) first;
                    ChatVM vm = (ChatVM) second;
                    Settings settings = (Settings) third;
                    Conversation conversation = (Conversation) fourth;
                    GapComposer composer = (GapComposer) composerArg;
                    ChatListKt.ChatDrawerContent(navigator, vm, settings, conversation, composer,
                            Updater.updateChangedFlags(flags | 1));
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * Fields are stored in the same order as the parameters.
     */
    public MarkdownBlocksKtExternalSyntheticLambda7(Object first, Object second, Object third, Object fourth,
            int changed, byte classId) {
        // This order suits cases 0, 1, 2, 3, 5 and the default branch, which pass first, second,
        // third and fourth in call order.
        this.classId = classId;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.changed = changed;
    }

    /**
     * Here the Modifier is the fourth parameter but is stored in second. Callers relying on this
     * order must pick a classId whose branch reads second as the Modifier.
     */
    public MarkdownBlocksKtExternalSyntheticLambda7(Object first, Object third, Object fourth, Modifier modifier,
            int changed, byte classId) {
        // This order matches the call order of cases 6 and 7, where the Modifier is the last
        // argument. Case 4 reads the Modifier third, which the dedicated constructor supplies.
        this.classId = classId;
        this.first = first;
        this.third = third;
        this.fourth = fourth;
        this.second = modifier;
        this.changed = changed;
    }
}
