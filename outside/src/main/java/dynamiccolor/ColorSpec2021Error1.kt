/*
 * Passes one argument to one of many receiver operations, chosen by a selector byte that is fixed
 * when the object is built. The receiver and the reference details (arity, owner, name, signature,
 * flags) go to FunctionReferenceImpl. invoke casts both the receiver and the argument to the types
 * its branch expects, so a mismatched pair fails with ClassCastException. The branches cover
 * dynamic-scheme surface lookup, pruning a queue of camera open and close requests, handling graph
 * commands, text field key input, context-menu filters, paragraph painting, animation posting,
 * freeing native ink handles, and haze and glass effect updates. Beyond the receiver, the selector
 * is the only state.
 */
package dynamiccolor

import android.util.Log
import android.view.ViewGroup

import androidx.camera.camera2.pipe.compat.CameraRequest
import androidx.camera.camera2.pipe.compat.PruningCamera2DeviceManager
import androidx.camera.camera2.pipe.compat.RequestClose
import androidx.camera.camera2.pipe.compat.RequestCloseAll
import androidx.camera.camera2.pipe.compat.RequestCloseById
import androidx.camera.camera2.pipe.compat.RequestOpen
import androidx.camera.camera2.pipe.graph.GraphCommand
import androidx.camera.camera2.pipe.graph.GraphCommand.Capture
import androidx.camera.camera2.pipe.graph.GraphCommand.RequestProcessor
import androidx.camera.camera2.pipe.graph.GraphLoop
import androidx.compose.foundation.text.KeyCommand
import androidx.compose.foundation.text.TextFieldKeyInput
import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope
import androidx.compose.foundation.text.isTypedEvent
import androidx.compose.foundation.text.platformDefaultKeyMapping
import androidx.compose.foundation.text.selection.TextFieldPreparedSelection
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.AndroidParagraph
import androidx.compose.ui.text.input.CommitTextCommand
import androidx.ink.authoring.InProgressShapesView
import androidx.ink.brush.BrushBehaviorNative
import androidx.ink.brush.BrushCoatNative
import androidx.ink.brush.BrushFamilyNative
import androidx.ink.brush.BrushNative
import androidx.ink.brush.BrushPaintNative
import androidx.ink.brush.BrushTipNative
import androidx.ink.brush.ColorFunctionNative
import androidx.ink.brush.InputModelNative
import androidx.ink.brush.TextureLayerNative
import androidx.ink.brush.behavior.EasingFunctionNative
import androidx.ink.brush.behavior.NodeNative
import androidx.ink.geometry.MeshFormatNative
import androidx.ink.geometry.MeshNative
import androidx.ink.geometry.PartitionedMeshNative
import androidx.ink.strokes.InProgressStrokeNative
import androidx.ink.strokes.StrokeInputBatchNative
import androidx.ink.strokes.StrokeNative

import dev.chrisbanes.haze.HazeEffectNode
import dev.chrisbanes.haze.TrimMemoryLevel
import dev.chrisbanes.haze.glass.GlassInteractionController
import dev.chrisbanes.haze.glass.GlassRuntimeEffect

import kotlin.jvm.internal.FunctionReferenceImpl

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

/**
 * A single-argument function object whose behaviour is picked by classId, not by subclassing.
 * Depending on the branch, the result is Unit, a Boolean or whatever the forwarded call returns.
 */
