/*
 * Runs one of several suspending bodies, chosen by the classId byte: QuickJs source evaluation,
 * two camera request-control updates, an anchored drag to a target, Ktor application startup under
 * a timeout, running an exception handler, or passing a workspace file entry to a handler. The
 * asModule flag has two roles. For classId 0 it is the module flag passed to evaluate. For every
 * other id it records that the body's suspending call was already issued, so the next
 * invokeSuspend is a resume that only checks the result and continues. A classId above 5 runs the
 * workspace handler body.
 */
package com.dokar.quickjs

import android.hardware.camera2.CaptureRequest
import android.util.Log
import androidx.camera.camera2.impl.Camera2ImplConfig
import androidx.camera.camera2.impl.UseCaseCameraRequestControl
import androidx.camera.camera2.impl.UseCaseCameraRequestControlImpl
import androidx.camera.core.Preview
import androidx.camera.core.impl.Config
import androidx.compose.foundation.gestures.AnchoredDragScope
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.foundation.gestures.restartable
import coil3.util.isLogLevelEnabled
import io.ktor.server.application.Application
import io.ktor.server.application.ApplicationCall
import io.ktor.server.engine.EmbeddedServer
import io.ktor.server.plugins.statuspages.LOGGER
import io.ktor.server.request.uri
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.withTimeout
import me.quanebex.rikkahub.ui.pages.extensions.workspace.WorkspaceDetailState
import me.quanebex.workspace.WorkspaceFileEntry
import me.quanebex.workspace.WorkspaceStorageArea

