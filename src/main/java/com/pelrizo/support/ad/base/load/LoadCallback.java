/*
 * Receives the outcome of a load on the main thread: the loaded ads, an empty result, or a failure
 * with the requested ids, error code and cause.
 */
package com.pelrizo.support.ad.base.load;

import androidx.annotation.MainThread;

import com.pelrizo.support.ad.base.config.BaseInfoAd;

import java.util.List;

public interface LoadCallback {

    @MainThread
    void onLoadSuccessful(List<BaseInfoAd> response);

    @MainThread
    void onLoadEmpty();

    @MainThread
    void onLoadFailed(String[] ids, String errorCode, Throwable throwable);

}
