/*
 * Runs one of several unrelated bodies, chosen by the classId byte: evaluating QuickJs bytecode,
 * closing a camera device, closing or stopping a capture session, logging a call failure, or
 * deleting one conversation's full-text index rows. create copies self, arg and classId into a new
 * instance bound to the given continuation, and invoke creates one and runs it at once with Unit.
 * No body suspends here; each returns its value or Unit directly. A classId outside 0 to 5 falls
 * through to the full-text deletion.
 */
package com.dokar.quickjs

import android.hardware.camera2.CameraDevice
import android.os.SystemClock
import android.os.Trace
import android.util.Log
import androidx.camera.camera2.pipe.compat.CaptureSessionState
import io.ktor.server.application.ApplicationCall
import io.ktor.server.application.PipelineCall
import io.ktor.util.cio.ChannelIOException
import io.ktor.util.pipeline.PipelineContext
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.io.logFailure
import kotlin.jvm.internal.Ref
import kotlin.throwOnFailure
import me.quanebex.rikkahub.data.db.fts.MessageFtsManager

class QuickJsEvaluateInternalLambda(
    val self: Any?,
    val arg: Any?,
    completion: Continuation<Any?>?,
    classId: Byte
): SuspendLambda(1, completion), Function1<Continuation<Any?>, Any?> {
    /**
     * Selects the body that invokeSuspend runs. create passes it on, so a re-created instance runs
     * the same body.
     */
    val classId: Byte

    init {
        this.classId = classId
    }

    override fun invoke(p1: Continuation<Any?>): Any? {
        return (create(p1) as QuickJsEvaluateInternalLambda).invokeSuspend(Unit)
    }

    override fun create(completion: Continuation<*>): Continuation<Unit> {
        return QuickJsEvaluateInternalLambda(self, arg, completion as Continuation<Any?>, classId)
    }

    override fun invokeSuspend(result: Any?): Any? {
        when (classId) {
            0.toByte() -> { // QuickJs#evaluateBytecode
                // Every branch calls throwOnFailure first, so a failed result is rethrown before
                // self or arg is cast.
                result.throwOnFailure()
                self as QuickJs
                // Returns whatever evaluateBytecode returns, using this QuickJs instance's own
                // context and globals, with arg as the bytecode.
                return self.evaluateBytecode(self.context, self.globals, arg as ByteArray)
            }
            1.toByte() -> { // close the camera device
                result.throwOnFailure()
                self as CameraDevice?
                arg as Ref.BooleanRef

                // A null device skips closing, tracing and logging, but the flag below is still
                // set.
                if (self != null) {
                    Log.i("CXCP", "Closing Camera ${self.id}")

                    val signpostSection = "CXCP#CameraDevice-${self.id}#close"

                    val startTime = SystemClock.elapsedRealtimeNanos()
                    try {
                        Trace.beginSection(signpostSection)
                        // The inner try logs an NPE from close as a warning and swallows it, so
                        // the outer finally still ends the trace section and logs the timing.
                        try {
                            self.close()
                        } catch (exception: NullPointerException) {
                            Log.w("CXCP", "NPE encountered during CameraDevice.close()", exception)
                        }
                    } finally {
                        Trace.endSection()
                        // The nanosecond difference divided by 1_000_000 gives milliseconds, so
                        // 2_345_678 ns prints as "2.346 ms". A null Locale passed to String.format
                        // applies no localization.
                        val delta = SystemClock.elapsedRealtimeNanos() - startTime
                        Log.d("CXCP", "$signpostSection - ${String.format(null as Locale?, "%.3f ms", delta.toDouble() / 1_000_000)}")
                    }
                }

                // Set whether or not self was null, so the caller holding the Ref can see that
                // this step ran.
                arg.element = true

                return Unit
            }
            2.toByte() -> { // close the configured capture session
                result.throwOnFailure()
                self as CaptureSessionState
                arg as CaptureSessionState.ConfiguredCameraCaptureSession

                val sectionString = "$self CameraCaptureSessionWrapper#close"
                try {
                    Trace.beginSection(sectionString)
                    Log.d("CXCP", "Closing capture session for $self")
                    // The finally ends the trace section even if close throws.
                    arg.session.close()
                } finally {
                    Trace.endSection()
                }

                return Unit
            }
            3.toByte() -> { // stop repeating requests and abort captures
                result.throwOnFailure()
                self as CaptureSessionState
                arg as CaptureSessionState.ConfiguredCameraCaptureSession

                val captureSession = arg.session

                val stopRepeatingString = "$self stopRepeating"
                try {
                    Trace.beginSection(stopRepeatingString)
                    // stopRepeating runs before abortCaptures, and each runs in its own trace
                    // section. A throw from stopRepeating skips abortCaptures.
                    captureSession.stopRepeating()
                } finally {
                    Trace.endSection()
                }

                val abortCapturesString = "$self abortCaptures"
                try {
                    Trace.beginSection(abortCapturesString)
                    captureSession.abortCaptures()
                } finally {
                    Trace.endSection()
                }

                return Unit
            }
            4.toByte() -> { // log the failure of the pipeline's call
                result.throwOnFailure()
                self as PipelineContext<*, *>
                // The pipeline context is cast to PipelineCall to reach its application
                // environment for logging.
                val call = self.context as PipelineCall

                call.application.environment.logFailure(call, arg as ChannelIOException)

                return Unit
            }
            5.toByte() -> { // log the failure of the call
                result.throwOnFailure()
                self as ApplicationCall

                self.application.environment.logFailure(self, arg as Throwable)

                return Unit
            }
        }

        // remove the full-text index entries of one conversation
        result.throwOnFailure()

        self as MessageFtsManager
        arg as String

        // Order matters here. The index rows are found through the fts_rowid values in
        // message_fts_rowid, so those mapping rows must still exist. Deleting them first would
        // leave this query nothing to match.
        self.db.execSQL("DELETE FROM message_fts WHERE rowid IN (SELECT fts_rowid FROM message_fts_rowid WHERE conversation_id = ?)", arrayOf(arg))

        self.db.execSQL("DELETE FROM message_fts_rowid WHERE conversation_id = ?", arrayOf(arg))

        return Unit
    }
}
