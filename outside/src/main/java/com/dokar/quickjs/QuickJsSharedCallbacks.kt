/*
 * One class implements several unrelated callback interfaces, and the byte classId chosen at
 * construction decides what invoke(Double) and the constructor getter do. The secondary
 * constructor binds a player and fixes classId at 17, and the player is then handed to each
 * listener. The other callbacks are constants or identities that ignore classId. The companion
 * holds static helpers that join their arguments into a message and always throw. The file-level
 * suppression lets the code call ColorSpaces transfer functions that would otherwise not be
 * visible.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dokar.quickjs

import androidx.compose.animation.core.Easing
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material3.CheckboxStyle
import androidx.compose.runtime.ShouldPauseCallback
import androidx.compose.ui.graphics.colorspace.ColorSpaces
import androidx.compose.ui.graphics.colorspace.DoubleFunction
import androidx.compose.ui.unit.LayoutDirection
import androidx.media3.common.FlagSet
import androidx.media3.common.Player
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.ExoPlayerImpl
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.extractor.Extractor
import com.google.android.datatransport.TransportScheduleCallback
import com.google.android.gms.internal.measurement.zzagk
import com.google.android.gms.internal.measurement.zzagl
import java.lang.reflect.Constructor
import java.util.ConcurrentModificationException
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.withSign

class QuickJsSharedCallbacks(
    @JvmField val classId: Byte
) : Easing, Arrangement.SpacingAlignmentCalculator, CheckboxStyle, DoubleFunction,
    ShouldPauseCallback,
    ListenerSet.IterationFinishedEvent<Any?>, ListenerSet.Event<Any?>, TransportScheduleCallback {

    /** The player whose listeners invoke(Any?, FlagSet) tells of its events. */
    private var player: Player? = null

    /**
     * The argument is the player passed to each listener. The instance gets classId 17, which
     * invoke(Double) passes through unchanged and which makes the constructor getter take its
     * non-19 branch.
     */
    constructor(impl: ExoPlayerImpl) : this(17) {
        // The primary constructor leaves player null, so on those instances invoke(Any?, FlagSet)
        // throws NullPointerException at player!!.
        player = impl
    }

    override fun transform(fraction: Float): Float = fraction

    /**
     * LTR gives 0 and RTL gives size. For example, size 7 returns 0 under Ltr and round(2 * 3.5) = 7
     * under Rtl.
     */
    override fun align(size: Int, direction: LayoutDirection): Int {
        // Any direction other than Ltr takes the second branch, so adding 1 leaves a factor of 0
        // or 2.
        var horizontal = if (direction == LayoutDirection.Ltr) -1.0f else 1.0f
        horizontal += 1.0f
        return Math.round(horizontal * (size.toFloat() / 2.0f))
    }

    override fun onSchedule(e: Exception) { }

    override fun shouldPause(): Boolean = false

    override fun invoke(d: Double): Double {
        // Ids 6 and 7 apply piecewise curves to |d| and then restore the sign of d. Ids 8 to 11
        // delegate to the HLG and PQ transfer functions with their BT.2020 parameters, and any
        // other id returns d unchanged.
        when (classId.toInt()) {
            6 -> {
                val dAbs = abs(d)
                // Below the threshold the curve is linear. For example, d = -0.001 gives 0.001 /
                // 0.0774 ≈ 0.0129, and restoring the sign returns -0.0129.
                val g = if (dAbs >= 0.0031308049535603718) {
                    (dAbs.pow(0.4166666666666667) - 0.05213270142180095) / 0.9478672985781991
                } else {
                    dAbs / 0.07739938080495357
                }
                return g.withSign(d)
            }
            7 -> {
                val dAbs = abs(d)
                // For example, d = 0.02 is under 0.04045 and gives 0.02 * 0.0774 ≈ 0.00155.
                val g = if (dAbs >= 0.04045) {
                    (0.9478672985781991 * dAbs + 0.05213270142180095).pow(2.4)
                } else {
                    dAbs * 0.07739938080495357
                }
                return g.withSign(d)
            }
            8 -> {
                return ColorSpaces.transferHlgOetf(ColorSpaces.Bt2020HlgTransferParameters, d)
            }
            9 -> {
                return ColorSpaces.transferHlgEotf(ColorSpaces.Bt2020HlgTransferParameters, d)
            }
            10 -> {
                return ColorSpaces.transferSt2048Oetf(ColorSpaces.Bt2020PqTransferParameters, d)
            }
            11 -> {
                return ColorSpaces.transferSt2048Eotf(ColorSpaces.Bt2020PqTransferParameters, d)
            }
            else -> return d
        }
    }

    /**
     * The cast throws ClassCastException when listener is not a Player.Listener.
     */
    override fun invoke(listener: Any?, flags: FlagSet) {
        (listener as Player.Listener).onEvents(player!!, Player.Events(flags))
    }

    /**
     * None of these helpers returns normally. Null arguments appear as "null" in the message.
     */
    companion object {
        @kotlin.jvm.JvmStatic
        fun throwIllegalArgumentAt(i: Int, i1: Int, o: Any?, s: String) {
            // The order is s, i, o, i1 and then ')'. For example, s = "bad(", i = 1, o = "x" and
            // i1 = 2 give "bad(1x2)".
            throw IllegalArgumentException(s + i + o + i1 + ')')
        }

        @kotlin.jvm.JvmStatic
        fun throwIllegalArgumentPair(s: String, o: Any?, o1: Any?) {
            throw IllegalArgumentException("$s$o$o1")
        }

        @kotlin.jvm.JvmStatic
        fun throwIllegalStatePair(s: String, o: Any?, o1: Any?) {
            throw IllegalStateException("$s$o$o1")
        }

        @kotlin.jvm.JvmStatic
        fun throwCheckedFailure(s: String) {
            throw zzagl(s)
        }

        @kotlin.jvm.JvmStatic
        fun throwIllegalStateWith(s: String, o: Any?) {
            throw IllegalStateException("$s$o")
        }

        @kotlin.jvm.JvmStatic
        fun throwClassCast() {
            throw ClassCastException()
        }

        @kotlin.jvm.JvmStatic
        @Throws(zzagk::class)
        fun throwNewCheckedException() {
            // The @Throws annotation makes Java callers see zzagk as a declared exception.
            throw zzagk()
        }

        @kotlin.jvm.JvmStatic
        fun throwConcurrentModification() {
            throw ConcurrentModificationException()
        }

        @kotlin.jvm.JvmStatic
        fun throwUnsupported(s: String) {
            throw UnsupportedOperationException(s)
        }

        @kotlin.jvm.JvmStatic
        fun throwIllegalState(s: String, o: Any?) {
            throw IllegalStateException(s + o)
        }

        @kotlin.jvm.JvmStatic
        fun throwIllegalStateTwo(s: String, o: Any?, o1: Any?) {
            throw IllegalStateException(s + o + o1)
        }

        @kotlin.jvm.JvmStatic
        fun throwIllegalArgumentFour(s: String, o: Any?, o1: Any?, o2: Any?, o3: Any?) {
            throw IllegalArgumentException(s + o + o1 + o2 + o3)
        }

        @kotlin.jvm.JvmStatic
        fun throwRuntimeWithCause(s: String, o: Any?, e: Throwable) {
            throw RuntimeException(s + o, e)
        }

        @kotlin.jvm.JvmStatic
        fun throwRuntime(s: String, e: Throwable) {
            throw RuntimeException(s, e)
        }
    }

    /**
     * Only the cast has an effect here: a listener that is not an AnalyticsListener throws
     * ClassCastException, and any other listener is left untouched.
     */
    override fun invoke(listener: Any?) {
        (listener as AnalyticsListener).javaClass
    }

    val constructor: Constructor<*>?
        get() {
            // With id 19, the getter returns the FLAC extractor's Int constructor or null. Every
            // other id, 17 included, gets the no-argument MIDI extractor constructor.
            when (classId.toInt()) {
                19 -> {
					// Reflection means the decoder classes only have to exist at runtime. A
					// missing class makes Class.forName throw, and nothing here catches it.
					val isAvailable = Class.forName("androidx.media3.decoder.flac.FlacLibrary")
					    .getMethod("isAvailable")
					    .invoke(null)
					// A null or false result from isAvailable both count as unavailable.
					return if (java.lang.Boolean.TRUE == isAvailable) {
                        Class.forName("androidx.media3.decoder.flac.FlacExtractor")
                            .asSubclass(Extractor::class.java)
                            .getConstructor(Int::class.javaPrimitiveType)
                    } else {
                        null
                    }
                }
                else -> return Class.forName("androidx.media3.decoder.midi.MidiExtractor")
                    .asSubclass(Extractor::class.java)
                    .getConstructor()
            }
        }
}
