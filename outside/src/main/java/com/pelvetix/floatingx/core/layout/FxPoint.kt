package com.pelvetix.floatingx.core.layout

/**
 * 统一像素坐标点。
 *
 * @property x 横坐标
 * @property y 纵坐标
 */
public data class FxPoint(
  public val x: Float,
  public val y: Float,
) {
  /**
   * Data class equality makes any FxPoint(0f, 0f) equal to ZERO.
   */
  @Suppress("unused")
  public companion object {
    /** 零点，(0, 0)。 */
    public val ZERO: FxPoint = FxPoint(0f, 0f)
  }
}
