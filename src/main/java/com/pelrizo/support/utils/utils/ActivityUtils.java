package com.pelrizo.support.utils.utils;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public final class ActivityUtils {
    private ActivityUtils() {
    }

    /** True when there is no context, or it is an activity that is finishing or destroyed. */
    public static boolean isInvalid(@Nullable Context context) {
        if (context == null) {
            return true;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }

    public static boolean isActivityInvalid(@Nullable Context context) {
        return isInvalid(context);
    }

    public static boolean isDestroyed(@Nullable Activity activity) {
        return isInvalid(activity);
    }

    public static boolean isActivityDestroyed(@Nullable Activity activity) {
        return isInvalid(activity);
    }

    public static boolean isFinished(@Nullable Activity activity) {
        return isInvalid(activity);
    }

    public static boolean isActivityAlive(@Nullable Activity activity) {
        return !isInvalid(activity);
    }

    /** True when the fragment is not added, or its activity is gone. */
    public static boolean isUnavailable(@Nullable Fragment fragment) {
        return fragment == null || !fragment.isAdded() || isInvalid(fragment.getActivity());
    }
}
