package com.pelrizo.support.ad.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelrizo.support.ad.base.bid.BidStatus;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface AdLoader {
    void init(@Nullable Context context);

    void setListener(@NonNull Function1<? super AdRequest, Unit> listener);

    void load(@Nullable AdRequest request, @Nullable BidStatus notify);

    boolean isReady();

    void release(@Nullable AdRequest request);

    final class AdLoaderDefaults {
        public static void init(AdLoader loader, @Nullable Context context) {
        }
    }

}
