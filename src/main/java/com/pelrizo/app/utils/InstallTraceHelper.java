/*
 * Fetches install parameters for a callback from up to two sources. If a ShareTrace endpoint is
 * configured, the ShareTrace SDK is asked first; otherwise that step is skipped. Either way,
 * deliverParams then also queries InstallShareManager. A non-blank ShareTrace value goes to the
 * callback at once and causes the InstallShareManager result to be dropped. Otherwise the callback
 * receives whatever InstallShareManager returns.
 */
package com.pelrizo.app.utils;

import cn.net.shoot.sharetracesdk.AppData;
import cn.net.shoot.sharetracesdk.ShareTrace;
import cn.net.shoot.sharetracesdk.ShareTraceInstallListener;

import com.pelrizo.app.ServerUrls;
import com.pelrizo.support.shareinstall.InstallShareManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

/**
 * ShareTrace 安装参数获取辅助类
 */
public final class InstallTraceHelper {

    public static final InstallTraceHelper INSTANCE = new InstallTraceHelper();

    private InstallTraceHelper() {
    }

    public void fetchInstallParams(Function1<? super String, Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        // With no ShareTrace endpoint, the flow goes straight to InstallShareManager, just as if
        // ShareTrace had returned nothing.
        if (StringsKt.isBlank(ServerUrls.INSTANCE.getShareTrace())){
            InstallTraceHelper.INSTANCE.deliverParams(null, callback);
            return;
        }
        ShareTrace.getInstallTrace(new ShareTraceInstallListener() {
            @Override
            public void onError(int i, String s) {
                // The error code and message are ignored; an error is treated the same as having
                // no parameters.
                InstallTraceHelper.INSTANCE.deliverParams(null, callback);
            }

            @Override
            public void onInstall(AppData appData) {
                // A null appData or blank paramsData becomes "". deliverParams treats that as
                // blank, so the InstallShareManager result is used instead. The else branch
                // re-reads the same field and yields the same non-blank value.
                String originSource = appData == null ? null : appData.paramsData;
                String paramsData;
                if (originSource == null || StringsKt.isBlank(originSource)) {
                    paramsData = "";
                } else {
                    paramsData = (!(appData == null || appData.paramsData == null))
                            ? appData.paramsData
                            : "";
                }
                InstallTraceHelper.INSTANCE.deliverParams(paramsData, callback);
            }
        });
    }

    public void deliverParams(String rawParams, Function1<? super String, Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        // A mutable holder is needed because the lambda below can only capture effectively final
        // locals. It is cleared before the first callback so the later result is suppressed.
        final Ref.BooleanRef shouldNotify = new Ref.BooleanRef();
        shouldNotify.element = true;

        if (rawParams != null && !StringsKt.isBlank(rawParams)) {
            shouldNotify.element = false;
            callback.invoke(rawParams);
        }

        // 已拿到 ShareTrace 参数时，不再转发 shareinstall 的结果
        com.pelrizo.support.shareinstall.InstallShareManager.INSTANCE.fetchParams((Function1<? super String, Unit>) (String value) -> {
            if (shouldNotify.element) {
                callback.invoke(value);
            }
            return Unit.INSTANCE;
        });
    }
}
