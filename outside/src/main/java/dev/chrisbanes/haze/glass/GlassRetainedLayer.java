/*
 * Immutable value pairing a retained layer kind with its size, where the size is a packed IntSize
 * long. Equality and hashing use the same two fields, so equal layers hash alike and can serve as
 * map or cache keys.
 */
package dev.chrisbanes.haze.glass;

import androidx.compose.ui.unit.IntSize;

public final class GlassRetainedLayer {
   public final GlassRetainedLayerKind kind;
   /**
    * Width and height packed into one long, so comparison and printing go through the IntSize
    * helpers rather than plain long arithmetic.
    */
   public final long size;

   public GlassRetainedLayer(GlassRetainedLayerKind kind, long size) {
      this.kind = kind;
      this.size = size;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof GlassRetainedLayer)) {
         return false;
      } else {
         GlassRetainedLayer layer = (GlassRetainedLayer)other;
         if (this.kind != layer.kind) {
            return false;
         } else {
            return IntSize.equals_impl0(this.size, layer.size);
         }
      }
   }

   public int hashCode() {
      return this.kind.hashCode() * 31 + Long.hashCode(this.size);
   }

   public String toString() {
      String sizeText = IntSize.toString_impl(this.size);
      return "GlassRetainedLayer(kind=" + this.kind + ", size=" + sizeText + ")";
   }
}
