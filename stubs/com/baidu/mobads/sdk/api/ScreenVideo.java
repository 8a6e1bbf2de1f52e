/*
 * Stand-in for the Baidu Mobads SDK's full-screen and reward videos (no registry serves the SDK):
 * what FullScreenVideoAd and RewardVideoAd share. load() or loadBiddingAd(token) answers onAdLoaded
 * and onVideoDownloadSuccess (onAdFailed for a blank slot id or token). show() opens the solid ad
 * view full screen and answers onAdShow; the video plays to its end (playCompletion, after
 * completed()), a click on the view is onAdClick, and closing it is onAdClose, after onAdSkip when
 * the video hadn't ended.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

abstract class ScreenVideo {
    private final Context context;
    private final String placeId;
    private final ScreenVideoAdListener listener;
    private final Handler main = StandIn.main();
    private boolean ready;
    private boolean ended;

    ScreenVideo(Context context, String placeId, ScreenVideoAdListener listener) {
        this.context = context;
        this.placeId = placeId;
        this.listener = listener;
    }

    /** Runs when the video has played to its end, before playCompletion. */
    void completed() {
    }

    public String getBiddingToken() {
        return StandIn.token(placeId);
    }

    public void load() {
        loadBiddingAd(getBiddingToken());
    }

    public void loadBiddingAd(String token) {
        StandIn.load(placeId, token, () -> {
            ready = true;
            listener.onAdLoaded();
            listener.onVideoDownloadSuccess();
        }, () -> listener.onAdFailed("no ad for slot '" + placeId + "'"));
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        long started = SystemClock.uptimeMillis();
        Runnable end = () -> {
            ended = true;
            completed();
            listener.playCompletion();
        };
        StandIn.screen(context, placeId, listener::onAdClick, () -> {
            main.removeCallbacks(end);
            float played = Math.min(1f, (SystemClock.uptimeMillis() - started) / (float) StandIn.VIDEO_MS);
            if (!ended) {
                listener.onAdSkip(played);
            }
            listener.onAdClose(ended ? 1f : played);
        });
        main.post(listener::onAdShow);
        main.postDelayed(end, StandIn.VIDEO_MS);
    }
}
