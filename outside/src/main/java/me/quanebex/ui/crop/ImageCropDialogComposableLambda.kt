/*
 * Packs the arguments of fifteen different composable calls into one Function2 object made of a
 * Byte selector, one Boolean and three untyped slots, so one class can act as a two-parameter
 * composable lambda for many screens. Secondary constructors either take the selector from the
 * caller or fix it, and they place each argument in the slot its branch later reads. When Compose
 * invokes the object with the composer as p1 and the changed bitmask as p2, invoke switches on
 * classId, casts the slots back to their real types, and then either forwards them to a screen
 * composable or builds the tool request card's column and row nodes inline. Every branch uses
 * arg1, either by passing it on or by choosing between UI variants with it. Branches that read p2
 * can skip recomposition, and the others pass fixed flags instead.
 */
package me.quanebex.ui.crop

import androidx.activity.`OnBackPressedDispatcher$OnBackPressedEventInput$$ExternalSyntheticLambda0`
import androidx.compose.foundation.interaction.MutableInteractionSourceImpl
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.`ButtonKt$$ExternalSyntheticOutline0`
import androidx.compose.material3.`FloatingActionButtonKt$$ExternalSyntheticLambda0`
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MaterialThemeKt
import androidx.compose.material3.TabKt
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import com.dokar.quickjs.`QuickJs$$ExternalSyntheticBUOutline0`
import kotlin.UnsignedKt
import kotlin.text.CharsKt
import kotlin.uuid.Uuid
import me.quanebex.ai.ui.UIMessagePart
import me.quanebex.rikkahub.R
import me.quanebex.rikkahub.data.skills.SkillValidationError
import me.quanebex.rikkahub.ui.components.ui.TagKt
import me.quanebex.rikkahub.ui.floating.ChatFloatingContentKt
import me.quanebex.rikkahub.ui.floating.ComposableSingletonsChatFloatingContentKt
import me.quanebex.rikkahub.ui.pages.backup.components.BackupDialogKt
import me.quanebex.rikkahub.ui.pages.chat.ChatListKtLambda4
import me.quanebex.rikkahub.ui.pages.extensions.QuickMessagesPageKtLambda2
import me.quanebex.rikkahub.ui.pages.extensions.skills.SkillsPageKt
import me.quanebex.rikkahub.ui.pages.extensions.workspace.JumpHostForm
import me.quanebex.rikkahub.ui.pages.extensions.workspace.WorkspacePageKt
import me.quanebex.rikkahub.ui.pages.imggen.ImgGenPageKtLambda41
import me.quanebex.rikkahub.ui.pages.log.LogPageKt
import me.quanebex.rikkahub.ui.pages.setting.components.ProviderSheetsKt
import me.quanebex.rikkahub.ui.pages.stats.StatsPageKt
import me.quanebex.rikkahub.ui.theme.PresetTheme
import me.quanebex.rikkahub.utils.Emoji
import me.quanebex.ui.charts.ChartCardKtLambda8
import me.quanebex.ui.sketch.SketchTextInputKtLambda4
import org.jsoup.parser.`Token$TokenType$EnumUnboxingLocalUtility`

/**
 * Composable lambda shared by several call sites; [classId] selects which body [invoke] runs.
 */
