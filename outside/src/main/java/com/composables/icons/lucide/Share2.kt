/*
 * Builds a 24×24 outlined icon of three circles joined by two lines, and also holds two helpers:
 * one that picks ViewModel creation extras and one that hands out an AudioManager. The Share2
 * getter builds the ImageVector on first access, keeps it in the public _Share2 field and returns
 * that same instance on later calls. getAudioManager is @Synchronized, so callers run it one at a
 * time. On a non-main thread that has a Looper, it passes the system-service lookup to the
 * executor from Log.get() and blocks until that task has stored the result in the shared
 * audioManager field.
 */
package com.composables.icons.lucide

import android.content.Context
import android.media.AudioManager
import android.os.Looper
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.media3.common.util.ConditionVariable
import androidx.media3.common.util.Log

@JvmField
public var _Share2: ImageVector? = null

@JvmField
public var audioManager: AudioManager? = null

/**
 * Callers always get a non-null CreationExtras: the owner's defaults if it implements
 * HasDefaultViewModelProviderFactory, otherwise CreationExtras.Empty.
 */
public fun defaultExtras(owner: ViewModelStoreOwner): CreationExtras =
    if (owner is HasDefaultViewModelProviderFactory) {
        owner.defaultViewModelCreationExtras
    } else {
        CreationExtras.Empty
    }

@Synchronized
public fun getAudioManager(context: Context): AudioManager {
    val applicationContext = context.applicationContext
    if (applicationContext != null) {
        audioManager = null
    }
    audioManager?.let { return it }
    // This is true only on a thread with its own Looper that is not the main one. The main thread
    // and threads without a Looper skip it and do the lookup directly below.
    if (Looper.myLooper() != null && Looper.myLooper() != Looper.getMainLooper()) {
        // Obtain the service on the background executor and wait for it
        val conditionVariable = ConditionVariable()
        Log.get().execute {
            audioManager = applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            conditionVariable.open()
        }
        // This waits until open() has run in the task. Interrupts do not end the wait, so the
        // field read on the next line is the value the task assigned.
        conditionVariable.blockUninterruptible()
        return audioManager!!
    }
    val systemService = applicationContext
        .getSystemService(Context.AUDIO_SERVICE) as AudioManager
    // The result is kept in the shared field as well as returned.
    audioManager = systemService
    return systemService
}

public val Share2: ImageVector
    get() {
        // _Share2 is a public var, so setting it back to null makes the next access build the icon
        // again.
        if (_Share2 != null) {
            return _Share2!!
        }
        _Share2 = ImageVector.Builder(name = "share-2", defaultWidth = 24.0.dp, defaultHeight =
                24.0.dp, viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
            // Each circle is drawn as three radius-3 arcs that return to the start point. Here
            // (21,5) goes to (18,8), then to (15,5) for two quarters, then a half arc back to
            // (21,5). That is a circle centred at (18,5). Stroke only, no fill, 2 units wide.
            path(fill = null, stroke = SolidColor(Color(0xFF000000)),
                    strokeLineWidth = 2.0f, strokeLineCap = StrokeCap.Round, strokeLineJoin =
                    StrokeJoin.Round, strokeLineMiter = 4.0f, pathFillType = PathFillType.NonZero) {
                moveTo(21.0f, 5.0f)
                arcTo(3.0f, 3.0f, 0.0f, isMoreThanHalf = false, isPositiveArc = true,
                        18.0f, 8.0f)
                arcTo(3.0f, 3.0f, 0.0f, isMoreThanHalf = false, isPositiveArc = true,
                        15.0f, 5.0f)
                arcTo(3.0f, 3.0f, 0.0f, isMoreThanHalf = false, isPositiveArc = true,
                        21.0f, 5.0f)
                close()
            }
            path(fill = null, stroke = SolidColor(Color(0xFF000000)),
                    strokeLineWidth = 2.0f, strokeLineCap = StrokeCap.Round, strokeLineJoin =
                    StrokeJoin.Round, strokeLineMiter = 4.0f, pathFillType = PathFillType.NonZero) {
                // The same pattern gives a circle centred at (6,12).
                moveTo(9.0f, 12.0f)
                arcTo(3.0f, 3.0f, 0.0f, isMoreThanHalf = false, isPositiveArc = true,
                        6.0f, 15.0f)
                arcTo(3.0f, 3.0f, 0.0f, isMoreThanHalf = false, isPositiveArc = true,
                        3.0f, 12.0f)
                arcTo(3.0f, 3.0f, 0.0f, isMoreThanHalf = false, isPositiveArc = true,
                        9.0f, 12.0f)
                close()
            }
            path(fill = null, stroke = SolidColor(Color(0xFF000000)),
                    strokeLineWidth = 2.0f, strokeLineCap = StrokeCap.Round, strokeLineJoin =
                    StrokeJoin.Round, strokeLineMiter = 4.0f, pathFillType = PathFillType.NonZero) {
                // The same pattern gives a circle centred at (18,19).
                moveTo(21.0f, 19.0f)
                arcTo(3.0f, 3.0f, 0.0f, isMoreThanHalf = false, isPositiveArc = true,
                        18.0f, 22.0f)
                arcTo(3.0f, 3.0f, 0.0f, isMoreThanHalf = false, isPositiveArc = true,
                        15.0f, 19.0f)
                arcTo(3.0f, 3.0f, 0.0f, isMoreThanHalf = false, isPositiveArc = true,
                        21.0f, 19.0f)
                close()
            }
            path(fill = null, stroke = SolidColor(Color(0xFF000000)),
                    strokeLineWidth = 2.0f, strokeLineCap = StrokeCap.Round, strokeLineJoin =
                    StrokeJoin.Round, strokeLineMiter = 4.0f, pathFillType = PathFillType.NonZero) {
                // A line from the edge of the (6,12) circle to the edge of the (18,19) circle.
                moveTo(8.59f, 13.51f)
                lineTo(15.42f, 17.49f)
            }
            path(fill = null, stroke = SolidColor(Color(0xFF000000)),
                    strokeLineWidth = 2.0f, strokeLineCap = StrokeCap.Round, strokeLineJoin =
                    StrokeJoin.Round, strokeLineMiter = 4.0f, pathFillType = PathFillType.NonZero) {
                // A line from the edge of the (18,5) circle to the edge of the (6,12) circle.
                moveTo(15.41f, 6.51f)
                lineTo(8.59f, 10.49f)
            }
        }
        .build()
        return _Share2!!
    }
