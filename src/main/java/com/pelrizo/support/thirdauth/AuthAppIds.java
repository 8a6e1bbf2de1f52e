/*
 * The app ids the sign-in handlers read, WeChat's and Alipay's: ThirdPartyAuthManager.configure
 * sets them; blank until then.
 */
package com.pelrizo.support.thirdauth;

public final class AuthAppIds {
    public static final AuthAppIds INSTANCE = new AuthAppIds();

    private String wechatAppId = "";
    private String alipayAppId = "";

    private AuthAppIds() {
    }

    public String getWechatAppId() {
        return wechatAppId;
    }

    public void setWechatAppId(String wechatAppId) {
        this.wechatAppId = wechatAppId;
    }

    public String getAlipayAppId() {
        return alipayAppId;
    }

    public void setAlipayAppId(String alipayAppId) {
        this.alipayAppId = alipayAppId;
    }
}
