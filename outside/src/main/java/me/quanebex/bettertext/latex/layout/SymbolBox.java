/*
 * A layout box for one rendered symbol. It stores text, font, skew, scale and the box metrics. Its
 * advance adds a positive italic correction to the margins and width.
 */
package me.quanebex.bettertext.latex.layout;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class SymbolBox extends Box {

  public String text;
  @NotNull public final String font;

  public final float skew;

  public final float scale;

  public SymbolBox(
      @NotNull String text,
      @NotNull String font,
      float height,
      float depth,
      float italic,
      float skew,
      float width,
      @NotNull List textClasses,
      float scale) {
    super(textClasses);
    // Only font is null-checked here, so a null font throws at construction.
    font.getClass();
    this.text = text;
    this.font = font;
    this.skew = skew;
    this.scale = scale;
    this.height = height;
    this.depth = depth;
    this.width = width;
    this.italic = italic;
  }

  @Override
  public final float getAdvance() {
    // A negative italic is clamped to zero and never shrinks the advance. For example, with
    // margins 0 and 0.1, width 0.5 and italic 0.05, the advance is 0.65. With italic −0.05 it is
    // 0.6.
    float advance = this.italic;
    boolean greaterThanZero = advance > 0.0f;
    float italic = !greaterThanZero ? 0.0f : advance;
    return this.marginLeft + this.width + this.marginRight + italic;
  }
}
