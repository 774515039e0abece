/*
 * Runs one of fifteen click or action handlers, chosen by classId, on three captured values. Each
 * handler either updates Compose state directly, passes a modified copy of an immutable options or
 * query object to a captured callback, or starts coroutine work on a captured scope.
 * SketchBrushMenuKt$$ExternalSyntheticLambda3 builds classIds 0 and 10 inside remembered slots.
 * The two secondary constructors fix the field order for classIds 13 and 6.
 */
@file:Suppress("UNCHECKED_CAST")

package me.quanebex.ui.sketch

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.AndroidUriHandler
import androidx.compose.ui.platform.Clipboard
import coil3.compose.internal.`UtilsKt$$ExternalSyntheticLambda1`
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import me.quanebex.ai.provider.ProviderSetting
import me.quanebex.ai.provider.QuotaQuery
import me.quanebex.ai.provider.QuotaQueryMethod
import me.quanebex.rikkahub.data.ai.account.`AccountLoginStatus$Authorizing`
import me.quanebex.rikkahub.data.ai.account.ProviderAccountManager
import me.quanebex.rikkahub.data.ai.account.`ProviderAccountManager$startLogin$job$1`
import me.quanebex.rikkahub.data.datastore.Settings
import me.quanebex.rikkahub.ui.hooks.CustomTtsStateImpl
import me.quanebex.rikkahub.ui.pages.setting.SettingVM
import me.quanebex.rikkahub.ui.pages.setting.components.`ProviderConfigureKt$ProviderConfigureAccount$2$1$3$1`
import me.quanebex.rikkahub.ui.pages.translator.TranslatorVM
import me.quanebex.rikkahub.ui.theme.CustomTheme
import me.quanebex.search.DoubaoSearchMode
import me.quanebex.search.SearchServiceOptions
import me.quanebex.ui.toast.`ToasterKt$$ExternalSyntheticLambda4`
import me.quanebex.ui.toast.`ToasterKt$Toaster$1$1$1$1`
import me.quanebex.ui.webview.WebViewState

/**
 * The types of first, second and third depend on classId, and a mismatched instance fails with
 * ClassCastException at the first cast.
 */
