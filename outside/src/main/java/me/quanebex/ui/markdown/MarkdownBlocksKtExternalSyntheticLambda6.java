/*
 * Eight small bodies share one Function2 here. The constructor stores a captured value and a byte
 * tag, and invoke switches on that tag, casts the captured value to the type that branch expects,
 * and reads the two call arguments. Tag 0 looks up a table cell's alignment from an Integer row
 * and column. Every other tag treats the first argument as a GapComposer, and in some branches the
 * second as an Integer of change flags, then emits UI and returns Unit. Any tag outside 0 to 6
 * runs the table-cell body.
 */
package me.quanebex.ui.markdown;

import androidx.compose.foundation.layout.OffsetKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.MaterialThemeKt;
import androidx.compose.material3.ProgressIndicatorKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.NeverEqualPolicy;
import androidx.compose.runtime.StaticProvidableCompositionLocal;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.text.TextStyle;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.text.RegexKt;
import kotlin.uuid.Uuid;

import me.quanebex.hugeicons.stroke.PauseKt;
import me.quanebex.rikkahub.R;
import me.quanebex.rikkahub.data.model.Folder;
import me.quanebex.rikkahub.ui.components.ui.TTSControllerKtExternalSyntheticLambda8;
import me.quanebex.rikkahub.ui.context.Navigator;
import me.quanebex.rikkahub.ui.pages.chat.ChatListKt;
import me.quanebex.tts.model.PlaybackState;
import me.quanebex.tts.model.PlaybackStatus;

// Shared two-argument lambda; classId selects which captured-value lambda body runs
public final class MarkdownBlocksKtExternalSyntheticLambda6 implements Function2 {
    /**
     * Picks the branch in invoke. Values 0 to 6 have their own cases, and any other value falls
     * through to the default TableCell body.
     */
    public final byte classId;
    /**
     * Set once at construction. Its runtime type must match the branch that classId picks, or the
     * cast in invoke throws ClassCastException.
     */
    public final Object captured;

