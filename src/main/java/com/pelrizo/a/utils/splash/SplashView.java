package com.pelrizo.a.utils.splash;

import android.app.Activity;
import android.widget.FrameLayout;

import com.pelrizo.support.ad.base.AdManager;
import com.pelrizo.support.ad.base.size.IntPair;
import com.pelrizo.support.ad.business.SplashProvider;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Draws a splash ad of the config's splash slot ("sa") into itself once it is attached, if
 * SplashGate allows. The skip callback runs once: when the gate says no, when no ad of the slot
 * loads, or when the ad is skipped or closed.
 */
public final class SplashView extends FrameLayout {
    private final Activity activity;
    private Function0<Unit> skipAdCallback;
    private boolean started;
    private boolean skipped;

    public SplashView(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void setSkipAdCallback(Function0<Unit> skipAdCallback) {
        this.skipAdCallback = skipAdCallback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (started) {
            return;
        }
        started = true;
        List<String> keys = AdManager.INSTANCE.getAdTypeChecker().getSaList();
        if (!SplashGate.INSTANCE.isSplashReady() || keys == null || keys.isEmpty()) {
            skip();
            return;
        }
        // A size of 0 lets the networks take the screen's size.
        new SplashProvider(this, new IntPair(0, 0), activity, () -> {
            skip();
            return Unit.INSTANCE;
        }).loadWithKey(keys.get(0), ad -> {
            if (ad == null) {
                skip();
            }
            return Unit.INSTANCE;
        });
    }

    private void skip() {
        if (skipped) {
            return;
        }
        skipped = true;
        if (skipAdCallback != null) {
            skipAdCallback.invoke();
        }
    }
}
