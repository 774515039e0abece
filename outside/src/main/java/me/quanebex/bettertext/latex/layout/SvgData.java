/*
 * Holds the drawing data for one SVG element: its list of path or line shapes, a minimum width, a
 * view-box height and an alignment string.
 */
package me.quanebex.bettertext.latex.layout;

import org.jetbrains.annotations.NotNull;

/** Geometry for an SVG element. */
public final class SvgData {

  @NotNull public final java.util.List<SvgElement> paths;

  public final float minWidth;

  public final short viewBoxHeight;

  @NotNull public final String align;

  public SvgData(
      @NotNull java.util.List<SvgElement> paths,
      float minWidth,
      int viewBoxHeight,
      @NotNull String align) {
    this.paths = paths;
    this.minWidth = minWidth;
    // The int is narrowed to a short, so values outside −32768 to 32767 wrap; for example, 40000
    // is stored as −25536.
    this.viewBoxHeight = (short) viewBoxHeight;
    this.align = align;
  }
}
