/*
 * Describes the children from which a vertical list is built. Elem is a box with optional margins,
 * alignment and vertical shift. Kern is empty vertical space of a given size.
 */
package me.quanebex.bettertext.latex.layout;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class VListChild {

  public static final class Elem extends VListChild {
    @NotNull public final Box elem;

    public final float marginLeft;
    public final float marginRight;

    @Nullable public final HAlign align;

    /** Amount by which to shift this element vertically. */
    public final float shift;

    // Each set bit in mask replaces the matching argument with its default
    public Elem(
        @NotNull Box elem, float marginLeft, float marginRight, @Nullable HAlign align, float shift, int mask) {
      super();
      // A null elem throws here. The other arguments are not checked.
      elem.getClass();
      this.elem = elem;
      // Bits 2, 4, 8 and 16 map to marginLeft, marginRight, align and shift. For example, mask 6
      // zeroes both margins whatever the arguments were, and mask 0 keeps every argument.
      this.marginLeft = (mask & 2) != 0 ? 0.0f : marginLeft;
      this.marginRight = (mask & 4) != 0 ? 0.0f : marginRight;
      this.align = ((mask & 8) != 0) ? null : align;
      this.shift = (mask & 16) != 0 ? 0.0f : shift;
    }
  }

  public static final class Kern extends VListChild {
    public final float size;

    public Kern(float size) {
      super();
      this.size = size;
    }
  }
}
