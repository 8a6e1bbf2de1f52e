package com.pelrizo.support.data.cache;

import com.pelrizo.support.utils.utils.DebugUtils;

import g.d_2;
import g.f_2;
import g.t;

import java.io.IOException;

class NetworkCallback implements f_2 {
    final CacheTask cacheTask;
    final boolean cacheValid;
    final Runnable cacheRunnable;

    NetworkCallback(CacheTask cacheTask, boolean cacheValid, Runnable cacheRunnable) {
        this.cacheTask = cacheTask;
        this.cacheValid = cacheValid;
        this.cacheRunnable = cacheRunnable;
    }

    @Override
    public void onFailure(d_2 call, final Throwable t) {
        DebugUtils.log("请求失败" + t.getMessage());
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
    public void onResponse(d_2 call, t response) {
        DebugUtils.log("请求成功");
        if (cacheTask.cacheCall.cacheStrategy == 2 && cacheValid) {
            DebugUtils.log("缓存策略CACHE_THEN_NETWORK 有效时间内命中缓存更新后不再callback");
        } else {
            if (cacheTask.cacheCall.delegate.isCanceled()) {
                cacheTask.callback.onFailure(cacheTask.cacheCall, new IOException("Canceled"));
            } else {
                Runnable networkSuccessRunnable = new NetworkSuccessRunnable(this, response);
                cacheTask.cacheCall.callbackExecutor.execute(networkSuccessRunnable);
            }
        }
    }
}