class `SketchBrushMenuKt$$ExternalSyntheticLambda6`(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val classId: Byte
) : Function0<Any?> {

    /**
     * Stores handler in second and expanded in third, which is the order branch 13 reads them in,
     * even though the parameters are listed the other way round.
     */
    constructor(state: WebViewState, expanded: MutableState<*>, handler: AndroidUriHandler) :
        this(state, handler, expanded, 13)

    /**
     * Puts vm first, settings second and themeState third, as branch 6 expects.
     */
    constructor(themeState: MutableState<*>, vm: SettingVM, settings: MutableState<*>) :
        this(vm, settings, themeState, 6)

    override fun invoke(): Any? {
        when (classId.toInt()) {
            0 -> {
                val state = first as SketchState
                val brush = second as SketchBrush
                (third as MutableState<Boolean>).value = false
                state.brush = brush
                val tool = SketchTool.Brush
                state.tool = tool
                state.setPickingColor(false)
                state.deselect()
            }
            1 -> {
                // Branches 1 to 4 rebuild the options with a positional copy that keeps the first
                // two components and replaces the third. Reordering the data class's components
                // would change which field gets replaced.
                val options = second as SearchServiceOptions.LinkUpOptions
                (first as (Any?) -> Unit)
                    .invoke(options.copy(options.component1(), options.component2(), third as String))
            }
            2 -> {
                val options = second as SearchServiceOptions.DoubaoOptions
                (first as (Any?) -> Unit)
                    .invoke(options.copy(options.component1(), options.component2(), third as DoubaoSearchMode))
            }
            3 -> {
                val options = second as SearchServiceOptions.RikkaHubOptions
                (first as (Any?) -> Unit)
                    .invoke(options.copy(options.component1(), options.component2(), third as String))
            }
            4 -> {
                // This copy takes four components and keeps the fourth unchanged.
                val options = second as SearchServiceOptions.TavilyOptions
                (first as (Any?) -> Unit)
                    .invoke(
                        options.copy(
                            options.component1(), options.component2(), third as String,
                            options.component4()
                        )
                    )
            }
            5 -> {
                val impl = first as CustomTtsStateImpl
                val text = second as String
                // Acts as a play/stop toggle: when the state reads false the text is spoken,
                // otherwise the controller is stopped.
                if (!(third as State<Boolean>).value) {
                    impl.speak(text)
                } else {
                    impl.controller.stop()
                }
            }
            6 -> {
                val themeState = third as MutableState<CustomTheme?>
                val vm = first as SettingVM
                val settings = second as State<Settings>
                val value = themeState.value
                // When no theme is pending, nothing is removed, but the state is still cleared
                // below.
                if (value != null) {
                    val customThemes = settings.value.customThemes
                    val list = ArrayList<CustomTheme>()
                    for (theme in customThemes) {
                        // Every custom theme whose id matches is removed, including duplicates;
                        // the others keep their order.
                        if (theme.id != value.id) {
                            list.add(theme)
                        }
                    }
                    // Fall back to the default theme when the removed theme is the active one
                    val themeId = if (settings.value.themeId == value.id) "sakura" else settings.value.themeId
                    // The new active theme id and the filtered list go to
                    // ToasterKt$$ExternalSyntheticLambda4 with selector 7, which serves as the
                    // settings update function.
                    vm.updateSettings(`ToasterKt$$ExternalSyntheticLambda4`(themeId, list, 7) as (Settings) -> Settings)
                }
                // Clearing the state afterwards dismisses the pending theme in both cases.
                themeState.value = null
            }
            7 -> {
                val scope = first as CoroutineScope
                val manager = second as ProviderAccountManager
                val account = third as ProviderSetting.Account
                // The returned job is not kept, so this work is not cancelled when a later action
                // runs.
                scope.launch(
                    block = `ProviderConfigureKt$ProviderConfigureAccount$2$1$3$1`(manager, account, null)
                        as suspend CoroutineScope.() -> Unit
                )
            }
            8 -> {
                val manager = first as ProviderAccountManager
                val setting = second as ProviderSetting.Account
                val context = third as Context
                val id = setting.id
                val loginJobs = manager.loginJobs
                val account = manager.findAccount(id)
                // An unknown account id does nothing; no status is set and no job is started.
                if (account != null) {
                    // Cancelling and removing any earlier job for the same id keeps at most one
                    // tracked login job per account.
                    val previousJob = loginJobs.remove(id) as Job?
                    if (previousJob != null) {
                        previousJob.cancel(null)
                    }
                    // The status becomes Authorizing before the job starts, so observers see it
                    // even if the job finishes at once.
                    manager.setStatus(id, `AccountLoginStatus$Authorizing`.INSTANCE)
                    val job = manager.appScope.launch(
                        block = `ProviderAccountManager$startLogin$job$1`(account, manager, context, id, null)
                            as suspend CoroutineScope.() -> Unit
                    )
                    // The job is stored before the completion callback is attached. A job that is
                    // already complete runs the callback immediately, and the map already holds it
                    // at that point.
                    loginJobs.put(id, job)
                    job.invokeOnCompletion(
                        `UtilsKt$$ExternalSyntheticLambda1`(manager, id, job, 8) as (Throwable?) -> Unit
                    )
                }
            }
            9 -> {
                val onValue = first as (Any?) -> Unit
                val onDone = second as () -> Unit
                // The current value is delivered before onDone runs.
                onValue((third as MutableState<*>).value)
                onDone()
            }
            10 -> {
                val query = second as QuotaQuery
                (first as (Any?) -> Unit)
                    .invoke(query.copy(query.component1(), third as QuotaQueryMethod))
            }
            11 -> {
                val scope = first as CoroutineScope
                val clipboard = second as Clipboard
                val vm = third as TranslatorVM
                scope.launch(
                    block = `ToasterKt$Toaster$1$1$1$1`(clipboard, vm, null, 8) as suspend CoroutineScope.() -> Unit
                )
            }
            12 -> {
                val onSelect = first as (Any?) -> Unit
                val locale = second as Locale
                val expanded = third as MutableState<Boolean>
                // The selection is delivered before the menu closes.
                onSelect(locale)
                expanded.value = false
            }
            13 -> {
                val state = first as WebViewState
                val expanded = third as MutableState<Boolean>
                val handler = second as AndroidUriHandler
                // The menu closes even when there is no URL to open; a null or blank currentUrl
                // opens nothing.
                expanded.value = false
                val url = state.currentUrl
                if (url != null && !url.isBlank()) {
                    handler.openUri(url)
                }
            }
            else -> {
                val state = first as SketchState
                val ratio = second as Float?
                (third as MutableState<Boolean>).value = false
                // A null ratio is stored as given. layout runs after the assignment so it uses the
                // new ratio.
                state.aspectRatio = ratio
                state.layout()
            }
        }
        return Unit
    }
}
