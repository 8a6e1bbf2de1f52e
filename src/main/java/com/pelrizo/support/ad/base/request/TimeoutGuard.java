/*
 * Reports one boolean through a callback, or false once a configured number of seconds passes with
 * no result; the timer runs on the main looper.
 */
package com.pelrizo.support.ad.base.request;

import android.os.Handler;
import android.os.Looper;

import com.pelrizo.support.ad.base.AdManager;
import com.pelrizo.support.ad.base.AdRequest;
import com.pelrizo.support.ad.base.util.AdEventTracker;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 核心超时处理机制，主要作用为记录超时消息并在必要时候标记广告结果，下发结果
 * 返回true/false：是否能得到结果
 * 当得到结果后应该移除超时机制
 */
public final class TimeoutGuard {
    private final Function1<Boolean, Unit> result;
    /**
     * Cleared by the first complete call, so later calls, including a late timeout, never reach
     * the callback.
     */
    private boolean pending = true;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public TimeoutGuard(AdRequest ad, Function1<? super Boolean, Unit> result) {
        this.result = (Function1<Boolean, Unit>) result;
        //动态读取超时时间（秒），未配置时为10秒
        Integer timeout = (Integer) AdManager.INSTANCE.getConfig().getTimeOut().invoke();
        // The value is read as seconds: 5 gives a 5000 ms delay, and null falls back to 10000 ms.
        this.handler.postDelayed(() -> {
            onTimeout(ad, this);
        }, (timeout == null ? 10 : timeout.intValue()) * 1000L);
    }

    private static void onTimeout(AdRequest ad, TimeoutGuard timeoutGuard) {
        AdEventTracker.track(AdManager.INSTANCE.getConfig().getAppContext(), "ads_video_event", "联盟广告请求超时_" + ad.getPlatform() + "_" + ad.getSid() + "_" + ad.getSessionId());
        timeoutGuard.complete(false);
    }

    public final void complete(boolean result) {
        // Runs on every call, even a repeat, so the timer is cancelled; this handler posts nothing
        // else.
        this.handler.removeCallbacksAndMessages(null);
        if (this.pending) {
            this.pending = false;
            this.result.invoke(result);
        }
    }
}
