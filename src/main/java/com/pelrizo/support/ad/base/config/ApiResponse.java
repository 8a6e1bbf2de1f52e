/*
 * Holds a response code and message; with no setters, they stay null unless filled reflectively.
 */
package com.pelrizo.support.ad.base.config;

public class ApiResponse {
    /**
     * 错误信息码
     */
    private Integer code;
    /**
     * 返回说明
     */
    private String msg;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
