package me.quanebex.bettertext.latex.layout;

import java.util.ArrayList;
import java.util.List;

public final class FragmentBox extends SpanBox {
   public FragmentBox(ArrayList children, List classes) {
      super(children, classes);
   }
}
