/*
 * Stand-in for the Baidu Mobads SDK's RewardVideoAd (no registry serves the SDK): a reward video
 * (see ScreenVideo) that answers onRewardVerify(true) once it has played to its end. The user id
 * and extra info go to the reward's server-side check in the real SDK; the stand-in makes none.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class RewardVideoAd extends ScreenVideo {
    private final RewardVideoAdListener listener;

    public RewardVideoAd(Context context, String placeId, RewardVideoAdListener listener) {
        super(context, placeId, listener);
        this.listener = listener;
    }

    public void setUserId(String userId) {
    }

    public void setExtraInfo(String extraInfo) {
    }

    @Override
    void completed() {
        listener.onRewardVerify(true);
    }

    public interface RewardVideoAdListener extends ScreenVideoAdListener {
        void onRewardVerify(boolean verified);
    }
}
