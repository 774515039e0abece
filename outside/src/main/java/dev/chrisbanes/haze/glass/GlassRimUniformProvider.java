/*
 * Adapts the RuntimeShaderUniformProvider interface to an Android RuntimeShader, forwarding each
 * setter to the shader's matching uniform call with the name moved to the first argument.
 */
package dev.chrisbanes.haze.glass;

import android.graphics.RuntimeShader;

import dev.chrisbanes.haze.RuntimeShaderUniformProvider;
import dev.chrisbanes.haze.RuntimeShader_androidKt;

public final class GlassRimUniformProvider implements RuntimeShaderUniformProvider {
   public final RuntimeShader shader;

   public GlassRimUniformProvider(RuntimeShader shader) {
      this.shader = shader;
   }

   @Override
   public final void setColorUniform_4WTKRHQ(long value, String name) {
      // The incoming value is a packed Compose color and is converted to an Android color long
      // before the shader receives it.
      this.shader.setColorUniform(name, RuntimeShader_androidKt.toAndroidColorLong_8_81llA(value));
   }

   @Override
   public final void setFloatUniform(float value, String name) {
      this.shader.setFloatUniform(name, value);
   }

   @Override
   public final void setFloatUniform(String name, float value1, float value2) {
      this.shader.setFloatUniform(name, value1, value2);
   }

   @Override
   public final void setFloatUniform(String name, float value1, float value2, float value3, float value4) {
      this.shader.setFloatUniform(name, value1, value2, value3, value4);
   }
}
