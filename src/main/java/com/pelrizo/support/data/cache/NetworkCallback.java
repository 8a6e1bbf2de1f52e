/*
 * Receives the network outcome for a CacheCall that went through CacheTask and applies the
 * strategy before posting to the callback executor. It knows whether a converted, unexpired cache
 * result existed, and it holds that result's runnable for strategy 8.
 */
package com.pelrizo.support.data.cache;

import com.pelrizo.support.utils.utils.DebugUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;

class NetworkCallback implements Callback {
    final CacheTask cacheTask;
    final boolean cacheValid;
    final Runnable cacheRunnable;

    NetworkCallback(CacheTask cacheTask, boolean cacheValid, Runnable cacheRunnable) {
        this.cacheTask = cacheTask;
        this.cacheValid = cacheValid;
        this.cacheRunnable = cacheRunnable;
    }

    @Override
    public void onFailure(Call call, final Throwable t) {
        DebugUtils.log("请求失败" + t.getMessage());
        // Only strategy 8 falls back to the cached result, and only here. An HTTP error status
        // arrives through onResponse instead.
        if (cacheTask.cacheCall.cacheStrategy == 8) {
            if (cacheRunnable != null) {
                DebugUtils.log("缓存策略NETWORK_ELSE_CACHE 请求失败使用缓存回调");
                cacheTask.cacheCall.callbackExecutor.execute(cacheRunnable);
            } else {
                NetworkFailureRunnable networkFailureRunnable = new NetworkFailureRunnable(this, t);
                cacheTask.cacheCall.callbackExecutor.execute(networkFailureRunnable);
            }
        } else {
            NetworkFailureRunnable networkFailureRunnable = new NetworkFailureRunnable(this, t);
            cacheTask.cacheCall.callbackExecutor.execute(networkFailureRunnable);
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        DebugUtils.log("请求成功");
        // Under strategy 2 a fresh cache hit was already delivered, so the network response is
        // dropped with no callback.
        if (cacheTask.cacheCall.cacheStrategy == 2 && cacheValid) {
            DebugUtils.log("缓存策略CACHE_THEN_NETWORK 有效时间内命中缓存更新后不再callback");
        } else {
            // Cancellation is checked before posting; NetworkSuccessRunnable does not check again.
            if (cacheTask.cacheCall.delegate.isCanceled()) {
                cacheTask.cacheCall.callbackExecutor.execute(new NetworkFailureRunnable(this, new IOException("Canceled")));
            } else {
                Runnable networkSuccessRunnable = new NetworkSuccessRunnable(this, response);
                cacheTask.cacheCall.callbackExecutor.execute(networkSuccessRunnable);
            }
        }
    }
}
