/*
 * Loads a Pangolin splash ad and places it in a caller-supplied container. load() logs a request
 * event, then passes a deferred request to AdLoader. When the request runs, it builds an AdSlot
 * from the ad key and the resolved size, and asks TTAdSdk to load a splash with a 3000 ms timeout.
 * SplashLoadListener receives the outcome. On success it stores the rendered ad through
 * setSplashAd, shows its view in the container and reports true; otherwise it reports false.
 * SplashInteractionListener then handles show, click and close, and runs skipAction on close.
 */
package com.pelrizo.support.ad.pangolin.ads;

import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.pelrizo.support.ad.base.AdManager;
import com.pelrizo.support.ad.base.ads.SplashAd;
import com.pelrizo.support.ad.base.request.AdComponent;
import com.pelrizo.support.ad.base.request.TimeoutGuard;
import com.pelrizo.support.ad.base.size.IntPair;
import com.pelrizo.support.ad.base.schedule.AdLoader;
import com.pelrizo.support.ad.base.util.AdEventTracker;
import com.pelrizo.support.ad.pangolin.sdk.PangolinAdData;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PangolinSplashAd implements SplashAd<PangolinAdData, CSJSplashAd> {
    private final PangolinAdData adInfo;
    private final IntPair adSize;
    private final ViewGroup container;
    private final Context context;
    private final Function0<Unit> skipAction;
    /**
     * Null until a render succeeds; only SplashLoadListener sets it, through setSplashAd, and
     * getValue reads it.
     */
    private CSJSplashAd splashAd;

    public PangolinSplashAd(ViewGroup viewGroup, PangolinAdData pangolinAdData, IntPair intPair, Context context, Function0<Unit> skipAction) {
        // Each argument is checked before assignment, so a null fails here with the parameter's
        // name rather than later during loading.
        Intrinsics.checkNotNullParameter(viewGroup, "container");
        Intrinsics.checkNotNullParameter(pangolinAdData, "adInfo");
        Intrinsics.checkNotNullParameter(intPair, "adSize");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(skipAction, "skipAction");
        this.container = viewGroup;
        this.adInfo = pangolinAdData;
        this.adSize = intPair;
        this.context = context;
        this.skipAction = skipAction;
    }

    // Accessors used by the request and listener classes.
    public static final int heightOf(PangolinSplashAd ad) {
        return ad.resolveHeight();
    }

    public static final int widthOf(PangolinSplashAd ad) {
        return ad.resolveWidth();
    }

    public static final void setSplashAd(PangolinSplashAd ad, CSJSplashAd splashAd) {
        ad.splashAd = splashAd;
    }

    // Falls back to the screen size when no positive size is configured.
    private final int resolveHeight() {
        // A value of 0 or below means the screen height is used. For example, a second of 0 on a
        // 2340-pixel-tall display gives 2340, while a second of 1920 gives 1920. Width follows the
        // same rule with first and widthPixels.
        return getAdSize().getSecond() > 0 ? getAdSize().getSecond() : AdManager.instance.getConfig().getAppInfo().getResources().getDisplayMetrics().heightPixels;
    }

    private final int resolveWidth() {
        return getAdSize().getFirst() > 0 ? getAdSize().getFirst() : AdManager.instance.getConfig().getAppInfo().getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void attach(TimeoutGuard timeoutGuard) {
        // Delegates to the interface's default onResult; this class adds no behavior of its own
        // here.
        SplashAd.DefaultImpls.onResult(this, timeoutGuard);
    }

    @Override
    public void validate(final Function1<? super Boolean, Unit> result) {
        Intrinsics.checkNotNullParameter(result, "result");
        // The request event is logged when load is called, not when AdLoader later runs the
        // request.
        AdEventTracker.track(AdManager.instance.getConfig().getAppInfo(), "bu_splash", Intrinsics.stringPlus("头条开始请求_", getAdInfo().getAdvertId()));
        // Wraps the request as a Function0 so AdLoader decides when it runs; invoke simply calls
        // request.
        final class SplashRequest extends Lambda<Unit> implements Function0<Unit> {
            SplashRequest() {
                super(0);
            }

            @Override
            public Unit invoke() {
                request();
                return Unit.INSTANCE;
            }

            public final void request() {
                // The size is resolved when the request runs, so a zero dimension in adSize
                // becomes the display's dimension at that moment.
                AdSlot build = new AdSlot.Builder().setCodeId(PangolinSplashAd.this.getAdInfo().getAdvertId()).setImageAcceptedSize(PangolinSplashAd.widthOf(PangolinSplashAd.this), PangolinSplashAd.heightOf(PangolinSplashAd.this)).build();
                PangolinSplashAd pangolinSplashAd = PangolinSplashAd.this;
                // The listener gets the same result callback, so the caller hears only the final
                // load or render outcome; the last argument is the load timeout in milliseconds.
                TTAdSdk.getAdManager().createAdNative(pangolinSplashAd.getContext()).loadSplashAd(build, new SplashLoadListener(pangolinSplashAd, result), 3000);
            }
        }
        AdLoader.instance.loadAd(new SplashRequest());
    }

    /**
     * Does nothing; the container's views and the stored splashAd are left as they are.
     */
    @Override
    public void release() {
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public PangolinAdData getAd() {
        return this.adInfo;
    }

    public PangolinAdData getAdInfo() {
        return this.adInfo;
    }

    @Override
    public CSJSplashAd getValue() {
        return this.splashAd;
    }

    @Override
    public boolean isValid() {
        return AdComponent.Defaults.defaultIsValid(this);
    }

    public IntPair getAdSize() {
        return this.adSize;
    }

    public ViewGroup getContainer() {
        return this.container;
    }

    public Function0<Unit> getSkipAction() {
        return this.skipAction;
    }
}
