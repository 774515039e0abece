/*
 * Immutable key gathering every input that shapes the glass rim effect: coordinates, specular
 * settings, edge shadow color, edge softness, corner radii, light position and sample step. Two
 * keys are equal only when all eight fields match, so a change to any input yields a distinct key.
 * The color and offset fields are stored as packed longs and decoded only for display.
 */
package dev.chrisbanes.haze.glass;

import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.graphics.Color;

import kotlin.ULong;

public final class GlassRimEffectKey {
   public final GlassCoordinates coordinates;
   public final float specularIntensity;
   /**
    * Packed Color bits, compared as an unsigned long, so two colors are equal only when their raw
    * bits match.
    */
   public final long edgeShadow;
   public final float specularExponent;
   public final float edgeSoftnessPx;
   public final CornerRadii cornerRadii;
   /**
    * Packed Offset holding the x and y of the light in one long.
    */
   public final long lightPosition;
   public final float sampleStepPx;

   public GlassRimEffectKey(GlassCoordinates coordinates, float specularIntensity, long edgeShadow,
         float specularExponent, float edgeSoftnessPx, CornerRadii cornerRadii, long lightPosition,
         float sampleStepPx) {
      this.coordinates = coordinates;
      this.specularIntensity = specularIntensity;
      this.edgeShadow = edgeShadow;
      this.specularExponent = specularExponent;
      this.edgeSoftnessPx = edgeSoftnessPx;
      this.cornerRadii = cornerRadii;
      this.lightPosition = lightPosition;
      this.sampleStepPx = sampleStepPx;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof GlassRimEffectKey)) {
         return false;
      } else {
         GlassRimEffectKey key = (GlassRimEffectKey)other;
         // Floats are compared with Float.compare rather than ==, so NaN matches NaN and 0.0f does
         // not match -0.0f; this keeps equals consistent with Float.hashCode.
         return this.coordinates.equals(key.coordinates)
               && Float.compare(this.specularIntensity, key.specularIntensity) == 0
               && ULong.equals_impl0(this.edgeShadow, key.edgeShadow)
               && Float.compare(this.specularExponent, key.specularExponent) == 0
               && Float.compare(this.edgeSoftnessPx, key.edgeSoftnessPx) == 0
               && this.cornerRadii.equals(key.cornerRadii)
               && Offset.equals_impl0(this.lightPosition, key.lightPosition)
               && Float.compare(this.sampleStepPx, key.sampleStepPx) == 0;
      }
   }

   public int hashCode() {
      // Fields are folded in the same order that equals checks them, each step multiplying by 31;
      // changing the field set requires updating equals, hashCode and toString together.
      int result = this.coordinates.hashCode();
      result = result * 31 + Float.hashCode(this.specularIntensity);
      result = result * 31 + Long.hashCode(this.edgeShadow);
      result = result * 31 + Float.hashCode(this.specularExponent);
      result = result * 31 + Float.hashCode(this.edgeSoftnessPx);
      result = result * 31 + this.cornerRadii.hashCode();
      result = result * 31 + Long.hashCode(this.lightPosition);
      result = result * 31 + Float.hashCode(this.sampleStepPx);
      // The trailing merged field is always null and contributes 0.
      return result * 31;
   }

   public String toString() {
      String edgeShadowText = Color.toString_impl(this.edgeShadow);
      String lightPositionText = Offset.toString_impl(this.lightPosition);
      // The packed color and offset are decoded through their helpers so the text shows readable
      // values instead of raw longs.
      return "GlassRimEffectKey(coordinates=" + this.coordinates + ", specularIntensity=" + this.specularIntensity
            + ", edgeShadow=" + edgeShadowText + ", specularExponent=" + this.specularExponent
            + ", edgeSoftnessPx=" + this.edgeSoftnessPx + ", cornerRadii=" + this.cornerRadii
            + ", lightPosition=" + lightPositionText + ", sampleStepPx=" + this.sampleStepPx
            + ", mergedField=null)";
   }
}
