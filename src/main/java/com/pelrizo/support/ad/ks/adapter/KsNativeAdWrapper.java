/*
 * Pairs a Kuaishou native ad with its id, form and source. Three constructors fill form and source
 * either explicitly, with INFO and KS, or from a bit mask. Release, the field lookups and the
 * material model are passed to AdProvider.DefaultImpls with the wrapper as receiver. The seven
 * metadata getters each follow mAdInfo, then adBaseInfo or adConversionInfo, then a leaf field.
 * They return that field's text, or an empty string when the argument is null, a step is missing,
 * or anything is thrown.
 */
package com.pelrizo.support.ad.ks.adapter;

import com.kwad.sdk.api.KsNativeAd;
import com.pelrizo.support.ad.base.config.AdMaterialModel;
import com.pelrizo.support.ad.base.provider.AdFormType;
import com.pelrizo.support.ad.base.provider.AdProvider;
import com.pelrizo.support.ad.base.provider.AdSourceType;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 快手原生广告包装类
 * 实现AdProvider接口，封装KsNativeAd
 */
public final class KsNativeAdWrapper implements AdProvider {
    private final KsNativeAd nativeAd;
    private final String adIdValue;
    private final AdFormType adFormType;
    private final AdSourceType sourceType;
    
    /**
     * Stores all four values before checking them; a null id, form or source then throws a
     * NullPointerException named after the parameter. The native ad itself is never checked and
     * may be null.
     */
    public KsNativeAdWrapper(KsNativeAd nativeAd, String adId,
                            AdFormType adFormType, AdSourceType sourceType) {
        this.nativeAd = nativeAd;
        this.adIdValue = adId;
        this.adFormType = adFormType;
        this.sourceType = sourceType;
        
        if (adId == null) throw new NullPointerException("adId");
        if (adFormType == null) throw new NullPointerException("adFormType");
        if (sourceType == null) throw new NullPointerException("sourceType");
    }
    
    /** A feed ad's wrapper: form INFO, source KS. */
    public KsNativeAdWrapper(KsNativeAd nativeAd, String adId) {
        this(nativeAd, adId, AdFormType.INFO, AdSourceType.KS);
    }

    /**
     * Bit 4 of defaultsMask forces the form to INFO and bit 8 forces the source to KS, ignoring
     * the passed values; the marker is unused. For example, mask 8 keeps the passed form but
     * always yields KS. Mask 12 matches the two-argument constructor. The form default here is
     * INFO, not FULL as in the full-screen wrapper.
     */
    public KsNativeAdWrapper(KsNativeAd nativeAd, String adId,
                            AdFormType adFormType, AdSourceType sourceType,
                            int defaultsMask, DefaultConstructorMarker marker) {
        this(nativeAd, adId,
                (defaultsMask & 4) != 0 ? AdFormType.INFO : adFormType,
                (defaultsMask & 8) != 0 ? AdSourceType.KS : sourceType);
    }
    
    // === 基础属性 ===
    
    @Override
    public KsNativeAd getAd() {
        return nativeAd;
    }
    
    /**
     * Release is done entirely by AdProvider.DefaultImpls with this wrapper as the receiver.
     */
    public void release() {
        AdProvider.DefaultImpls.release(this);
    }
    
    @Override
    public String getAdId() {
        return adIdValue;
    }
    
    @Override
    public AdSourceType getSourceType() {
        return sourceType;
    }
    
    @Override
    public AdFormType getAdFormType() {
        return adFormType;
    }
    
    /**
     * The getters below call this three times in a row, each result becoming the adInfo of the
     * next call. The lookup itself lives in AdProvider.DefaultImpls.
     */
    @Override
    public Object getAppNameForKey(String fieldName, Object adInfo) {
        return AdProvider.DefaultImpls.getAppNameForKey(this, fieldName, adInfo);
    }
    
    /**
     * Each Sup variant forwards its arguments unchanged to the AdProvider.DefaultImpls method of
     * the same name.
     */
    @Override
    public Object getAppNameForKeySupSup(String fieldName, Object adInfo) {
        return AdProvider.DefaultImpls.getAppNameForKeySupSup(this, fieldName, adInfo);
    }
    
    @Override
    public Object getAppNameForKeySupSupSup(String fieldName, Object adInfo) {
        return AdProvider.DefaultImpls.getAppNameForKeySupSupSup(this, fieldName, adInfo);
    }
    
    @Override
    public Object getAppNameForKeySupSupSup3(String fieldName, Object adInfo) {
        return AdProvider.DefaultImpls.getAppNameForKeySupSupSup3(this, fieldName, adInfo);
    }
    
    @Override
    public Object getAppNameForKeySup5(String fieldName, Object adInfo) {
        return AdProvider.DefaultImpls.getAppNameForKeySup5(this, fieldName, adInfo);
    }
    
    @Override
    public Object getAppNameForKeySup6(String fieldName, Object adInfo) {
        return AdProvider.DefaultImpls.getAppNameForKeySup6(this, fieldName, adInfo);
    }
    
    @Override
    public Object getAppNameForKeySup(String fieldName, Object adInfo) {
        return AdProvider.DefaultImpls.getAppNameForKeySup(this, fieldName, adInfo);
    }
    
    // === 广告信息快捷方法 ===
    
