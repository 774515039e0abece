/*
 * Implements one FlowCollector whose emit picks one of nine behaviours from the classId byte,
 * reading three untyped slots whose meaning depends on that byte. Tags 3, 6 and 7 have
 * constructors that fill the slots; the other tags take them from the primary constructor. State
 * shared between emit calls lives in Ref holders or mutable containers passed in, such as the
 * running fold value, the previous job, the active interactions, the last conversation sent and
 * the audio format. Tag 6 goes through the second emit overload, which turns conversation payloads
 * into server-sent events and uses nodeDiff to choose between a single-node update and a full
 * snapshot.
 */
package kotlinx.coroutines.flow

import androidx.compose.foundation.gestures.AnchoredDragFinishedSignal
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.FloatingActionButtonElevationAnimatable
import androidx.compose.material3.`SliderKt$ThumbContent$1$1`
import androidx.compose.runtime.MutableState
import coil3.`RealImageLoader$execute$2`
import io.ktor.server.sse.DefaultServerSSESession
import java.io.ByteArrayOutputStream
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.internal.withContextUndispatched
import kotlinx.coroutines.internal.threadContextElements
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import me.quanebex.ai.provider.ProviderSetting
import me.quanebex.ai.util.`RequestKt$fetchBody$2`
import me.quanebex.rikkahub.ui.context.Navigator
import me.quanebex.rikkahub.ui.pages.mediacreation.MediaCreationEvent
import me.quanebex.rikkahub.utils.JsonInstant
import me.quanebex.rikkahub.web.dto.ConversationDto
import me.quanebex.rikkahub.web.dto.ConversationNodeUpdateEvent
import me.quanebex.rikkahub.web.dto.ConversationSnapshotEvent
import me.quanebex.rikkahub.web.dto.ErrorEvent
import me.quanebex.rikkahub.web.routes.`ConversationRoutesKt$conversationRoutes$1$21$errorEvents$1$2`
import me.quanebex.rikkahub.web.routes.ConversationStreamPayload
import me.quanebex.rikkahub.web.routes.NodeDiff
import me.quanebex.tts.controller.`AudioPlayer$play$2$2`
import me.quanebex.tts.model.AudioChunk
import me.quanebex.ui.toast.ToastType
import me.quanebex.ui.toast.ToasterState

