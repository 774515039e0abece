/*
 * Renders one of twenty small composable bodies, chosen by classId, for the sketch brush menu, the
 * search service settings, provider and speech settings, usage stats and the translator. Each body
 * gets its inputs from the captured first and second values. Every branch casts composerArg to
 * GapComposer and flagsArg to Int, then asks the composer whether the body must run. If not,
 * skipToGroupEnd keeps the output from the last run. Most branches keep an event-handler object in
 * the composer with rememberedValue and updateRememberedValue, and build a new one only when a
 * keyed input changed or the slot has never been written. Only branch 16 reads scopeArg, and the
 * result is always Unit.
 */
@file:Suppress("UNCHECKED_CAST")

package me.quanebex.ui.sketch

import androidx.collection.`FloatFloatPair$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.CardKt
import androidx.compose.material3.`MaterialTheme$Values`
import androidx.compose.material3.MaterialThemeKt
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonScopeWrapper
import androidx.compose.material3.SurfaceKt
import androidx.compose.material3.TabKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import me.quanebex.ai.provider.ClaudePromptCacheTtl
import me.quanebex.ai.provider.ModelType
import me.quanebex.ai.provider.ProviderSetting
import me.quanebex.ai.provider.QuotaQuery
import me.quanebex.ai.provider.QuotaQueryMethod
import me.quanebex.asr.ASRProviderSetting
import me.quanebex.rikkahub.data.datastore.Settings
import me.quanebex.rikkahub.data.db.entity.TranslationHistoryEntity
import me.quanebex.rikkahub.ui.components.ai.AsrButtonKt
import me.quanebex.rikkahub.ui.components.ui.TagKt
import me.quanebex.rikkahub.ui.pages.imggen.`ImgGenPageKt$$ExternalSyntheticLambda21`
import me.quanebex.rikkahub.ui.pages.setting.SettingAboutPageKt
import me.quanebex.rikkahub.ui.pages.setting.`SettingModelPageKt$$ExternalSyntheticLambda1`
import me.quanebex.rikkahub.ui.pages.setting.`SettingProviderDetailPageKt$$ExternalSyntheticLambda16`
import me.quanebex.rikkahub.ui.pages.setting.`SettingSearchDetailPageKt$$ExternalSyntheticLambda112`
import me.quanebex.rikkahub.ui.pages.setting.`SettingSearchDetailPageKt$$ExternalSyntheticLambda95`
import me.quanebex.rikkahub.ui.pages.setting.SettingSpeechPageKt
import me.quanebex.rikkahub.ui.pages.setting.SettingVM
import me.quanebex.rikkahub.ui.pages.setting.SpeechTab
import me.quanebex.rikkahub.ui.pages.setting.components.`ASRProviderConfigureKt$$ExternalSyntheticLambda0`
import me.quanebex.rikkahub.ui.pages.setting.components.`ProviderConfigureKt$$ExternalSyntheticLambda13`
import me.quanebex.rikkahub.ui.pages.setting.components.ProviderSheetsKt
import me.quanebex.rikkahub.ui.pages.stats.StatsPageKt
import me.quanebex.rikkahub.ui.pages.stats.StatsVM
import me.quanebex.rikkahub.ui.pages.stats.UsageRange
import me.quanebex.rikkahub.ui.pages.translator.`TranslatorPageKt$$ExternalSyntheticLambda0`
import me.quanebex.rikkahub.ui.pages.translator.TranslatorVM
import me.quanebex.search.`LinkUpService$$ExternalSyntheticLambda1`
import me.quanebex.search.SearchServiceOptions
import me.quanebex.ui.toast.`ToasterKt$$ExternalSyntheticLambda4`

/**
 * The meaning of first and second depends entirely on classId. The values must be created as a
 * matching pair, or the first cast in the branch throws ClassCastException. Any classId outside 0
 * to 18 falls into the else branch, which expects a TranslatorVM and a MutableState of Settings.
 */
class `SketchBrushMenuKt$$ExternalSyntheticLambda3`(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val classId: Byte
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Invoked by the composer with a scope, the composer itself and the change flags; the scope is
     * ignored except by branch 16.
     */
    override fun invoke(scopeArg: Any?, composerArg: Any?, flagsArg: Any?): Any? {
        // Composer.Empty is what rememberedValue returns for a slot never written. It is compared
        // with === so that a stored value is never mistaken for it, and on first composition each
        // branch builds its handler.
        val empty = Composer.Empty
        when (classId.toInt()) {
            0 -> {
                val state = first as SketchState
                val expanded = second as MutableState<Boolean>
                val composer = composerArg as GapComposer
                val flags = flagsArg as Int
                // The body runs unless the flags let it be skipped. For flags = 16, (16 and 0x11)
                // is 16, so the second argument is false and skipping is allowed. For flags = 17
                // or 0, it is true and the body must run.
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    // Emits one DropdownMenuItem per SketchBrush entry, in enum order, so the menu
                    // order follows the enum declaration.
                    for (brush in SketchBrush.entries) {
                        // Only the item whose brush equals the brush currently held by state gets
                        // the trailing icon; every other item passes null and shows none.
                        val trailingIcon = if (state.brush == brush) SketchImageKt.`_lambda$_167243202` else null
                        // The item text is classId 0 of
                        // SketchBrushMenuKt$$ExternalSyntheticLambda5, which draws the brush
                        // label; the leading icon passed below is classId 1 of the same class,
                        // which draws brush.icon.
                        val text = Expect_jvmKt.rememberComposableLambda(
                            470712368,
                            `SketchBrushMenuKt$$ExternalSyntheticLambda5`(brush, 0), composer
                        )
                        // Uses the non-short-circuit or so that both changed calls always run.
                        // Each call reads and records a value in the composer's slots, so skipping
                        // one would shift the slot positions between compositions.
                        val invalid = composer.changed(state) or composer.changed(brush.ordinal)
                        var remembered = composer.rememberedValue()
                        if (invalid || remembered === empty) {
                            // Keyed on state and the brush ordinal but not on expanded; the
                            // handler keeps the first expanded state it was built with.
                            remembered = `SketchBrushMenuKt$$ExternalSyntheticLambda6`(state, brush, expanded, 0)
                            composer.updateRememberedValue(remembered)
                        }
                        CardKt.DropdownMenuItem(
                            text, remembered as () -> Unit, null,
                            Expect_jvmKt.rememberComposableLambda(
                                -826970829,
                                `SketchBrushMenuKt$$ExternalSyntheticLambda5`(brush, 1), composer
                            ), trailingIcon,
                            false, null, null, composer, 3078, 484
                        )
                    }
                } else {
                    // Skipping leaves the previously emitted menu items in place without
                    // re-reading state.brush.
                    composer.skipToGroupEnd()
                }
            }
            // Branches 1 to 11 share one pattern. Each shows one String field of a
            // SearchServiceOptions subtype in a full-width OutlinedTextField and gives the field a
            // remembered change handler that calls function with an updated copy of options.
            // changedInstance compares by identity, so every new options copy from the caller
            // gives a fresh handler that captures the latest values.
            1 -> {
                val options = first as SearchServiceOptions.ExaOptions
                val function = second as (Any?) -> Unit
                val composer = composerArg as GapComposer
                val flags = flagsArg as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    val apiKey = options.apiKey
                    // function is keyed with changed and options with changedInstance; a change to
                    // either rebuilds the handler on this pass.
                    val invalid = composer.changed(function) or composer.changedInstance(options)
                    var remembered = composer.rememberedValue()
                    if (invalid || remembered === empty) {
                        // The last argument picks which body of
                        // ImgGenPageKt$$ExternalSyntheticLambda21 runs; branches 1, 4, 5, 6, 7, 8,
                        // 10 and 11 reuse that class with different selector values.
                        remembered = `ImgGenPageKt$$ExternalSyntheticLambda21`(function, options, 23)
                        composer.updateRememberedValue(remembered)
                    }
                    // The field shows the current apiKey and reports each edit through the
                    // remembered handler; nothing here validates or trims the typed text.
                    TabKt.OutlinedTextField(
                        apiKey, remembered as (String) -> Unit, SizeKt.FillWholeMaxWidth, false, false, null,
                        null, null, null, null, null, null, false, null, null, null, false, 0, 0, null, null,
                        composer, 384, 0, 0, 8388600
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Same as branch 1 for a different options subtype, with the handler taken from
            // SettingSearchDetailPageKt$$ExternalSyntheticLambda95, selector 0.
            2 -> {
                val options = first as SearchServiceOptions.BochaOptions
                val function = second as (Any?) -> Unit
                val composer = composerArg as GapComposer
                val flags = flagsArg as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    val apiKey = options.apiKey
                    val invalid = composer.changed(function) or composer.changedInstance(options)
                    var remembered = composer.rememberedValue()
                    if (invalid || remembered === empty) {
                        remembered = `SettingSearchDetailPageKt$$ExternalSyntheticLambda95`(function, options, 0)
                        composer.updateRememberedValue(remembered)
                    }
                    TabKt.OutlinedTextField(
                        apiKey, remembered as (String) -> Unit, SizeKt.FillWholeMaxWidth, false, false, null,
                        null, null, null, null, null, null, false, null, null, null, false, 0, 0, null, null,
                        composer, 384, 0, 0, 8388600
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Edits the name field rather than an API key, and also passes the composable
            // SettingAboutPageKt.`lambda$1526181182` as an extra text-field argument, which is why
            // its flag constants differ from the other search branches.
            3 -> {
                val options = first as SearchServiceOptions.CustomJsOptions
                val function = second as (Any?) -> Unit
                val composer = composerArg as GapComposer
                val flags = flagsArg as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    val name = options.name
                    val invalid = composer.changed(function) or composer.changedInstance(options)
                    var remembered = composer.rememberedValue()
                    if (invalid || remembered === empty) {
                        // Handler comes from
                        // SettingSearchDetailPageKt$$ExternalSyntheticLambda112, selector 1, keyed
                        // like the other search branches.
                        remembered = `SettingSearchDetailPageKt$$ExternalSyntheticLambda112`(function, options, 1)
                        composer.updateRememberedValue(remembered)
                    }
                    TabKt.OutlinedTextField(
                        name, remembered as (String) -> Unit, SizeKt.FillWholeMaxWidth, false, false, null,
                        null, SettingAboutPageKt.`lambda$1526181182`, null, null, null, null, false, null, null,
                        null, false, 0, 0, null, null, composer, 12583296, 0, 0, 8388472
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Same API-key pattern for another options subtype; selector 25 on the shared handler
            // class.
            4 -> {
                val options = first as SearchServiceOptions.OllamaOptions
                val function = second as (Any?) -> Unit
                val composer = composerArg as GapComposer
                val flags = flagsArg as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    val apiKey = options.apiKey
                    val invalid = composer.changed(function) or composer.changedInstance(options)
                    var remembered = composer.rememberedValue()
                    if (invalid || remembered === empty) {
                        remembered = `ImgGenPageKt$$ExternalSyntheticLambda21`(function, options, 25)
                        composer.updateRememberedValue(remembered)
                    }
                    TabKt.OutlinedTextField(
                        apiKey, remembered as (String) -> Unit, SizeKt.FillWholeMaxWidth, false, false, null,
                        null, null, null, null, null, null, false, null, null, null, false, 0, 0, null, null,
                        composer, 384, 0, 0, 8388600
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Same API-key pattern; selector 29.
            5 -> {
                val options = first as SearchServiceOptions.FirecrawlOptions
                val function = second as (Any?) -> Unit
                val composer = composerArg as GapComposer
                val flags = flagsArg as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    val apiKey = options.apiKey
                    val invalid = composer.changed(function) or composer.changedInstance(options)
                    var remembered = composer.rememberedValue()
                    if (invalid || remembered === empty) {
                        remembered = `ImgGenPageKt$$ExternalSyntheticLambda21`(function, options, 29)
                        composer.updateRememberedValue(remembered)
                    }
                    TabKt.OutlinedTextField(
                        apiKey, remembered as (String) -> Unit, SizeKt.FillWholeMaxWidth, false, false, null,
                        null, null, null, null, null, null, false, null, null, null, false, 0, 0, null, null,
                        composer, 384, 0, 0, 8388600
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Same API-key pattern; selector 28.
            6 -> {
                val options = first as SearchServiceOptions.SerperOptions
                val function = second as (Any?) -> Unit
                val composer = composerArg as GapComposer
                val flags = flagsArg as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    val apiKey = options.apiKey
                    val invalid = composer.changed(function) or composer.changedInstance(options)
                    var remembered = composer.rememberedValue()
                    if (invalid || remembered === empty) {
                        remembered = `ImgGenPageKt$$ExternalSyntheticLambda21`(function, options, 28)
                        composer.updateRememberedValue(remembered)
                    }
                    TabKt.OutlinedTextField(
                        apiKey, remembered as (String) -> Unit, SizeKt.FillWholeMaxWidth, false, false, null,
                        null, null, null, null, null, null, false, null, null, null, false, 0, 0, null, null,
                        composer, 384, 0, 0, 8388600
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Same API-key pattern; selector 27.
            7 -> {
                val options = first as SearchServiceOptions.MetasoOptions
                val function = second as (Any?) -> Unit
                val composer = composerArg as GapComposer
                val flags = flagsArg as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    val apiKey = options.apiKey
                    val invalid = composer.changed(function) or composer.changedInstance(options)
                    var remembered = composer.rememberedValue()
                    if (invalid || remembered === empty) {
                        remembered = `ImgGenPageKt$$ExternalSyntheticLambda21`(function, options, 27)
                        composer.updateRememberedValue(remembered)
                    }
                    TabKt.OutlinedTextField(
                        apiKey, remembered as (String) -> Unit, SizeKt.FillWholeMaxWidth, false, false, null,
                        null, null, null, null, null, null, false, null, null, null, false, 0, 0, null, null,
                        composer, 384, 0, 0, 8388600
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Same API-key pattern; selector 21.
            8 -> {
                val options = first as SearchServiceOptions.TinyfishOptions
                val function = second as (Any?) -> Unit
                val composer = composerArg as GapComposer
                val flags = flagsArg as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    val apiKey = options.apiKey
                    val invalid = composer.changed(function) or composer.changedInstance(options)
                    var remembered = composer.rememberedValue()
                    if (invalid || remembered === empty) {
                        remembered = `ImgGenPageKt$$ExternalSyntheticLambda21`(function, options, 21)
                        composer.updateRememberedValue(remembered)
                    }
                    TabKt.OutlinedTextField(
                        apiKey, remembered as (String) -> Unit, SizeKt.FillWholeMaxWidth, false, false, null,
                        null, null, null, null, null, null, false, null, null, null, false, 0, 0, null, null,
                        composer, 384, 0, 0, 8388600
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Same API-key pattern, but the handler is ToasterKt$$ExternalSyntheticLambda4 with
            // selector 2 rather than the shared image-generation handler class.
            9 -> {
                val options = first as SearchServiceOptions.ZhipuOptions
                val function = second as (Any?) -> Unit
                val composer = composerArg as GapComposer
                val flags = flagsArg as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    val apiKey = options.apiKey
                    val invalid = composer.changed(function) or composer.changedInstance(options)
                    var remembered = composer.rememberedValue()
                    if (invalid || remembered === empty) {
                        remembered = `ToasterKt$$ExternalSyntheticLambda4`(function, options, 2)
                        composer.updateRememberedValue(remembered)
                    }
                    TabKt.OutlinedTextField(
                        apiKey, remembered as (String) -> Unit, SizeKt.FillWholeMaxWidth, false, false, null,
                        null, null, null, null, null, null, false, null, null, null, false, 0, 0, null, null,
                        composer, 384, 0, 0, 8388600
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Same API-key pattern; selector 26.
            10 -> {
                val options = first as SearchServiceOptions.DeepSeekOptions
                val function = second as (Any?) -> Unit
                val composer = composerArg as GapComposer
                val flags = flagsArg as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    val apiKey = options.apiKey
                    val invalid = composer.changed(function) or composer.changedInstance(options)
                    var remembered = composer.rememberedValue()
                    if (invalid || remembered === empty) {
                        remembered = `ImgGenPageKt$$ExternalSyntheticLambda21`(function, options, 26)
                        composer.updateRememberedValue(remembered)
                    }
                    TabKt.OutlinedTextField(
                        apiKey, remembered as (String) -> Unit, SizeKt.FillWholeMaxWidth, false, false, null,
                        null, null, null, null, null, null, false, null, null, null, false, 0, 0, null, null,
                        composer, 384, 0, 0, 8388600
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Same API-key pattern; selector 20.
            11 -> {
                val options = first as SearchServiceOptions.BraveOptions
                val function = second as (Any?) -> Unit
                val composer = composerArg as GapComposer
                val flags = flagsArg as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    val apiKey = options.apiKey
                    val invalid = composer.changed(function) or composer.changedInstance(options)
                    var remembered = composer.rememberedValue()
                    if (invalid || remembered === empty) {
                        remembered = `ImgGenPageKt$$ExternalSyntheticLambda21`(function, options, 20)
                        composer.updateRememberedValue(remembered)
                    }
                    TabKt.OutlinedTextField(
                        apiKey, remembered as (String) -> Unit, SizeKt.FillWholeMaxWidth, false, false, null,
                        null, null, null, null, null, null, false, null, null, null, false, 0, 0, null, null,
                        composer, 384, 0, 0, 8388600
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Shows the add-provider button for the speech tab the pager is moving to. Reading
            // targetPage instead of currentPage makes the button switch as soon as a swipe or
            // animation targets a new page.
            12 -> {
                val state = first as PagerState
                val vm = second as SettingVM
                val composer = composerArg as GapComposer
                val flags = flagsArg as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    // Indexes SpeechTab.entries directly, so it assumes the pager has no more
                    // pages than SpeechTab has entries; a larger targetPage throws
                    // IndexOutOfBoundsException.
                    val ordinal = SpeechTab.entries[state.targetPage].ordinal
                    // Ordinal 0 shows AddTTSProviderButton and ordinal 1 shows
                    // AddASRProviderButton; any other ordinal reaches the throw below.
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            throw `FloatFloatPair$$ExternalSyntheticOutline0`.m(-736569046, composer, false)
                        }
                        // Each alternative sits in its own replace group, so the handler
                        // remembered for one button is not read back as the other button's handler
                        // when the tab changes.
                        composer.startReplaceGroup(-736555645)
                        val changedInstance = composer.changedInstance(vm)
                        var remembered = composer.rememberedValue()
                        if (changedInstance || remembered === empty) {
                            // Handlers for the two buttons come from
                            // SettingModelPageKt$$ExternalSyntheticLambda1 with selectors 17 and
                            // 16; they are keyed only on vm and are reused until the view model
                            // instance changes.
                            remembered = `SettingModelPageKt$$ExternalSyntheticLambda1`(vm, 17)
                            composer.updateRememberedValue(remembered)
                        }
                        SettingSpeechPageKt.AddASRProviderButton(remembered as (Any?) -> Unit, composer, 0)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-736566688)
                        val changedInstance = composer.changedInstance(vm)
                        var remembered = composer.rememberedValue()
                        if (changedInstance || remembered === empty) {
                            remembered = `SettingModelPageKt$$ExternalSyntheticLambda1`(vm, 16)
                            composer.updateRememberedValue(remembered)
                        }
                        SettingSpeechPageKt.AddTTSProviderButton(remembered as (Any?) -> Unit, composer, 0)
                        composer.end(false)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Edits the ASR provider's name in a full-width text field and passes
            // ProviderSheetsKt.`_lambda$_1078333900` as an extra composable argument, as branch 3
            // does.
            13 -> {
                val setting = first as ASRProviderSetting
                val function = second as (Any?) -> Unit
                val composer = composerArg as GapComposer
                val flags = flagsArg as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    val name = setting.name
                    val invalid = composer.changed(function) or composer.changedInstance(setting)
                    var remembered = composer.rememberedValue()
                    if (invalid || remembered === empty) {
                        // The handler captures function and setting only and is rebuilt when
                        // either changes.
                        remembered = `ASRProviderConfigureKt$$ExternalSyntheticLambda0`(function, setting)
                        composer.updateRememberedValue(remembered)
                    }
                    TabKt.OutlinedTextField(
                        name, remembered as (String) -> Unit, SizeKt.FillWholeMaxWidth, false, false, null,
                        null, ProviderSheetsKt.`_lambda$_1078333900`, null, null, null, null, false, null, null,
                        null, false, 0, 0, null, null, composer, 12583296, 0, 0, 8388472
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Shows connected choice buttons over ProviderSetting.Types. The selected value is the
            // runtime class of setting, so the highlighted choice always follows the concrete
            // ProviderSetting subtype and not a stored field.
            14 -> {
                val setting = first as ProviderSetting
                val function = second as (Any?) -> Unit
                val composer = composerArg as GapComposer
                val flags = flagsArg as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    val types = ProviderSetting.Types
                    val settingClass = setting::class
                    val invalid = composer.changed(function) or composer.changedInstance(setting)
                    var remembered = composer.rememberedValue()
                    if (invalid || remembered === empty) {
                        // The choice handler is
                        // SettingProviderDetailPageKt$$ExternalSyntheticLambda16 with selector 6,
                        // given function and the current setting.
                        remembered = `SettingProviderDetailPageKt$$ExternalSyntheticLambda16`(function, setting, 6)
                        composer.updateRememberedValue(remembered)
                    }
                    TagKt.ConnectedChoiceButtons_ZfqMctQ(
                        types, settingClass, remembered as (Any?) -> Unit, null, 0L, 0.0f,
                        ProviderSheetsKt.`_lambda$_475754161`, composer, 1572864, 56
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Shows connected choice buttons over every ClaudePromptCacheTtl entry, with the
            // setting's current promptCacheTtl selected. Picking one goes through
            // ProviderConfigureKt$$ExternalSyntheticLambda13, selector 5.
            15 -> {
                val claude = first as ProviderSetting.Claude
                val function = second as (Any?) -> Unit
                val composer = composerArg as GapComposer
                val flags = flagsArg as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    val entries = ClaudePromptCacheTtl.entries
                    val promptCacheTtl = claude.promptCacheTtl
                    val invalid = composer.changed(function) or composer.changedInstance(claude)
                    var remembered = composer.rememberedValue()
                    if (invalid || remembered === empty) {
                        remembered = `ProviderConfigureKt$$ExternalSyntheticLambda13`(function, claude, 5)
                        composer.updateRememberedValue(remembered)
                    }
                    TagKt.ConnectedChoiceButtons_ZfqMctQ(
                        entries, promptCacheTtl, remembered as (Any?) -> Unit, null, 0L, 0.0f,
                        ProviderSheetsKt.`_lambda$_1052007411`, composer, 1572864, 56
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // The only branch that reads scopeArg, because SegmentedButton must be called with the
            // segmented-button row scope.
            16 -> {
                val query = first as QuotaQuery
                val function = second as (Any?) -> Unit
                val wrapper = scopeArg as SingleChoiceSegmentedButtonScopeWrapper
                val composer = composerArg as GapComposer
                var flags = flagsArg as Int
                // If the caller sent no change bits for the scope (flags and 6 is 0), they are
                // computed here: 4 when the wrapper changed, 2 when it did not. For example, flags
                // = 16 with an unchanged wrapper becomes 18.
                if ((flags and 6) == 0) {
                    flags = flags or if (composer.changed(wrapper)) 4 else 2
                }
                // The gate uses mask 0x13 against 18, so the scope bits count. Flags 18 gives (18
                // and 0x13) = 18, so skipping is allowed; flags 20, with a changed wrapper, gives
                // 16 and forces the body to run.
                if (composer.shouldExecute(flags and 1, (flags and 0x13) != 18)) {
                    // Emits one SegmentedButton per QuotaQueryMethod in enum order. The index and
                    // entry count go to itemShape so each button gets the shape for its position
                    // in the row.
                    QuotaQueryMethod.entries.forEachIndexed { index, method ->
                        val selected = query.method == method
                        // Keyed on function, the query instance and the method ordinal. A new
                        // query copy from the caller rebuilds every button's handler.
                        val invalid = composer.changed(function) or composer.changedInstance(query) or
                            composer.changed(method.ordinal)
                        var remembered = composer.rememberedValue()
                        if (invalid || remembered === empty) {
                            // Handler is classId 10 of
                            // SketchBrushMenuKt$$ExternalSyntheticLambda6, which passes function a
                            // copy of query with only the method replaced.
                            remembered = `SketchBrushMenuKt$$ExternalSyntheticLambda6`(function, query, method, 10)
                            composer.updateRememberedValue(remembered)
                        }
                        val onClick = remembered as () -> Unit
                        // The button is selected only when query.method equals this entry, so
                        // exactly one button is highlighted for any non-null method.
                        TabKt.SegmentedButton(
                            wrapper, selected, onClick,
                            SegmentedButtonDefaults.itemShape(index, QuotaQueryMethod.entries.size, composer), null,
                            false, null, null, null, null,
                            Expect_jvmKt.rememberComposableLambda(
                                1991681,
                                `LinkUpService$$ExternalSyntheticLambda1`(method, 3), composer
                            ), composer,
                            flags and 0xe, 1016
                        )
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Renders the usage header for the current range and routes range changes to
            // StatsVM.setRange.
            17 -> {
                val vm = first as StatsVM
                val range = second as State<UsageRange>
                val composer = composerArg as GapComposer
                val flags = flagsArg as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    // Reading range.value inside this body makes the body re-run whenever the
                    // selected range changes.
                    val value = range.value
                    val changedInstance = composer.changedInstance(vm)
                    var remembered = composer.rememberedValue()
                    if (changedInstance || remembered === empty) {
                        // The setter is a function reference to StatsVM.setRange on vm, built from
                        // the method name and JVM signature. It is cached until vm changes.
                        val setRange = `SketchDialogKt$SketchDialog$4$1`(
                            1, vm,
                            StatsVM::class.java, "setRange",
                            "setRange(Lme/quanebex/rikkahub/ui/pages/stats/UsageRange;)V", 0, 18
                        )
                        composer.updateRememberedValue(setRange)
                        remembered = setRange
                    }
                    // Padding is 8 dp at start and end and 16 dp on top, with none at the bottom.
                    StatsPageKt.UsageHeader(
                        value, remembered as (UsageRange) -> Unit,
                        Modifier.padding(start = 8.dp, top = 16.dp, end = 8.dp), composer, 0
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Draws one translation-history entry as a full-width Surface that calls function when
            // clicked. The surface uses the theme's large shape and surfaceContainer color.
            18 -> {
                val function = first as () -> Unit
                val entity = second as TranslationHistoryEntity
                val composer = composerArg as GapComposer
                val flags = flagsArg as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    val local = MaterialThemeKt._localMaterialTheme
                    // The theme is consumed once for the shape and once for the color; both reads
                    // return the same theme values during one composition.
                    val large = (composer.consume(local) as `MaterialTheme$Values`).shapes.large
                    val surfaceContainer = (composer.consume(local) as `MaterialTheme$Values`).colorScheme.surfaceContainer
                    SurfaceKt.Surface_o_FOJdg(
                        function, SizeKt.FillWholeMaxWidth, false, large, surfaceContainer,
                        0L, 0.0f, 0.0f, null, null,
                        Expect_jvmKt.rememberComposableLambda(
                            -1747477271,
                            `LinkUpService$$ExternalSyntheticLambda1`(entity, 6), composer
                        ), composer, 48,
                        996
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // Shows the model selector for the translator: the current translateModeId is
                // preselected among the configured providers, with ModelType.CHAT passed as the
                // model type.
                val vm = first as TranslatorVM
                val state = second as MutableState<Settings>
                val composer = composerArg as GapComposer
                val flags = flagsArg as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    // Both values come from state.value, so any change to the Settings state
                    // re-runs this body.
                    val translateModeId = state.value.translateModeId
                    val providers = state.value.providers
                    val type = ModelType.CHAT
                    val changedInstance = composer.changedInstance(vm)
                    var remembered = composer.rememberedValue()
                    if (changedInstance || remembered === empty) {
                        // The selection handler is TranslatorPageKt$$ExternalSyntheticLambda0 with
                        // selector 0; it is keyed only on vm, so changing settings does not
                        // rebuild it.
                        remembered = `TranslatorPageKt$$ExternalSyntheticLambda0`(vm, 0)
                        composer.updateRememberedValue(remembered)
                    }
                    AsrButtonKt.ModelSelector(
                        translateModeId, providers, type, null, true, remembered as (Any?) -> Unit,
                        composer, 24960, 40
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        // Every branch returns Unit.
        return Unit
    }
}