    public MarkdownBlocksKtExternalSyntheticLambda6(Object captured, byte classId) {
        this.classId = classId;
        this.captured = captured;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        Object value = captured;
        switch (classId) {
            case 0:
                {
                    // Resolves the text alignment of the cell at (row, column), or null if absent
                    MarkdownBlock.Table table = (MarkdownBlock.Table) value;
                    // These are unboxing casts: a non-Integer argument throws ClassCastException,
                    // and a null one throws NullPointerException.
                    int row = (Integer) first;
                    int column = (Integer) second;
                    // getOrNull returns null for a negative or too-large index, so asking for row
                    // 5 of a 3-row table gives null instead of throwing.
                    List cells = (List) CollectionsKt.getOrNull(table.rows, row);
                    if (cells != null) {
                        // Column lookups follow the same rule, so a short row also ends in null.
                        TableCell cell = (TableCell) CollectionsKt.getOrNull(cells, column);
                        if (cell != null) {
                            // A cell with no style has no alignment to report, so it also yields
                            // null.
                            TextStyle style = cell.style;
                            if (style != null) {
                                return MarkdownBlocksKt.toCellAlignment_aXe7zB0(style.paragraphStyle.textAlign);
                            }
                        }
                    }
                    return null;
                }
            case 1:
                {
                    PlaybackState state = (PlaybackState) value;
                    GapComposer composer = (GapComposer) first;
                    int changed = (Integer) second;
                    // The low bits of changed decide whether this body runs. For example, changed
                    // = 2 passes 0 and false. When shouldExecute returns false, skipToGroupEnd
                    // skips the group and nothing is emitted.
                    if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                        PlaybackStatus status = state.status;
                        PlaybackStatus playing = PlaybackStatus.Playing;
                        // The pause icon shows only while status is Playing. Every other status,
                        // including Buffering and Paused, shows the play icon.
                        IconKt.Icon_ww6aTOc_2(status == playing ? PauseKt.getPause() : Uuid.Companion.getPlay(), null,
                                null, 0L, composer, 48, 12);
                        PlaybackStatus currentStatus = state.status;
                        // Progress rings are drawn only for Playing, Buffering or Paused. Any
                        // other status opens and closes an empty replace group, so each start
                        // still has a matching end.
                        if (currentStatus != playing && currentStatus != PlaybackStatus.Buffering
                                && currentStatus != PlaybackStatus.Paused) {
                            // The two branches use different group keys, so a status change
                            // replaces the ring slots instead of reusing them.
                            composer.startReplaceGroup(-1062719946);
                            composer.end(false);
                        } else {
                            composer.startReplaceGroup(-1063713620);
                            // The provider is rebuilt only when state is a different instance or
                            // nothing has been remembered yet, which the Empty sentinel marks.
                            // Otherwise the remembered provider is reused across recompositions.
                            boolean changedInstance = composer.changedInstance(state);
                            Object progress = composer.rememberedValue();
                            NeverEqualPolicy empty = Composer.Companion.Empty;
                            if (changedInstance || progress == empty) {
                                // Tags 0 and 1 of TTSControllerKtExternalSyntheticLambda8 give the
                                // two rings separate bodies over the same state.
                                progress = new TTSControllerKtExternalSyntheticLambda8(state, (byte) 0);
                                composer.updateRememberedValue(progress);
                            }
                            Function0 progressProvider = (Function0) progress;
                            StaticProvidableCompositionLocal localTheme = MaterialThemeKt._localMaterialTheme;
                            // The colour is read from the theme local on each run, so a theme
                            // change reaches both rings.
                            long tertiary = ((MaterialTheme.Values) composer.consume(localTheme)).colorScheme.tertiary;
                            long trackColor = Color.Transparent;
                            // The outer ring gets no modifier, a stroke width of 2.0 and a
                            // transparent track.
                            ProgressIndicatorKt.CircularProgressIndicator_IyT6zlY(progressProvider, null, tertiary, 2.0F,
                                    trackColor, 0, 0.0F, composer, 27648, 98);
                            long innerTertiary = ((MaterialTheme.Values) composer.consume(localTheme)).colorScheme.tertiary;
                            // Only the inner ring is padded, by 2.0 on every side.
                            Modifier modifier = OffsetKt.padding_3ABfNKs(Modifier.Companion.$$INSTANCE, 2.0F);
                            // This second remember must come after the first on every run, because
                            // remembered values are matched to slots by call order.
                            boolean innerChangedInstance = composer.changedInstance(state);
                            Object innerProgress = composer.rememberedValue();
                            if (innerChangedInstance || innerProgress == empty) {
                                innerProgress = new TTSControllerKtExternalSyntheticLambda8(state, (byte) 1);
                                composer.updateRememberedValue(innerProgress);
                            }
                            ProgressIndicatorKt.CircularProgressIndicator_IyT6zlY((Function0) innerProgress, modifier,
                                    innerTertiary, 2.0F, trackColor, 0, 0.0F, composer, 27696, 96);
                            // Closes the replace group opened for the ring branch.
                            composer.end(false);
                        }
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    Navigator navigator = (Navigator) value;
                    GapComposer composer = (GapComposer) first;
                    // The second argument is not read here. updateChangedFlags(9) supplies fixed
                    // flags to DrawerActions.
                    ChatListKt.DrawerActions(navigator, composer, Updater.updateChangedFlags(9));
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    Folder folder = (Folder) value;
                    GapComposer composer = (GapComposer) first;
                    int changed = (Integer) second;
                    if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                        // folder.name is the only format argument given to the delete-folder
                        // confirmation string.
                        TextKt.Text_Nvy7gAk(RegexKt.stringResource(R.string.chat_page_delete_folder_confirm,
                                new Object[]{folder.name}, composer), null, 0L, null, 0L, null, null, 0L, null, null,
                                0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    String text = (String) value;
                    GapComposer composer = (GapComposer) first;
                    int changed = (Integer) second;
                    if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                        // The captured string is shown with every other Text parameter left at its
                        // default.
                        TextKt.Text_Nvy7gAk(text, null, 0L, null, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                                null, composer, 0, 0, 262142);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
            case 5:
                {
                    MarkdownBlock.Quote quote = (MarkdownBlock.Quote) value;
                    GapComposer composer = (GapComposer) first;
                    // The second argument is ignored. QuoteBlock gets fixed flags from
                    // updateChangedFlags(1).
                    MarkdownBlocksKt.QuoteBlock(quote, composer, Updater.updateChangedFlags(1));
                    return Unit.INSTANCE;
                }
            case 6:
                {
                    MarkdownBlock.ListBlock block = (MarkdownBlock.ListBlock) value;
                    GapComposer composer = (GapComposer) first;
                    // ListBlock follows the same pattern as the quote case, with fixed flags and
                    // an unused second argument.
                    MarkdownBlocksKt.ListBlock(block, composer, Updater.updateChangedFlags(1));
                    return Unit.INSTANCE;
                }
            default:
                {
                    // Reached for any tag not matched above, not only tag 7.
                    TableCell cell = (TableCell) value;
                    GapComposer composer = (GapComposer) first;
                    int changed = (Integer) second;
                    if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                        // The cell's inline content is rendered through InlineContent with fixed
                        // flags 384 and mask 2.
                        MarkdownBlocksKt.InlineContent(cell.content, null, false, composer, 384, 2);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * Works like the two-argument constructor. The int parameter is neither stored nor read.
     */
    public MarkdownBlocksKtExternalSyntheticLambda6(Object captured, int unused, byte classId) {
        this.classId = classId;
        this.captured = captured;
    }
}
