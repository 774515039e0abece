/*
 * Declares a clock interface with one shared STOPPED_CLOCK constant built as an
 * Rgb$$ExternalSyntheticLambda4 with tag 3.
 */
package androidx.ink.rendering.android.canvas;

import androidx.ink.brush.color.colorspace.Rgb$$ExternalSyntheticLambda4;

public interface StrokePaintAnimationClock {
  public static final Rgb$$ExternalSyntheticLambda4 STOPPED_CLOCK = new Rgb$$ExternalSyntheticLambda4((byte) 3);
}
