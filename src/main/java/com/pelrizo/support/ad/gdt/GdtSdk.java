package com.pelrizo.support.ad.gdt;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;

/**
 * Makes the GDT SDK's ad objects for a slot (posId). With the token of a won server-to-server bid
 * (tk) the ad is the one that bid; without one the SDK picks its own.
 */
public final class GdtSdk {
    public static final GdtSdk instance = new GdtSdk();

    private GdtSdk() {
    }

    private static boolean hasToken(String tk) {
        return tk != null && !tk.trim().isEmpty();
    }

    public UnifiedInterstitialAD createInterstitial(Activity activity, String posId, UnifiedInterstitialADListener listener, String tk) {
        return hasToken(tk) ? new UnifiedInterstitialAD(activity, posId, listener, null, tk) : new UnifiedInterstitialAD(activity, posId, listener);
    }

    /** The full-screen video ad: the same SDK object, loaded and shown with its full-screen calls. */
    public UnifiedInterstitialAD createInterstitialAd(Activity activity, String posId, UnifiedInterstitialADListener listener, String tk) {
        return createInterstitial(activity, posId, listener, tk);
    }

    public UnifiedBannerView createBannerView(Activity activity, String posId, UnifiedBannerADListener listener, String tk) {
        return hasToken(tk) ? new UnifiedBannerView(activity, posId, listener, null, tk) : new UnifiedBannerView(activity, posId, listener);
    }

    public SplashAD createSplash(Context context, String posId, SplashADListener listener, String tk) {
        // fetchDelay 0: the SDK's default wait
        return hasToken(tk) ? new SplashAD(context, posId, listener, 0, tk) : new SplashAD(context, posId, listener, 0);
    }

    /** A feed ad of widthDp x heightDp (ADSize.AUTO_HEIGHT, -2 like WRAP_CONTENT: as tall as its content). */
    public NativeExpressAD createNativeExpressAd(Context context, String posId, int widthDp, int heightDp, NativeExpressAD.NativeExpressADListener listener, String tk) {
        ADSize size = new ADSize(widthDp, heightDp);
        return hasToken(tk) ? new NativeExpressAD(context, size, posId, listener, tk) : new NativeExpressAD(context, size, posId, listener);
    }

    public RewardVideoAD createRewardVideo(Context context, String posId, RewardVideoADListener listener, boolean volumeOn, String tk) {
        return hasToken(tk) ? new RewardVideoAD(context, posId, listener, volumeOn, tk) : new RewardVideoAD(context, posId, listener, volumeOn);
    }
}
