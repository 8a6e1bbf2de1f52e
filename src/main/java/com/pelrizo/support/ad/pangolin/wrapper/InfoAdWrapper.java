/*
 * Wraps an ad object with its id, form type and source type and exposes them through the
 * AdProvider interface. Each string attribute getter takes an ad object and passes it through
 * successive getNestedValue lookups, each fed the previous result. It returns the toString of the
 * last value, or "" when the ad is null, any step yields null, or anything is thrown. Field reads,
 * model building, saving and save-path updates are all forwarded to static helpers in
 * AdProvider.AdProviderKt, with this wrapper as the first argument. None of the four fields is
 * reassigned after construction.
 */
package com.pelrizo.support.ad.pangolin.wrapper;

import com.pelrizo.support.ad.base.provider.AdFormType;
import com.pelrizo.support.ad.base.provider.AdProvider;
import com.pelrizo.support.ad.base.provider.AdSourceType;
import com.pelrizo.support.ad.base.config.AdMaterialModel;

/**
 * 广告对象包装，逐层读取广告属性，出错时返回空字符串。
 */
public final class InfoAdWrapper implements AdProvider {
    /**
     * getAd returns this object, but the attribute getters read from whatever object the caller
     * passes in, which need not be this one.
     */
    private final Object ad;

    private final String adId;

    private final AdFormType adFormType;

    private final AdSourceType sourceType;

    /**
     * Stores the arguments as given with no null checks, so a null form or source type would come
     * back unchanged from getAdFormType or getSourceType.
     */
    public InfoAdWrapper(Object ad, String adId,
                         AdFormType adFormType,
                         AdSourceType sourceType) {
        super();
        this.ad = ad;
        this.adId = adId;
        this.adFormType = adFormType;
        this.sourceType = sourceType;
    }

    /** A Pangolin feed ad's wrapper. */
    public InfoAdWrapper(Object ad, String adId) {
        // Fixes the form to INFO and the source to PANGlE, so callers supply only the ad and its
        // id.
        this(ad, adId, AdFormType.INFO, AdSourceType.PANGlE);
    }

    /**
     * Every attribute getter in this class reads one nested level through this method, which
     * forwards the key and the current object to getAppNameValue with this wrapper as receiver.
     */
    public Object getNestedValue(String key, Object currentValue) {
        return AdProvider.AdProviderKt.getAppNameValue(this, key, currentValue);
    }

    public void release() {
        // No field of the wrapper is cleared here; the wrapper is only handed to saveAdInfoAsync.
        AdProvider.AdProviderKt.saveAdInfoAsync(this);
    }

    public void updateSavePath(String savePath) {
        AdProvider.AdProviderKt.updateSavePath(this, savePath);
    }

    @Override
    public Object getAd() {
        return ad;
    }

    @Override
    public String getAdBundle(Object ad) {
        // The ad parameter shadows the field, so the walk starts from the caller's object. Each
        // level is read only if the one before was non-null. For example, if the first lookup
        // returns an object and the second returns null, control falls through to the final return
        // "". Catching Throwable means Errors raised by the lookups also end in "".
        try {
            if (ad == null) return "";
            Object bundleValue1 = getNestedValue("", ad);
            if (bundleValue1 != null) {
                Object bundleValue2 = getNestedValue("", bundleValue1);
                if (bundleValue2 != null) {
                    Object bundleValue3 = getNestedValue("", bundleValue2);
                    if (bundleValue3 != null) {
                        // toString is applied only to the third-level value, and if it throws, the
                        // catch still turns the result into "".
                        return bundleValue3.toString();
                    }
                }
            }
        } catch (Throwable ignore) {
        }
        return "";
    }

    @Override
    public String getAdCompany(Object ad) {
        try {
            if (ad == null) return "";
            // Same three-level walk as getAdBundle, using the same lookup call at every level, so
            // the result depends only on the object passed in.
            Object company1 = getNestedValue("", ad);
            if (company1 != null) {
                Object company2 = getNestedValue("", company1);
                if (company2 != null) {
                    Object company3 = getNestedValue("", company2);
                    if (company3 != null) {
                        return company3.toString();
                    }
                }
            }
        } catch (Throwable ignore) {
        }
        return "";
    }


    @Override
    public String getAdDesc(Object ad) {
        try {
            if (ad == null) return "";
            // Unlike the other string getters, this chain stops after two lookups and returns the
            // second-level value.
            Object desc1 = getNestedValue("", ad);
            if (desc1 != null) {
                Object desc2 = getNestedValue("", desc1);
                if (desc2 != null) {
                    return desc2.toString();
                }
            }
        } catch (Throwable ignore) {
        }
        return "";
    }


