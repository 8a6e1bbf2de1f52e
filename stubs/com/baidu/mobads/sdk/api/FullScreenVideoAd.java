/* Stand-in for the Baidu Mobads SDK's FullScreenVideoAd (no registry serves the SDK): a full-screen video; see ScreenVideo. */
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class FullScreenVideoAd extends ScreenVideo {
    public FullScreenVideoAd(Context context, String placeId, FullScreenVideoAdListener listener) {
        super(context, placeId, listener);
    }

    public interface FullScreenVideoAdListener extends ScreenVideoAdListener {
    }
}
