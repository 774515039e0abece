/*
 * Defines an abstract receiver for web socket events, with callbacks for open, text and binary
 * messages, closing, closed and failure. Subclasses must supply three of these callbacks. Its
 * companion object holds static helpers that never call the callbacks. arrayFormat replaces `{}`
 * placeholders in a message and passes the text, the arguments and any trailing Throwable to a
 * Printer, using deeplyAppendParameter to render each argument, nested arrays included.
 * bitPermuteStep swaps selected bit pairs in an Int, and the two axis helpers read or negate one
 * component of a packed Compose Offset chosen by an Orientation. Three icon properties build
 * ImageVector drawings on first read and cache them in public fields, so later reads reuse the
 * same instance.
 */
package okhttp3

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.core.net.UriKt

import com.google.firebase.sessions.`FirebaseSessions$1$$ExternalSyntheticLambda0`

import okhttp3.internal.`_UtilJvmKt$$ExternalSyntheticLambda1`
import okhttp3.internal.ws.RealWebSocket

import okio.ByteString

import org.json.JSONException
import org.jsoup.nodes.Printer
import org.slf4j.helpers.Reporter

/**
 * Subclasses must implement onOpen, onClosed and onFailure. The other three callbacks have empty
 * default bodies, so a subclass overrides only the messages or closing notice it cares about.
 */
abstract class WebSocketListener {
  /**
   * The annotation declares JSONException for Java callers, so an implementation may let that
   * exception escape from onOpen and Java code calling it must handle it.
   */
  @Throws(JSONException::class)
  abstract fun onOpen(webSocket: RealWebSocket, response: Response)

  /**
   * Default text-message handler with an empty body, so incoming text frames are ignored unless a
   * subclass overrides it.
   */
  open fun onMessage(webSocket: RealWebSocket, text: String) {
  }

  /**
   * Binary counterpart of the text overload; the payload arrives as an okio ByteString, and by
   * default it is ignored.
   */
  open fun onMessage(webSocket: RealWebSocket, bytes: ByteString) {
  }

  /**
   * Called with the close code and reason before onClosed; the empty default lets a subclass skip
   * this stage.
   */
  open fun onClosing(webSocket: RealWebSocket, code: Int, reason: String) {
  }

  /**
   * Receives the final close code and reason; every concrete listener must handle it.
   */
  abstract fun onClosed(webSocket: RealWebSocket, code: Int, reason: String)

  /**
   * The response is nullable because a failure can occur without any HTTP response to report.
   */
  abstract fun onFailure(webSocket: RealWebSocket, t: Throwable, response: Response?)

