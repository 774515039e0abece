/*
 * Shows a chat conversation as a system-level floating window: a small bubble when collapsed, or a
 * full panel when expanded. The window follows `tracker.window`. Each switch destroys both handles
 * before it installs one, so at most one of `bubble` and `panel` is set after a switch. Both
 * windows draw from `uiState`, which turns the tracked conversation id into a combined ChatService
 * state flow that is shared eagerly in `appScope`. While phone use is running, the windows are
 * made transparent and untouchable, and a collapse is requested.
 */
package me.quanebex.rikkahub.ui.floating

import android.app.Application
import android.content.Intent
import android.os.Build
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.UriHandler
import androidx.core.net.toUri
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.pelvetix.floatingx.FloatingX
import com.pelvetix.floatingx.core.animation.FxAnimations
import com.pelvetix.floatingx.core.gesture.FxDrag
import com.pelvetix.floatingx.core.gesture.FxGesture
import com.pelvetix.floatingx.core.internal.FxControlImpl
import com.pelvetix.floatingx.core.layout.FxAdsorb
import com.pelvetix.floatingx.core.layout.FxEdge
import com.pelvetix.floatingx.core.layout.FxGravity
import com.pelvetix.floatingx.core.layout.FxMargin
import com.pelvetix.floatingx.system.SystemHost
import com.pelvetix.floatingx.system.container.FxWindowContainer
import com.pelvetix.floatingx.system.permission.FxPermissionStrategy
import kotlin.uuid.Uuid
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import me.quanebex.ai.ui.UIMessagePart
import me.quanebex.rikkahub.AppScope
import me.quanebex.rikkahub.conversationIntent
import me.quanebex.rikkahub.data.model.GenerationPhase
import me.quanebex.rikkahub.data.model.generationPhase
import me.quanebex.rikkahub.phoneuse.PhoneUseManager
import me.quanebex.rikkahub.service.ChatFloatingTracker
import me.quanebex.rikkahub.service.ChatService
import me.quanebex.rikkahub.ui.theme.RikkahubTheme

/**
 * 聊天浮窗管理器：承载收起时的浮标气泡与展开用的聊天面板。
 *
 * - context 使用 application context + SystemHost，窗口以系统浮窗形式显示。
 */