    @Override
    public AdMaterialModel getAdInfoModel() {
        // Built by AdProvider.DefaultImpls from the wrapper, not from fields held in this class.
        return AdProvider.DefaultImpls.getAdInfoModel(this);
    }
    
    /**
     * Reads mAdInfo, then adBaseInfo, then appPackageName. For example, an adInfo whose mAdInfo is
     * null skips both inner checks and returns "". A found value that is not a String is converted
     * with toString.
     */
    @Override
    public String getAdBundle(Object adInfo) {
        try {
            if (adInfo == null) {
                return "";
            }
            // The steps depend on each other: each lookup starts from the previous result, so
            // reordering them would query the wrong object.
            Object mAdInfo = getAppNameForKey("mAdInfo", adInfo);
            if (mAdInfo != null) {
                Object baseInfo = getAppNameForKey("adBaseInfo", mAdInfo);
                if (baseInfo != null) {
                    Object value = getAppNameForKey("appPackageName", baseInfo);
                    if (value != null) {
                        return value.toString();
                    }
                }
            }
        } catch (Throwable ignored) {
            // 读取失败时返回空字符串
        }
        // Shared end point for a null at any step and for any caught Throwable, so "" covers both
        // "absent" and "failed to read".
        return "";
    }
    
    /**
     * Same chain as getAdBundle, ending at corporationName under adBaseInfo.
     */
    @Override
    public String getAdCompany(Object adInfo) {
        try {
            if (adInfo == null) {
                return "";
            }
            Object mAdInfo = getAppNameForKey("mAdInfo", adInfo);
            if (mAdInfo != null) {
                Object baseInfo = getAppNameForKey("adBaseInfo", mAdInfo);
                if (baseInfo != null) {
                    Object value = getAppNameForKey("corporationName", baseInfo);
                    if (value != null) {
                        return value.toString();
                    }
                }
            }
        } catch (Throwable ignored) {
            // 读取失败时返回空字符串
        }
        return "";
    }
    
    /**
     * Same chain, ending at adDescription under adBaseInfo.
     */
    @Override
    public String getAdDesc(Object adInfo) {
        try {
            if (adInfo == null) {
                return "";
            }
            Object mAdInfo = getAppNameForKey("mAdInfo", adInfo);
            if (mAdInfo != null) {
                Object baseInfo = getAppNameForKey("adBaseInfo", mAdInfo);
                if (baseInfo != null) {
                    Object value = getAppNameForKey("adDescription", baseInfo);
                    if (value != null) {
                        return value.toString();
                    }
                }
            }
        } catch (Throwable ignored) {
            // 读取失败时返回空字符串
        }
        return "";
    }
    
    /**
     * The only getter that uses adConversionInfo as the middle step, reading appDownloadUrl
     * beneath it instead of a field under adBaseInfo.
     */
    @Override
    public String getAdDownloadUrl(Object adInfo) {
        try {
            if (adInfo == null) {
                return "";
            }
            Object mAdInfo = getAppNameForKey("mAdInfo", adInfo);
            if (mAdInfo != null) {
                Object conversionInfo = getAppNameForKey("adConversionInfo", mAdInfo);
                if (conversionInfo != null) {
                    Object value = getAppNameForKey("appDownloadUrl", conversionInfo);
                    if (value != null) {
                        return value.toString();
                    }
                }
            }
        } catch (Throwable ignored) {
            // 读取失败时返回空字符串
        }
        return "";
    }
    
    /**
     * Same chain, ending at appIconUrl under adBaseInfo.
     */
    @Override
    public String getAdIcon(Object adInfo) {
        try {
            if (adInfo == null) {
                return "";
            }
            Object mAdInfo = getAppNameForKey("mAdInfo", adInfo);
            if (mAdInfo != null) {
                Object baseInfo = getAppNameForKey("adBaseInfo", mAdInfo);
                if (baseInfo != null) {
                    Object value = getAppNameForKey("appIconUrl", baseInfo);
                    if (value != null) {
                        return value.toString();
                    }
                }
            }
        } catch (Throwable ignored) {
            // 读取失败时返回空字符串
        }
        return "";
    }
    
    /**
     * Same chain, ending at appName under adBaseInfo.
     */
    @Override
    public String getAdName(Object adInfo) {
        try {
            if (adInfo == null) {
                return "";
            }
            Object mAdInfo = getAppNameForKey("mAdInfo", adInfo);
            if (mAdInfo != null) {
                Object baseInfo = getAppNameForKey("adBaseInfo", mAdInfo);
                if (baseInfo != null) {
                    Object value = getAppNameForKey("appName", baseInfo);
                    if (value != null) {
                        return value.toString();
                    }
                }
            }
        } catch (Throwable ignored) {
            // 读取失败时返回空字符串
        }
        return "";
    }
    
    /**
     * Same chain, ending at appVersion under adBaseInfo.
     */
    @Override
    public String getAdVersion(Object adInfo) {
        try {
            if (adInfo == null) {
                return "";
            }
            Object mAdInfo = getAppNameForKey("mAdInfo", adInfo);
            if (mAdInfo != null) {
                Object baseInfo = getAppNameForKey("adBaseInfo", mAdInfo);
                if (baseInfo != null) {
                    Object value = getAppNameForKey("appVersion", baseInfo);
                    if (value != null) {
                        return value.toString();
                    }
                }
            }
        } catch (Throwable ignored) {
            // 读取失败时返回空字符串
        }
        return "";
    }
}