    @Override
    public String getAdDownloadUrl(Object ad) {
        try {
            if (ad == null) return "";
            // Three lookups deep. A non-null value that is not a String is still returned through
            // toString rather than rejected.
            Object downloadUrl1 = getNestedValue("", ad);
            if (downloadUrl1 != null) {
                Object downloadUrl2 = getNestedValue("", downloadUrl1);
                if (downloadUrl2 != null) {
                    Object downloadUrl3 = getNestedValue("", downloadUrl2);
                    if (downloadUrl3 != null) {
                        return downloadUrl3.toString();
                    }
                }
            }
        } catch (Throwable ignore) {
        }
        return "";
    }

    @Override
    public AdFormType getAdFormType() {
        return adFormType;
    }


    @Override
    public String getAdIcon(Object ad) {
        try {
            if (ad == null) return "";
            // Same null-guarded three-level walk. A blank icon and a failed lookup both come back
            // as "", so callers cannot tell them apart.
            Object icon1 = getNestedValue("", ad);
            if (icon1 != null) {
                Object icon2 = getNestedValue("", icon1);
                if (icon2 != null) {
                    Object icon3 = getNestedValue("", icon2);
                    if (icon3 != null) {
                        return icon3.toString();
                    }
                }
            }
        } catch (Throwable ignore) {
        }
        return "";
    }

    @Override
    public String getAdId() {
        return adId;
    }

    @Override
    public AdMaterialModel getAdInfoModel() {
        // Built by buildAdInfoModel from this wrapper on each call; no result is cached here.
        return AdProvider.AdProviderKt.buildAdInfoModel(this);
    }

    @Override
    public String getAdName(Object ad) {
        try {
            if (ad == null) return "";
            // Three lookups deep; any failure along the way yields "" rather than null.
            Object name1 = getNestedValue("", ad);
            if (name1 != null) {
                Object name2 = getNestedValue("", name1);
                if (name2 != null) {
                    Object name3 = getNestedValue("", name2);
                    if (name3 != null) {
                        return name3.toString();
                    }
                }
            }
        } catch (Throwable ignore) {
        }
        return "";
    }

    @Override
    public String getAdVersion(Object ad) {
        try {
            if (ad == null) return "";
            // Same three-level walk; the version is returned as whatever text toString gives for
            // the third-level value.
            Object version1 = getNestedValue("", ad);
            if (version1 != null) {
                Object version2 = getNestedValue("", version1);
                if (version2 != null) {
                    Object version3 = getNestedValue("", version2);
                    if (version3 != null) {
                        return version3.toString();
                    }
                }
            }
        } catch (Throwable ignore) {
        }
        return "";
    }


    @Override
    public Object getAppNameForKey(String key, Object newKey) {
        // Each method in this group forwards the key and the extra object unchanged to a different
        // AdProviderKt field helper.
        return AdProvider.AdProviderKt.getFieldValue(this, key, newKey);
    }

    @Override
    public Object getAppNameForKeySup(String key, Object newKey) {
        return AdProvider.AdProviderKt.getSuper1FieldValue(this, key, newKey);
    }

    @Override
    public Object getAppNameForKeySup5(String key, Object newKey) {
        return AdProvider.AdProviderKt.getSuper5FieldValue(this, key, newKey);
    }

    @Override
    public Object getAppNameForKeySup6(String key, Object newKey) {
        return AdProvider.AdProviderKt.getSuper6FieldValue(this, key, newKey);
    }

    @Override
    public Object getAppNameForKeySupSup(String key, Object newKey) {
        // SupSup maps to getSuper2FieldValue.
        return AdProvider.AdProviderKt.getSuper2FieldValue(this, key, newKey);
    }

    @Override
    public Object getAppNameForKeySupSupSup(String key, Object newKey) {
        // SupSupSup maps to getSuper4FieldValue, while SupSupSup3 below maps to
        // getSuper3FieldValue, so the suffix and the helper number do not match one to one; check
        // the helper when picking a method.
        return AdProvider.AdProviderKt.getSuper4FieldValue(this, key, newKey);
    }

    @Override
    public Object getAppNameForKeySupSupSup3(String key, Object newKey) {
        return AdProvider.AdProviderKt.getSuper3FieldValue(this, key, newKey);
    }

    @Override
    public AdSourceType getSourceType() {
        return sourceType;
    }
}
