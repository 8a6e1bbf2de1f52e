/*
 * Converts between dp and pixels using display metrics. The int versions truncate the float
 * result, so 3 dp at density 1.5 gives 4.5 and then 4.
 */
package com.pelrizo.support.utils.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import androidx.annotation.Dimension;
import androidx.annotation.NonNull;

public class DensityUtils {
    @Deprecated
    public static int dipToPxInt(float dp) {
        return (int) dipToPxFloat(dp);
    }

    public static int dipToPx(@NonNull Context context, @Dimension(unit = Dimension.DP) int size) {
        return (int) dipToPxFloat(context, size);
    }

    @Deprecated
    public static float dipToPxFloat(float dp) {
        // Reads the system resources' metrics instead of those of a context.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public static float dipToPxFloat(@NonNull Context context, @Dimension(unit = Dimension.DP) float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int pxToDpInt(@NonNull Context context, @Dimension int px) {
        return (int) pxToDp(context, px);
    }

    public static float pxToDp(@NonNull Context context, @Dimension float px) {
        float dpi = context.getResources().getDisplayMetrics().densityDpi;
        final float DISPLAY_DPI = 160F;
        // Divides by the density ratio: at 480 dpi, 90 px / (480 / 160) = 30 dp.
        return px / (dpi / DISPLAY_DPI);
    }

    /** The name the ad views use for dipToPx. */
    public static int dp2px(@NonNull Context context, @Dimension(unit = Dimension.DP) int size) {
        return dipToPx(context, size);
    }

    /** The name the ad views use for pxToDpInt. */
    public static int px2dp(@NonNull Context context, @Dimension int px) {
        return pxToDpInt(context, px);
    }
}
