/*
 * Begins a WeChat sign-in from an activity by checking the WeChat app id held in AlipayConfig,
 * building and registering the SDK API object, then sending an authorization request. The reply
 * never comes back here; it reaches WeChatEntryActivity, which finds this handler's callback
 * through ThirdPartyAuthManager.
 */
package com.pelrizo.support.thirdauth.platform.wechat;

import android.app.Activity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pelrizo.support.thirdauth.AlipayConfig;
import com.pelrizo.support.thirdauth.AuthCallback;
import com.pelrizo.support.thirdauth.platform.AuthHandler;

import kotlin.text.StringsKt;

public final class WeChatAuth implements AuthHandler {
    private final Activity activity;
    private final AuthCallback callback;
    private IWXAPI api;

    public WeChatAuth(Activity activity, AuthCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Runs on every start, so each attempt gets a fresh API object registered with the app id
     * configured at that moment.
     */
    private void initApi() {
        api = WXAPIFactory.createWXAPI(getActivity(), AlipayConfig.INSTANCE.getWechatAppId(), true);
        if (api != null) {
            api.registerApp(AlipayConfig.INSTANCE.getWechatAppId());
        }
    }

    @Override
    public AuthCallback getCallback() {
        return callback;
    }

    @Override
    public void start() {
        // A blank app id ends the attempt with an error callback before
        // any SDK call.
        if (StringsKt.isBlank(AlipayConfig.INSTANCE.getWechatAppId())) {
            getCallback().onError("请初始化微信appid后再试");
            return;
        }

        initApi();
        // When the factory gives null, start returns without calling the callback at all.
        if (api != null) {
            if (api.isWXAppInstalled()) {
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "liteshare";
                api.sendReq(req);
            } else {
                getCallback().onError("请至应用市场安装微信");
            }
        }
    }

    @Override
    public Activity getActivity() {
        return this.activity;
    }
}
