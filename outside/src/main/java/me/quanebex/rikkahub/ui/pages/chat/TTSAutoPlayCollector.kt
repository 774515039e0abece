/*
 * Runs one of two jobs on each emitted value, picked by classId when the object is built. With id
 * 0 the value is a conversation id: if it matches the current conversation, no voice session is
 * running and auto-play is on, the last assistant message is filtered and spoken. With any other
 * id it works like a latest-value transform: each value cancels and waits for the previous
 * transform before it launches a new one. Every field is stored as Any and cast inside emit, so
 * passing the wrong type only fails with a ClassCastException on the first emission.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package me.quanebex.rikkahub.ui.pages.chat

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref
import kotlin.uuid.Uuid
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.ChannelFlowTransformLatest
import kotlinx.coroutines.flow.internal.ChildCancelledException
import kotlinx.coroutines.launch
import me.quanebex.ai.core.MessageRole
import me.quanebex.ai.core.extractQuotedContentAsText
import me.quanebex.ai.core.removeBracketedContent
import me.quanebex.rikkahub.data.datastore.Settings
import me.quanebex.rikkahub.data.model.Conversation
import me.quanebex.rikkahub.ui.hooks.CustomTtsStateImpl

// Class id 0 auto-plays TTS for finished generations; any other id collects for a latest-value transform.
class TTSAutoPlayCollector : FlowCollector<Any?> {
    /**
     * The meaning of these four fields depends on classId. For id 0 they are the ChatVM, the TTS
     * state and two MutableState holders. For any other id they are a Ref to the previous Job, a
     * CoroutineScope, the transform and the downstream collector.
     */
    private lateinit var vm: Any
    private lateinit var tts: Any
    private lateinit var currentConversationDelegate: Any
    private lateinit var updatedSettingDelegate: Any
    private var classId: Byte = 0

    constructor(vm: Any, tts: Any, currentConversationDelegate: Any, updatedSettingDelegate: Any, classId: Byte) {
        this.vm = vm
        this.tts = tts
        this.currentConversationDelegate = currentConversationDelegate
        this.updatedSettingDelegate = updatedSettingDelegate
        this.classId = classId
    }

    override suspend fun emit(value: Any?) {
        when (classId) {
            0.toByte() -> {
                val currentConversation = currentConversationDelegate as MutableState<Conversation>
                val updatedSetting = updatedSettingDelegate as MutableState<Settings>

                // Values for any conversation other than the current one are ignored.
                if ((value as Uuid) != currentConversation.value.id) return
                val phase = (vm as ChatVM).voiceSession.state.value.phase
                // Speaks only when the voice session phase is Off or Error and the auto-play
                // setting is on.
                if ((phase == VoicePhase.Off || phase == VoicePhase.Error) && updatedSetting.value.displaySetting.autoPlayTTSAfterGeneration) {
                    val message = currentConversation.value.currentMessages.lastOrNull()
                    if (message != null && message.role == MessageRole.ASSISTANT) {
                        var content = message.toText()
                        // The quoted-text filter runs before the bracket filter, so with both on,
                        // brackets are removed from the extracted quotes. Each helper replaces the
                        // content only when it returns non-null; otherwise the earlier text is
                        // kept.
                        if (updatedSetting.value.displaySetting.ttsOnlyReadQuoted) {
                            extractQuotedContentAsText(content)?.let { extracted ->
                                content = extracted
                            }
                        }
                        if (updatedSetting.value.displaySetting.ttsOnlyReadOutsideBrackets) {
                            removeBracketedContent(content)?.let { processed ->
                                content = processed
                            }
                        }
                        // If filtering leaves only whitespace, nothing is spoken.
                        if (content.isNotBlank()) {
                            (tts as CustomTtsStateImpl).speak(content)
                        }
                    }
                }
            }
            else -> {
                val previousJob = vm as Ref.ObjectRef<Job?>
                // Cancel and await the previous transform before starting one for the new value
                previousJob.element?.run {
                    cancel(ChildCancelledException("Child of the scoped flow was cancelled"))
                    join()
                }
                val transformLatest = currentConversationDelegate as ChannelFlowTransformLatest<Any?, Any?>
                val downstream = updatedSettingDelegate as FlowCollector<Any?>
                // UNDISPATCHED starts the transform at once on the current thread, up to its first
                // suspension. The job is saved so that the next emission can cancel it.
                previousJob.element = (tts as CoroutineScope).launch(start = CoroutineStart.UNDISPATCHED) {
                    transformLatest.transform(downstream, value)
                }
            }
        }
    }
}
