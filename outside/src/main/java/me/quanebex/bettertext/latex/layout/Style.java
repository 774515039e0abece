/*
 * Eight math styles with ids 0 to 7: each size level 0 to 3 has a normal and a cramped form, and
 * odd ids are cramped. Transitions are tables indexed by the current id that give the next style's
 * id, which is then fetched from styles, so a style's id must equal its position in that list.
 */
package me.quanebex.bettertext.latex.layout;

import java.util.List;

import okio.Okio__JvmOkioKt;

public final class Style {
   public final byte id;
   public final byte size;
   public final boolean cramped;
   public static final List styles = Okio__JvmOkioKt.listOf(new Style[]{
      new Style(0, 0, false), 
      new Style(1, 0, true), 
      new Style(2, 1, false), 
      new Style(3, 1, true), 
      new Style(4, 2, false), 
      new Style(5, 2, true), 
      new Style(6, 3, false), 
      new Style(7, 3, true)
   });
   /**
    * For example, TEXT (id 2) gives sup() as style 4, SCRIPT, and sub() as style 5, cramped
    * SCRIPT; from SCRIPTSCRIPT both stay at size 3.
    */
   public static final int[] SUP = new int[]{4, 5, 4, 5, 6, 7, 6, 7};
   public static final int[] SUB = new int[]{5, 5, 5, 5, 7, 7, 7, 7};
   public static final int[] FRAC_NUM = new int[]{2, 3, 4, 5, 6, 7, 6, 7};
   public static final int[] FRAC_DEN = new int[]{3, 3, 5, 5, 7, 7, 7, 7};
   public static final int[] CRAMP = new int[]{1, 1, 3, 3, 5, 5, 7, 7};
   /**
    * text() lifts script sizes back to size 1 and keeps cramping: SCRIPT (4) goes to TEXT (2),
    * while DISPLAY and TEXT map to themselves.
    */
   public static final int[] TEXT_ = new int[]{0, 1, 2, 3, 2, 3, 2, 3};
   public static final Style DISPLAY = (Style)styles.get(0);
   public static final Style TEXT = (Style)styles.get(2);
   public static final Style SCRIPT = (Style)styles.get(4);
   public static final Style SCRIPTSCRIPT = (Style)styles.get(6);

   public Style(int id, int size, boolean cramped) {
      super();
      this.id = (byte)id;
      this.size = (byte)size;
      this.cramped = cramped;
   }

   public final Style sup() {
      int index = SUP[id];
      return (Style)styles.get(index);
   }

   public final Style sub() {
      int index = SUB[id];
      return (Style)styles.get(index);
   }

   public final Style text() {
      int index = TEXT_[id];
      return (Style)styles.get(index);
   }
}
