/*
 * A vertical stack of boxes whose width is the widest item, computed lazily and cached. Once the
 * width is known, whether measured or set from outside, every fill-width child is sized to that
 * width minus its own margins. getWidth and setWidth both end by calling assignFills, so the
 * children stay consistent with the cached width.
 */
package me.quanebex.bettertext.latex.layout;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VListBox extends Box {

  @NotNull public final ArrayList<VListItem> items;

  @Nullable public final HAlign align;

  /** Cached resolved width; negative until computed. */
  public float resolvedWidth;

  public VListBox(@NotNull ArrayList items, @Nullable HAlign align, @NotNull List textClasses) {
    super(textClasses);
    this.items = items;
    this.align = align;
    this.resolvedWidth = -1.0f;
  }

  @Override
  public final float getWidth() {
    // The −1 sentinel means the width has not been computed. Calling setWidth with a negative
    // value also forces a fresh computation on the next call.
    if (this.resolvedWidth < 0.0f) {
      float w = 0f;
      for (VListItem item : this.items) {
        Box box = item.box;
        float margins = item.marginLeft + item.marginRight;
        // A fill-width box has no natural width yet, so only its margins count toward the maximum.
        // An empty list yields width 0.
        if (box.fillWidth) {
          w = Math.max(w, margins);
        } else {
          float boxW = box.getAdvance() + item.marginLeft + item.marginRight;
          w = Math.max(w, boxW);
        }
      }
      this.resolvedWidth = w;
      // Example: a fixed item with advance 2 and margins 0.5 + 0.5 gives 3. A fill item with
      // margins 1 gives 1. The width is 3, and the fill box is assigned 3 − 1 = 2.
      this.assignFills(w);
    }
    return this.resolvedWidth;
  }

  @Override
  public final void setWidth(float width) {
    this.resolvedWidth = width;
    this.assignFills(width);
  }

  /**
   * Boxes that are not fill-width are left alone. The caller decides the target width.
   */
  public final void assignFills(float targetWidth) {
    for (VListItem item : this.items) {
      Box box = item.box;
      if (box.fillWidth) {
        float available = targetWidth - item.marginLeft - item.marginRight;
        box.assignFillWidth(available);
      }
    }
  }
}
