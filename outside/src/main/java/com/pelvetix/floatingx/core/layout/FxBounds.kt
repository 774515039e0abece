package com.pelvetix.floatingx.core.layout

/** 容器当前实测像素区域及 insets。 */
public data class FxBounds(
  public val rect: FxRect,
  public val insets: FxInsets,
)