class ChatFloatingWindows(
    private val context: Application,
    private val appScope: AppScope,
    private val tracker: ChatFloatingTracker,
    private val phoneUseManager: PhoneUseManager,
    chatServiceLazy: Lazy<ChatService>,
) {
    /**
     * Resolved from the injected Lazy the first time it is read, not at construction.
     */
    private val chatService by chatServiceLazy

    /**
     * Handles of the installed windows; `destroyLocked` resets both to null, so `yieldScreen` then
     * finds nothing to hide.
     */
    private var bubble: FxControlImpl? = null
    private var panel: FxControlImpl? = null

    /**
     * Used only by `yieldScreen` to push changed layout params to an attached container.
     */
    private val windowManager = context.getSystemService(WindowManager::class.java)

    /** 当前浮窗会话的界面状态，随 tracker.window 中的会话切换 */
    @OptIn(ExperimentalCoroutinesApi::class)
    private val uiState: StateFlow<FloatingChatUiState?> = tracker.window
        .map { it?.conversationId }
        .distinctUntilChanged()
        .flatMapLatest { conversationId ->
            if (conversationId == null) flowOf(null) else chatState(conversationId)
        }
        .stateIn(
            scope = appScope,
            started = SharingStarted.Eagerly,
            initialValue = null
        )

    // 浮窗宿主是 application context，打开链接需要新任务栈
    val uriHandler: UriHandler = object : UriHandler {
        override fun openUri(uri: String) {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, uri.toUri()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }

    init {
        // Only changes of the expanded flag rebuild windows: moving from conversation A to B while
        // both are expanded emits true once, so the panel stays and only `uiState` switches; a
        // null window destroys everything.
        appScope.launch {
            tracker.window
                .map { it?.expanded }
                .distinctUntilChanged()
                .collect { expanded ->
                    when (expanded) {
                        null -> destroyLocked()
                        true -> expandLocked()
                        false -> collapseLocked()
                    }
                }
        }
        // Every `isRunning` value is applied, including the first one collected, so windows are
        // hidden or shown again as phone use starts and stops.
        appScope.launch {
            phoneUseManager.isRunning.collect(::yieldScreen)
        }
    }

    /**
     * 窗口内容的统一包装：生成中保持屏幕常亮，并提供主题与 UriHandler。
     * 没有会话状态时不渲染内容。
     */
    @Composable
    private fun WindowContent(content: @Composable (FloatingChatUiState) -> Unit) {
        // Null while no conversation is tracked or before the new conversation's combined flow
        // emits.
        val state by uiState.collectAsStateWithLifecycle()
        val view = LocalView.current
        val generating = state?.generating == true
        // Keyed on `generating`, so each flip disposes the old effect, which clears
        // keep-screen-on, and then applies the new value; disposing the window also clears it.
        DisposableEffect(view, generating) {
            view.keepScreenOn = generating
            onDispose { view.keepScreenOn = false }
        }
        RikkahubTheme {
            CompositionLocalProvider(LocalUriHandler provides uriHandler) {
                state?.let { content(it) }
            }
        }
    }

    /**
     * Converts dp to pixels with the application display density, e.g. 8f at density 2.75 gives 22
     * pixels.
     */
    fun dp(value: Float): Float = value * context.resources.displayMetrics.density

    private fun destroyLocked() {
        bubble?.destroy()
        panel?.destroy()
        bubble = null
        panel = null
    }

    /**
     * Called with the expanded flag false; any panel is destroyed first, so the two windows never
     * coexist.
     */
    private fun collapseLocked() {
        destroyLocked()
        bubble = FloatingX.install {
            compose {
                WindowContent { state ->
                    ChatFloatingBubble(state, tracker::expand)
                }
            }
            // Docked at the centre of the end edge, with an offset of minus 96 dp passed to the
            // anchor.
            anchor(FxGravity.CENTER_END, -dp(96f))
            margin = FxMargin(dp(8f), dp(8f))
            // After a drag the bubble snaps to the start or end edge, and
            // `FloatingPositionStorage` keeps its position across installs.
            adsorb = FxAdsorb.Edges(setOf(FxEdge.START, FxEdge.END))
            storage = FloatingPositionStorage(context)
            animation = FxAnimations.scale()
            // Hosted as a system window with the Skip permission strategy and no callbacks.
            host = SystemHost(context, null, FxPermissionStrategy.Skip, null, intArrayOf())
        }
        // A bubble installed while phone use runs, as by the collapse that hiding requests, is
        // hidden too.
        if (phoneUseManager.isRunning.value) yieldScreen(true)
    }

    /**
     * Called with the expanded flag true; it replaces the bubble with the panel.
     */
    private fun expandLocked() {
        destroyLocked()
        panel = FloatingX.install {
            compose {
                WindowContent { state ->
                    val conversationId = state.conversationId
                    val configuration = LocalConfiguration.current
                    val density = LocalDensity.current
                    // Recomputed only when configuration or density change, e.g. on rotation.
                    val maxHeight = remember(configuration, density) {
                        // Before Android R the full display height is used, with no inset
                        // deduction.
                        val heightPixels = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                            context.resources.displayMetrics.heightPixels
                        } else {
                            val metrics = context.getSystemService(WindowManager::class.java)
                                .currentWindowMetrics
                            // 扣除系统栏、刘海与系统浮层占用的高度
                            val insets = WindowInsetsCompat.toWindowInsetsCompat(metrics.windowInsets)
                                .getInsets(
                                    WindowInsetsCompat.Type.systemBars() or
                                        WindowInsetsCompat.Type.displayCutout() or
                                        WindowInsetsCompat.Type.systemOverlays()
                                )
                            // Example: bounds height 2400, top inset 100 and bottom inset 60 give
                            // 2240 pixels.
                            metrics.bounds.height() - insets.top - insets.bottom
                        }
                        // The class-level `dp` runs here, so 8 dp are removed in pixels before
                        // conversion: at density 3, 2240 minus 24 is 2216 px, about 738.7 dp.
                        with(density) { (heightPixels - dp(8f)).toDp() }
                    }
                    // Callbacks in order: collapse, dismiss, open in the app, tool approval,
                    // regenerate title, send text, resume inbox.
                    ChatFloatingPanel(
                        state,
                        maxHeight,
                        tracker::collapse,
                        tracker::dismiss,
                        {
                            // Opens the full conversation screen, again in a new task because the
                            // context is not an activity.
                            context.startActivity(
                                conversationIntent(context, conversationId.toString())
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            )
                        },
                        { toolCallId: String, approved: Boolean ->
                            chatService.handleToolApproval(conversationId, toolCallId, approved)
                        },
                        {
                            // Runs in `appScope`, so title generation outlives the panel; nothing
                            // happens if the configured chat model id finds no model.
                            appScope.launch {
                                chatService.findModelById(
                                    chatService.settings.value.chatModelId
                                )?.let { model ->
                                    chatService.titleGenerationManager.generateTitle(conversationId, model)
                                }
                            }
                        },
                        { text: String ->
                            chatService.sendMessage(conversationId, text)
                        },
                        {
                            // Resumes the session's inbox if a session exists, then asks the
                            // service to dispatch queued items for this conversation.
                            chatService.sessionManager.get(conversationId)?.inbox?.resume()
                            chatService.dispatchInbox(conversationId)
                        },
                    )
                }
            }
            // Pinned at the top centre, 8 dp down, with dragging disabled.
            anchor(FxGravity.TOP_CENTER, dp(8f))
            gesture = FxGesture(FxDrag.DISABLED, 120)
            animation = FxAnimations.fade()
            // The fourth host argument collapses the panel back to the bubble through the tracker.
            host = SystemHost(
                context,
                { },
                FxPermissionStrategy.Skip,
                { tracker.collapse() },
                intArrayOf(),
            )
        }
    }

    /** 隐藏浮窗并使其不可触摸；隐藏时同时收起面板 */
    private fun yieldScreen(hidden: Boolean) {
        // Hiding also asks the tracker to collapse, so a hidden panel comes back as a bubble.
        if (hidden) {
            tracker.actions.tryEmit(ChatFloatingTracker.Action.Collapse)
        }
        // Finds the window container by walking up from the content view; a control with no
        // container yet is skipped.
        listOfNotNull(bubble, panel).forEach { control ->
            val container = generateSequence(control.contentView?.parent) { it.parent }
                .filterIsInstance<FxWindowContainer>()
                .firstOrNull() ?: return@forEach
            // Hidden windows stay installed and are only made transparent and untouchable, so
            // showing them again needs no reinstall.
            container.windowParams.alpha = if (hidden) 0f else 1f
            container.setWindowTouchable(!hidden)
            // `updateViewLayout` rejects views not attached to the WindowManager, so detached
            // containers only keep the changed params.
            if (container.isAttachedToWm) {
                windowManager.updateViewLayout(container, container.windowParams)
            }
        }
    }

    private fun chatState(conversationId: Uuid): Flow<FloatingChatUiState> {
        // Pairs the conversation with its current message id, so both feed the outer `combine` as
        // one source.
        val conversation = combine(
            chatService.getConversationFlow(conversationId),
            chatService.getCurrentMessageIdFlow(conversationId),
            ::Pair
        )
        // Emits a new state whenever any of the five sources changes, including the tracker's
        // shared error.
        return combine(
            conversation,
            chatService.getGenerationJobStateFlow(conversationId).map { it != null },
            chatService.getStatusTextFlow(conversationId),
            chatService.getInboxFlow(conversationId),
            tracker.error,
        ) { (conversation, messageId), generating, statusText, inbox, error ->
            val message = messageId?.let { id ->
                conversation.messageNodes.firstNotNullOfOrNull { node ->
                    node.messages.firstOrNull { it.id == id }
                }
            }
            // The last text part, trimmed, is used; an absent message or part yields an empty
            // string.
            val text = message?.parts
                ?.filterIsInstance<UIMessagePart.Text>()
                ?.lastOrNull()?.text
                ?.trim()
                .orEmpty()
            // Shown only when text is empty: text "" and reasoning "thinking" display "thinking",
            // with the reasoning flag true.
            val reasoning = message?.parts
                ?.filterIsInstance<UIMessagePart.Reasoning>()
                ?.lastOrNull()?.reasoning
                ?.trim()
                .orEmpty()
            // With no current message the phase is Waiting; pending tool calls are gathered from
            // every current message, and only the inbox item count is passed.
            FloatingChatUiState(
                conversation.id,
                conversation.title,
                generating,
                statusText,
                if (message != null) generationPhase(message) else GenerationPhase.Waiting,
                message != null,
                text.ifEmpty { reasoning },
                text.isEmpty(),
                conversation.currentMessages
                    .flatMap { msg ->
                        msg.tools.filter { it.isPending }
                    },
                inbox.items.size,
                inbox.paused,
                error,
            )
        }
    }
}
