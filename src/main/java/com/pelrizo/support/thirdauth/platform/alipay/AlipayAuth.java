/*
 * Begins an Alipay sign-in from an activity, as WeChatAuth does for WeChat: checks the Alipay app
 * id held in AlipayConfig, then asks the Alipay app, through the Alipay SDK's OpenAuthTask, for an
 * account authorization. The SDK answers on the main thread: the auth_code when the user agreed,
 * its memo otherwise (also when the Alipay app isn't installed).
 */
package com.pelrizo.support.thirdauth.platform.alipay;

import android.app.Activity;

import com.alipay.sdk.app.OpenAuthTask;
import com.pelrizo.support.thirdauth.AlipayConfig;
import com.pelrizo.support.thirdauth.AuthCallback;
import com.pelrizo.support.thirdauth.platform.AuthHandler;

import java.util.HashMap;
import java.util.Map;

import kotlin.text.StringsKt;

public final class AlipayAuth implements AuthHandler {
    private final Activity activity;
    private final AuthCallback callback;

    public AlipayAuth(Activity activity, AuthCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public AuthCallback getCallback() {
        return callback;
    }

    @Override
    public void start() {
        String appId = AlipayConfig.INSTANCE.getAlipayAppId();
        if (StringsKt.isBlank(appId)) {
            getCallback().onError("请初始化支付宝appid后再试");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("url", "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=" + appId
                + "&scope=auth_user&state=init");
        // false: without the Alipay app the SDK answers NOT_INSTALLED rather than opening a web page
        new OpenAuthTask(activity).execute(activity.getPackageName(), OpenAuthTask.BizType.AccountAuth, params,
                (resultCode, memo, result) -> {
                    if (resultCode == OpenAuthTask.OK) {
                        getCallback().onSuccess(result.getString("auth_code"));
                    } else {
                        getCallback().onError(memo);
                    }
                }, false);
    }

    @Override
    public Activity getActivity() {
        return activity;
    }
}
