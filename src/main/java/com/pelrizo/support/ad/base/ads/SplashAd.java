package com.pelrizo.support.ad.base.ads;

import android.content.Context;

import com.pelrizo.support.ad.base.AdRequest;
import com.pelrizo.support.ad.base.request.AdCarrier;
import com.pelrizo.support.ad.base.request.AdComponent;
import com.pelrizo.support.ad.base.request.TimeoutGuard;

import kotlin.jvm.internal.Intrinsics;

public interface SplashAd<T extends AdRequest, Z> extends AdCarrier<T, Z>, AdComponent {
    public static final class DefaultImpls {
        public static <T extends AdRequest, Z> void onResult(SplashAd<T, Z> $this, TimeoutGuard result) {
            Intrinsics.checkNotNullParameter($this, "this");
            Intrinsics.checkNotNullParameter(result, "result");
            AdComponent.Defaults.loadIfValid($this, result);
        }
    }

    @Override
    Context getContext();
}
