/*
 * An element that has already been placed in a vertical list. It stores its box, its y position,
 * its left and right margins, and an optional alignment. VListBox reads the margins when it
 * measures the list and sizes fill-width boxes.
 */
package me.quanebex.bettertext.latex.layout;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A positioned element within the VList. */
public final class VListItem {

  @NotNull public final Box box;

  /** Vertical position of the element. */
  public final float y;

  public final float marginLeft;
  public final float marginRight;
  @Nullable public final HAlign align;

  public VListItem(@NotNull Box box, float y, float marginLeft, float marginRight, @Nullable HAlign align) {
    // A null box throws at construction. Every other field may hold any value, and align may be
    // null.
    box.getClass();
    this.box = box;
    this.y = y;
    this.marginLeft = marginLeft;
    this.marginRight = marginRight;
    this.align = align;
  }
}
