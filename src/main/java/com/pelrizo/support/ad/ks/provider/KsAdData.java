/*
 * Carries one Kuaishou ad entry through the AdRequest interface and reports its show and click
 * tracking URLs. Several getters return fields under other names: the session id is sdkTag, the
 * sid is advertId, the platform is adKey, the pmt is adFormat and the gid is groupId. startSus and
 * startCus each send every URL of their list at most once per instance. Each URL is built through
 * buildUrl with default params and then passed to trackUrl.
 */
package com.pelrizo.support.ad.ks.provider;

import com.pelrizo.support.ad.base.AdRequest;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

import java.util.List;
import java.util.Map;

/**
 * 快手广告数据类
 *
 * @property adId 广告ID
 * @property advertId 广告ID
 * @property susList 在 startSus 中逐条上报的URL列表
 * @property cusList 在 startCus 中逐条上报的URL列表
 * @property sdkTag SDK标识，默认为 "ks"
 */
public final class KsAdData implements AdRequest {

    /**
     * Once-only guards for startSus and startCus. They are never reset, so a second call on the
     * same object sends nothing.
     */
    private boolean susStarted = false;
    private boolean cusStarted = false;

    private final String adKey;
    private final Integer adId;
    private final String advertId;
    private final String networkType;
    private final String adFormat;
    private final String sdkTag;

    private final List<String> susList;
    private final List<String> cusList;

    private String origin;
    private String extraData;
    private String groupId;
    
    /**
     * Rejects a null adKey, advertId, either URL list or sdkTag. adId, origin, format, network
     * type, extraData and groupId may be null. The lists are kept by reference, so changes the
     * caller makes later are seen when tracking runs.
     */
    public KsAdData(String adKey, Integer adId, String advertId, String origin,
                    String adFormat, String networkType, List<String> susList, List<String> cusList,
                    Map<String, ? extends Object> extras, String extraData, String groupId, String sdkTag) {
        // 参数校验
        if (adKey == null) throw new NullPointerException("adKey");
        if (advertId == null) throw new NullPointerException("advertId");
        if (susList == null) throw new NullPointerException("sus");
        if (cusList == null) throw new NullPointerException("cus");
        if (sdkTag == null) throw new NullPointerException("sdkTag");

        this.adKey = adKey;
        this.adId = adId;
        this.advertId = advertId;
        this.origin = origin;
        this.adFormat = adFormat;
        this.networkType = networkType;
        this.susList = susList;
        this.cusList = cusList;
        this.extraData = extraData;
        this.groupId = groupId;
        this.sdkTag = sdkTag;
    }
    
    /**
     * Returns sdkTag, which is "ks" for entries built through the defaulting constructor with bit
     * 0x800 set.
     */
    @Override
    public String getSessionId() {
        return sdkTag;
    }
    
    @Override
    public String getSid() {
        return advertId;
    }
    
    @Override
    public String buildUrl(String baseUrl, Map<String, String> params) {
        return AdRequest.DefaultImpls.buildUrl(this, baseUrl, params);
    }
    
    @Override
    public String getPlatform() {
        return adKey;
    }
    
    public List<String> getCusList() {
        return cusList;
    }
    
    public String getExtraData() {
        return extraData;
    }
    
    public List<String> getSusList() {
        return susList;
    }
    
    @Override
    public Integer getAdId() {
        return adId;
    }
    
    @Override
    public String getPmt() {
        return adFormat;
    }
    
    @Override
    public String getGid() {
        return groupId;
    }

    /**
     * The flag is set before the loop, so if trackUrl throws partway, the remaining click URLs are
     * never retried by a later call.
     */
    public void startCus() {
        if (!cusStarted) {
            cusStarted = true;

            for (String url : getCusList()) {
                // params 使用默认值
                trackUrl(AdRequest.DefaultImpls.buildUrl$default(this, url, null, 2, null));
            }
        }
    }
    
    @Override
    public String getAdNetworkType() {
        return networkType;
    }
    
    @Override
    public String getOrigin() {
        return origin;
    }
    
    /**
     * initTrackers runs on every call, ahead of the guard; only URL reporting is limited to once.
     * Calling startSus twice runs initTrackers twice but tracks each show URL once.
     */
    public void startSus() {
        initTrackers();
        if (!susStarted) {
            susStarted = true;
            for (String url : getSusList()) {
                // params 使用默认值
                trackUrl(AdRequest.DefaultImpls.buildUrl$default(this, url, null, 2, null));
            }
        }
    }

    public void trackUrl(String url) {
        AdRequest.DefaultImpls.trackUrl(this, url);
    }

    public void initTrackers() {
        AdRequest.DefaultImpls.initTrackers(this);
    }

    /** The placement key (rv, ss, xx ...) the ad was requested for. */
    public String getAdKey() {
        return adKey;
    }

    /**
     * The Kuaishou slot (posId) the loaders parse as a long: the entry's sid. A blank sid is slot 0,
     * which the SDK answers with no ad.
     */
    public String getPosId() {
        // Whitespace-only ids also count as blank, so "  " maps to "0", while "123" is returned
        // unchanged.
        return StringsKt.isBlank(advertId) ? "0" : advertId;
    }

    /**
     * Bit 0x800 of defaultsMask replaces sdkTag with "ks", whatever was passed. KsAdProvider
     * passes null with this mask, so its entries carry "ks". Without the bit, a null sdkTag throws
     * in the main constructor.
     */
    public KsAdData(String adKey, Integer adId, String advertId, String origin,
                    String adFormat, String networkType, List<String> susList, List<String> cusList,
                    Map<String, ? extends Object> extras, String extraData, String groupId, String sdkTag,
                    int defaultsMask, DefaultConstructorMarker marker) {
        this(adKey, adId, advertId, origin, adFormat, networkType, susList, cusList, extras, extraData, groupId,
                (defaultsMask & 0x800) != 0 ? "ks" : sdkTag);
    }
}
