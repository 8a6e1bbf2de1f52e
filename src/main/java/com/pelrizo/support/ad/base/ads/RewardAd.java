/*
 * Declares a rewarded ad that reports to a VideoAdListener and is shown with show(Activity);
 * DefaultImpls supplies static defaults for both isReady and onResult that implementers forward
 * to.
 */
package com.pelrizo.support.ad.base.ads;

import android.app.Activity;
import android.content.Context;

import com.pelrizo.support.ad.base.AdRequest;
import com.pelrizo.support.ad.base.callback.VideoAdListener;
import com.pelrizo.support.ad.base.request.AdCarrier;
import com.pelrizo.support.ad.base.request.AdComponent;
import com.pelrizo.support.ad.base.request.ResultCallback;
import com.pelrizo.support.ad.base.request.TimeoutGuard;

import kotlin.jvm.internal.Intrinsics;

public interface RewardAd<T extends AdRequest, Z> extends AdCarrier<T, Z>, AdComponent, ResultCallback<VideoAdListener> {
    public static final class DefaultImpls {
        /**
         * Readiness is whatever AdComponent.Defaults.defaultIsValid reports for this ad, after a
         * null check on the receiver.
         */
        public static <T extends AdRequest, Z> boolean isReady(RewardAd<T, Z> rewardAd) {
            Intrinsics.checkNotNullParameter(rewardAd, "this");
            return AdComponent.Defaults.defaultIsValid(rewardAd);
        }

        /**
         * Null-checks both arguments, then hands the result to AdComponent.Defaults.loadIfValid,
         * like the other ad interfaces' defaults.
         */
        public static <T extends AdRequest, Z> void onResult(RewardAd<T, Z> $this, TimeoutGuard result) {
            Intrinsics.checkNotNullParameter($this, "this");
            Intrinsics.checkNotNullParameter(result, "result");
            AdComponent.Defaults.loadIfValid($this, result);
        }
    }

    @Override
    Context getContext();

    void show(Activity activity);

}
