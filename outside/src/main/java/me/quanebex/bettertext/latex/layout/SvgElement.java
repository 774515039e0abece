/*
 * Models the two kinds of shapes an SVG element can hold. A Line carries two vertical coordinates
 * and a stroke width. A Path carries its path-data string. Callers tell them apart by their
 * subclass.
 */
package me.quanebex.bettertext.latex.layout;

import org.jetbrains.annotations.NotNull;

public abstract class SvgElement {

  public static final class Line extends SvgElement {
    /**
     * The fields are public and final, so the getters below return the same values as direct field
     * reads.
     */
    public final float y1;
    public final float y2;
    public final float strokeWidth;

    public Line(float y1, float y2, float strokeWidth) {
      this.y1 = y1;
      this.y2 = y2;
      this.strokeWidth = strokeWidth;
    }

    public final float getStrokeWidth() {
      return this.strokeWidth;
    }

    public final float getY1() {
      return this.y1;
    }

    public final float getY2() {
      return this.y2;
    }
  }

  public static final class Path extends SvgElement {
    public final String d;

    public Path(@NotNull String d) {
      super();
      this.d = d;
    }

    @NotNull
    public final String getD() {
      return this.d;
    }
  }
}