class QuickJsEvaluateInternalSuspendLambda(
    val self: Any?,
    val arg1: Any?,
    val arg2: Any?,
    completion: Continuation<Any?>?,
    classId: Byte
): SuspendLambda(1, completion), Function1<Continuation<Any?>, Any?> {
    val classId: Byte
    /**
     * For classId 0 this is evaluate's module flag. For other ids, false means the body has not
     * started and true means its suspending call was issued with this object as the continuation.
     */
    var asModule: Boolean = false

    init {
        this.classId = classId
    }

    /**
     * This is the only constructor that takes asModule from an argument. It fixes classId to 0 and
     * stores filename in arg1 and code in arg2.
     */
    constructor(
        js: QuickJs,
        filename: String,
        code: String,
        asModule: Boolean,
        completion: Continuation<Any?>?
    ) : this(js, filename, code, completion, 0) {
        this.asModule = asModule
    }

    override fun invoke(p1: Continuation<Any?>): Any? {
        return (create(p1) as QuickJsEvaluateInternalSuspendLambda).invokeSuspend(Unit)
    }

    override fun create(completion: Continuation<*>): Continuation<Unit> {
        // Only classId 0 goes through the secondary constructor, so only it keeps asModule. Every
        // other id starts again with asModule false.
        if (classId == 0.toByte()) {
            return QuickJsEvaluateInternalSuspendLambda(self as QuickJs, arg1 as String, arg2 as String, asModule, completion as Continuation<Any?>)
        }
        return QuickJsEvaluateInternalSuspendLambda(self, arg1, arg2, completion as Continuation<Any?>, classId)
    }

    override fun invokeSuspend(result: Any?): Any? {
        // Suspending calls return this sentinel when they suspend. The body returns it unchanged
        // so the caller waits until this object is resumed.
        val returnState = COROUTINE_SUSPENDED

        when (classId) {
            0.toByte() -> { // QuickJs#evaluate
                result.throwOnFailure()
                self as QuickJs
                // evaluate receives arg1 as the filename and arg2 as the code, in that order.
                return self.evaluate(self.context, self.globals, arg1 as String, arg2 as String, asModule)
            }

            1.toByte() -> { // UseCaseCameraRequestControlImpl#setParametersInternal
                if (asModule) {
                    // process state machine states
                    if (!asModule) error("call to 'resume' before 'invoke' with coroutine")
                    result.throwOnFailure()
                    return result
                } else {
                    result.throwOnFailure()
                    self as UseCaseCameraRequestControlImpl
                    arg1 as Map<Config.Option<*>, Any>
                    arg2 as Config.OptionPriority

                    // The flag is set before this object is passed as the continuation. When
                    // setParametersInternal resumes it, the first branch runs and returns the
                    // resumed value.
                    asModule = true
                    return self.setParametersInternal(UseCaseCameraRequestControl.Type.DEFAULT, arg1, arg2, this)
                }
            }

            2.toByte() -> { // UseCaseCameraRequestControlImpl#updateCamera2ConfigAsync
                self as UseCaseCameraRequestControlImpl

                if (asModule) {
                    // process state machine states
                    if (!asModule) error("call to 'resume' before 'invoke' with coroutine")
                    result.throwOnFailure()
                    return result
                } else {
                    result.throwOnFailure()
                    if (isLogLevelEnabled(Log.DEBUG, "CXCP")) Log.d("CXCP", "UseCaseCameraRequestControlImpl#updateCamera2ConfigAsync")

                    // Replaces only the CAMERA2_CAMERA_CONTROL entry, building it from arg1's
                    // options and a LinkedHashMap copy of arg2's request keys. merge then combines
                    // this entry with every other type's bundle still in the map.
                    self.infoBundleMap[UseCaseCameraRequestControl.Type.CAMERA2_CAMERA_CONTROL] = UseCaseCameraRequestControlImpl.InfoBundle(
                        Preview.Builder(1.toByte()).also { builder -> builder.insertAllOptions(arg1 as Camera2ImplConfig) },
                        LinkedHashMap(arg2 as Map<CaptureRequest.Key<*>, Any>)
                    )
                    val mergedBundle = UseCaseCameraRequestControlImpl.merge(self.infoBundleMap)
                    asModule = true
                    return self.updateCameraStateAsync(mergedBundle, null, this)
                }
            }

            3.toByte() -> { // drag an AnchoredDraggableState to the target value
                self as AnchoredDraggableState<Any?>
                arg2 as suspend AnchoredDragScope.(DraggableAnchors<Any?>, Any?) -> Unit

                if (asModule) {
                    // process state machine states
                    if (!asModule) error("call to 'resume' before 'invoke' with coroutine")
                    result.throwOnFailure()
                } else {
                    result.throwOnFailure()
                    // The drag target is recorded before the drag starts.
                    self.dragTarget = arg1
                    asModule = true
                    // The first lambda supplies the current anchors and target value as a pair,
                    // and the second runs arg2's drag block with that pair. If restartable
                    // suspends, the sentinel is returned and the resume continues below.
                    if (restartable(
                            { self.anchors to self.targetValue },
                            { (anchors, latestTarget) -> arg2.invoke(self.anchoredDragScope, anchors, latestTarget) },
                            this
                        ) == returnState
                    ) return returnState
                }

                // This is reached both directly and after a resume. Only if confirmValueChange
                // accepts arg1 does the state drag to arg1's anchor position at lastVelocity and
                // set both the settled and current value to it.
                if (self.confirmValueChange(arg1)) {
                    val targetOffset = self.anchors.positionOf(arg1)
                    self.anchoredDragScope.dragTo(targetOffset, self.lastVelocity)
                    self.settledValue = arg1
                    self.currentValue = arg1
                }

                return Unit
            }

            4.toByte() -> { // start the application within the startup timeout
                self as EmbeddedServer<*, *>

                if (asModule) {
                    // process state machine states
                    if (!asModule) error("call to 'resume' before 'invoke' with coroutine")
                    result.throwOnFailure()
                } else {
                    result.throwOnFailure()
                    // The timeout is read in milliseconds, so a value of "5000" gives 5 seconds
                    // and a missing property gives 10 seconds. A non-numeric value makes toLong
                    // throw.
                    val startupTimeout = self.environment.config.propertyOrNull("ktor.application.startupTimeoutMillis")?.getString()?.toLong()?.milliseconds ?: 10.seconds
                    asModule = true
                    // launchModules runs with arg1 as the application and arg2 as the class
                    // loader. If it takes longer than the timeout, withTimeout throws out of this
                    // body.
                    if (withTimeout(startupTimeout, { self.launchModules(arg1 as Application, arg2 as ClassLoader) }, this) == returnState) return returnState
                }

                return Unit
            }

            5.toByte() -> { // run the handler registered for the exception
                arg1 as ApplicationCall
                arg2 as Throwable

                self as Function3<ApplicationCall, Throwable, Continuation<Unit>, Any?>

                if (asModule) {
                    // process state machine states
                    if (!asModule) error("call to 'resume' before 'invoke' with coroutine")
                    result.throwOnFailure()
                } else {
                    result.throwOnFailure()
                    val logger = LOGGER
                    // The check avoids building the message when trace logging is off.
                    if (logger.isTraceEnabled) {
                        logger.trace("Executing $self for exception $arg2 for call ${arg1.request.uri}")
                    }
                    asModule = true
                    // The handler gets the call, the exception, and this object as its
                    // continuation. It returns the sentinel if it suspends.
                    if (self(arg1, arg2, this) == returnState) return returnState
                }

                return Unit
            }
        }

        // pass the file entry and the storage area to the handler
        if (asModule) {
            // process state machine states
            if (!asModule) error("call to 'resume' before 'invoke' with coroutine")
            result.throwOnFailure()
            // The resumed value becomes the result of the whole lambda.
            return result
        } else {
            result.throwOnFailure()
            self as Function3<WorkspaceFileEntry, WorkspaceStorageArea, Continuation<Any?>, Any?>
            asModule = true
            // The handler receives the storage area taken from arg2's WorkspaceDetailState, not
            // the state itself. Its result, or the sentinel, is returned directly.
            return self(arg1 as WorkspaceFileEntry, (arg2 as WorkspaceDetailState).area, this)
        }
    }
}
