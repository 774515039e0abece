/*
 * Runs a hands-free voice loop: a speech recognizer turns each spoken turn into text, the text
 * goes to enqueueMessage, and each reply comes back as an event that can be read aloud through
 * speak. start launches one session job on scope. runSession loops between recognizing, waiting
 * and speaking, and listen drives one recognizer from start to dispose. Recognized text, replies
 * and failures all pass through one event channel, so the loop handles them in arrival order.
 * Progress is published through state, and stop cancels the job and resets that state.
 */
package me.quanebex.rikkahub.ui.pages.chat

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import me.quanebex.asr.ASRController
import me.quanebex.asr.ASRStatus
import me.quanebex.rikkahub.R
import me.quanebex.rikkahub.service.MessageQueuePausedException

internal class VoiceSessionController(
    private val scope: CoroutineScope,
    private val getString: (Int) -> String,
    private val enqueueMessage: (String) -> Deferred<String?>,
) {
    private val mutableState = MutableStateFlow(VoiceSessionState())
    val state = mutableState.asStateFlow()
    /**
     * The running session, if any; start uses it to allow only one session at a time.
     */
    private var job: Job? = null

    fun start(
        createAsr: () -> ASRController,
        listenWhileReplying: Boolean = false,
        stopSpeaking: () -> Unit = {},
        speak: (suspend (String) -> Unit)? = null,
    ) {
        // A second start while a session is still active is ignored; a finished or cancelled job
        // allows a new session.
        if (job?.isActive == true) return
        job = scope.launch {
            try {
                stopSpeaking()
                delay(200)
                runSession(speak, listenWhileReplying, createAsr)
            } catch (e: Exception) {
                // Rethrow only when the session itself was cancelled
                if (e is CancellationException && !coroutineContext.isActive) throw e
                // Other failures, including a recognition timeout, end the session with the Error
                // phase and a message.
                mutableState.update {
                    it.copy(
                        phase = VoicePhase.Error,
                        error = when (e) {
                            is TimeoutCancellationException -> "Speech recognition timed out. Restart voice mode."
                            is MessageQueuePausedException -> getString(R.string.chat_page_voice_queue_paused)
                            else -> e.message ?: getString(R.string.chat_page_voice_failed)
                        },
                    )
                }
            } finally {
                // Runs on every exit, including stop and errors, so stopSpeaking is called however
                // the session ends.
                stopSpeaking()
            }
        }
    }

    fun stop() {
        job?.cancel()
        // The state resets at once, without waiting for the job; the cancelled session rethrows in
        // start instead of writing an Error phase over this reset.
        mutableState.value = VoiceSessionState()
    }

    /**
     * Takes one recognizer through a single turn and returns its final text, or an empty string
     * when there is none. Three timeouts apply: 15 s to start listening, 120 s for the turn to
     * complete and 15 s for the final text. Any of them throws TimeoutCancellationException.
     */
    suspend fun listen(asr: ASRController): String {
        try {
            asr.start { }
            withTimeout(15_000) {
                val started = asr.state.first { it.status == ASRStatus.Listening || it.voiceTurn.isComplete }
                check(started.status == ASRStatus.Listening || started.voiceTurn.isComplete) {
                    "Unable to start speech recognition"
                }
                started
            }
            // Each state update copies the live transcript into the session state until the turn
            // completes.
            val turn = withTimeout(120_000) {
                asr.state
                    .onEach { current ->
                        mutableState.update { it.copy(phase = VoicePhase.Listening, userText = current.transcript) }
                    }
                    .first { it.voiceTurn.isComplete }
            }
            asr.pauseCapture()
            mutableState.update { it.copy(phase = VoicePhase.Transcribing, userText = turn.transcript) }
            return withTimeout(15_000) {
                asr.state.first { it.voiceTurn.isComplete }.voiceTurn.finalText ?: ""
            }
        } finally {
            // Disposes on every path, including cancellation when runSession interrupts
            // recognition to speak a reply.
            asr.dispose()
        }
    }

    /**
     * Loops until cancelled or until an Event.Failed is thrown. Each pass speaks a queued reply if
     * it can. Otherwise it starts a recognizer unless it must wait for outstanding replies, and
     * then it suspends on the next event.
     */
    private suspend fun runSession(
        speak: (suspend (String) -> Unit)?,
        listenWhileReplying: Boolean,
        createAsr: () -> ASRController,
    ) = coroutineScope {
        val events = Channel<Event>(Channel.UNLIMITED)
        val replyRequests = Channel<Deferred<String?>>(Channel.UNLIMITED)
        val pendingSpeech = ArrayDeque<String>()
        // Awaits replies in the order the messages were sent, so a slow reply holds back later
        // ones; each result becomes an Event.Reply.
        launch {
            for (request in replyRequests) {
                events.send(Event.Reply(request.await()))
            }
        }
        var asr: ASRController? = null
        var recognition: Job? = null
        try {
            while (isActive) {
                // Queued replies are spoken only while no recognition turn is in progress
                if (speak != null && pendingSpeech.isNotEmpty() && asr?.state?.value?.voiceTurn?.itemId == null) {
                    // Cancelling makes listen dispose the recognizer and rethrow rather than send
                    // an event. Clearing asr and recognition below makes the next pass create a
                    // fresh recognizer.
                    recognition?.cancelAndJoin()
                    mutableState.update { it.copy(phase = VoicePhase.Speaking) }
                    speak(pendingSpeech.removeFirst())
                    delay(300)
                    asr = null
                    recognition = null
                    continue
                }
                // With listenWhileReplying off, no recognizer runs while replies are outstanding.
                // For example, with pendingReplies at 1 the loop stays in Waiting until the Reply
                // event arrives.
                if (recognition == null && !listenWhileReplying && state.value.pendingReplies > 0) {
                    mutableState.update { it.copy(phase = VoicePhase.Waiting) }
                } else if (recognition == null) {
                    mutableState.update { it.copy(phase = VoicePhase.Connecting, userText = "") }
                    val controller = createAsr()
                    asr = controller
                    // UNDISPATCHED runs listen up to its first suspension before the loop reaches
                    // events.receive. Timeouts become Event.Failed and other cancellations
                    // propagate.
                    recognition = launch(start = CoroutineStart.UNDISPATCHED) {
                        val event = try {
                            Event.Utterance(listen(controller))
                        } catch (e: Exception) {
                            if (e is CancellationException && e !is TimeoutCancellationException) throw e
                            Event.Failed(e)
                        }
                        events.send(event)
                    }
                }
                when (val event = events.receive()) {
                    is Event.Utterance -> {
                        // Joining lets listen's dispose finish before a new recognizer can be
                        // created.
                        recognition?.join()
                        if (event.text.isNotBlank()) {
                            val reply = enqueueMessage(event.text)
                            mutableState.update {
                                it.copy(userText = event.text, pendingReplies = it.pendingReplies + 1)
                            }
                            replyRequests.send(reply)
                        }
                        asr = null
                        recognition = null
                    }
                    is Event.Reply -> {
                        // Floored at zero so the count never goes negative.
                        mutableState.update { it.copy(pendingReplies = (it.pendingReplies - 1).coerceAtLeast(0)) }
                        val text = event.text
                        if (text != null && speak != null && text.isNotBlank()) pendingSpeech.addLast(text)
                    }
                    is Event.Failed -> throw event.error
                }
            }
        } finally {
            recognition?.cancel()
            // Closing the request channel lets the forwarding loop's iteration end.
            replyRequests.close()
        }
    }

    /**
     * Messages that the recognition and reply coroutines send to the session loop.
     */
    private sealed interface Event {
        data class Utterance(val text: String) : Event
        data class Reply(val text: String?) : Event
        data class Failed(val error: Throwable) : Event
    }
}
