/*
 * Combines several unrelated helpers under one abstract type. The class itself processes a run of
 * blocks by calling processBlock once per block, and leaves three append overloads for subclasses.
 * The companion holds the rest: a Compose function that remembers its state and hands it to a
 * BoxWithConstraints child lambda, an HTTP Basic header builder, a default-argument helper for a
 * drag-handle modifier, and a wrapper that returns a BaseAppendable around a StringBuilder.
 */
package okhttp3

import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.RecomposeScopeImpl
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Density
import java.nio.charset.Charset
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.text.CharsKt
import me.quanebex.ui.easteregg.`EmojiBurstKt$$ExternalSyntheticLambda0`
import me.quanebex.ui.toast.`ToasterKt$$ExternalSyntheticLambda9`
import okhttp3.internal.Tags
import okio.ByteString
import okio._Base64
import org.bouncycastle.crypto.BlockCipher
import org.jsoup.internal.QuietAppendable.BaseAppendable
import sh.calvin.reorderable.ReorderableCollectionItemScopeImpl
import sh.calvin.reorderable.`ReorderableListItemScopeImpl$draggableHandle$1`

/**
 * Implements BlockCipher but supplies only the multi-block loop, so getBlockSize and processBlock
 * must come from a subclass.
 */
abstract class Credentials : BlockCipher {
  open fun processBlocks(
    input: ByteArray,
    inOff: Int,
    blockCount: Int,
    output: ByteArray,
    outOff: Int,
  ): Int {
    var source = input
    var sourceOffset = inOff
    val blockSize = getBlockSize()
    // Total bytes consumed from the input; for example, 3 blocks of 16 bytes gives 48.
    val length = blockCount * blockSize
    // Work on a copy when input and output share the same buffer.
    if (source === output) {
      source = ByteArray(length)
      System.arraycopy(output, sourceOffset, source, 0, length)
      sourceOffset = 0
    }
    var produced = 0
    var block = 0
    // The write offset advances by what processBlock returns, while the read offset always
    // advances by exactly one block size. A blockCount of zero returns 0 without touching either
    // buffer.
    while (block != blockCount) {
      produced += processBlock(source, sourceOffset, output, outOff + produced)
      sourceOffset += blockSize
      block++
    }
    return produced
  }

  /**
   * The append overloads return Credentials, so calls can be chained on the result.
   */
  abstract fun append(c: Char): Credentials

  abstract fun append(csq: CharSequence): Credentials

  abstract fun append(chars: CharArray, length: Int): Credentials

  companion object {
    @JvmStatic
    fun EmojiBurstHost(
      modifier: Modifier,
      items: List<*>,
      content: ComposableLambdaImpl,
      composer: GapComposer,
      changed: Int,
    ) {
      composer.startRestartGroup(897914234)
      // Folds a changed flag for items into the caller's bits; the body is skipped only when
      // shouldExecute reports nothing to do.
      val dirty = (if (composer.changed(items)) 32 else 16) or changed
      if (composer.shouldExecute(dirty and 1, (dirty and 0x493) != 1170)) {
        val empty = Composer.Empty
        // The remembered slots are read in a fixed order (bursts, counter, half size, style,
        // particles), and that order must match on every composition.
        var bursts = composer.rememberedValue()
        if (bursts === empty) {
          bursts = SnapshotStateList<Any?>()
          composer.updateRememberedValue(bursts)
        }
        val burstList = bursts as SnapshotStateList<*>
        var counterValue = composer.rememberedValue()
        if (counterValue === empty) {
          counterValue = Updater.`mutableStateOf$default`(0L)
          composer.updateRememberedValue(counterValue)
        }
        val counter = counterValue as MutableState<*>
        val density = composer.consume(CompositionLocalsKt.LocalDensity) as Density
        val densityChanged = composer.changed(density)
        var halfSizeValue = composer.rememberedValue()
        // The half size is recomputed only when density changes. With density 2 and font scale 1,
        // 28 sp is 56 px, which gives 28.
        if (densityChanged || halfSizeValue === empty) {
          halfSizeValue = density.toPx__R2X_6o(Tags.getSp(28)) / 2.0f
          composer.updateRememberedValue(halfSizeValue)
        }
        val halfSize = (halfSizeValue as Number).toFloat()
        var styleValue = composer.rememberedValue()
        // The style is built once and kept even if density later changes.
        if (styleValue === empty) {
          val newStyle = TextStyle(0L, Tags.getSp(28), null, null, 0L, 0L, 0, 0, 0L, 16777213)
          composer.updateRememberedValue(newStyle)
          styleValue = newStyle
        }
        val style = styleValue as TextStyle
        var particlesValue = composer.rememberedValue()
        if (particlesValue === empty) {
          particlesValue = SnapshotStateList<Any?>()
          composer.updateRememberedValue(particlesValue)
        }
        val particles = particlesValue as SnapshotStateList<*>
        // Every remembered value, plus items and content, is handed to the child lambda, which
        // runs inside BoxWithConstraints.
        OffsetKt.BoxWithConstraints(
          modifier,
          null,
          Expect_jvmKt.rememberComposableLambda(
            1808169808,
            `EmojiBurstKt$$ExternalSyntheticLambda0`(items, halfSize, content, burstList, particles, style, counter),
            composer,
          ),
          composer,
          3078,
          6,
        )
      } else {
        composer.skipToGroupEnd()
      }
      // Stores a restart lambda holding the same arguments, so Compose can run this function again
      // on recomposition.
      val scope: RecomposeScopeImpl? = composer.endRestartGroup()
      if (scope != null) {
        scope.block = `ToasterKt$$ExternalSyntheticLambda9`(modifier, items, content, changed)
      }
    }

    /** Builds an HTTP Basic authorization header value. */
    @JvmStatic
    fun basic(
      username: String,
      password: String,
      charset: Charset,
    ): String {
      // Username and password are joined with a colon before encoding; for example, "a" and "b"
      // give "a:b", which becomes "Basic YTpi".
      val usernameAndPassword = "$username:$password"
      val bytes = usernameAndPassword.toByteArray(charset)
      ByteString(bytes)
      return "Basic " + _Base64.`encodeBase64$default`(bytes)
    }

    @JvmStatic
    fun `longPressDraggableHandle$default`(
      scope: ReorderableCollectionItemScopeImpl,
      modifier: Modifier,
      enabled: Boolean,
      onDragStarted: Function1<*, *>,
      onDragStopped: Function0<*>,
      mask: Int,
    ): Modifier {
      // Bit 1 of mask marks enabled as defaulted and forces true; any other bits leave the passed
      // value unchanged.
      val isEnabled = if ((mask and 1) != 0) true else enabled
      return CharsKt.`composed$default`(
        modifier,
        `ReorderableListItemScopeImpl$draggableHandle$1`(scope, isEnabled, onDragStarted, onDragStopped, 1.toByte()),
      )
    }

    @JvmStatic
    fun wrap(builder: StringBuilder?): Credentials {
      // A null builder still yields an appendable, differing only in the flag byte, which is 0
      // instead of 1.
      if (builder != null) {
        return BaseAppendable(builder, 1.toByte())
      }
      return BaseAppendable(builder, 0.toByte())
    }
  }
}
