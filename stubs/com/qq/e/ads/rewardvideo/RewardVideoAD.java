/*
 * Stand-in for the GDT ad SDK's reward video ad (com.qq.e.ads.rewardvideo.RewardVideoAD). loadAD
 * loads later and tells onADLoad and onVideoCached (onError for a blank slot id). showAD plays the
 * "video" (the plain ad block in a full-screen dialog): onADShow and onADExpose, then after
 * VIDEO_MS onReward (with a transId) and onVideoComplete; a click tells onADClick; closing the
 * dialog tells onADClose (before the video ends: no reward). An ad shows once.
 */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.comm.StandIn;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RewardVideoAD extends LiteAbstractAD {
    public static final long VIDEO_MS = 5000;

    private final String posId;
    private final RewardVideoADListener listener;
    private final Map<String, Object> extraInfo = new HashMap<>();
    private ServerSideVerificationOptions options;
    private boolean loaded;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.posId = posId;
        this.listener = listener;
    }

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn, String token) {
        this(context, posId, listener, volumeOn);
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        this.options = options;
    }

    public void loadAD() {
        StandIn.later(() -> {
            AdError error = StandIn.noAd(posId);
            if (error != null) {
                listener.onError(error);
                return;
            }
            loaded = true;
            extraInfo.put("request_id", UUID.randomUUID().toString());
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public boolean hasShown() {
        return shown;
    }

    @Override
    public boolean isValid() {
        return loaded && !shown;
    }

    @Override
    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }

    public void showAD(Activity activity) {
        if (!isValid()) {
            return;
        }
        shown = true;
        Runnable end = () -> {
            Map<String, Object> reward = new HashMap<>();
            reward.put("transId", "trans-" + extraInfo.get("request_id"));
            listener.onReward(reward);
            listener.onVideoComplete();
        };
        StandIn.showFullScreen(activity, posId, () -> {
            listener.onADShow();
            listener.onADExpose();
            StandIn.later(end, VIDEO_MS);
        }, listener::onADClick, () -> {
            StandIn.cancel(end);
            listener.onADClose();
        });
    }
}
