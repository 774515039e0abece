/*
 * Holds the immutable rendering settings for one group: style, size indices, colour, phantom flag,
 * font fields and a measurer. Each having… method returns a copy with a new style or size, or the
 * same instance when nothing changes. Sizes are 1-based indices into sizeMultipliers and
 * sizeStyleMap.
 */
package me.quanebex.bettertext.latex.layout

import org.jsoup.parser.TokenData

data class Options(
    val style: Style, // 渲染样式
    private val color: String?, // 字体颜色
    val size: Int, // 字体大小
    val textSize: Int, // 文本样式下的字体大小
    val phantom: Boolean, // 是否完全透明
    val font: String, // 字体名称
    val fontFamily: String, // 字体家族
    val fontWeight: String, // 字体粗细
    val fontShape: String, // 字体形状
    val measurer: TokenData // 测量器
) {
    /**
     * size must lie in 1..11. For example, size 6 gives 1.0.
     */
    val sizeMultiplier = sizeMultipliers[size - 1]

    fun getColor(): String? = if (phantom) "transparent" else color

    val fm: ScaledMetrics
        get() = ScaledMetrics(fontMetrics(), sizeMultiplier)

    fun fontMetrics(): GlobalMetrics {
        // Size 5 and above uses index 0, sizes 3–4 use index 1, and smaller sizes use index 2.
        return GlobalMetrics.bySizeIndex[when {
            size >= 5 -> 0
            size >= 3 -> 1
            else -> 2
        }]
    }

    /**
     * Style ids 4 and 5 map to size 3, ids 6 and 7 map to size 1, and any other id maps to size 6.
     * The style is always reset to its text variant.
     */
    fun havingBaseSizing() = when (style.id.toInt()) {
        4, 5 -> copy(style = style.text(), size = 3)
        6, 7 -> copy(
            style = style.text(),
            size = 1
        )
        else -> copy(style = style.text(), size = 6)
    }

    fun havingBaseStyle(style: Style? = null): Options {
        val style = style ?: this.style.text()
        // Base size (6) as seen at the requested style.
        val newSize = if (style.size < 2) {
            6
        } else {
            sizeStyleMap[5][style.size - 1]
        }

        return if (this.size == newSize &&
            this.textSize == 6 &&
            this.style == style
        ) {
            this
        } else {
            copy(style = style, size = newSize)
        }
    }

    fun havingCrampedStyle() = havingStyle(Style.styles[Style.CRAMP[style.id.toInt()]])

    /**
     * Styles with size below 2 use textSize directly. Others are looked up from textSize. For
     * example, textSize 6 with style size 3 gives sizeStyleMap[5][2] = 1.
     */
    fun havingStyle(style: Style): Options = if (this.style == style) this else {
        copy(
            style = style,
            size = if (style.size < 2) this.textSize else
                sizeStyleMap[this.textSize - 1][style.size - 1]
        )
    }

    companion object {
        val sizeMultipliers = floatArrayOf(
            0.5f,
            0.6f,
            0.7f,
            0.8f,
            0.9f,
            1.0f,
            1.2f,
            1.44f,
            1.728f,
            2.074f,
            2.488f
        )

        val sizeStyleMap = arrayOf(
            // Each element contains [textsize, scriptsize, scriptscriptsize].
            intArrayOf(1, 1, 1),
            intArrayOf(2, 1, 1),
            intArrayOf(3, 1, 1),
            intArrayOf(4, 2, 1),
            intArrayOf(5, 2, 1),
            intArrayOf(6, 3, 1),
            intArrayOf(7, 4, 2),
            intArrayOf(8, 6, 3),
            intArrayOf(9, 7, 6),
            intArrayOf(10, 8, 7),
            intArrayOf(11, 10, 9)
        )
    }
}
