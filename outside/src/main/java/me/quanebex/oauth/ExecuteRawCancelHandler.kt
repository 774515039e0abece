/*
 * Cancels an OkHttp call when invoked with a nullable cause, for use as a completion callback.
 */
package me.quanebex.oauth

import java.util.concurrent.CancellationException

import okhttp3.internal.connection.RealCall

class ExecuteRawCancelHandler(
    private val call: RealCall,
    // Selects the handler variant; only variant 3 cancels solely on CancellationException.
    private val kind: Byte,
) : Function1<Throwable?, Unit> {
    override fun invoke(cause: Throwable?) {
        // Any kind other than 3, including negative Byte values, cancels unconditionally, even for
        // a null cause.
        when (kind.toInt()) {
            3 -> {
                // With kind 3, a null cause or any other exception type leaves the call running.
                if (cause is CancellationException) {
                    call.cancel()
                }
            }
            else -> call.cancel()
        }
    }
}
