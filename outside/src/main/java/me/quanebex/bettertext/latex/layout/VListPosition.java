/*
 * Lists the ways a vertical list can be positioned. Top, Bottom and Shift each carry one float.
 * FirstBaseline and IndividualShift carry no data and are used through their single shared
 * INSTANCE.
 */
package me.quanebex.bettertext.latex.layout;

/**
 * Positioning mode for a v-list.
 */
public abstract class VListPosition {

  public static final class Top extends VListPosition {
    public final float top;

    public Top(float top) {
      super();
      this.top = top;
    }
  }

  public static final class FirstBaseline extends VListPosition {
    /**
     * There is one shared instance, so a match can compare by reference.
     */
    public static final FirstBaseline INSTANCE = new FirstBaseline();
  }

  public static final class Bottom extends VListPosition {
    public final float bottom;

    public Bottom(float bottom) {
      super();
      this.bottom = bottom;
    }
  }

  public static final class Shift extends VListPosition {
    public final float shift;

    public Shift(float shift) {
      super();
      this.shift = shift;
    }
  }

  public static final class IndividualShift extends VListPosition {
    public static final IndividualShift INSTANCE = new IndividualShift();
  }
}
