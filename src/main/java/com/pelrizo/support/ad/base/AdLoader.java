/*
 * An ad source that takes part in bidding: it is set up with a context, asked for a bid through a
 * callback, and then told whether it won or lost.
 */
package com.pelrizo.support.ad.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelrizo.support.ad.base.bid.BidStatus;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface AdLoader {
    void init(@Nullable Context context);

    void requestBid(@NonNull Function1<? super AdRequest, Unit> result);

    void notifyLoss(@Nullable AdRequest winner, @Nullable BidStatus reason);

    boolean isReady();

    void notifyWin(@Nullable AdRequest next);

    final class AdLoaderDefaults {
        /**
         * Default body for init; it does nothing with the loader or the context.
         */
        public static void init(AdLoader loader, @Nullable Context context) {
        }
    }

}
