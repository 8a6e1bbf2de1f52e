package com.pelrizo.support.data.cache;

import g.d_2;
import g.f_2;
import g.t;

class ForwardingCallback implements f_2 {
    final CacheCall cacheCall;
    final f_2 callback;

    ForwardingCallback(CacheCall cacheCall, f_2 callback) {
        this.cacheCall = cacheCall;
        this.callback = callback;
    }

    @Override
    public void onFailure(d_2 call, Throwable t) {
        ForwardFailureRunnable forwardFailureRunnable = new ForwardFailureRunnable(this, t);
        cacheCall.callbackExecutor.execute(forwardFailureRunnable);
    }

    @Override
    public void onResponse(d_2 call, t response) {
        ForwardSuccessRunnable forwardSuccessRunnable = new ForwardSuccessRunnable(this, response);
        cacheCall.callbackExecutor.execute(forwardSuccessRunnable);
    }
}
