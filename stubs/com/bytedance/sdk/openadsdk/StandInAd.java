/*
 * Part of the Pangolin ad SDK stand-in (see TTAdSdk): what its ads share. The ad's view is a solid block
 * with the word "Ad" and the slot id; a click on it is the ad's click, and it is shown once it first
 * reaches a window. An express view takes the size the load accepted. A video plays over the activity
 * for PLAY_MS and closes with its Close control (before the end, that skips it).
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

abstract class StandInAd {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static final long PLAY_MS = 15_000;

    final AdSlot slot;

    StandInAd(AdSlot slot) {
        this.slot = slot;
    }

    public int getInteractionType() {
        return 3;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    FrameLayout block(Context context, Runnable shown, Runnable clicked) {
        FrameLayout view = new FrameLayout(context);
        view.setBackgroundColor(0xFF3D6FB6);
        TextView label = new TextView(context);
        label.setText("Ad " + slot.codeId);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        view.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setOnClickListener(v -> clicked.run());
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            private boolean seen;

            @Override
            public void onViewAttachedToWindow(View v) {
                if (!seen) {
                    seen = true;
                    MAIN.post(shown);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }

    /** An express view's size: the accepted size in dp, the height left to the content when 0. */
    ViewGroup.LayoutParams expressSize(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return new ViewGroup.LayoutParams(Math.round(slot.expressWidth * density),
                slot.expressHeight > 0 ? Math.round(slot.expressHeight * density) : ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    static void corner(FrameLayout block, String text, Runnable clicked) {
        TextView control = new TextView(block.getContext());
        control.setText(text);
        control.setOnClickListener(v -> clicked.run());
        block.addView(control, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /** What a playing video tells its listener. */
    interface Playback {
        void shown();

        void clicked();

        void completed();

        void skipped();

        void closed();
    }

    void play(Activity activity, Playback playback) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        boolean[] done = new boolean[1];
        Runnable complete = () -> {
            done[0] = true;
            playback.completed();
        };
        FrameLayout view = block(activity, () -> {
            playback.shown();
            MAIN.postDelayed(complete, PLAY_MS);
        }, playback::clicked);
        corner(view, "Close", () -> {
            MAIN.removeCallbacks(complete);
            if (!done[0]) {
                playback.skipped();
            }
            content.removeView(view);
            playback.closed();
        });
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
