/*
 * Immutable record of five per-stage flags (blur, depth, optical, detail, rim) with value-based
 * equality, hashing and a readable toString. Its fields and equality rules mirror
 * GlassStageInvalidation, so the two can be read stage by stage in parallel.
 */
package dev.chrisbanes.haze.glass;

/**
 * Describes which glass stages are currently available.
 */
public final class GlassStageAvailability {
   public final boolean blur;
   public final boolean depth;
   public final boolean optical;
   public final boolean detail;
   public final boolean rim;

   public GlassStageAvailability(boolean blur, boolean depth, boolean optical, boolean detail, boolean rim) {
      this.blur = blur;
      this.depth = depth;
      this.optical = optical;
      this.detail = detail;
      this.rim = rim;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof GlassStageAvailability)) {
         return false;
      } else {
         GlassStageAvailability availability = (GlassStageAvailability)other;
         // Flags are checked in declaration order and the method returns at the first mismatch;
         // only when all five agree does it return true.
         if (this.blur != availability.blur) {
            return false;
         } else if (this.depth != availability.depth) {
            return false;
         } else if (this.optical != availability.optical) {
            return false;
         } else if (this.detail != availability.detail) {
            return false;
         } else {
            return this.rim == availability.rim;
         }
      }
   }

   public int hashCode() {
      // Each flag contributes its Boolean.hashCode (1231 for true, 1237 for false), combined with
      // the multiplier 31 in declaration order, so swapping two differing flags produces a
      // different hash.
      return (((Boolean.hashCode(this.blur) * 31 + Boolean.hashCode(this.depth)) * 31 + Boolean.hashCode(this.optical)) * 31 + Boolean.hashCode(this.detail)) * 31 + Boolean.hashCode(this.rim);
   }

   public String toString() {
      return "GlassStageAvailability(blur=" + this.blur + ", depth=" + this.depth + ", optical=" + this.optical + ", detail=" + this.detail + ", rim=" + this.rim + ")";
   }
}
