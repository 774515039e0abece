/*
 * Bundles a RuntimeShader with a Compose shader brush wrapped around it once at construction, so
 * both share the same shader instance.
 */
package dev.chrisbanes.haze.glass;

import android.graphics.RuntimeShader;

import androidx.compose.ui.graphics.BrushKt$ShaderBrush$1;

public final class GlassRimProgram {
   public final RuntimeShader shader;
   public final BrushKt$ShaderBrush$1 brush;

   public GlassRimProgram(RuntimeShader shader) {
      this.shader = shader;
      this.brush = new BrushKt$ShaderBrush$1(shader);
   }
}