  companion object {

        /**
         * Replaces each `{}` in the pattern with the next argument. A trailing [Throwable]
         * argument is split off and handed to the result separately.
         */
        @JvmStatic
        fun arrayFormat(
            messagePattern: String?,
            argArray: Array<Any?>,
        ): Printer? {
            // An empty argument array yields null here, so there is no throwable and the array is
            // used unchanged.
            val lastEntry = if (argArray.isNotEmpty()) argArray[argArray.size - 1] else null
            // A last entry that is not a Throwable leaves throwable null, and then every argument
            // stays available for placeholders.
            val throwable = lastEntry as? Throwable

            // A trailing Throwable is removed from the arguments so it never fills a placeholder.
            // Example: pattern "a {} b {}" with [1, ex] gives arguments [1] and throwable ex, and
            // the text becomes "a 1 b {}".
            val updatedArgArray = if (throwable != null) {
                if (argArray.isEmpty()) {
                    `_UtilJvmKt$$ExternalSyntheticLambda1`.`m$3`("non-sensical empty or null argument array")
                    return null
                } else {
                    // The new array keeps every entry except the last.
                    val strippedLength = argArray.size - 1
                    val filtered = arrayOfNulls<Any>(strippedLength)
                    // When the throwable was the only argument, strippedLength is 0 and the result
                    // is an empty array, so every placeholder stays literal.
                    if (strippedLength > 0) {
                        System.arraycopy(argArray, 0, filtered, 0, strippedLength)
                    }
                    filtered
                }
            } else {
                // Without a trailing throwable the caller's array is passed through as the same
                // reference, not copied.
                argArray
            }

            // With no pattern there is nothing to substitute, so the Printer gets a null message
            // together with the arguments and throwable.
            if (messagePattern == null) {
                return Printer(
                    null,
                    updatedArgArray,
                    throwable,
                    20.toByte()
                )
            }

            var arrayIndex = 0
            var previousIdx = 0
            // The builder is sized to the pattern plus 50 characters, which leaves room for
            // substituted text before it has to grow.
            val constant = 50
            val stringBuilder = StringBuilder(messagePattern.length + constant)

            // The loop runs once per argument. Placeholders left over after the arguments run out
            // are copied literally at the end, and arguments without a placeholder do not appear
            // in the text.
            while (arrayIndex < updatedArgArray.size) {
                // The search restarts at previousIdx, the first pattern character not yet copied
                // into the builder.
                val delimIndex = messagePattern.indexOf("{}", previousIdx)

                when {
                    // No placeholder remains. previousIdx is 0 only if no placeholder was handled
                    // at all, and then the original pattern string is returned as is, e.g. "hello"
                    // with [1] gives "hello". Otherwise the rest of the pattern is appended to the
                    // built text.
                    delimIndex == -1 -> {
                        return if (previousIdx == 0) {
                            Printer(
                                messagePattern,
                                updatedArgArray,
                                throwable,
                                20.toByte()
                            )
                        } else {
                            stringBuilder.append(messagePattern, previousIdx, messagePattern.length)
                            Printer(
                                stringBuilder.toString(),
                                updatedArgArray,
                                throwable,
                                20.toByte()
                            )
                        }
                    }
                    // The delimIndex != 0 check stops the backslash lookup from reading index -1 when the
                    // pattern starts with a placeholder.
                    delimIndex != 0 && messagePattern[delimIndex - 1] == '\\' -> {
                        // Two backslashes before the placeholder: one backslash is kept and the
                        // argument is still substituted. Example: pattern `C:\\{}` with "x" finds
                        // delimIndex 4, copies `C:\`, then appends x, giving `C:\x`.
                        if (delimIndex >= 2 && messagePattern[delimIndex - 2] == '\\') {
                            // An escaped backslash: the placeholder is still substituted.
                            stringBuilder.append(messagePattern, previousIdx, delimIndex - 1)
                            // Each top-level argument gets a fresh map, so cycle tracking in
                            // deeplyAppendParameter covers only that one argument.
                            deeplyAppendParameter(
                                stringBuilder,
                                updatedArgArray[arrayIndex],
                                HashMap()
                            )
                            // Skips both placeholder characters so the next search starts after
                            // `{}`.
                            previousIdx = delimIndex + 2
                        } else {
                            // An escaped placeholder is kept literally and consumes no argument.
                            arrayIndex--
                            stringBuilder.append(messagePattern, previousIdx, delimIndex - 1)
                            // The '{' replaces the backslash-and-brace pair. Example: `a\{}b` with
                            // [5] copies "a", writes '{', then the tail "}b", giving "a{}b" with 5
                            // left unused.
                            stringBuilder.append('{')
                            // Advancing by only one leaves the '}' in the uncopied part, so it
                            // goes out with the following text.
                            previousIdx = delimIndex + 1
                        }
                    }
                    else -> {
                        // Plain placeholder: the text between the previous position and `{}` is
                        // copied, then the argument takes the placeholder's place.
                        stringBuilder.append(messagePattern, previousIdx, delimIndex)
                        deeplyAppendParameter(stringBuilder, updatedArgArray[arrayIndex], HashMap())
                        previousIdx = delimIndex + 2
                    }
                }

                // After an escaped placeholder, the decrement in that branch cancels this
                // increment, so the same argument is offered to the next placeholder.
                arrayIndex++
            }

            // All arguments are used up; the rest of the pattern, including any unfilled `{}`, is
            // copied verbatim.
            stringBuilder.append(messagePattern, previousIdx, messagePattern.length)
            // Like every other return in this method, the Printer gets the message, the arguments
            // without the throwable, the throwable and the byte 20.
            return Printer(
                stringBuilder.toString(),
                updatedArgArray,
                throwable,
                20.toByte()
            )
        }

        /** Swaps the bits selected by [mask] with the bits [shift] positions above them. */
        @JvmStatic
        fun bitPermuteStep(y: Int, mask: Int, shift: Int): Int {
            // Each mask bit of t is 1 exactly where the bit at that position differs from the bit
            // shift places above it.
            val t = mask and (y ushr shift xor y)
            // XORing t into the low positions and t shl shift into the high positions flips both
            // bits of each differing pair, which swaps them. Example: y=0b10, mask=0b01, shift=1
            // gives t=1, then y xor 0b11 = 0b01.
            return y xor (t xor (t shl shift))
        }

        /**
         * Appends [o] to the builder, listing array elements one by one; an object array that
         * contains itself is shown as `...`.
         */
        @JvmStatic
        fun deeplyAppendParameter(
            stringBuilder: StringBuilder,
            o: Any?,
            seenMap: HashMap<Any, Any?>,
        ) {
            // A null argument, or a null element inside an object array, is written as the text
            // "null".
            if (o == null) {
                stringBuilder.append("null")
                return
            }

            val objClass = o.javaClass
            // Anything that is not an array is rendered with its own toString.
            if (!objClass.isArray) {
                try {
                    stringBuilder.append(o.toString())
                } catch (t: Throwable) {
                    // A failing toString, even one that throws an Error, is caught and reported
                    // through Reporter.error with the class name. A marker is written instead, so
                    // the rest of the message still gets formatted.
                    Reporter.error("Failed toString() invocation on an object of type [" + o.javaClass.name + "]", t)
                    stringBuilder.append("[FAILED toString()]")
                }

                return
            }

            // Each primitive array type needs its own branch because none of them is an Array<*>.
            // All branches write the elements between brackets with ", " between them, e.g.
            // IntArray [1, 2, 3] gives "[1, 2, 3]" and an empty array gives "[]".
            when (o) {
                is BooleanArray -> {
                    // Primitive arrays cannot hold references, so they cannot contain themselves
                    // and need no seenMap check.
                    val array = o
                    stringBuilder.append('[')
                    val len = array.size
                    for (i in 0 until len) {
                        stringBuilder.append(array[i])
                        // The separator goes only between elements, never after the last one.
                        if (i != len - 1) {
                            stringBuilder.append(", ")
                        }
                    }
                    stringBuilder.append(']')
                }
                is ByteArray -> {
                    val array = o
                    stringBuilder.append('[')
                    val len = array.size
                    for (i in 0 until len) {
                        stringBuilder.append(array[i])
                        if (i != len - 1) {
                            stringBuilder.append(", ")
                        }
                    }
                    stringBuilder.append(']')
                }
                is CharArray -> {
                    val array = o
                    stringBuilder.append('[')
                    val len = array.size
                    for (i in 0 until len) {
                        // Chars are written as characters, not as numeric codes, e.g. ['a', 'b']
                        // gives "[a, b]".
                        stringBuilder.append(array[i])
                        if (i != len - 1) {
                            stringBuilder.append(", ")
                        }
                    }
                    stringBuilder.append(']')
                }
                is ShortArray -> {
                    val array = o
                    stringBuilder.append('[')
                    val len = array.size
                    for (i in 0 until len) {
                        stringBuilder.append(array[i])
                        if (i != len - 1) {
                            stringBuilder.append(", ")
                        }
                    }
                    stringBuilder.append(']')
                }
                is IntArray -> {
                    val array = o
                    stringBuilder.append('[')
                    val len = array.size
                    for (i in 0 until len) {
                        stringBuilder.append(array[i])
                        if (i != len - 1) {
                            stringBuilder.append(", ")
                        }
                    }
                    stringBuilder.append(']')
                }
                is LongArray -> {
                    val array = o
                    stringBuilder.append('[')
                    val len = array.size
                    for (i in 0 until len) {
                        stringBuilder.append(array[i])
                        if (i != len - 1) {
                            stringBuilder.append(", ")
                        }
                    }
                    stringBuilder.append(']')
                }
                is FloatArray -> {
                    val array = o
                    stringBuilder.append('[')
                    val len = array.size
                    for (i in 0 until len) {
                        stringBuilder.append(array[i])
                        if (i != len - 1) {
                            stringBuilder.append(", ")
                        }
                    }
                    stringBuilder.append(']')
                }
                is DoubleArray -> {
                    val array = o
                    stringBuilder.append('[')
                    val len = array.size
                    for (i in 0 until len) {
                        stringBuilder.append(array[i])
                        if (i != len - 1) {
                            stringBuilder.append(", ")
                        }
                    }
                    stringBuilder.append(']')
                }
                else -> {
                    // Every remaining array holds object references, so the cast to Array<*>
                    // covers all non-primitive arrays.
                    val objArray = o as Array<*>
                    stringBuilder.append('[')
                    // seenMap holds the object arrays currently being rendered on the recursion
                    // path. Java arrays use identity equality, so a key matches only the very same
                    // array instance.
                    if (!seenMap.containsKey(objArray)) {
                        // Only the presence of the key matters; the stored value is never read.
                        seenMap[objArray] = null
                        val len = objArray.size
                        for (i in 0 until len) {
                            // The same map goes down the recursion, so an array nested anywhere
                            // inside itself is detected.
                            deeplyAppendParameter(stringBuilder, objArray[i], seenMap)
                            if (i != len - 1) {
                                stringBuilder.append(", ")
                            }
                        }
                        // Removing the mark after rendering lets the same array appear twice as
                        // siblings and print in full both times; only true self-containment gives
                        // "...". Example: a = [1, a] renders as "[1, [...]]".
                        seenMap.remove(objArray)
                    } else {
                        stringBuilder.append("...")
                    }

                    stringBuilder.append(']')
                }
            }
        }

        // The Offset arrives in its packed Long form. Compose declares Orientation as Vertical
        // then Horizontal, so ordinal 0 (Vertical) returns the y component and ordinal 1
        // (Horizontal) returns x. Any other ordinal calls `m$1` and returns 0f.
        @JvmStatic
        fun getAxis_3MmeM6k(offset: Long, orientation: Orientation): Float {
            return when (orientation.ordinal) {
                0 -> {
                    Offset.getY_impl(offset)
                }
                1 -> {
                    Offset.getX_impl(offset)
                }
                else -> {
                    `FirebaseSessions$1$$ExternalSyntheticLambda0`.`m$1`()
                    0.0f
                }
            }
        }

        // Cache for ReasoningHigh: null until the first read builds the vector. Because the field
        // is a public var, setting it back to null makes the next read build the vector again.
        @JvmField
        var _reasoningHigh: ImageVector? = null

        // The high variant has the shared bulb outline and base plus nine short rays, while the
        // medium variant has five and the low variant three; these rays are the only difference
        // between the three icons.
        @JvmStatic
        val ReasoningHigh: ImageVector
            get() {
                // A cached vector is returned immediately, so the paths below are built at most
                // once per cache fill.
                _reasoningHigh?.let { return it }

                // Default size and viewport are both 24 by 24, so every coordinate below lies in a
                // 24-unit square.
                val vector = ImageVector.Builder(
                    name = "ReasoningHigh",
                    24.0f,
                    24.0f,
                    24.0f,
                    24.0f,
                    0L,
                    0,
                    false,
                    224
                ).apply {
                    // An open arc from about (6.09, 15.0) up through the top at (12, 5.5) and down
                    // to (17.91, 15.0) forms the rounded top of the bulb, drawn with a solid black
                    // brush.
                    addPath(
                        listOf(
                            PathNode.MoveTo(6.08938f, 14.9992f),
                            PathNode.CurveTo(5.71097f, 14.1486f, 5.5f, 13.2023f, 5.5f, 12.2051f),
                            PathNode.CurveTo(5.5f, 8.50154f, 8.41015f, 5.49921f, 12.0f, 5.49921f),
                            PathNode.CurveTo(15.5899f, 5.49921f, 18.5f, 8.50154f, 18.5f, 12.2051f),
                            PathNode.CurveTo(18.5f, 13.2023f, 18.289f, 14.1486f, 17.9106f, 14.9992f)
                        ),
                        null,
                        SolidColor(Color.Black),
                        2.0f,
                        1,
                        0,
                        4.0f
                    )

                    // The base is built from moveTo, curveTo and lineTo calls on this builder, and
                    // its namesAndValues is passed as the path data. The three subpaths all start
                    // at (14.517, 19.3056): a band reaching up to y≈16.6, a straight stroke across
                    // y 19.3056, and a cap reaching down to y≈22.
                    addPath(
                        Headers.Builder()
                            .apply {
                                moveTo(14.517f, 19.3056f)
                                curveTo(15.5274f, 18.9788f, 15.9326f, 18.054f, 16.0466f, 17.1238f)
                                curveTo(16.0806f, 16.8459f, 15.852f, 16.6154f, 15.572f, 16.6154f)
                                lineTo(8.47685f, 16.6156f)
                                curveTo(8.18725f, 16.6156f, 7.95467f, 16.8614f, 7.98925f, 17.1489f)
                                curveTo(8.1009f, 18.0773f, 8.3827f, 18.7555f, 9.45345f, 19.3056f)
                                moveTo(14.517f, 19.3056f)
                                curveTo(14.517f, 19.3056f, 9.62971f, 19.3056f, 9.45345f, 19.3056f)
                                moveTo(14.517f, 19.3056f)
                                curveTo(14.3955f, 21.2506f, 13.8338f, 22.0209f, 12.0068f, 21.9993f)
                                curveTo(10.0526f, 22.0354f, 9.60303f, 21.0833f, 9.45345f, 19.3056f)
                            }
                            .namesAndValues,
                        null,
                        SolidColor(Color.Black),
                        2.0f,
                        1,
                        0,
                        4.0f
                    )

                    // Top ray: a vertical stroke from y≈2 to y≈3 straight above the arc's peak at
                    // x 12.
                    addPath(
                        listOf(
                            PathNode.MoveTo(12.0f, 1.99921f),
                            PathNode.LineTo(12.0f, 2.99921f)
                        ),
                        null,
                        SolidColor(Color.Black),
                        2.0f,
                        1,
                        0,
                        4.0f
                    )

                    // Right ray: a horizontal stroke from x 22 to 21 at about y 12; the left ray
                    // below mirrors it.
                    addPath(
                        listOf(
                            PathNode.MoveTo(22.0f, 11.9992f),
                            PathNode.LineTo(21.0f, 11.9992f)
                        ),
                        null,
                        SolidColor(Color.Black),
                        2.0f,
                        1,
                        0,
                        4.0f
                    )

                    addPath(
                        listOf(
                            PathNode.MoveTo(3.0f, 11.9992f),
                            PathNode.LineTo(2.0f, 11.9992f)
                        ),
                        null,
                        SolidColor(Color.Black),
                        2.0f,
                        1,
                        0,
                        4.0f
                    )

                    // Upper-right diagonal ray; the next path mirrors it on the upper left.
                    addPath(
                        listOf(
                            PathNode.MoveTo(19.0704f, 4.92792f),
                            PathNode.LineTo(18.3633f, 5.63503f)
                        ),
                        null,
                        SolidColor(Color.Black),
                        2.0f,
                        1,
                        0,
                        4.0f
                    )

                    addPath(
                        listOf(
                            PathNode.MoveTo(5.6368f, 5.636f),
                            PathNode.LineTo(4.92969f, 4.92889f)
                        ),
                        null,
                        SolidColor(Color.Black),
                        2.0f,
                        1,
                        0,
                        4.0f
                    )

                    // This pair of rays sits between the top ray and the diagonals, at mirrored x
                    // positions 15.83 and 8.17.
                    addPath(
                        listOf(
                            PathNode.MoveTo(15.8268f, 2.7612f),
                            PathNode.LineTo(15.4441f, 3.6851f)
                        ),
                        null,
                        SolidColor(Color.Black),
                        2.0f,
                        1,
                        0,
                        4.0f
                    )

                    addPath(
                        listOf(
                            PathNode.MoveTo(8.1732f, 2.7612f),
                            PathNode.LineTo(8.5559f, 3.6851f)
                        ),
                        null,
                        SolidColor(Color.Black),
                        2.0f,
                        1,
                        0,
                        4.0f
                    )

                    // This pair of rays sits between the diagonals and the horizontal rays, at
                    // mirrored x positions 21.24 and 2.76.
                    addPath(
                        listOf(
                            PathNode.MoveTo(21.2388f, 8.1732f),
                            PathNode.LineTo(20.3149f, 8.5559f)
                        ),
                        null,
                        SolidColor(Color.Black),
                        2.0f,
                        1,
                        0,
                        4.0f
                    )

                    addPath(
                        listOf(
                            PathNode.MoveTo(2.7612f, 8.1732f),
                            PathNode.LineTo(3.6851f, 8.5559f)
                        ),
                        null,
                        SolidColor(Color.Black),
                        2.0f,
                        1,
                        0,
                        4.0f
                    )
                }.build()

                // Storing the vector makes later reads return this same instance.
                _reasoningHigh = vector
                return vector
            }

        // Cache for ReasoningLow: null until the first read builds the vector, and clearing it
        // forces a rebuild.
        @JvmField
        var _reasoningLow: ImageVector? = null

        // Same bulb and base as the other variants, with only the top ray and the two upper
        // diagonals.
        @JvmStatic
        val ReasoningLow: ImageVector
            get() {
                // A cached vector is returned without rebuilding any paths.
                _reasoningLow?.let { return it }

                val vector = ImageVector.Builder(
                    name = "ReasoningLow",
                    24.0f,
                    24.0f,
                    24.0f,
                    24.0f,
                    0L,
                    0,
                    false,
                    224
                ).apply {
                    // Same arc and base paths as ReasoningHigh and ReasoningMedium, so the icons
                    // line up when one replaces another.
                    addPath(
                        listOf(
                            PathNode.MoveTo(6.08938f, 14.9992f),
                            PathNode.CurveTo(5.71097f, 14.1486f, 5.5f, 13.2023f, 5.5f, 12.2051f),
                            PathNode.CurveTo(5.5f, 8.50154f, 8.41015f, 5.49921f, 12.0f, 5.49921f),
                            PathNode.CurveTo(15.5899f, 5.49921f, 18.5f, 8.50154f, 18.5f, 12.2051f),
                            PathNode.CurveTo(18.5f, 13.2023f, 18.289f, 14.1486f, 17.9106f, 14.9992f)
                        ),
                        null,
                        SolidColor(Color.Black),
                        2.0f,
                        1,
                        0,
                        4.0f
                    )

                    addPath(
                        Headers.Builder()
                            .apply {
                                moveTo(14.517f, 19.3056f)
                                curveTo(15.5274f, 18.9788f, 15.9326f, 18.054f, 16.0466f, 17.1238f)
                                curveTo(16.0806f, 16.8459f, 15.852f, 16.6154f, 15.572f, 16.6154f)
                                lineTo(8.47685f, 16.6156f)
                                curveTo(8.18725f, 16.6156f, 7.95467f, 16.8614f, 7.98925f, 17.1489f)
                                curveTo(8.1009f, 18.0773f, 8.3827f, 18.7555f, 9.45345f, 19.3056f)
                                moveTo(14.517f, 19.3056f)
                                curveTo(14.517f, 19.3056f, 9.62971f, 19.3056f, 9.45345f, 19.3056f)
                                moveTo(14.517f, 19.3056f)
                                curveTo(14.3955f, 21.2506f, 13.8338f, 22.0209f, 12.0068f, 21.9993f)
                                curveTo(10.0526f, 22.0354f, 9.60303f, 21.0833f, 9.45345f, 19.3056f)
                            }
                            .namesAndValues,
                        null,
                        SolidColor(Color.Black),
                        2.0f,
                        1,
                        0,
                        4.0f
                    )

                    // Only three rays follow: the vertical one at the top, then the two upper
                    // diagonals.
                    addPath(
                        listOf(
                            PathNode.MoveTo(12.0f, 1.99921f),
                            PathNode.LineTo(12.0f, 2.99921f)
                        ),
                        null,
                        SolidColor(Color.Black),
                        2.0f,
                        1,
                        0,
                        4.0f
                    )

                    addPath(
                        listOf(
                            PathNode.MoveTo(19.0704f, 4.92792f),
                            PathNode.LineTo(18.3633f, 5.63503f)
                        ),
                        null,
                        SolidColor(Color.Black),
                        2.0f,
                        1,
                        0,
                        4.0f
                    )

                    addPath(
                        listOf(
                            PathNode.MoveTo(5.6368f, 5.636f),
                            PathNode.LineTo(4.92969f, 4.92889f)
                        ),
                        null,
                        SolidColor(Color.Black),
                        2.0f,
                        1,
                        0,
                        4.0f
                    )
                }.build()

                // Cached so later reads share this instance.
                _reasoningLow = vector
                return vector
            }

        // Cache for ReasoningMedium: null until the first read builds the vector, and clearing it
        // forces a rebuild.
        @JvmField
        var _reasoningMedium: ImageVector? = null

        // Five rays: top, both horizontals and both upper diagonals, which is between the low and
        // high variants.
        @JvmStatic
        val ReasoningMedium: ImageVector
            get() {
                // A cached vector is returned without rebuilding any paths.
                _reasoningMedium?.let { return it }

                val vector = ImageVector.Builder(
                    name = "ReasoningMedium",
                    24.0f,
                    24.0f,
                    24.0f,
                    24.0f,
                    0L,
                    0,
                    false,
                    224
                ).apply {
                    addPath(
                        listOf(
                            PathNode.MoveTo(6.08938f, 14.9992f),
                            PathNode.CurveTo(5.71097f, 14.1486f, 5.5f, 13.2023f, 5.5f, 12.2051f),
                            PathNode.CurveTo(5.5f, 8.50154f, 8.41015f, 5.49921f, 12.0f, 5.49921f),
                            PathNode.CurveTo(15.5899f, 5.49921f, 18.5f, 8.50154f, 18.5f, 12.2051f),
                            PathNode.CurveTo(18.5f, 13.2023f, 18.289f, 14.1486f, 17.9106f, 14.9992f)
                        ),
                        null,
                        SolidColor(Color.Black),
                        2.0f,
                        1,
                        0,
                        4.0f
                    )

                    addPath(
                        Headers.Builder()
                            .apply {
                                moveTo(14.517f, 19.3056f)
                                curveTo(15.5274f, 18.9788f, 15.9326f, 18.054f, 16.0466f, 17.1238f)
                                curveTo(16.0806f, 16.8459f, 15.852f, 16.6154f, 15.572f, 16.6154f)
                                lineTo(8.47685f, 16.6156f)
                                curveTo(8.18725f, 16.6156f, 7.95467f, 16.8614f, 7.98925f, 17.1489f)
                                curveTo(8.1009f, 18.0773f, 8.3827f, 18.7555f, 9.45345f, 19.3056f)
                                moveTo(14.517f, 19.3056f)
                                curveTo(14.517f, 19.3056f, 9.62971f, 19.3056f, 9.45345f, 19.3056f)
                                moveTo(14.517f, 19.3056f)
                                curveTo(14.3955f, 21.2506f, 13.8338f, 22.0209f, 12.0068f, 21.9993f)
                                curveTo(10.0526f, 22.0354f, 9.60303f, 21.0833f, 9.45345f, 19.3056f)
                            }
                            .namesAndValues,
                        null,
                        SolidColor(Color.Black),
                        2.0f,
                        1,
                        0,
                        4.0f
                    )

                    // The top ray is followed by the right and left horizontal rays, which the low
                    // variant lacks.
                    addPath(
                        listOf(
                            PathNode.MoveTo(12.0f, 1.99921f),
                            PathNode.LineTo(12.0f, 2.99921f)
                        ),
                        null,
                        SolidColor(Color.Black),
                        2.0f,
                        1,
                        0,
                        4.0f
                    )

                    addPath(
                        listOf(
                            PathNode.MoveTo(22.0f, 11.9992f),
                            PathNode.LineTo(21.0f, 11.9992f)
                        ),
                        null,
                        SolidColor(Color.Black),
                        2.0f,
                        1,
                        0,
                        4.0f
                    )

                    addPath(
                        listOf(
                            PathNode.MoveTo(3.0f, 11.9992f),
                            PathNode.LineTo(2.0f, 11.9992f)
                        ),
                        null,
                        SolidColor(Color.Black),
                        2.0f,
                        1,
                        0,
                        4.0f
                    )

                    // The two upper diagonal rays complete the medium set; the four in-between
                    // rays are left out.
                    addPath(
                        listOf(
                            PathNode.MoveTo(19.0704f, 4.92792f),
                            PathNode.LineTo(18.3633f, 5.63503f)
                        ),
                        null,
                        SolidColor(Color.Black),
                        2.0f,
                        1,
                        0,
                        4.0f
                    )

                    addPath(
                        listOf(
                            PathNode.MoveTo(5.6368f, 5.636f),
                            PathNode.LineTo(4.92969f, 4.92889f)
                        ),
                        null,
                        SolidColor(Color.Black),
                        2.0f,
                        1,
                        0,
                        4.0f
                    )
                }.build()

                // Cached so later reads share this instance.
                _reasoningMedium = vector
                return vector
            }

        // Negates only the component along the given orientation and rebuilds a packed offset
        // through UriKt.Offset. Ordinal 0 (Vertical) flips y and ordinal 1 (Horizontal) flips x,
        // so (3, 4) becomes (3, -4) for Vertical and (-3, 4) for Horizontal. Any other ordinal
        // calls `m$1` and returns 0L.
        @JvmStatic
        fun reverseAxis_3MmeM6k(offset: Long, orientation: Orientation): Long {
            return when (orientation.ordinal) {
                0 -> {
                    UriKt.Offset(
                        Offset.getX_impl(offset),
                        -Offset.getY_impl(offset)
                    )
                }
                1 -> {
                    UriKt.Offset(
                        -Offset.getX_impl(offset),
                        Offset.getY_impl(offset)
                    )
                }
                else -> {
                    `FirebaseSessions$1$$ExternalSyntheticLambda0`.`m$1`()
                    0L
                }
            }
        }
    }
}
