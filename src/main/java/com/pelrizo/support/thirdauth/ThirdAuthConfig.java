/* The app ids the app has on the sign-in platforms, as the app's configuration gives them. */
package com.pelrizo.support.thirdauth;

public final class ThirdAuthConfig {
    private final String wechatAppId;
    private final String alipayAppId;

    public ThirdAuthConfig(String wechatAppId, String alipayAppId) {
        this.wechatAppId = wechatAppId;
        this.alipayAppId = alipayAppId;
    }

    public String getWechatAppId() {
        return wechatAppId;
    }

    public String getAlipayAppId() {
        return alipayAppId;
    }
}
