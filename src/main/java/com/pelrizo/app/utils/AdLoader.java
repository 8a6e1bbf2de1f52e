/*
 * Holds an optional ad request reference; release drops it, while the constructor and prepare do
 * nothing.
 */
package com.pelrizo.app.utils;

import android.content.Context;

import com.pelrizo.support.ad.base.AdRequest;

public final class AdLoader {
    private AdRequest ad;

    public AdLoader(Context context) {
    }

    public final void prepare() {
    }

    public final void release() {
        this.ad = null;
    }
}
