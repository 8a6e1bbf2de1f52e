/*
 * The app ids the sign-in handlers read, WeChat's and Alipay's: ThirdPartyAuthManager.configure
 * sets them; blank until then.
 */
package com.pelrizo.support.thirdauth;

public final class AlipayConfig {
    public static final AlipayConfig INSTANCE = new AlipayConfig();

    private String wechatAppId = "";
    private String alipayAppId = "";

    private AlipayConfig() {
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
