/*
 * Declares a native ad that carries a request and supplies a View through getAdView; DefaultImpls
 * gives a static onResult that Java implementers call.
 */
package com.pelrizo.support.ad.base.ads;

import android.content.Context;
import android.view.View;

import com.pelrizo.support.ad.base.AdRequest;
import com.pelrizo.support.ad.base.request.AdCarrier;
import com.pelrizo.support.ad.base.request.AdComponent;
import com.pelrizo.support.ad.base.request.TimeoutGuard;

import kotlin.jvm.internal.Intrinsics;

public interface NativeAd<T extends AdRequest, Z> extends AdCarrier<T, Z>, AdComponent {
    public static final class DefaultImpls {
        /**
         * Fails fast on a null receiver or result, then forwards both to
         * AdComponent.Defaults.loadIfValid.
         */
        public static <T extends AdRequest, Z> void onResult(NativeAd<T, Z> nativeAd, TimeoutGuard result) {
            Intrinsics.checkNotNullParameter(nativeAd, "this");
            Intrinsics.checkNotNullParameter(result, "result");
            AdComponent.Defaults.loadIfValid(nativeAd, result);
        }
    }

    View getAdView();

    @Override
    Context getContext();

}
