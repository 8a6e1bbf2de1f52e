/*
 * Not a class of the GDT (Tencent YLH) ad SDK: the shared behaviour of the SDK's stand-in in this
 * folder. Loads answer asynchronously on the main thread; an ad is a plain solid block with the
 * word "Ad" and its slot id; full-screen ads show in a plain full-screen dialog; a blank slot id
 * has no ad.
 */
package com.qq.e.comm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public final class StandIn {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandIn() {
    }

    /** Runs the SDK's answer later on the main thread, as the SDK's loads do. */
    public static void later(Runnable answer) {
        MAIN.post(answer);
    }

    public static void later(Runnable answer, long delayMs) {
        MAIN.postDelayed(answer, delayMs);
    }

    public static void cancel(Runnable answer) {
        MAIN.removeCallbacks(answer);
    }

    /** The error a load gets for a slot id that is blank; null when the slot has an ad. */
    public static AdError noAd(String posId) {
        return posId == null || posId.trim().isEmpty() ? new AdError(5004, "no ad: blank slot id") : null;
    }

    /** The ad's view: a solid block reading "Ad" and the slot id; a click on it goes to onClick. */
    public static View adView(Context context, String posId, Runnable onClick) {
        TextView view = new TextView(context);
        view.setText("Ad\n" + posId);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF3A6EA5);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setOnClickListener(v -> onClick.run());
        return view;
    }

    /** Runs onExposure once, when view is on screen (attached to a window). */
    public static void onExposure(View view, Runnable onExposure) {
        boolean[] exposed = {false};
        Runnable once = () -> {
            if (!exposed[0]) {
                exposed[0] = true;
                onExposure.run();
            }
        };
        if (view.isAttachedToWindow()) {
            later(once);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                later(once);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /**
     * Shows the ad full screen over activity: onShow once shown, onClick on a click on the ad, onClose
     * once the dialog is closed (back key or dismiss).
     */
    public static Dialog showFullScreen(Activity activity, String posId, Runnable onShow, Runnable onClick, Runnable onClose) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(adView(activity, posId, onClick));
        dialog.setOnShowListener(d -> onShow.run());
        dialog.setOnDismissListener(d -> onClose.run());
        dialog.show();
        return dialog;
    }
}
