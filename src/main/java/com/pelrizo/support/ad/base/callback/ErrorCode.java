/*
 * Pairs error codes with a message; the single constant RenderFail carries code -1 for a render
 * failure.
 */
package com.pelrizo.support.ad.base.callback;

public enum ErrorCode {

    RenderFail(-1, "渲染失败");

    private final int code;
    private final String message;

    ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public final int getCode() {
        return code;
    }

    public final String getMessage() {
        return message;
    }

}
