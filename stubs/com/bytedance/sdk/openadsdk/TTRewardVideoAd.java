/*
 * Stand-in for the Pangolin ad SDK's TTRewardVideoAd (see TTAdSdk and StandInAd): a reward video. The
 * reward is verified when the video plays to its end; it is ready to show once, until destroyed.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;

public final class TTRewardVideoAd extends StandInAd {
    private RewardAdInteractionListener listener;
    private boolean used;

    TTRewardVideoAd(AdSlot slot) {
        super(slot);
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean verified, int amount, String name, int code, String message);

        void onRewardArrived(boolean valid, int type, Bundle extra);

        void onSkippedVideo();
    }

    /** The ad's extra media info; the stand-in has none. */
    public java.util.Map<String, Object> getMediaExtraInfo() {
        return new java.util.HashMap<>();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public MediationRewardManager getMediationManager() {
        return new MediationRewardManager() {
            @Override
            public boolean isReady() {
                return !used;
            }

            @Override
            public void destroy() {
                used = true;
            }
        };
    }

    public void showRewardVideoAd(Activity activity) {
        used = true;
        play(activity, new Playback() {
            @Override
            public void shown() {
                listener.onAdShow();
            }

            @Override
            public void clicked() {
                listener.onAdVideoBarClick();
            }

            @Override
            public void completed() {
                listener.onVideoComplete();
                listener.onRewardVerify(true, 1, "reward", 0, "");
                listener.onRewardArrived(true, 0, new Bundle());
            }

            @Override
            public void skipped() {
                listener.onSkippedVideo();
            }

            @Override
            public void closed() {
                listener.onAdClose();
            }
        });
    }
}
