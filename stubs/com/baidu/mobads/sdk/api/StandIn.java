/*
 * Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api), whose AAR no registry serves: the
 * helpers its stand-in ad classes share. Loads answer asynchronously on the main thread; an ad is a
 * plain solid view reading "Ad" and its slot id; a full-screen ad shows that view in a full-screen
 * dialog, which the user clicks and closes. The bidding token is derived from the slot id.
 */
package com.baidu.mobads.sdk.api;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

final class StandIn {
    /** How long a stand-in video plays. */
    static final long VIDEO_MS = 15_000;
    /** How long the stand-in splash stays before it dismisses itself. */
    static final long SPLASH_MS = 5_000;

    private StandIn() {
    }

    static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }

    /** The bidding token of a slot; none for a blank slot id. */
    static String token(String slotId) {
        return blank(slotId) ? "" : "bdtk-" + slotId;
    }

    static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    /** Answers a load later on the main thread: loaded, or failed for a blank slot id or token. */
    static void load(String slotId, String token, Runnable loaded, Runnable failed) {
        main().post(blank(slotId) || blank(token) ? failed : loaded);
    }

    /** The ad's solid view reading "Ad" and the slot id; a click on it is an ad click. */
    static View view(Context context, String slotId, Runnable click) {
        TextView view = new TextView(context);
        view.setText("Ad " + slotId);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF2D6CDF);
        view.setOnClickListener(v -> click.run());
        return view;
    }

    /** Shows the ad's view full screen; closing the dialog runs closed. */
    static Dialog screen(Context context, String slotId, Runnable click, Runnable closed) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(view(context, slotId, click));
        dialog.setOnDismissListener(d -> closed.run());
        dialog.show();
        return dialog;
    }
}
