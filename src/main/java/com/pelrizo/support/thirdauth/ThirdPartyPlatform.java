/* The platforms a sign-in can go through. */
package com.pelrizo.support.thirdauth;

public enum ThirdPartyPlatform {
    WeChat,
    AliPay
}
