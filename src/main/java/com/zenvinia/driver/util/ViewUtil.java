/*
 * Shader factory for an animated multi-color diagonal gradient whose position is moved by
 * setScale.
 */
package com.zenvinia.driver.util;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;

public class ViewUtil {

    public static class GradientShaderFactory extends ShapeDrawable.ShaderFactory {
        private static final int[] colors = {-65379, -8716033, -65379, -8716033};
        private float scale;

        public final void setScale(float scale) {
            this.scale = scale;
        }

        @Override
        public Shader resize(int width, int height) {
            // The gradient runs from -4 sizes to +2 sizes, shifted by scale times 4 sizes. With
            // width 100, scale 0 gives x -400 to 200 and scale 1 gives 0 to 600. REPEAT tiling
            // fills the area outside that range.
            int spanX = width * 4;
            int offsetX = (int) (spanX * this.scale);
            int spanY = height * 4;
            int offsetY = (int) (spanY * this.scale);
            return new LinearGradient(offsetX - spanX, offsetY - spanY, offsetX + width * 2, offsetY + height * 2, colors, null, Shader.TileMode.REPEAT);
        }
    }
}