class ImageCropDialogComposableLambda private constructor(
    @JvmField val classId: Byte,
    @JvmField val arg0: Any?,
    @JvmField val arg1: Boolean,
    @JvmField val arg2: Any?,
    @JvmField val arg3: Any?,
) : Function2<Any?, Any?, Any> {

    /**
     * Builds a classId 8 instance for the manifest editor: state goes to arg0 as the draft text,
     * enabled to arg1, error to arg2 and text to arg3 as the message, matching the casts in branch
     * 8.
     */
    constructor(state: MutableState<*>, enabled: Boolean, error: SkillValidationError, text: String?) :
        this(8, state, enabled, error, text)

    /**
     * General form with an explicit selector. The caller must pair classId with slot values of the
     * types that branch casts to, or invoke throws ClassCastException.
     */
    constructor(classId: Byte, changed: Int, arg0: Any?, arg2: Any?, arg3: Any?, arg1: Boolean) :
        this(classId, arg0, arg1, arg2, arg3)

    /**
     * Same slot mapping as the constructor above with the parameters in another order. arg2 must
     * be a Function0 here, which suits the branches that read arg2 as a click or dismiss action.
     */
    constructor(arg0: Any?, arg1: Boolean, arg3: Any?, arg2: Function0<*>, changed: Int, classId: Byte) :
        this(classId, arg0, arg1, arg2, arg3)

    /**
     * Fixes classId 11 for the secret text field: value becomes arg0, enabled arg1, onValueChange
     * arg2 and label arg3, so branch 11 can read them back in that layout.
     */
    constructor(value: String?, onValueChange: Function1<*, *>, label: String?, enabled: Boolean, changed: Int) :
        this(11, value, enabled, onValueChange, label)

    /**
     * Fixes classId 9 for the workspace confirm button: callback is arg0, text arg2 and state
     * arg3. Branch 9 later reads the state's value to decide whether the button is enabled.
     */
    constructor(callback: Function1<*, *>, text: String?, enabled: Boolean, state: MutableState<*>) :
        this(9, callback, enabled, text, state)

    /**
     * Fixes classId 7 for the quick-message save button. The two-argument callback goes to arg0,
     * state becomes the title draft in arg2 and state1 the body draft in arg3, and all three are
     * captured together by branch 7.
     */
    constructor(callback: Function2<*, *, *>, state: MutableState<*>, state1: MutableState<*>, enabled: Boolean) :
        this(7, callback, enabled, state, state1)

    /**
     * Boolean-first variant of the general constructor. The slots are stored as named and the
     * selector comes from the caller.
     */
    constructor(arg1: Boolean, arg0: Any?, arg2: Any?, arg3: Any?, classId: Byte) :
        this(classId, arg0, arg1, arg2, arg3)

    /**
     * Fixes classId 5 for the remote backup layout. content is stored in arg0 as the row
     * composable, and callback and callback1 become the backup and restore actions in arg2 and
     * arg3.
     */
    constructor(
        enabled: Boolean,
        callback: Function0<*>,
        callback1: Function0<*>,
        content: ComposableLambdaImpl,
        changed: Int,
    ) : this(5, content, enabled, callback, callback1)

    /**
     * Fixes classId 6 for the skill dialog buttons. callback1, the confirm action taking a String,
     * goes to arg0, callback (dismiss) to arg2 and state to arg3, while enabled in arg1 decides
     * which of the two buttons branch 6 draws.
     */
    constructor(enabled: Boolean, callback: Function0<*>, callback1: Function1<*, *>, state: MutableState<*>) :
        this(6, callback1, enabled, callback, state)

    /**
     * Compose passes the composer as p1 and the changed bitmask as p2. Every branch casts p1 to
     * GapComposer, and the value returned is whatever the branch's final call or if/else yields.
     */
    override operator fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any = when (classId.toInt()) {
        // Crop dialog top bar: the four slots are forwarded with arg1 second. p2 is not read here;
        // a fixed value from updateChangedFlags is passed instead, so this branch never skips by
        // itself.
        0 -> {
            val state = arg0 as ImageCropState
            val onDismiss = arg2 as Function0<Unit>
            val onSave = arg3 as Function0<Unit>
            val composer = p1 as GapComposer
            val changed = Updater.updateChangedFlags(9)
            ImageCropImageKt.CropTopBar(
                state,
                arg1,
                onDismiss,
                onSave,
                composer,
                changed,
            )
        }

        // Draws a text-field-style container through TabRowDefaults, passing arg1 first together
        // with the interaction source, colors and shape. This branch reads p2 and composes only
        // when shouldExecute allows it.
        1 -> {
            val interactionSource = arg0 as MutableInteractionSourceImpl
            val colors = arg2 as TextFieldColors
            val shape = arg3 as Shape
            val composer = p1 as GapComposer
            val changed = p2 as Int
            // Worked values: for changed = 6, changed and 1 is 0 and changed and 3 is 2, so the
            // second argument is false. For changed = 1 the arguments are 1 and true. The same
            // test guards branches 4, 6, 7, 8 and 9.
            if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                TabRowDefaults.`INSTANCE$1`.Container_4EFweAY(
                    arg1,
                    false,
                    interactionSource,
                    null,
                    colors,
                    shape,
                    0.0f,
                    0.0f,
                    composer,
                    100663296,
                    200,
                )
            } else {
                // When skipping, the composer moves past this group's recorded slots, so the UI
                // emitted on the previous pass stays as it was.
                composer.skipToGroupEnd()
            }
        }

        // Emoji picker item: the emoji, arg1 and the two selection callbacks are forwarded in slot
        // order with fixed changed flags.
        2 -> {
            val emoji = arg0 as Emoji
            val onSelect = arg2 as Function0<Unit>
            val onSelectText = arg3 as Function0<Unit>
            val composer = p1 as GapComposer
            val changed = Updater.updateChangedFlags(9)
            TagKt.EmojiItem(
                emoji,
                arg1,
                onSelect,
                onSelectText,
                composer,
                changed,
            )
        }

        // Floating chat reply bar. closeFloating is read from arg3 and openApp from arg2, the
        // reverse of slot order, so a caller building this case must store them that way round.
        3 -> {
            val message = arg0 as Uuid
            val closeFloating = arg3 as Function1<Uuid?, Unit>
            val openApp = arg2 as Function0<Unit>
            val composer = p1 as GapComposer
            val changed = Updater.updateChangedFlags(1)
            ChatFloatingContentKt.ReplyBar(
                message,
                arg1,
                closeFloating,
                openApp,
                composer,
                changed,
            )
        }

        // Inline card for a pending tool call, or for a question to the user when arg1 is true. It
        // emits a padded Column holding a header, an optional input preview and an end-aligned Row
        // of buttons, creating those layout nodes directly instead of calling a layout composable.
        4 -> {
            val pendingTool = arg0 as UIMessagePart.Tool
            val onViewConversations = arg2 as Function0<Unit>
            val onSkipTool = arg3 as Function1<String?, Unit>
            val composer = p1 as GapComposer
            val changed = p2 as Int
            if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                // The column gets 12dp padding on every side, and its children are spaced 8dp
                // apart and start-aligned.
                val modifier = OffsetKt.padding_3ABfNKs(Modifier, 12.0f)
                val columnMeasurePolicy = ColumnKt.columnMeasurePolicy(
                    Arrangement.SpacedAligned(
                        8.0f,
                        true,
                        `QuickJs$$ExternalSyntheticBUOutline0`(4.toByte()),
                    ),
                    Alignment.Start,
                    composer,
                    6,
                )
                // The key hash, the current composition locals and the materialized modifier are
                // captured before the node opens, because the setters below write exactly these
                // values into it.
                val hash = composer.compositeKeyHashCode.hashCode()
                val compositionLocals = composer.currentCompositionLocalScope()
                val composed = CharsKt.materializeModifier(composer, modifier)
                // Reusable node group: on first composition (inserting) a new LayoutNode comes
                // from the constructor factory, while on recomposition the existing node is reused
                // and only its properties are updated.
                composer.startReusableNode()
                val nodeFactory = LayoutNode.Constructor
                if (composer.inserting) {
                    composer.createNode(nodeFactory)
                } else {
                    composer.useNode()
                }
                val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
                // Each set_impl writes its value into the node through the given setter. The order
                // is measure policy, composition locals, then key hash, and the modifier is set
                // last after reconcile_impl.
                Updater.set_impl(
                    composer,
                    columnMeasurePolicy,
                    setMeasurePolicy,
                )
                val setResolvedCompositionLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
                Updater.set_impl(
                    composer,
                    compositionLocals,
                    setResolvedCompositionLocals,
                )
                val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                Updater.set_impl(
                    composer,
                    hash,
                    setCompositeKeyHash,
                )
                Updater.reconcile_impl(composer)
                val setModifier = ComposeUiNode.Companion.SetModifier
                Updater.set_impl(
                    composer,
                    composed,
                    setModifier,
                )
                // Header text: in ask-user mode it is the floating_chat_ask_user string, and
                // otherwise it is floating_chat_tool_request formatted with a shortened tool name.
                val toolText: String
                if (arg1) {
                    toolText = `Token$TokenType$EnumUnboxingLocalUtility`.m(
                        composer,
                        298381995,
                        R.string.floating_chat_ask_user,
                        composer,
                        false,
                    )
                } else {
                    // Each branch of the header opens its own replace group with a distinct key,
                    // so switching arg1 replaces the group rather than reading slots left by the
                    // other branch.
                    composer.startReplaceGroup(298475615)
                    var displayToolName = pendingTool.toolName
                    // Keeps only the text after the last "__". For example, "files__read" becomes
                    // "read" and "a__b__c" becomes "c", while a name with no "__" comes back whole
                    // because it is its own fallback.
                    displayToolName =
                        displayToolName.substringAfterLast("__", displayToolName)
                    toolText = UnsignedKt.stringResource(
                        R.string.floating_chat_tool_request,
                        arrayOf<Any?>(displayToolName),
                        composer,
                    )
                    composer.end(false)
                }
                val materialTheme = MaterialThemeKt._localMaterialTheme
                // The MaterialTheme composition local is consumed once for labelLarge typography
                // and again for the onSecondaryContainer colour of the header.
                val labelLarge = (composer.consume(materialTheme) as MaterialTheme.Values).typography.labelLarge
                TextKt.Text_Nvy7gAk(
                    toolText,
                    null,
                    (composer.consume(materialTheme) as MaterialTheme.Values).colorScheme.onSecondaryContainer,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    labelLarge,
                    composer,
                    0,
                    0,
                    131066,
                )
                // The preview appears only for tool requests (arg1 false) whose input has some
                // non-whitespace character, so an empty or all-space input shows nothing.
                if (!arg1 && !pendingTool.input.isBlank()) {
                    composer.startReplaceGroup(298833324)
                    // Caps the preview at 300 characters: a 1200-character argument string shows
                    // its first 300, and a 40-character one is shown whole.
                    val inputPreview = pendingTool.input.take(300)
                    val bodySmall = (composer.consume(materialTheme) as MaterialTheme.Values).typography.bodySmall
                    // The preview is drawn in monospace bodySmall type, with the header colour
                    // copied at 0.8 alpha.
                    TextKt.Text_Nvy7gAk(
                        inputPreview,
                        null,
                        Color.`copy_wmQWz5c$default`(
                            (composer.consume(materialTheme) as MaterialTheme.Values).colorScheme.onSecondaryContainer,
                            0.8f,
                        ),
                        null,
                        0L,
                        null,
                        FontFamily.Monospace,
                        0L,
                        null,
                        null,
                        0L,
                        2,
                        false,
                        3,
                        0,
                        bodySmall,
                        composer,
                        0,
                        24960,
                        110458,
                    )
                    composer.end(false)
                } else {
                    // The empty replace group on the else path keeps the group sequence the same
                    // shape whether or not the preview is drawn.
                    composer.startReplaceGroup(299206626)
                    composer.end(false)
                }
                // Button row: it fills the width, places children 8dp apart pushed toward the end,
                // and aligns them to the top.
                val fillMaxWidth = SizeKt.FillWholeMaxWidth
                val horizontal = Alignment.End
                val rowMeasurePolicy = RowKt.rowMeasurePolicy(
                    Arrangement.SpacedAligned(
                        8.0f,
                        true,
                        `OnBackPressedDispatcher$OnBackPressedEventInput$$ExternalSyntheticLambda0`(
                            horizontal,
                            2.toByte(),
                        ),
                    ),
                    Alignment.Top,
                    composer,
                    6,
                )
                // The row repeats the column's node-opening steps: capture key hash, locals and
                // modifier, then create or reuse a node from the same factory and setters.
                val compositeKeyHashCode = composer.compositeKeyHashCode.hashCode()
                val currentCompositionLocalMap = composer.currentCompositionLocalScope()
                val materializeModifier = CharsKt.materializeModifier(composer, fillMaxWidth)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeFactory)
                } else {
                    composer.useNode()
                }
                Updater.set_impl(
                    composer,
                    rowMeasurePolicy,
                    setMeasurePolicy,
                )
                Updater.set_impl(
                    composer,
                    currentCompositionLocalMap,
                    setResolvedCompositionLocals,
                )
                // Hands the row's key hash, its setter and the composer to a shared helper before
                // the modifier is written.
                `ButtonKt$$ExternalSyntheticOutline0`.m(compositeKeyHashCode, composer, setCompositeKeyHash, composer)
                Updater.set_impl(
                    composer,
                    materializeModifier,
                    setModifier,
                )
                // Ask-user mode shows one filled button that calls onViewConversations as passed,
                // so there is nothing to remember.
                if (arg1) {
                    composer.startReplaceGroup(1807160145)
                    TabKt.Button(
                        onViewConversations,
                        null,
                        false,
                        null,
                        null,
                        null,
                        null,
                        null,
                        ComposableSingletonsChatFloatingContentKt.askUserButtonContent,
                        composer,
                        805306368,
                        510,
                    )
                    composer.end(false)
                } else {
                    composer.startReplaceGroup(1807340565)
                    // Each wrapper around onSkipTool sits in its own remembered slot. It is
                    // rebuilt only on first composition (Empty) or when onSkipTool changes, so
                    // later passes hand the button the same instance.
                    val changedCallback = composer.changed(onSkipTool)
                    var rememberedValue = composer.rememberedValue()
                    if (changedCallback || rememberedValue === Composer.Companion.Empty) {
                        rememberedValue = ChartCardKtLambda8(onSkipTool, 9.toByte())
                        composer.updateRememberedValue(rememberedValue)
                    }
                    // The outlined and filled buttons wrap the same onSkipTool with selectors 9
                    // and 10. What each button passes to onSkipTool is decided inside those
                    // wrappers.
                    TabKt.OutlinedButton(
                        rememberedValue as Function0<Unit>,
                        null,
                        false,
                        null,
                        null,
                        null,
                        null,
                        ComposableSingletonsChatFloatingContentKt.toolRequestOutlinedButtonContent,
                        composer,
                        805306368,
                        510,
                    )
                    val changedCallback1 = composer.changed(onSkipTool)
                    var rememberedValue1 = composer.rememberedValue()
                    if (changedCallback1 || rememberedValue1 === Composer.Companion.Empty) {
                        rememberedValue1 = ChartCardKtLambda8(onSkipTool, 10.toByte())
                        composer.updateRememberedValue(rememberedValue1)
                    }
                    TabKt.Button(
                        rememberedValue1 as Function0<Unit>,
                        null,
                        false,
                        null,
                        null,
                        null,
                        null,
                        null,
                        ComposableSingletonsChatFloatingContentKt.toolRequestButtonContent,
                        composer,
                        805306368,
                        510,
                    )
                    composer.end(false)
                }
                // The two end(true) calls close the row node and then the column node, in reverse
                // of the order they were opened. The tree stays balanced only if both remain.
                composer.end(true)
                composer.end(true)
            } else {
                composer.skipToGroupEnd()
            }
        }

        // Remote backup layout: arg1, the backup and restore actions and the row composable are
        // forwarded with fixed changed flags.
        5 -> {
            val triggerBackup = arg2 as Function0<Unit>
            val triggerRestore = arg3 as Function0<Unit>
            val backupRow = arg0 as ComposableLambdaImpl
            val composer = p1 as GapComposer
            val changed = Updater.updateChangedFlags(3073)
            BackupDialogKt.RemoteBackupLayout(
                arg1,
                triggerBackup,
                triggerRestore,
                backupRow,
                composer,
                changed,
            )
        }

        // Dialog button slot: arg1 true draws a dismiss TextButton bound to onDismiss, and false
        // draws the confirm TextButton instead. Each choice gets its own replace group.
        6 -> {
            val onConfirm = arg0 as Function1<String?, Unit>
            val onDismiss = arg2 as Function0<Unit>
            val textState = arg3 as MutableState<String?>
            val composer = p1 as GapComposer
            val changed = p2 as Int
            if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                if (arg1) {
                    composer.startReplaceGroup(1539805848)
                    TabKt.TextButton(
                        onDismiss,
                        null,
                        false,
                        null,
                        null,
                        null,
                        SkillsPageKt.dismissButtonContent,
                        composer,
                        805306368,
                        510,
                    )
                    composer.end(false)
                } else {
                    composer.startReplaceGroup(1539933196)
                    // The confirm wrapper captures both onConfirm and textState, so it is rebuilt
                    // when either changes. The infix or evaluates both changed calls, so each
                    // comparison is recorded in its slot on every pass.
                    val changedArgs = composer.changed(onConfirm) or composer.changed(textState)
                    var rememberedValue = composer.rememberedValue()
                    if (changedArgs || rememberedValue === Composer.Companion.Empty) {
                        rememberedValue = SketchTextInputKtLambda4(onConfirm, textState, 6.toByte())
                        composer.updateRememberedValue(rememberedValue)
                    }
                    TabKt.TextButton(
                        rememberedValue as Function0<Unit>,
                        null,
                        false,
                        null,
                        null,
                        null,
                        SkillsPageKt.confirmButtonContent,
                        composer,
                        805306368,
                        510,
                    )
                    composer.end(false)
                }
            } else {
                composer.skipToGroupEnd()
            }
        }

        // Save button for a quick-message draft. Its wrapper captures onSave and both drafts, and
        // its enabled state depends only on the title draft and arg1.
        7 -> {
            val onSave = arg0 as Function2<String?, String?, Unit>
            val draftTitle = arg2 as MutableState<String?>
            val draft = arg3 as MutableState<String?>
            val composer = p1 as GapComposer
            val changed = p2 as Int
            if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                // Three keys are compared with or so that all three changed calls always run,
                // keeping the slot positions the same from pass to pass.
                val changedDrafts = composer.changed(onSave) or
                    composer.changed(draftTitle) or composer.changed(draft)
                var rememberedValue = composer.rememberedValue()
                if (changedDrafts || rememberedValue === Composer.Companion.Empty) {
                    rememberedValue = QuickMessagesPageKtLambda2(
                        onSave,
                        draftTitle,
                        draft,
                        1.toByte(),
                    )
                    composer.updateRememberedValue(rememberedValue)
                }
                // Enabled example: a title of "Greeting" with arg1 false enables saving, while a
                // title of "   ", or arg1 true, disables it. The body draft is not part of this
                // check.
                TabKt.TextButton(
                    rememberedValue as Function0<Unit>,
                    null,
                    !(draftTitle.value as String).isBlank() && !arg1,
                    null,
                    null,
                    null,
                    SkillsPageKt.saveButtonContent,
                    composer,
                    805306368,
                    506,
                )
            } else {
                composer.skipToGroupEnd()
            }
        }

        // Manifest editor: a full-width outlined text field whose text comes from manifestDraft,
        // styled as bodySmall in monospace.
        8 -> {
            val manifestDraft = arg0 as MutableState<String?>
            val error = arg2 as SkillValidationError
            val message = arg3 as String?
            val composer = p1 as GapComposer
            val changed = p2 as Int
            if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                val manifestText = manifestDraft.value as String?
                val bodySmall = (composer.consume(MaterialThemeKt._localMaterialTheme) as MaterialTheme.Values).typography.bodySmall
                // Copies bodySmall, replacing only the font family with Monospace and keeping
                // every other style field.
                val manifestTextStyle = TextStyle.`copy_p1EtxEg$default`(
                    bodySmall,
                    0L,
                    0L,
                    null,
                    FontFamily.Monospace,
                    null,
                    0L,
                    0L,
                    null,
                    0,
                    16777183,
                )
                val modifier = SizeKt.FillWholeMaxWidth
                // The onValueChange wrapper is built around manifestDraft and rebuilt only when
                // that state object changes, so typing does not create a new callback on each
                // recomposition.
                val changedState = composer.changed(manifestDraft)
                var rememberedValue = composer.rememberedValue()
                if (changedState || rememberedValue === Composer.Companion.Empty) {
                    rememberedValue = ChatListKtLambda4(manifestDraft, 28.toByte())
                    composer.updateRememberedValue(rememberedValue)
                }
                // supportingText is a composable lambda remembered under a fixed key, capturing
                // arg1, the validation error and the message. Keeping that key unchanged lets the
                // same lambda instance be reused across passes.
                val supportingText = Expect_jvmKt.rememberComposableLambda(
                    -1715411357,
                    `FloatingActionButtonKt$$ExternalSyntheticLambda0`(
                        arg1,
                        error,
                        message,
                        8.toByte(),
                    ),
                    composer,
                )
                // arg1 reaches the field twice: directly as an argument and inside the
                // supporting-text lambda.
                TabKt.OutlinedTextField(
                    manifestText,
                    rememberedValue as Function1<String, Unit>,
                    modifier,
                    false,
                    false,
                    manifestTextStyle,
                    SkillsPageKt.manifestLabel,
                    SkillsPageKt.manifestPlaceholder,
                    null,
                    null,
                    null,
                    supportingText,
                    arg1,
                    null,
                    null,
                    null,
                    false,
                    14,
                    8,
                    null,
                    null,
                    composer,
                    14156160,
                    905970048,
                    0,
                    7589656,
                )
            } else {
                composer.skipToGroupEnd()
            }
        }

        // Workspace confirm button: a remembered wrapper around onDismiss and buttonText. It is
        // enabled when textState holds non-whitespace text and arg1 is false.
        9 -> {
            val onDismiss = arg0 as Function1<String?, Unit>
            val buttonText = arg2 as String?
            val textState = arg3 as State<*>
            val composer = p1 as GapComposer
            val changed = p2 as Int
            if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                // Only onDismiss and buttonText are remember keys. textState is read directly for
                // the enabled check, so its latest value is used on each composition without
                // rebuilding the wrapper.
                val changedArgs = composer.changed(onDismiss) or composer.changed(buttonText)
                var rememberedValue = composer.rememberedValue()
                if (changedArgs || rememberedValue === Composer.Companion.Empty) {
                    rememberedValue = ImgGenPageKtLambda41(
                        1.toByte(),
                        buttonText,
                        onDismiss,
                    )
                    composer.updateRememberedValue(rememberedValue)
                }
                TabKt.TextButton(
                    rememberedValue as Function0<Unit>,
                    null,
                    !(textState.value as String).isBlank() && !arg1,
                    null,
                    null,
                    null,
                    WorkspacePageKt.confirmButtonContent,
                    composer,
                    805306368,
                    506,
                )
            } else {
                composer.skipToGroupEnd()
            }
        }

        // Jump-host section: form, arg1, onChange from arg3 and onDelete from arg2 are forwarded.
        // As in branch 3, the two callback slots are read in reverse order.
        10 -> {
            val form = arg0 as JumpHostForm
            val onChange = arg3 as Function1<JumpHostForm, Unit>
            val onDelete = arg2 as Function0<Unit>
            val composer = p1 as GapComposer
            val changed = Updater.updateChangedFlags(9)
            WorkspacePageKt.JumpHostSection(
                form,
                arg1,
                onChange,
                onDelete,
                composer,
                changed,
            )
        }

        // Secret text field: input, onValueChange and label are forwarded with arg1 fourth,
        // matching the slot layout set by the classId 11 constructor.
        11 -> {
            val input = arg0 as String?
            val onValueChange = arg2 as Function1<String?, Unit>
            val label = arg3 as String?
            val composer = p1 as GapComposer
            val changed = Updater.updateChangedFlags(1)
            WorkspacePageKt.SecretTextField(
                input,
                onValueChange,
                label,
                arg1,
                composer,
                changed,
            )
        }

        // Unified log list: logs and arg1 are passed first, followed by the copy callback from
        // arg2 and the modifier from arg3.
        12 -> {
            val logs = arg0 as List<Nothing>
            val onCopyItem = arg2 as Function1<Uuid?, Unit>
            val modifier = arg3 as Modifier
            val composer = p1 as GapComposer
            val changed = Updater.updateChangedFlags(385)
            LogPageKt.UnifiedLogList(
                logs,
                arg1,
                onCopyItem,
                modifier,
                composer,
                changed,
            )
        }

        // Preset theme button: the modifier from arg3 is passed before the click action from arg2,
        // so the call order differs from slot order.
        13 -> {
            val preset = arg0 as PresetTheme
            val modifier = arg3 as Modifier
            val onClick = arg2 as Function0<Unit>
            val composer = p1 as GapComposer
            val changed = Updater.updateChangedFlags(1)
            ProviderSheetsKt.PresetThemeButton(
                preset,
                arg1,
                modifier,
                onClick,
                composer,
                changed,
            )
        }

        else -> {
            // Any classId outside 0 to 13 lands here. The usage column chart receives the data
            // points, arg1, the selected index from arg2 (possibly null) and the selection
            // callback from arg3.
            val dataPoints = arg0 as List<Nothing>
            val selectedTab = arg2 as Int?
            val onTabSelected = arg3 as Function1<Int?, Unit>
            val composer = p1 as GapComposer
            val changed = Updater.updateChangedFlags(1)
            StatsPageKt.UsageColumnChart(
                dataPoints,
                arg1,
                selectedTab,
                onTabSelected,
                composer,
                changed,
            )
        }
    }
}