// Several collectors share this class; classId selects the behaviour of emit.
@OptIn(ExperimentalUuidApi::class)
public class `FlowKt__TransformKt$runningFold$1$1`(
    @JvmField public val accumulator: Any?,
    @JvmField public val operation: Any?,
    @JvmField public val thisFlow: Any?,
    @JvmField public val classId: Byte,
) : FlowCollector<Any?> {

  /**
   * Captures the context's thread context elements along with the context, so that tag 3 can emit
   * the value inside that context without a dispatch.
   */
  public constructor(collector: FlowCollector<Any?>, context: CoroutineContext) : this(
      context,
      threadContextElements(context),
      `RequestKt$fetchBody$2`(collector, null, 1.toByte()),
      3,
  )

  /**
   * The arguments are reordered into the slots: lastConversation goes to accumulator, sequence to
   * operation and session to thisFlow, which matches the casts in emit(payload).
   */
  public constructor(
      sequence: Ref.LongRef,
      lastConversation: Ref.ObjectRef<ConversationDto?>,
      session: DefaultServerSSESession,
  ) : this(lastConversation, sequence, session, 6)

  public constructor(collector: FlowCollector<Any?>, conversationId: Uuid, seenIds: Set<*>) : this(
      conversationId,
      seenIds,
      collector,
      7,
  )

  @Suppress("UNCHECKED_CAST")
  public override suspend fun emit(`value`: Any?) {
    when (classId.toInt()) {
      0 -> {
        val ref = accumulator as Ref.ObjectRef<Any?>
        // The new value is stored in the Ref before it is emitted, so the next call folds onto it;
        // with a summing operation, a start of 0 and values 1 then 2, the emitted values are 1
        // then 3.
        ref.element = (operation as suspend (Any?, Any?) -> Any?)(ref.element, value)
        (thisFlow as FlowCollector<Any?>).emit(ref.element)
      }
      1 -> {
        val previous = accumulator as Ref.ObjectRef<Job?>
        // The previous job is cancelled and joined before a new one is launched, so the earlier
        // block has completed before the next one starts.
        previous.element?.let { job ->
          job.cancel(AnchoredDragFinishedSignal())
          job.join()
        }
        val scope = operation as CoroutineScope
        // An UNDISPATCHED start runs the block on the caller's thread until its first suspension.
        previous.element = scope.launch(
            start = CoroutineStart.UNDISPATCHED,
            block = `RealImageLoader$execute$2`(thisFlow as Function2<*, *, *>, value, scope, null)
                as suspend CoroutineScope.() -> Unit,
        )
      }
      2 -> {
        val interaction = value as Interaction
        val interactions = accumulator as ArrayList<Interaction>
        // Each end event removes its matching start, so the list holds only interactions that are
        // still in progress; interaction types not listed here leave it unchanged.
        when (interaction) {
          is HoverInteraction.Enter -> interactions.add(interaction)
          is HoverInteraction.Exit -> interactions.remove(interaction.enter)
          is FocusInteraction.Focus -> interactions.add(interaction)
          is FocusInteraction.Unfocus -> interactions.remove(interaction.focus)
          is PressInteraction.Press -> interactions.add(interaction)
          is PressInteraction.Release -> interactions.remove(interaction.press)
          is PressInteraction.Cancel -> interactions.remove(interaction.press)
        }
        // The most recently added interaction that is still active, or null when none is left,
        // becomes the target handed to the launched block.
        val target = interactions.lastOrNull()
        (operation as CoroutineScope).launch(
            block = `SliderKt$ThumbContent$1$1`(
                thisFlow as FloatingActionButtonElevationAnimatable,
                target,
                null,
                28.toByte(),
            ) as suspend CoroutineScope.() -> Unit,
        )
      }
      3 -> {
        withContextUndispatched(
            accumulator as CoroutineContext,
            value,
            operation!!,
            thisFlow as suspend (Any?) -> Unit,
        )
      }
      4 -> {
        val state = thisFlow as LazyListState
        val count = (value as Number).toInt()
        if (count > 0) {
          // Last entry whose threshold lies below the current count.
          var reached: Map.Entry<*, *>? = null
          // Entries are checked in the map's iteration order, and each later match overwrites the
          // earlier one; with thresholds A:0, B:5, C:10 and a count of 7, A and B match and
          // reached ends as B.
          for (entry in (accumulator as Map<*, *>).entries) {
            if (count > (entry.value as Number).toInt()) {
              reached = entry
            }
          }
          val providers = operation as ArrayList<ProviderSetting>
          // When no entry was reached, the key is null and the search matches only a provider
          // whose id equals null.
          val index = providers.indexOfFirst { it.id == (reached?.key as Uuid?) }
          if (index >= 0) {
            state.animateScrollToItem(index)
            return
          }
          // A count above zero with no matching provider falls back to the top without animation.
          state.requestScrollToItem(0, 0)
          return
        }
        // A count of zero or less also jumps straight to the first item.
        state.requestScrollToItem(0, 0)
      }
      5 -> {
        when (val event = value as MediaCreationEvent) {
          is MediaCreationEvent.Error ->
              (accumulator as ToasterState).show(event.message, ToastType.Error)
          MediaCreationEvent.UploadNotConfigured -> (thisFlow as MutableState<Boolean>).value = true
          MediaCreationEvent.SessionGone -> (operation as Navigator).popBackStack()
        }
      }
      // Passes the value to the typed overload, which reads the session, the last conversation and
      // the sequence from the slots.
      6 -> emit(value as ConversationStreamPayload)
      7 -> {
        val collector = thisFlow as FlowCollector<Any?>
        // Filters the list with a predicate built from the conversation id and the seen-id set,
        // maps each kept item, and emits the result as one list even when it is empty.
        val errors = (value as List<*>).asSequence()
            .filter(
                `AudioPlayer$play$2$2`(accumulator as Uuid, operation as Set<*>, 22.toByte())
                    as (Any?) -> Boolean
            )
            .map(`ConversationRoutesKt$conversationRoutes$1$21$errorEvents$1$2`.INSTANCE as (Any?) -> Any?)
            .toList()
        collector.emit(errors)
      }
      else -> {
        val chunk = value as AudioChunk
        val format = accumulator as Ref.ObjectRef<Any?>
        // Format and sample rate are taken from the first chunk that supplies them, and later
        // values are ignored; every chunk appends its data bytes to the stream.
        if (format.element == null) {
          format.element = chunk.format
        }
        val sampleRate = operation as Ref.ObjectRef<Any?>
        if (sampleRate.element == null) {
          sampleRate.element = chunk.sampleRate
        }
        (thisFlow as ByteArrayOutputStream).write(chunk.data)
      }
    }
  }

  @Suppress("UNCHECKED_CAST")
  public suspend fun emit(payload: ConversationStreamPayload) {
    val session = thisFlow as DefaultServerSSESession
    val lastConversation = accumulator as Ref.ObjectRef<ConversationDto?>
    val sequence = operation as Ref.LongRef
    when (payload) {
      is ConversationStreamPayload.Conversation -> {
        // The counter goes up for both update and snapshot events, so each conversation payload
        // gets a higher seq; error batches leave it unchanged.
        sequence.element += 1L
        val conversation = payload.value
        // A null diff, on the first payload or after any change beyond a single message, causes a
        // full snapshot to be sent.
        val diff = nodeDiff(lastConversation.element, conversation)
        if (diff != null) {
          val node = diff.node
          val event = ConversationNodeUpdateEvent(
              seq = sequence.element,
              conversationId = conversation.id,
              nodeId = node.id,
              nodeIndex = diff.nodeIndex,
              node = node,
              updateAt = conversation.updateAt,
              isGenerating = conversation.isGenerating,
          )
          session.send(data = JsonInstant.encodeToString(event), event = "node_update")
        } else {
          val event = ConversationSnapshotEvent(seq = sequence.element, conversation = conversation)
          session.send(data = JsonInstant.encodeToString(event), event = "snapshot")
        }
        // The conversation is stored only after sending, so the next diff compares against what
        // was just sent.
        lastConversation.element = conversation
      }
      is ConversationStreamPayload.BatchErrors -> {
        // Each message becomes its own error event, sent in order.
        for (message in payload.messages) {
          val event = ErrorEvent(message = message)
          session.send(data = JsonInstant.encodeToString(event), event = "error")
        }
      }
    }
  }

  // Returns the single changed message node when nothing else in the conversation changed.
  private fun nodeDiff(previous: ConversationDto?, current: ConversationDto): NodeDiff? {
    if (previous == null) return null
    // A change to any conversation-level field, or a message list that got shorter, rules out a
    // single-node update.
    if (previous.id != current.id ||
        previous.assistantId != current.assistantId ||
        previous.createAt != current.createAt ||
        previous.title != current.title ||
        previous.chatSuggestions != current.chatSuggestions ||
        previous.isPinned != current.isPinned ||
        previous.customSystemPrompt != current.customSystemPrompt ||
        previous.modeInjectionIds != current.modeInjectionIds ||
        previous.lorebookIds != current.lorebookIds ||
        previous.config != current.config ||
        previous.workspaceCwd != current.workspaceCwd ||
        previous.folderId != current.folderId ||
        previous.messages.size > current.messages.size
    ) {
      return null
    }
    val max = maxOf(previous.messages.size, current.messages.size)
    var changed = -1
    // Compares positions up to the longer list, with a missing position counting as null; with 3
    // old messages and 4 new ones where only index 3 differs, changed becomes 3, and a second
    // difference returns null.
    for (i in 0 until max) {
      if (previous.messages.getOrNull(i) != current.messages.getOrNull(i)) {
        if (changed != -1) return null
        changed = i
      }
    }
    // Identical message lists give null, so an unchanged payload is sent again as a snapshot.
    if (changed == -1) return null
    // The current list is never shorter at this point, so the lookup finds the changed node.
    val node = current.messages.getOrNull(changed) ?: return null
    return NodeDiff(changed, node)
  }
}
