/*
 * Wraps a Kuaishou full-screen video ad together with its id, ad form and source, and exposes them
 * through the AdProvider interface. Release, the named-field lookups and the material model are
 * handed to AdProvider.DefaultImpls, with this wrapper passed as the receiver. The seven metadata
 * getters share one pattern: starting from the given object they look up mAdInfo, then adBaseInfo
 * (or adConversionInfo for the download URL), then one named field, and turn that field into a
 * string. A null argument, a missing step or any Throwable along the way yields an empty string
 * instead of an exception.
 */
package com.pelrizo.support.ad.ks.adapter;

import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.pelrizo.support.ad.base.config.AdMaterialModel;
import com.pelrizo.support.ad.base.provider.AdFormType;
import com.pelrizo.support.ad.base.provider.AdProvider;
import com.pelrizo.support.ad.base.provider.AdSourceType;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class KsFullScreenAdWrapper implements AdProvider {

    private final KsFullScreenVideoAd ad;
    private final String adIdValue;
    private final AdFormType adFormType;
    private final AdSourceType sourceType;

    /**
     * Assigns every field first and then rejects a null id, form or source with a
     * NullPointerException named after the parameter. The ad itself is not checked, so getAd may
     * return null.
     */
    public KsFullScreenAdWrapper(KsFullScreenVideoAd ad, String adId,
                                 AdFormType adFormType, AdSourceType sourceType) {
        this.ad = ad;
        this.adIdValue = adId;
        this.adFormType = adFormType;
        this.sourceType = sourceType;
        if (adId == null) throw new NullPointerException("adId");
        if (adFormType == null) throw new NullPointerException("adFormType");
        if (sourceType == null) throw new NullPointerException("sourceType");
    }

    /**
     * Fills defaults from bits of defaultsMask, and the marker is ignored. Bit 4 replaces the form
     * with FULL and bit 8 replaces the source with KS, whatever was passed. For example, mask 12
     * gives FULL and KS even when both passed values are null. Mask 4 keeps the passed source,
     * which must then be non-null or the main constructor throws.
     */
    public KsFullScreenAdWrapper(KsFullScreenVideoAd ad, String adId,
                                 AdFormType adFormType, AdSourceType sourceType,
                                 int defaultsMask, DefaultConstructorMarker marker) {
        this(ad, adId,
                (defaultsMask & 4) != 0 ? AdFormType.FULL : adFormType,
                (defaultsMask & 8) != 0 ? AdSourceType.KS : sourceType);
    }

    @Override
    public KsFullScreenVideoAd getAd() {
        return ad;
    }

    /**
     * All release work is done by AdProvider.DefaultImpls, with this wrapper passed in.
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
     * Each metadata getter below chains three calls to this method, feeding each result into the
     * next call as rootField. The lookup itself is done by AdProvider.DefaultImpls.
     */
    @Override
    public Object getAppNameForKey(String fieldName, Object rootField) {
        return AdProvider.DefaultImpls.getAppNameForKey(this, fieldName, rootField);
    }

    /**
     * Like this one, every Sup variant forwards to the AdProvider.DefaultImpls method of the same
     * name with unchanged arguments.
     */
    @Override
    public Object getAppNameForKeySupSup(String fieldName, Object rootField) {
        return AdProvider.DefaultImpls.getAppNameForKeySupSup(this, fieldName, rootField);
    }

    @Override
    public Object getAppNameForKeySupSupSup(String fieldName, Object rootField) {
        return AdProvider.DefaultImpls.getAppNameForKeySupSupSup(this, fieldName, rootField);
    }

    @Override
    public Object getAppNameForKeySupSupSup3(String fieldName, Object rootField) {
        return AdProvider.DefaultImpls.getAppNameForKeySupSupSup3(this, fieldName, rootField);
    }

    @Override
    public Object getAppNameForKeySup5(String fieldName, Object rootField) {
        return AdProvider.DefaultImpls.getAppNameForKeySup5(this, fieldName, rootField);
    }

    @Override
    public Object getAppNameForKeySup6(String fieldName, Object rootField) {
        return AdProvider.DefaultImpls.getAppNameForKeySup6(this, fieldName, rootField);
    }

    @Override
    public Object getAppNameForKeySup(String fieldName, Object rootField) {
        return AdProvider.DefaultImpls.getAppNameForKeySup(this, fieldName, rootField);
    }

    /**
     * The material model is built by AdProvider.DefaultImpls from this wrapper rather than from
     * fields held here.
     */
    @Override
    public AdMaterialModel getAdInfoModel() {
        return AdProvider.DefaultImpls.getAdInfoModel(this);
    }

    /**
     * Returns the text at mAdInfo, then adBaseInfo, then appPackageName. For example, a null
     * argument returns "" at once. If mAdInfo resolves but adBaseInfo is null, the nested checks
     * fall through to the final empty string. A non-String value is turned into text with
     * toString.
     */
    @Override
    public String getAdBundle(Object adInfoField) {
        try {
            if (adInfoField == null) {
                return "";
            }
            // Each step's result becomes the root of the next lookup, so the order mAdInfo,
            // adBaseInfo, leaf field must be kept.
            Object mAdInfo = getAppNameForKey("mAdInfo", adInfoField);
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
        // Reached when any step yields null or a Throwable was caught. Callers get "" rather than
        // null, so an empty string also means not found.
        return "";
    }

    /**
     * Same chain as getAdBundle, ending at corporationName under adBaseInfo.
     */
    @Override
    public String getAdCompany(Object adInfoField) {
        try {
            if (adInfoField == null) {
                return "";
            }
            Object mAdInfo = getAppNameForKey("mAdInfo", adInfoField);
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
    public String getAdDesc(Object adInfoField) {
        try {
            if (adInfoField == null) {
                return "";
            }
            Object mAdInfo = getAppNameForKey("mAdInfo", adInfoField);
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
     * Differs from the other getters at the middle step: it reads adConversionInfo instead of
     * adBaseInfo, then appDownloadUrl beneath it.
     */
    @Override
    public String getAdDownloadUrl(Object adInfoField) {
        try {
            if (adInfoField == null) {
                return "";
            }
            Object mAdInfo = getAppNameForKey("mAdInfo", adInfoField);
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
    public String getAdIcon(Object adInfoField) {
        try {
            if (adInfoField == null) {
                return "";
            }
            Object mAdInfo = getAppNameForKey("mAdInfo", adInfoField);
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
    public String getAdName(Object adInfoField) {
        try {
            if (adInfoField == null) {
                return "";
            }
            Object mAdInfo = getAppNameForKey("mAdInfo", adInfoField);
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
    public String getAdVersion(Object adInfoField) {
        try {
            if (adInfoField == null) {
                return "";
            }
            Object mAdInfo = getAppNameForKey("mAdInfo", adInfoField);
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
