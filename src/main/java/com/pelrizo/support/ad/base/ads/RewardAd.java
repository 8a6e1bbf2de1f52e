package com.pelrizo.support.ad.base.ads;

import android.app.Activity;
import android.content.Context;

import com.pelrizo.support.ad.base.AdRequest;
import com.pelrizo.support.ad.base.callback.AdEventListener;
import com.pelrizo.support.ad.base.request.AdCarrier;
import com.pelrizo.support.ad.base.request.AdComponent;
import com.pelrizo.support.ad.base.request.ResultCallback;
import com.pelrizo.support.ad.base.request.TimeoutGuard;

import f.a0.d.l;

public interface RewardAd<T extends AdRequest, Z> extends AdCarrier<T, Z>, AdComponent, ResultCallback<AdEventListener> {
    public static final class DefaultImpls {
        public static <T extends AdRequest, Z> void onResult(RewardAd<T, Z> $this, TimeoutGuard result) {
            l.e($this, "this");
            l.e(result, "result");
            AdComponent.Defaults.loadIfValid($this, result);
        }
    }

    @Override
    Context getContext();

    void show(Activity activity);

}
