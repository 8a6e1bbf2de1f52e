/*
 * Runs on the cache executor for one enqueued CacheCall. It loads the stored response for the
 * call's request, checks its age against maxAgeMillis and converts the body with Retrofit's
 * converter. Depending on the strategy, it then posts the cached result, holds it for a network
 * failure, or stops. Unless strategy 1 was satisfied from cache, it enqueues the network call with
 * a NetworkCallback told whether a usable cached result existed.
 */
package com.pelrizo.support.data.cache;

import com.pelrizo.support.utils.utils.DebugUtils;

import retrofit2.Callback;

import okhttp3.Response;

class CacheTask implements Runnable {
    final CacheCall cacheCall;
    final Callback callback;

    CacheTask(CacheCall cacheCall, Callback callback) {
        this.cacheCall = cacheCall;
        this.callback = callback;
    }

    @Override
    public void run() {
        Response response = null;
        boolean isCache = true;
        CacheHitRunnable runnable = null;
        // 读取缓存
        try {
            response = cacheCall.cacheDelegate.get(cacheCall.request);
            if (null == response) {
                DebugUtils.log("缓存没有找到");
                isCache = false;
            } else {
                // With maxAgeMillis 300000, an entry received 200000 ms ago is used and one
                // received 300001 ms ago is expired. Exactly 300000 still counts as fresh.
                long freshMillis = System.currentTimeMillis() - response.receivedResponseAtMillis();
                DebugUtils.log("新鲜度: " + freshMillis);
                boolean isExpired = freshMillis > cacheCall.maxAgeMillis;
                if (isExpired) {
                    DebugUtils.log("缓存过期");
                    response.body().close();
                    isCache = false;
                } else {
                    Object responseData = cacheCall.retrofit.responseBodyConverter(cacheCall.responseType, cacheCall.annotations).convert(response.body());
                    if (null == responseData) {
                        DebugUtils.log("无效缓存");
                        isCache = false;
                    } else {
                        retrofit2.Response tResponse = retrofit2.Response.success(responseData);
                        runnable = new CacheHitRunnable(this, tResponse);
                        // Under strategy 8 the runnable is not posted here. NetworkCallback posts
                        // it only if the network call fails.
                        if (cacheCall.cacheStrategy != 8) {
                            DebugUtils.log("命中缓存: " + response.toString());
                            cacheCall.callbackExecutor.execute(runnable);
                        } else {
                            DebugUtils.log("缓存策略NETWORK_ELSE_CACHE 不进行缓存callback");
                        }
                        if (cacheCall.cacheStrategy == 1) {
                            DebugUtils.log("缓存策略CACHE_ELSE_NETWORK 有效时间内命中直接返回不再请求网络");
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A read or conversion error counts as a miss, and the network is still tried.
            isCache = false;
            DebugUtils.log("去读缓存出错");
            e.printStackTrace();
        }
        boolean cacheValid = (runnable != null) && isCache;
        DebugUtils.log("开始网络请求");
        cacheCall.delegate.enqueue(new NetworkCallback(this, cacheValid, runnable));
    }
}
