package com.pelrizo.support.ad.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelrizo.support.ad.base.bid.BidStatus;

import f.a0.c.l;
import f.t;

public interface AdLoader {
    void init(@Nullable Context context);

    void setListener(@NonNull l<? super AdRequest, t> listener);

    void load(@NonNull AdRequest request, @Nullable BidStatus notify);

    boolean isReady();

    void release(@NonNull AdRequest request);

    final class AdLoaderDefaults {
        public static void init(AdLoader loader, @Nullable Context context) {
        }
    }

}
