/*
 * Builds a vertical gradient drawable once, caches it and returns it. The gradient fades from
 * fully transparent at the top to a fixed color's own alpha at the bottom. The colors follow a
 * cubic curve, so most of the fade happens near the bottom. Callers share the one cached instance,
 * so a change one caller makes to it is seen by every other caller.
 */
package com.mivorio.dev687157.app735743;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.LruCache;

public final class GradientDrawableProvider {

    /**
     * Only the single key below is ever stored, so the capacity of 10 is never reached and size
     * never evicts the entry.
     */
    private static final LruCache<Integer, Drawable> CACHE = new LruCache<>(10);

    public static Drawable getGradientDrawable() {
        final int key = 0xa50001c4;
        Drawable gd = CACHE.get(key);

        if (gd == null) {
            int numColors = 12;
            numColors = Math.max(numColors, 2);

            PaintDrawable paintDrawable = new PaintDrawable();
            paintDrawable.setShape(new RectShape());
            int[] colorArray = new int[numColors];

            int gradientColorRed = Color.red(0xe5000000);
            int gradientColorGreen = Color.green(0xe5000000);
            int gradientColorBlue = Color.blue(0xe5000000);
            int gradientColorAlpha = Color.alpha(0xe5000000);

            for (int i = 0; i < colorArray.length; i++) {
                // The alpha fraction is (i/11) cubed, scaled by the color's alpha. At i=0 the
                // fraction is 0. At i=6 it is about 0.162. At i=11 it is 1.
                int alpha = (int) (Math.max(0.0f, Math.min(1.0f, (float) Math.pow((1.0f * i) / ((float) (numColors - 1)), 3)))
                      * gradientColorAlpha);
                colorArray[i] = Color.argb(alpha, gradientColorRed, gradientColorGreen, gradientColorBlue);
            }

            // A start of (0,0) and an end of (0,height) make the gradient run top to bottom. CLAMP
            // holds the end colors past those points.
            final float startX = 0.0f;
            final float startY = 0.0f;
            final float endX = 0.0f;
            final float endY = 1.0f;

            final int[] colors = colorArray;

            // The shader is rebuilt for each size the drawable is given, so the gradient always
            // spans the full bounds.
            paintDrawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {
                    return new LinearGradient(width * startX, height * startY, width * endX, height * endY, colors, null, Shader.TileMode.CLAMP);
                }
            });

            gd = paintDrawable;
            CACHE.put(key, gd);
        }

        return gd;
    }

}
