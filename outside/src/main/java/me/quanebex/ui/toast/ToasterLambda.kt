/*
 * Packs many small UI actions into one zero-argument callback: each instance holds two captured
 * values and a numeric branch id, and invoke casts the two values to the types that branch expects
 * and runs it. The branches cover toast dismissal, media-creation node and session deletion,
 * search scope and history, MCP server status and sync, settings updates, provider base-URL and
 * quota resets, translation history, text sharing and sketch export. Every branch except 6 falls
 * through to return Unit. Suspending work is launched on a view model's scope or a passed
 * CoroutineScope, so invoke returns before that work finishes.
 */
package me.quanebex.ui.toast

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.core.provider.CallbackWrapper
import androidx.ink.rendering.android.canvas.CanvasStrokeRenderer
import androidx.lifecycle.viewModelScope
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.roundToInt
import kotlin.uuid.Uuid
import me.quanebex.ai.provider.CustomHeader
import me.quanebex.ai.provider.ProviderSetting
import me.quanebex.ai.provider.QuotaQuery
import me.quanebex.mediagen.model.ImageRole
import me.quanebex.rikkahub.Screen
import me.quanebex.rikkahub.data.ai.account.AccountLoginStatus
import me.quanebex.rikkahub.data.ai.mcp.McpManager
import me.quanebex.rikkahub.data.ai.mcp.McpServerConfig
import me.quanebex.rikkahub.data.ai.mcp.McpStatus
import me.quanebex.rikkahub.data.datastore.DEEPSEEK_PROVIDER_ID
import me.quanebex.rikkahub.data.datastore.DEFAULT_PROVIDERS
import me.quanebex.rikkahub.data.db.entity.TranslationHistoryEntity
import me.quanebex.rikkahub.data.model.MediaCreationDraft
import me.quanebex.rikkahub.data.model.MediaCreationSession
import me.quanebex.rikkahub.ui.context.Navigator
import me.quanebex.rikkahub.ui.pages.mediacreation.MediaCreationSessionsVM
import me.quanebex.rikkahub.ui.pages.mediacreation.MediaCreationVM
import me.quanebex.rikkahub.ui.pages.search.MessageSearchScope
import me.quanebex.rikkahub.ui.pages.search.SearchVM
import me.quanebex.rikkahub.ui.pages.setting.CleanRange
import me.quanebex.rikkahub.ui.pages.setting.PromptSlot
import me.quanebex.rikkahub.ui.pages.setting.SettingVM
import me.quanebex.rikkahub.ui.pages.setting.components.defaultBaseUrlForReset
import me.quanebex.rikkahub.ui.pages.translator.TranslatorVM
import me.quanebex.rikkahub.ui.theme.PresetTheme
import me.quanebex.ui.sketch.SketchResult
import me.quanebex.ui.sketch.SketchState
import me.quanebex.ui.sketch.drawSketch
import okhttp3.internal.Tags

