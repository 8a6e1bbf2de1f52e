package com.pelrizo.app.utils;

import cn.net.shoot.sharetracesdk.AppData;
import cn.net.shoot.sharetracesdk.ShareTrace;
import cn.net.shoot.sharetracesdk.ShareTraceInstallListener;

import com.pelrizo.app.ServerUrls;
import com.pelrizo.support.shareinstall.InstallShareManager;

import f.a0.c.l;
import f.a0.d.r;
import f.g0.f_2;
import f.t;

/**
 * ShareTrace 安装参数获取辅助类
 */
public final class InstallTraceHelper {

    public static final InstallTraceHelper INSTANCE = new InstallTraceHelper();

    private InstallTraceHelper() {
    }

    public void fetchInstallParams(l<? super String, t> callback) {
        f.a0.d.l.e(callback, "callback");
        if (f_2.m(ServerUrls.INSTANCE.getShareTrace())){
            InstallTraceHelper.INSTANCE.deliverParams(null, callback);
            return;
        }
        ShareTrace.getInstallTrace(new ShareTraceInstallListener() {
            @Override
            public void onError(int i, String s) {
                InstallTraceHelper.INSTANCE.deliverParams(null, callback);
            }

            @Override
            public void onInstall(AppData appData) {
                String originSource = appData == null ? null : appData.paramsData;
                String paramsData;
                if (originSource == null || f_2.m(originSource)) {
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

    public void deliverParams(String rawParams, l<? super String, t> callback) {
        f.a0.d.l.e(callback, "callback");
        final r shouldNotify = new r();
        shouldNotify.a = true;

        if (rawParams != null && !f_2.m(rawParams)) {
            shouldNotify.a = false;
            callback.invoke(rawParams);
        }

        // 已拿到 ShareTrace 参数时，不再转发 shareinstall 的结果
        com.pelrizo.support.shareinstall.InstallShareManager.INSTANCE.fetchParams((l<? super String, t>) (String value) -> {
            if (shouldNotify.a) {
                callback.invoke(value);
            }
            return t.a;
        });
    }
}
