/*
 * Interpolator that scales the curve f so input 1 maps to 1; f uses one exponential expression
 * while the scaled input is below 1 and a helper-based one above it.
 */
package app.scroll;

import android.view.animation.Interpolator;

import app.format.TextFormatHelper;

public class OvershootInterpolator implements Interpolator
{
    private static final float scale = 8;

    /**
     * f(1) is computed once at class load; with scale 8 the scaled input is 8, so the second
     * branch applies.
     */
    public static final float normalizer = 1.0f / f(1.0f);

    public static final float offset = 1.0f - f(1.0f) * normalizer;

    public static float f(float paramFloat)
    {
        float f1 = scale * paramFloat;

        float v;
        if (f1 < 1.0f)
        {
            v = f1 - (1.0f - (float) Math.exp(-f1));
        }
        else
        {
            v = TextFormatHelper.scaleOffset(1.0f, (float) Math.exp(1.0f - f1), 0.63212055F, 0.36787945F);
        }

        return v;
    }

    @Override
    public float getInterpolation(float paramFloat)
    {
        // Input 0 gives f = 0 - (1 - e^0) = 0, and offset is skipped for non-positive values, so 0
        // maps to 0.
        float f1 = f(paramFloat);

        float v = normalizer * f1;

        if (v > 0.0f)
        {
            v += offset;
        }

        return v;
    }
}
