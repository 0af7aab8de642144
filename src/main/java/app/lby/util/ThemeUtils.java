/*
 * Reads colors, floats, alignments, drawables, strings, dimensions, booleans and color lists from
 * a Context's theme. Most readers obtain a one-entry attribute array, read index 0 with a
 * fallback, and recycle the array in a finally block, which also runs on an early return. Color
 * helpers build on these: alpha scaling, a brightness test, and a contrast color derived from the
 * theme's primary text color.
 */
package app.lby.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import enums.Alignment;

public final class ThemeUtils {

    public static int getContrastColor(@NonNull Context context) {
        int primaryColor = ThemeUtils.getThemeColorOrDefault(context, android.R.attr.textColorPrimary, 0);
        // Dark primary text gives black and light text gives white, each at 30% alpha: 255 times
        // 0.3 rounds to 77.
        return ThemeUtils.adjustAlpha(ThemeUtils.isDarkColor(primaryColor) ? Color.BLACK : Color.WHITE, 0.3f);
    }

    public static int getThemeColor(@NonNull Context context, @AttrRes int attr) {
        return ThemeUtils.getThemeColorOrDefault(context, attr, 0);
    }

    public static int getThemeColorOrDefault(@NonNull Context context, @AttrRes int attr, @ColorInt int defaultColor) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return typedArray.getColor(0, defaultColor);
        } finally {
            typedArray.recycle();
        }
    }

    public static float getThemeFloat(@NonNull Context context, @AttrRes int attr, float defaultValue) {
        TypedArray typedArray = context.obtainStyledAttributes(new int[]{attr});
        try {
            return typedArray.getFloat(0, defaultValue);
        } finally {
            typedArray.recycle();
        }
    }

    public static Alignment getThemeAlignment(Context context, int attr, Alignment alignment) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            // attribute values: 0 = start, 1 = center, 2 = end
            int ordinal = alignment.ordinal();
            // The fallback encodes the given alignment by its ordinal: 1 and 2 pass through and
            // any other ordinal becomes 0. On reading, 1 and 2 map back to center and end, and
            // every other value to start.
            int value = typedArray.getInt(0, ordinal != 1 ? ordinal != 2 ? 0 : 2 : 1);
            if (value == 1) {
                return Alignment.CENTER;
            }
            return value == 2 ? Alignment.END : Alignment.START;
        } finally {
            typedArray.recycle();
        }
    }

    public static Drawable getThemeDrawable(@NonNull Context context, @AttrRes int attr) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return typedArray.getDrawable(0);
        } finally {
            typedArray.recycle();
        }
    }

    public static String getThemeString(@NonNull Context context, @AttrRes int attr, String defaultValue) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attr, typedValue, true);
        String string = (String) typedValue.string;
        // A missing or non-string attribute leaves the string null, and TextUtils.isEmpty sends
        // both null and empty text to the fallback.
        return TextUtils.isEmpty(string) ? defaultValue : string;
    }

    public static int getThemeDimensionPixelSize(@NonNull Context context, @AttrRes int attr) {
        // -1 marks an attribute the theme does not define.
        return ThemeUtils.getThemeDimensionPixelSizeOrDefault(context, attr, -1);
    }

    public static int getThemeDimensionPixelSizeOrDefault(@NonNull Context context, @AttrRes int attr, int defaultValue) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return typedArray.getDimensionPixelSize(0, defaultValue);
        } finally {
            typedArray.recycle();
        }
    }

    public static boolean getThemeBoolean(@NonNull Context context, @AttrRes int attr, boolean defaultValue) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return typedArray.getBoolean(0, defaultValue);
        } finally {
            typedArray.recycle();
        }
    }

    public static ColorStateList getThemeColorStateList(@NonNull Context context, @AttrRes int attr, ColorStateList defaultList) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{attr});
        ColorStateList colorStateList;
        try {
            TypedValue typedValue = typedArray.peekValue(0);
            if (typedValue == null) {
                // An attribute the theme does not define yields no value and goes straight to the
                // default list.
                return defaultList;
            }
            int type = typedValue.type;
            // plain color integer types
            if (type >= 28 && type <= 31) {
                // A bare color gets a two-state list with a faded disabled state; returning here
                // still recycles the array through the finally block.
                return ThemeUtils.createColorStateList(context, typedValue.data);
            }
            colorStateList = typedArray.getColorStateList(0);
        } finally {
            typedArray.recycle();
        }
        if (colorStateList != null) {
            return colorStateList;
        }
        return defaultList;
    }

    public static ColorStateList createColorStateList(Context context, int color) {
        int primaryColor = ThemeUtils.getThemeColorOrDefault(context, android.R.attr.textColorPrimary, 0);
        // Zero, fully transparent black, counts as no color and is replaced by the primary text
        // color.
        if (color == 0) {
            color = primaryColor;
        }
        // States match in order, so the disabled entry must come before the empty set, which
        // matches any state; disabled draws at 40% alpha, so 255 becomes 102.
        int[][] states = {{-android.R.attr.state_enabled}, new int[0]};
        int[] colors = {ThemeUtils.adjustAlpha(color, 0.4f), color};
        return new ColorStateList(states, colors);
    }

    @ColorInt
    public static int adjustAlpha(@ColorInt int color, @FloatRange(from=0.0, to=1.0) float factor) {
        // Only alpha is scaled and rounded while red, green and blue are kept, so a factor of 0
        // gives a fully transparent copy of the same color.
        return Color.argb(Math.round(Color.alpha(color) * factor), Color.red(color), Color.green(color), Color.blue(color));
    }

    @ColorInt
    public static int getStyledColor(@AttrRes int attr, @ColorInt int defaultColor, @NonNull Context context) {
        TypedArray typedArray = context.obtainStyledAttributes(new int[]{attr});
        try {
            return typedArray.getColor(0, defaultColor);
        } finally {
            typedArray.recycle();
        }
    }

    public static boolean isDarkColor(@ColorInt int color) {
        double luminance = Color.green(color) * 0.587 + Color.red(color) * 0.299;
        // Alpha is ignored, and a color counts as dark when 0.299 red + 0.587 green + 0.114 blue
        // is at most 127.5, so gray 127 is dark and gray 128 is light.
        return 1.0 - (Color.blue(color) * 0.114 + luminance) / 255.0 >= 0.5;
    }
}
