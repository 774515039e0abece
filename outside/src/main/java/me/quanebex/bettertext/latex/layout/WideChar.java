/*
 * Stores the classification of a wide character: an optional math class, an optional text class
 * and a required font name.
 */
package me.quanebex.bettertext.latex.layout;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WideChar {

  @Nullable public final String mathClass;
  @Nullable public final String textClass;
  @NotNull public final String font;

  public WideChar(
      @Nullable String mathClass, @Nullable String textClass, @NotNull String font) {
    this.mathClass = mathClass;
    this.textClass = textClass;
    this.font = font;
  }
}
