/*
 * Stand-in for the Baidu Mobads SDK's BaiduNativeManager (no registry serves the SDK): loads
 * express (template) feed ads. loadExpressAd or loadBidAdForExpress(token) answers onNativeLoad
 * with one ExpressResponse (onNativeFail for a blank slot id or token).
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public class BaiduNativeManager {
    private final Context context;
    private final String placeId;

    public BaiduNativeManager(Context context, String placeId) {
        this.context = context;
        this.placeId = placeId;
    }

    public String getExpressFeedBiddingToken(RequestParameters parameters) {
        return StandIn.token(placeId);
    }

    public void loadExpressAd(RequestParameters parameters, ExpressAdListener listener) {
        loadBidAdForExpress(StandIn.token(placeId), listener);
    }

    public void loadBidAdForExpress(String token, ExpressAdListener listener) {
        StandIn.load(placeId, token,
                () -> listener.onNativeLoad(Collections.singletonList(new ExpressResponse(context, placeId))),
                () -> listener.onNativeFail(-1, "no ad for slot '" + placeId + "'", null));
    }

    public interface ExpressAdListener {
        void onNativeLoad(List<ExpressResponse> responses);

        void onNativeFail(int code, String message, ExpressResponse response);

        void onNoAd(int code, String message, ExpressResponse response);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }
}