// Shared no-argument callback; [classId] selects which action runs with the two captured values.
class ToasterLambda(
    private val first: Any?,
    private val second: Any?,
    private val classId: Byte,
) : kotlin.jvm.functions.Function0<Any?> {
    /**
     * Casts to generic types such as MutableState<Boolean> only check the raw type at runtime, so
     * a wrong type argument would fail later, where the value is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // Any id not listed below, 29 or higher included, goes to the else branch; if an id is
        // paired with values of other types, the casts throw ClassCastException.
        when (classId.toInt()) {
            0 -> (first as ToasterState).dismiss(second as ToastItem)
            1 -> (first as (ImageRole) -> Unit).invoke(second as ImageRole)
            2 -> {
                val vm = first as MediaCreationVM
                (second as MutableState<Boolean>).value = false
                // The selection is read and cleared before the coroutine starts, so the deletion
                // works on the captured set; a null or empty selection deletes nothing, but the
                // dialog flag is still reset.
                val selected = vm._selectedNodes.value
                if (!selected.isNullOrEmpty()) {
                    vm._selectedNodes.value = null
                    vm.viewModelScope.launch { vm.deleteNodes(selected) }
                }
            }
            3 -> {
                val state = first as MutableState<MediaCreationSession?>
                val vm = second as MediaCreationSessionsVM
                val session = state.value
                if (session != null) {
                    // The id is copied out before the state is reset below, so the launched
                    // deletion never reads the cleared state; the state is set to null even when
                    // it already was.
                    val id = session.id
                    vm.viewModelScope.launch { vm.deleteSession(id) }
                }
                state.value = null
            }
            4 -> {
                val vm = first as MediaCreationSessionsVM
                val onCreated = second as (Uuid) -> Unit
                // createSession runs inside the coroutine, and onCreated gets the new id only
                // after it completes.
                vm.viewModelScope.launch { onCreated(vm.createSession()) }
            }
            5 -> {
                val vm = first as MediaCreationVM
                val draft = second as MediaCreationDraft
                val promptState = vm.promptState
                val draftState = vm.draftState
                // Both the prompt text and the assets must equal the draft's for the draft to be
                // dropped; if only the prompt matches, the else branch keeps the current draft.
                if (promptState.text.toString() == draft.prompt && draftState.value?.assets == draft.assets) {
                    vm.clearDraft()
                } else {
                    val current = draftState.value
                    if (current != null) {
                        // Only detach the draft from the node it was editing when it is still the same node
                        draftState.value = if (current.editingNodeId == draft.editingNodeId) {
                            current.copy(editingNodeId = null)
                        } else {
                            current
                        }
                    }
                }
            }
            // The only branch that returns a value other than Unit.
            6 -> return Tags.parametersOf(first as String, second as String)
            7 -> (first as Navigator).navigate(
                if (second as ProviderSetting.ApiKey? != null) {
                    Screen.SettingProviderDetail(DEEPSEEK_PROVIDER_ID.toString())
                } else {
                    Screen.SettingProvider
                }
            )
            8 -> {
                val vm = first as SearchVM
                val scope = second as MessageSearchScope
                // Picking the scope that is already active sends no new search request.
                if (vm.searchScope != scope) {
                    vm.searchScope = scope
                    vm.requestSearch(false)
                }
            }
            9 -> {
                val vm = first as SearchVM
                (second as MutableState<Boolean>).value = false
                // The dialog flag is reset at once, while the clearing itself runs later in the
                // coroutine.
                vm.viewModelScope.launch { vm.clearHistory() }
            }
            10 -> (first as (CleanRange) -> Unit).invoke(second as CleanRange)
            // Here the order is reversed: the second value is the state and the first is the error
            // stored in it.
            11 -> (second as MutableState<McpStatus.Error?>).value = first as McpStatus.Error
            12 -> {
                val manager = first as McpManager
                val config = second as McpServerConfig
                val oauthCoordinator = manager.oauthCoordinator
                val id = config.id
                (oauthCoordinator._alpha as ConcurrentHashMap<Uuid, Job>).remove(id)?.cancel()
                (oauthCoordinator._veil as (Uuid, McpStatus) -> Unit).invoke(id, McpStatus.NeedsAuthorization)
            }
            13 -> {
                val scope = first as CoroutineScope
                val manager = second as McpManager
                scope.launch { manager.syncAll() }
            }
            14 -> {
                val vm = first as SettingVM
                val navigator = second as Navigator
                // The server is created once, so the same id is added to the settings and used as
                // the navigation target.
                val server = McpServerConfig.StreamableHTTPServer()
                vm.updateSettings { it.copy(mcpServers = it.mcpServers + server) }
                navigator.navigate(Screen.SettingMcpDetail(server.id.toString()))
            }
            15 -> (first as (PromptSlot) -> Unit).invoke(second as PromptSlot)
            16 -> {
                val vm = first as SettingVM
                val slot = second as PromptSlot
                // The slot itself decides how the settings are reset.
                vm.updateSettings { slot.reset(it) }
            }
            17 -> {
                val vm = first as SettingVM
                val state = second as MutableFloatState
                // floatValue is read inside the update lambda, so it takes the state's value when
                // the update runs, not when this callback was created.
                vm.updateSettings { it.copy(fontSizeRatio = state.floatValue) }
            }
            18 -> {
                val handle = first as ToastHandle
                val setting = second as ProviderSetting
                (handle.state as MutableState<Boolean>).value = true
                (handle.item as MutableState<ProviderSetting?>).value = setting
            }
            // Only the theme's id reaches the callback, not the whole theme.
            19 -> (first as (Any?) -> Unit).invoke((second as PresetTheme).id)
            20 -> {
                val onUpdate = first as (ProviderSetting) -> Unit
                val google = second as ProviderSetting.Google
                // Only baseUrl changes; all other Google settings are copied as they are.
                onUpdate(google.copy(baseUrl = defaultBaseUrlForReset(google)))
            }
            21 -> {
                val context = first as Context
                val verificationUrl = (second as AccountLoginStatus.DeviceCode).verificationUrl
                val builder = CallbackWrapper(2.toByte())
                builder.setShowTitle()
                val customTabs = builder.build()
                (customTabs.mCallback as Intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                customTabs.launchUrl(context, Uri.parse(verificationUrl))
            }
            22 -> {
                val onUpdate = first as (ProviderSetting) -> Unit
                val claude = second as ProviderSetting.Claude
                // Same reset as the Google branch, for a Claude setting.
                onUpdate(claude.copy(baseUrl = defaultBaseUrlForReset(claude)))
            }
            23 -> {
                val onUpdate = first as (ProviderSetting) -> Unit
                val openAI = second as ProviderSetting.OpenAI
                // Same reset as the Google branch, for an OpenAI setting.
                onUpdate(openAI.copy(baseUrl = defaultBaseUrlForReset(openAI)))
            }
            24 -> {
                val onUpdate = first as (QuotaQuery) -> Unit
                val query = second as QuotaQuery
                // Appends one header with an empty name and value after the existing headers; the
                // rest of the query is unchanged.
                onUpdate(query.copy(headers = query.headers + CustomHeader("", "")))
            }
            25 -> {
                val onUpdate = first as (QuotaQuery?) -> Unit
                val setting = second as ProviderSetting.ApiKey
                // firstOrNull gives null when no default has this id or when the match is not an
                // API-key setting. In either case, and when the default's quotaQuery is null, the
                // fallback below is used. Any other setting type throws.
                val defaultSetting = DEFAULT_PROVIDERS.firstOrNull { it.id == setting.id } as? ProviderSetting.ApiKey
                // Fall back to the quota query of a freshly created provider of the same kind
                val quotaQuery = defaultSetting?.quotaQuery ?: when (setting) {
                    is ProviderSetting.OpenAI -> ProviderSetting.OpenAI().quotaQuery
                    is ProviderSetting.Google -> ProviderSetting.Google().quotaQuery
                    is ProviderSetting.Claude -> ProviderSetting.Claude().quotaQuery
                    else -> throw NoWhenBranchMatchedException()
                }
                onUpdate(quotaQuery)
            }
            26 -> {
                val vm = first as TranslatorVM
                val entity = second as TranslationHistoryEntity
                // The entity is captured here, so the deletion targets this row even if the list
                // changes before the coroutine runs.
                vm.viewModelScope.launch { vm.deleteHistory(entity) }
            }
            27 -> {
                val context = first as Context
                val state = second as State<String>
                // These strings are the values of Intent.ACTION_SEND and EXTRA_TEXT. The text is
                // read from the state when the user clicks, and the chooser has no title.
                val intent = Intent("android.intent.action.SEND")
                intent.type = "text/plain"
                intent.putExtra("android.intent.extra.TEXT", state.value)
                context.startActivity(Intent.createChooser(intent, null))
            }
            28 -> {
                val onResult = first as (SketchResult) -> Unit
                val state = second as SketchState
                val background = state.background
                // Export at the background's resolution, or with the longest side at 1536px without one
                val scale = if (background != null) {
                    // Example: a 2000px-wide background on paper 1000 units wide gives scale 2, so
                    // the export is 2000x1000 for paper of 1000x500.
                    background.width / state.paperSize.width
                } else {
                    // Example: paper of 1000x500 with no background gives 1536/1000 = 1.536, so
                    // the export is 1536x768.
                    1536f / state.paperSize.maxDimension
                }
                // coerceAtLeast(1) keeps a dimension that rounds to 0 from producing an empty
                // bitmap; ImageBitmap needs a positive width and height.
                val width = (state.paperSize.width * scale).roundToInt().coerceAtLeast(1)
                val height = (state.paperSize.height * scale).roundToInt().coerceAtLeast(1)
                val bitmap = ImageBitmap(width, height)
                val renderer = CanvasStrokeRenderer.create()
                val scope = CanvasDrawScope()
                // A density of 1 makes a drawing unit equal one pixel; the enlargement comes only
                // from the scale passed to drawSketch.
                val density = Density(1f)
                val canvas = Canvas(bitmap)
                scope.draw(density, LayoutDirection.Ltr, canvas, Size(width.toFloat(), height.toFloat())) {
                    drawSketch(state, scale, renderer)
                }
                // The flag tells the receiver whether the export was sized from a background
                // image.
                onResult(SketchResult(bitmap.asAndroidBitmap(), background != null))
            }
            else -> {
                // Hides the dialog, then clears the background before layout runs, so layout works
                // without the background.
                val state = first as SketchState
                (second as MutableState<Boolean>).value = false
                state.background = null
                state.layout()
            }
        }
        return Unit
    }
}
