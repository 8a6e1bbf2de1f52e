/*
 * Holds the parameters of an ad request as read from or written to JSON by Gson, where sessionId
 * and origin use the short names "sid" and "or"; every field may be null.
 */
package com.pelrizo.support.ad.base.config;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public final class AdRequest {
    /**
     * 当前app页面 id
     */
    private final Integer id;
    /**
     * 当前会话 id
     */
    @SerializedName("sid")
    private final String sessionId;
    /**
     * 自定义的事件信息
     */
    private final Map<String, Object> ext;

    /**
     * 广告联盟编号;指定加载哪家平台的广告
     */
    private final Integer adnt;

    /**
     * 指定的激励模式
     */
    private final Integer pmt;

    /**
     * 某些联盟类型重要字段
     */
    @SerializedName("or")
    private final String origin;

    public AdRequest(
            Integer id,
            String sessionId,
            Map<String, ? extends Object> ext,
            Integer adnt,
            Integer pmt,
            String origin
    ) {
        this.id = id;
        this.sessionId = sessionId;
        // Unchecked cast; the map is stored as given, not copied, so later changes by the caller
        // show through getExt.
        this.ext = (Map<String, Object>) ext;
        this.adnt = adnt;
        this.pmt = pmt;
        this.origin = origin;
    }

    /**
     * Leaves every field null and gives Gson a no-argument constructor to instantiate before it
     * fills the fields from JSON.
     */
    public AdRequest() {
        this(null, null, null, null, null, null);
    }

    public final Integer getAdnt() {
        return adnt;
    }

    public final Map<String, Object> getExt() {
        return ext;
    }

    public final Integer getId() {
        return id;
    }

    public final String getOrigin() {
        return origin;
    }

    public final Integer getPmt() {
        return pmt;
    }

    /**
     * Returns the sessionId field, which appears as "sid" in JSON.
     */
    public final String getSid() {
        return sessionId;
    }
}
