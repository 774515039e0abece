/*
 * Computes an animation phase in [0, 2) periods from a time, a period and a factor f, after
 * requiring time to be at least one whole multiple of the period.
 */
package androidx.ink.rendering.android.canvas;

import kotlin.math.MathKt;

import okhttp3.internal._UtilJvmKt$$ExternalSyntheticLambda1;

public final class StrokePaintAnimationClock$Companion {
  public static float calculateCurrentPhaseForPaint(long time, long period, float f) {
    if (time < period) {
      _UtilJvmKt$$ExternalSyntheticLambda1.m$1("Failed requirement.");
      return 0.0f;
    }
    if (period == 0) {
      return 0.0f;
    }
    // floor modulo of time by period
    long remainder = time % period;
    // Time must be an exact multiple of period, e.g. period 1000 accepts 2000 but not 2500.
    if (remainder + ((((remainder ^ period) & ((-remainder) | remainder)) >> 63) & period) != 0) {
      _UtilJvmKt$$ExternalSyntheticLambda1.m$1("Failed requirement.");
      return 0.0f;
    }
    long round = MathKt.roundToLong((double) f * time);
    long m = 2 * period;
    // floor modulo of round by twice the period
    long roundRemainder = round % m;
    // Floor modulo of f times time by twice the period, over the period; e.g. time 2000, period
    // 1000, f 0.75 gives 1500 and phase 1.5.
    return ((float) (roundRemainder
          + (((((roundRemainder ^ m) & ((-roundRemainder) | roundRemainder)) >> 63) & m))))
      / period;
  }
}
