/*
 * Immutable set of five per-stage flags (blur, depth, optical, detail, rim) marking which stages
 * must be rebuilt, with value equality and a shared all-false constant. It uses the same layout
 * and equality rules as GlassStageAvailability.
 */
package dev.chrisbanes.haze.glass;

/**
 * Describes which glass stages are invalid.
 */
public final class GlassStageInvalidation {
   public final boolean blur;
   public final boolean depth;
   public final boolean optical;
   public final boolean detail;
   public final boolean rim;
   /**
    * Shared instance in which every stage is valid. Because equality is by value, any newly built
    * all-false instance also equals None, so callers can compare against it with equals.
    */
   public static final GlassStageInvalidation None;

   public GlassStageInvalidation(boolean blur, boolean depth, boolean optical, boolean detail, boolean rim) {
      this.blur = blur;
      this.depth = depth;
      this.optical = optical;
      this.detail = detail;
      this.rim = rim;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof GlassStageInvalidation)) {
         return false;
      } else {
         GlassStageInvalidation invalidation = (GlassStageInvalidation)other;
         // Flags are compared in declaration order and the method returns at the first difference.
         if (this.blur != invalidation.blur) {
            return false;
         } else if (this.depth != invalidation.depth) {
            return false;
         } else if (this.optical != invalidation.optical) {
            return false;
         } else if (this.detail != invalidation.detail) {
            return false;
         } else {
            return this.rim == invalidation.rim;
         }
      }
   }

   public int hashCode() {
      // Combines the five Boolean hashes with multiplier 31 in the same order as equals, so equal
      // invalidations always hash the same.
      return (((Boolean.hashCode(this.blur) * 31 + Boolean.hashCode(this.depth)) * 31 + Boolean.hashCode(this.optical)) * 31 + Boolean.hashCode(this.detail)) * 31 + Boolean.hashCode(this.rim);
   }

   public String toString() {
      return "GlassStageInvalidation(blur=" + this.blur + ", depth=" + this.depth + ", optical=" + this.optical + ", detail=" + this.detail + ", rim=" + this.rim + ")";
   }

   static {
      // Built once when the class loads, so None is ready before any caller reads it.
      None = new GlassStageInvalidation(false, false, false, false, false);
   }
}