class ColorSpec2021Error1 :
    FunctionReferenceImpl,
    Function1<Any?, Any?> {
    /**
     * Set once at construction and read on every invoke. It alone decides which receiver type and
     * argument type a call expects.
     */
    val classId: Byte

    /**
     * Builds a reference bound to the given paragraph, with arity 1 and flags 0, naming paint with
     * its JVM signature. Invoking it draws that paragraph on the Canvas argument.
     */
    constructor(
        paragraph: AndroidParagraph,
    ) : super(
        1,
        paragraph,
        AndroidParagraph::class.java,
        "paint",
        "paint(Landroidx/compose/ui/graphics/Canvas;)V",
        0,
    ) {
        // Selector 5 is the branch that casts the receiver to AndroidParagraph and calls paint,
        // matching the name and signature passed above.
        classId = 5
    }

    /**
     * classId selects the branch in invoke; values outside 0..28 fall through to the else branch.
     */
    constructor(
        arity: Int,
        receiver: Any?,
        owner: Class<*>,
        name: String,
        signature: String,
        flags: Int,
        classId: Byte,
    ) : super(
        arity,
        receiver,
        owner,
        name,
        signature,
        flags,
    ) {
        // No range check is made; the byte is stored exactly as given.
        this.classId = classId
    }

    /**
     * Dispatches on classId widened to Int. p0 is cast only inside the chosen branch, so a wrong
     * argument type fails only when that branch runs.
     */
    override fun invoke(p0: Any?): Any? =
        when (classId.toInt()) {
            // Selectors 0 and 28 and every unlisted value make this same call. All of them return
            // the surface chosen for the given DynamicScheme.
            0 -> {
                (receiver as ColorSpec2021).highestSurface(p0 as DynamicScheme)
            }

            1 -> {
                (receiver as PruningCamera2DeviceManager).let { p0 as MutableList<CameraRequest> }

                // Rewrites the request list in place in three passes. First, close requests are
                // moved to the front. Second, everything before the last RequestCloseAll is
                // dropped. Third, requests superseded by a later one are removed. The block yields
                // Unit.
                run {
                    val state = p0 as MutableList<CameraRequest>

                    // Move all close requests to the front of the queue
                    val closeRequests =
                        state.filterIsInstance<RequestClose>().toMutableList()
                    // The collected close requests leave the list here so they can be reinserted
                    // at the head without being counted twice.
                    state.removeAll(closeRequests)
                    // Inserting the reversed list one by one at index 0 keeps the original order.
                    // For closes [c1, c2], c2 goes in first, then c1 lands before it, giving [c1,
                    // c2, rest...].
                    closeRequests.reversed().forEach { state.add(0, it) }

                    // Everything queued before the last RequestCloseAll is covered by it, so those
                    // requests are dropped.
                    val terminalCloseIndex =
                        state.indexOfLast { it is RequestCloseAll }
                    // indexOfLast gives -1 when there is no RequestCloseAll and 0 when one already
                    // heads the list. In both cases nothing comes before it, so only a positive
                    // index triggers the drop.
                    if (terminalCloseIndex > 0) {
                        val terminalClose = state[terminalCloseIndex] as RequestCloseAll
                        // Removing index 0 exactly terminalCloseIndex times strips every earlier
                        // entry and leaves the RequestCloseAll at the front. For index 3, three
                        // removals occur.
                        for (i in 0 until terminalCloseIndex) {
                            // Remove the first element in the list.
                            val removedRequest = state.removeAt(0)
                            // Only the two close kinds carry a deferred to settle. Other removed
                            // requests yield null and get no callback.
                            val deferred: CompletableDeferred<Unit>? =
                                when (removedRequest) {
                                    is RequestCloseById ->
                                        removedRequest.deferred

                                    is RequestCloseAll ->
                                        removedRequest.deferred

                                    else -> null
                                }
                            // The dropped close completes when the terminal close completes, and
                            // fails with the same error if that one fails. This way anyone
                            // awaiting it still gets a result.
                            if (deferred != null) {
                                // Setup callbacks (if any) to propagate the removal
                                terminalClose.deferred.invokeOnCompletion { error ->
                                    if (error != null) {
                                        deferred.completeExceptionally(error)
                                    } else {
                                        deferred.complete(Unit)
                                    }
                                }
                            }

                            // Disconnect the virtual camera if necessary
                            if (removedRequest is RequestOpen) {
                                // A dropped open request will never run, so its virtual camera is
                                // disconnected here.
                                removedRequest.virtualCamera.disconnect(null)
                            }
                        }
                    }

                    // Indices are collected first and removed later, so the withIndex scan below
                    // walks a list that does not change under it. A set also keeps each index only
                    // once.
                    val filteredRequests = mutableSetOf<Int>()
                    // Each request is compared with later requests only, and only the first match
                    // is used. Requests other than RequestOpen and RequestCloseById are never
                    // pruned in this pass.
                    for ((requestIndex, request) in state.withIndex()) {
                        // Test if `request` is pruned by any of the later requests in `state`.

                        val matchedRequestIndex =
                            when (request) {
                                is RequestOpen -> {
                                    // An open request is pruned by a later close of any of its
                                    // cameras, by a later open of the same camera, or by a later
                                    // open with a different set of simultaneously opened cameras.
                                    val defaultCameraId =
                                        request.virtualCamera.cameraId
                                    // The set holds the default camera plus all shared cameras, so
                                    // an open request is judged by its whole group of cameras.
                                    val cameraIds =
                                        (request.sharedCameraIds + defaultCameraId).toSet()

                                    state.withIndex()
                                        .drop(requestIndex + 1)
                                        .firstOrNull { (_, nextRequest) ->
                                            when (nextRequest) {
                                                is RequestCloseById ->
                                                    cameraIds.contains(
                                                        nextRequest.activeCameraId,
                                                    )
                                                is RequestOpen -> {
                                                    // Compare defaultCameraId and the full set of
                                                    // cameraIds open simultaneously
                                                    val nextDefaultCameraId =
                                                        nextRequest.virtualCamera.cameraId
                                                    val nextCameraIds =
                                                        (
                                                            nextRequest.sharedCameraIds +
                                                                nextDefaultCameraId
                                                        ).toSet()

                                                    // A later open wins if it has the same default
                                                    // camera or a different group. Example: Open A
                                                    // sharing {B} gives {A, B}. A later Open B sharing
                                                    // {A} also gives {A, B} with a different default, so
                                                    // the first request is kept.
                                                    defaultCameraId == nextDefaultCameraId ||
                                                        cameraIds != nextCameraIds
                                                }
                                                else -> false
                                            }
                                        }?.index
                                }

                                is RequestCloseById -> {
                                    // A close request is pruned by any later close request for the
                                    // same camera.
                                    state.withIndex()
                                        .drop(requestIndex + 1)
                                        .firstOrNull { (_, nextRequest) ->
                                            nextRequest is RequestCloseById &&
                                                nextRequest.activeCameraId ==
                                                request.activeCameraId
                                        }?.index
                                }
                                else -> null
                            }

                        if (matchedRequestIndex != null) {
                            // The index came from this same, still unmodified list. checkNotNull
                            // turns an unexpected miss into an error instead of a null match.
                            val match = checkNotNull(state.getOrNull(matchedRequestIndex))

                            // Log a debug message that this request is being pruned.
                            Log.d("CXCP", "$request is pruned by $match")

                            // Mark this request for removal from the state
                            filteredRequests.add(requestIndex)

                            // If both are close requests, complete the pruned request's deferred
                            // once the pruning request completes.
                            if (request is RequestCloseById &&
                                match is RequestCloseById
                            ) {
                                match.deferred.invokeOnCompletion { error ->
                                    if (error != null) {
                                        request.deferred.completeExceptionally(error)
                                    } else {
                                        request.deferred.complete(Unit)
                                    }
                                }
                            }
                        }
                    }

                    // Remove all filtered indices from the state.
                    var requestsRemoved = 0
                    val filteredActions =
                        mutableListOf<CameraRequest>()
                    // Sorting is needed because the shift below assumes lower indices are removed
                    // first. For marked indices {1, 3}, index 1 is removed, then 3 - 1 = 2 is
                    // removed.
                    for (requestIndex in filteredRequests.sorted()) {
                        // Adjust by the number of requests that have been removed to account for
                        // the changing index.
                        val actualIndex = requestIndex - requestsRemoved++

                        // Remove the request.
                        val removed = state.removeAt(actualIndex)
                        // Removed requests are kept aside so that cameras are disconnected only
                        // after the list has reached its final form.
                        filteredActions.add(removed)
                    }

                    // Only open requests hold a virtual camera to release. Pruned closes were
                    // already tied to their matching close above.
                    filteredActions.forEach { removedRequest ->
                        // Disconnect the virtual camera if necessary
                        if (removedRequest is RequestOpen) {
                            removedRequest.virtualCamera.disconnect(null)
                        }
                    }
                }
            }

            2 -> {
                // The receiver is cast once. The argument is a batch of commands handled in list
                // order.
                val graphLoop = receiver as GraphLoop

                run {
                    val commands = p0 as List<GraphCommand>
                    // Capture commands abort pending requests, RequestProcessor commands are
                    // closed, and all other command types are ignored.
                    for (command in commands) {
                        when (command) {
                            is Capture -> graphLoop.abortRequests(null)
                            is RequestProcessor -> {
                                // With UNDISPATCHED, the coroutine starts on the caller's thread
                                // and runs until its first suspension. Closing therefore begins
                                // before the loop moves to the next command.
                                graphLoop.shutdownScope.launch(
                                    start = CoroutineStart.UNDISPATCHED,
                                ) {
                                    graphLoop.closeAndAwaitRequestProcessor(command)
                                }
                            }
                            else -> {}
                        }
                    }
                }
            }

            // Yields true only when the event was used: either a typed character was committed, or
            // a mapped key command reported it consumed.
            3 -> {
                val keyEvent = p0 as KeyEvent
                val input = receiver as TextFieldKeyInput
                val preparedSelectionState = input.preparedSelectionState
                val editable = input.editable
                var handled = false

                // A typed character is committed as text
                val codePoint =
                    if (keyEvent.isTypedEvent) input.keyCombiner.consume(keyEvent) else null
                // CommitTextCommand gets the character as a one-code-point string; its second
                // argument is the new cursor position, where 1 puts the cursor after the inserted
                // text.
                val command =
                    if (codePoint != null) {
                        CommitTextCommand(StringBuilder().appendCodePoint(codePoint).toString(), 1)
                    } else {
                        null
                    }

                if (command != null) {
                    // In a read-only field, a typed character is not handled. It is not offered to
                    // the key mapping either, because that path only runs for events without a
                    // code point.
                    if (editable) {
                        input.apply(listOf(command))
                        // cachedX is cleared after the edit, so later selection work does not
                        // reuse a value computed before the text changed.
                        preparedSelectionState.cachedX = null
                        handled = true
                    }
                } else if (keyEvent.type == KeyEventType.KeyDown) {
                    // Unmapped keys give null and leave handled false. Mapped commands that edit
                    // text run only in an editable field; the others run in any field.
                    val keyCommand: KeyCommand? = platformDefaultKeyMapping.map(keyEvent)
                    if (keyCommand != null && (!keyCommand.editsText || editable)) {
                        // consumed takes the result of applyKeyCommand, which runCommand stores
                        // into it when invoked just below.
                        var consumed = true
                        val runCommand: (TextFieldPreparedSelection) -> Unit = { preparedSelection ->
                            consumed = input.applyKeyCommand(keyCommand, preparedSelection)
                        }
                        val value = input.value
                        val selection =
                            TextFieldPreparedSelection(
                                value,
                                input.offsetMapping,
                                input.state.layoutResult,
                                preparedSelectionState,
                            )
                        runCommand(selection)
                        // The prepared selection starts from the current value. onValueChange is
                        // called only if the command changed the selection or the text, so
                        // commands that change neither send no update.
                        if (selection.selection != value.selection ||
                            selection.annotatedString != value.annotatedString
                        ) {
                            input.onValueChange(
                                value.copy(
                                    annotatedString = selection.annotatedString,
                                    selection = selection.selection,
                                ),
                            )
                        }
                        // This is set after every mapped command, whether or not the value
                        // changed, so the undo manager is told to force its next snapshot.
                        input.undoManager.forceNextSnapshot = true
                        handled = consumed
                    }
                }
                // The Boolean result tells the caller whether the key event was consumed.
                handled
            }

            // Registers the argument as a filter predicate on the menu builder scope.
            4 -> {
                (receiver as TextContextMenuBuilderScope).filters.add(p0 as (Any?) -> Boolean)
                // Unit is returned explicitly instead of the Boolean from add.
                Unit
            }

            5 -> {
                (receiver as AndroidParagraph).paint(p0 as Canvas)
            }

            // This branch and the next both hand the Runnable to postOnAnimation on the receiver.
            // They differ only in the receiver's declared type.
            6 -> {
                (receiver as InProgressShapesView).postOnAnimation(p0 as Runnable)
            }

            7 -> {
                (receiver as ViewGroup).postOnAnimation(p0 as Runnable)
            }

            // Branches 8 through 24 each free a native handle on a different ink type. The
            // argument may be any Number and is converted with toLong before the call.
            8 -> {
                (receiver as BrushNative).free((p0 as Number).toLong())
            }

            9 -> {
                (receiver as BrushBehaviorNative).free((p0 as Number).toLong())
            }

            10 -> {
                (receiver as BrushCoatNative).free((p0 as Number).toLong())
            }

            11 -> {
                (receiver as InputModelNative).free((p0 as Number).toLong())
            }

            12 -> {
                (receiver as BrushFamilyNative).free((p0 as Number).toLong())
            }

            13 -> {
                (receiver as ColorFunctionNative).free((p0 as Number).toLong())
            }

            14 -> {
                (receiver as TextureLayerNative).free((p0 as Number).toLong())
            }

            15 -> {
                (receiver as BrushPaintNative).free((p0 as Number).toLong())
            }

            16 -> {
                (receiver as BrushTipNative).free((p0 as Number).toLong())
            }

            17 -> {
                (receiver as EasingFunctionNative).free((p0 as Number).toLong())
            }

            18 -> {
                (receiver as NodeNative).free((p0 as Number).toLong())
            }

            19 -> {
                (receiver as MeshNative).free((p0 as Number).toLong())
            }

            20 -> {
                (receiver as MeshFormatNative).free((p0 as Number).toLong())
            }

            21 -> {
                (receiver as PartitionedMeshNative).free((p0 as Number).toLong())
            }

            22 -> {
                (receiver as InProgressStrokeNative).free((p0 as Number).toLong())
            }

            23 -> {
                (receiver as StrokeNative).free((p0 as Number).toLong())
            }

            24 -> {
                (receiver as StrokeInputBatchNative).free((p0 as Number).toLong())
            }

            25 -> {
                val level = p0 as TrimMemoryLevel
                val node = receiver as HazeEffectNode
                // If the node has a typed renderer, it is trimmed at the given level before the
                // configured surfaces are copied and examined.
                node.typedEffectRenderer?.onTrimMemory(level)
                val iterator = node.configuredSurfaces.toList().iterator()
                if (iterator.hasNext()) {
                    // Entries of this list cannot be handled here
                    iterator.next()
                    throw ClassCastException()
                }
                Unit
            }

            26 -> {
                val dirtyBits = (p0 as Number).toInt()
                val effect = receiver as GlassRuntimeEffect
                // markDirty always records the bits, even while the effect is updating or
                // detached. The follow-up work below runs only when it is not updating and has an
                // attached context.
                effect.markDirty(dirtyBits)
                if (!effect.isUpdating) {
                    val attachedContext = effect.attachedContext
                    if (attachedContext != null) {
                        // Each mask selects a different set of bits. Example: for dirtyBits
                        // 0x200000, the controller is synced; it shares no bit with 0x7100321, so
                        // layer bounds are left alone; it matches 0x7efffff, so draw is
                        // invalidated.
                        if ((dirtyBits and 0x200000) != 0) {
                            effect.syncInteractionController(attachedContext)
                        }
                        if ((dirtyBits and 0x7100321) != 0) {
                            attachedContext.node.invalidateVisualEffectLayerBounds()
                        }
                        if ((dirtyBits and 0x7efffff) != 0) {
                            attachedContext.invalidateDraw()
                        }
                    }
                }
                Unit
            }

            27 -> {
                val controller = p0 as GlassInteractionController
                val effect = receiver as GlassRuntimeEffect
                val attachedContext = effect.attachedContext
                // Work is done only for the controller currently installed on an attached effect.
                // The === check compares identity, so any other controller object is ignored.
                if (attachedContext != null && effect.isAttached &&
                    controller === effect.interactionController
                ) {
                    var shouldInvalidate = true
                    // Reconciliation runs in every case, but its result decides invalidation only
                    // when the interaction output is not released.
                    val reconcileInteractionCompletion =
                        effect.reconcileInteractionCompletion(attachedContext)
                    // Once fully faded out and no longer animating, the interaction output is released
                    if (effect.transitionAlpha == 0f &&
                        !controller.lightingIntensity.isAnimating &&
                        !controller.refractionMultiplier.isAnimating &&
                        !controller.whitePointDelta.isAnimating &&
                        !controller.scaleX.isAnimating &&
                        !controller.scaleY.isAnimating
                    ) {
                        // When every animation has stopped at zero alpha, the obsolete output is
                        // released and the prepared render cache is cleared. Draw is then always
                        // invalidated.
                        effect.delegate.releaseObsoleteInteractionOutput(
                            effect.interactionTopologySnapshot,
                        )
                        effect.clearPreparedRenderCache()
                    } else {
                        // Otherwise, a redraw is requested only if reconciling reported one.
                        shouldInvalidate = reconcileInteractionCompletion
                    }
                    if (shouldInvalidate) {
                        attachedContext.invalidateDraw()
                    }
                }
                Unit
            }

            // Makes the same call as selector 0.
            28 -> {
                (receiver as ColorSpec2021).highestSurface(p0 as DynamicScheme)
            }

            else -> {
                (receiver as ColorSpec2021).highestSurface(p0 as DynamicScheme)
            }
        }
}
