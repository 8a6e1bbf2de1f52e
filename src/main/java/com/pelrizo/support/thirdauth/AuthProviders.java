/* Makes the handler for a platform's sign-in. */
package com.pelrizo.support.thirdauth;

import android.app.Activity;

import com.pelrizo.support.thirdauth.platform.AuthHandler;
import com.pelrizo.support.thirdauth.platform.alipay.AlipayAuth;
import com.pelrizo.support.thirdauth.platform.wechat.WeChatAuth;

public final class AuthProviders {
    public static final AuthProviders registry = new AuthProviders();

    private AuthProviders() {
    }

    public AuthHandler create(Activity activity, ThirdPartyPlatform type, AuthCallback callback) {
        if (type == ThirdPartyPlatform.AliPay) {
            return new AlipayAuth(activity, callback);
        }
        return new WeChatAuth(activity, callback);
    }
}
