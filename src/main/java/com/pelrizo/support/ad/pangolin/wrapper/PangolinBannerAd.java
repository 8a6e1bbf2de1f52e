/*
 * Wraps a loaded banner ad object as an AdProvider with its id, form type and source type,
 * delegating the real work to the AdProviderKt helpers. Text fields are read from the load data by
 * chaining getAppNameValue, where each hop's result becomes the next hop's target. Any null hop or
 * thrown error makes the getter return an empty string. Lookups, saving and save-path updates pass
 * this wrapper plus their arguments straight to a helper. Leaving out the form or source type in
 * the defaulting constructor gives BANNER and PANGlE.
 */
package com.pelrizo.support.ad.pangolin.wrapper;

import com.pelrizo.support.ad.base.config.AdMaterialModel;
import com.pelrizo.support.ad.base.provider.AdFormType;
import com.pelrizo.support.ad.base.provider.AdProvider;
import com.pelrizo.support.ad.base.provider.AdSourceType;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PangolinBannerAd implements AdProvider {
    private final Object ad;
    private final String adId;
    private final AdFormType adFormType;
    private final AdSourceType sourceType;

    public PangolinBannerAd(Object ad, String adId, AdFormType adFormType, AdSourceType sourceType) {
        // A null adId, adFormType or sourceType throws here; ad is allowed to be null, and getAd
        // then returns null.
        Intrinsics.checkNotNullParameter(adId, "");
        Intrinsics.checkNotNullParameter(adFormType, "adFormType");
        Intrinsics.checkNotNullParameter(sourceType, "sourceType");
        this.ad = ad;
        this.adId = adId;
        this.adFormType = adFormType;
        this.sourceType = sourceType;
    }

    @Override
    @NotNull
    public AdMaterialModel getAdInfoModel() {
        // Built by the helper from this wrapper on each call; the class keeps no copy of the
        // result.
        return AdProvider.AdProviderKt.buildAdInfoModel(this);
    }

    @Override
    @Nullable
    public String getAdName(@Nullable Object loadData) {
        // Walks three levels from loadData. A null at the start or at any level, or any Throwable,
        // gives an empty string, so callers never receive null from this method.
        try {
            if (loadData == null) return "";
            Object v = getAppNameValue("", loadData);
            if (v == null) return "";
            v = getAppNameValue("", v);
            if (v == null) return "";
            v = getAppNameValue("", v);
            if (v == null) return "";
            return v.toString();
        } catch (Throwable e) {
            // 读取失败时忽略异常，返回空字符串
        }
        return "";
    }

    @Override
    @Nullable
    public String getAdDesc(@Nullable Object loadData) {
        // Only two hops here, one fewer than the other text getters, so the result is the string
        // form of the second-level value.
        try {
            if (loadData == null) return "";
            Object v = getAppNameValue("", loadData);
            if (v == null) return "";
            v = getAppNameValue("", v);
            if (v == null) return "";
            return v.toString();
        } catch (Throwable e) {
            // 读取失败时忽略异常，返回空字符串
        }
        return "";
    }

    @Override
    @Nullable
    public String getAdIcon(@Nullable Object loadData) {
        // Same three-level chain and empty-string fallback as getAdName.
        try {
            if (loadData == null) return "";
            Object v = getAppNameValue("", loadData);
            if (v == null) return "";
            v = getAppNameValue("", v);
            if (v == null) return "";
            v = getAppNameValue("", v);
            if (v == null) return "";
            return v.toString();
        } catch (Throwable e) {
            // 读取失败时忽略异常，返回空字符串
        }
        return "";
    }

    @Override
    @Nullable
    public String getAdDownloadUrl(@Nullable Object loadData) {
        // The early null check means the helper is only ever called with a non-null first target
        // from this method.
        try {
            if (loadData == null) return "";
            Object v = getAppNameValue("", loadData);
            if (v == null) return "";
            v = getAppNameValue("", v);
            if (v == null) return "";
            v = getAppNameValue("", v);
            if (v == null) return "";
            return v.toString();
        } catch (Throwable e) {
            // 读取失败时忽略异常，返回空字符串
        }
        return "";
    }

    @Override
    @Nullable
    public String getAdVersion(@Nullable Object loadData) {
        try {
            if (loadData == null) return "";
            Object v = getAppNameValue("", loadData);
            if (v == null) return "";
            v = getAppNameValue("", v);
            if (v == null) return "";
            v = getAppNameValue("", v);
            if (v == null) return "";
            return v.toString();
        } catch (Throwable e) {
            // 读取失败时忽略异常，返回空字符串
        }
        return "";
    }

    @Override
    @Nullable
    public String getAdCompany(@Nullable Object loadData) {
        try {
            if (loadData == null) return "";
            Object v = getAppNameValue("", loadData);
            if (v == null) return "";
            v = getAppNameValue("", v);
            if (v == null) return "";
            v = getAppNameValue("", v);
            if (v == null) return "";
            return v.toString();
        } catch (Throwable e) {
            // 读取失败时忽略异常，返回空字符串
        }
        return "";
    }

    @Override
    @Nullable
    public String getAdBundle(@Nullable Object loadData) {
        // Because Throwable is caught, Errors raised while reading are also swallowed, and callers
        // cannot tell a failed read from a missing value.
        try {
            if (loadData == null) return "";
            Object v = getAppNameValue("", loadData);
            if (v == null) return "";
            v = getAppNameValue("", v);
            if (v == null) return "";
            v = getAppNameValue("", v);
            if (v == null) return "";
            return v.toString();
        } catch (Throwable e) {
            // 读取失败时忽略异常，返回空字符串
        }
        return "";
    }

    // ----------------------------------------
    // 查找入口
    // ----------------------------------------
    @Override
    @Nullable
    public Object getAppNameForKey(@Nullable String key, @Nullable Object data) {
        // The lookup variants each forward key and data with this wrapper to one helper, and the
        // names do not match the helper numbers. getAppNameForKeySupSupSup calls
        // getSuper4FieldValue, while getAppNameForKeySupSupSup3 calls getSuper3FieldValue. Go by
        // the helper when changing a call site.
        return AdProvider.AdProviderKt.getFieldValue(this, key, data);
    }

    @Override
    @Nullable
    public Object getAppNameForKeySupSup(@Nullable String key, @Nullable Object data) {
        return AdProvider.AdProviderKt.getSuper2FieldValue(this, key, data);
    }

    @Override
    @Nullable
    public Object getAppNameForKeySupSupSup(@Nullable String key, @Nullable Object data) {
        return AdProvider.AdProviderKt.getSuper4FieldValue(this, key, data);
    }

    @Override
    @Nullable
    public Object getAppNameForKeySupSupSup3(@Nullable String key, @Nullable Object data) {
        return AdProvider.AdProviderKt.getSuper3FieldValue(this, key, data);
    }

    @Override
    @Nullable
    public Object getAppNameForKeySup(@Nullable String key, @Nullable Object data) {
        return AdProvider.AdProviderKt.getSuper1FieldValue(this, key, data);
    }

    @Override
    @Nullable
    public Object getAppNameForKeySup5(@Nullable String key, @Nullable Object data) {
        return AdProvider.AdProviderKt.getSuper5FieldValue(this, key, data);
    }

    @Override
    @Nullable
    public Object getAppNameForKeySup6(@Nullable String key, @Nullable Object data) {
        return AdProvider.AdProviderKt.getSuper6FieldValue(this, key, data);
    }

    @Nullable
    public Object getAppNameValue(@Nullable String methodPart, @Nullable Object target) {
        // Every text getter chains this one hop, so a change here changes all of their results
        // together.
        return AdProvider.AdProviderKt.getAppNameValue(this, methodPart, target);
    }

    public void saveAdInfo() {
        // Passes the wrapper to saveAdInfoAsync and returns without checking any outcome.
        AdProvider.AdProviderKt.saveAdInfoAsync(this);
    }

    public void updateSavePath(@Nullable String key) {
        // The key is forwarded unchanged, null included; any handling of it happens in the helper.
        AdProvider.AdProviderKt.updateSavePath(this, key);
    }


    @Override
    @Nullable
    public Object getAd() {
        return this.ad;
    }

    @Override
    @NotNull
    public String getAdId() {
        return this.adId;
    }

    @Override
    @NotNull
    public AdFormType getAdFormType() {
        return this.adFormType;
    }

    @Override
    @NotNull
    public AdSourceType getSourceType() {
        return this.sourceType;
    }

    public PangolinBannerAd(Object ad, String adId, AdFormType adFormType, AdSourceType sourceType, int defaultMask,
            DefaultConstructorMarker marker) {
        // Reads only bits 4 and 8 of the mask: bit 4 swaps in BANNER as the form type and bit 8
        // swaps in PANGlE as the source type. For example, mask 8 keeps the passed form type and
        // sets PANGlE, and mask 12 sets both defaults; ad and adId are always used as passed.
        this(ad, adId, (defaultMask & 4) != 0 ? AdFormType.BANNER : adFormType,
                (defaultMask & 8) != 0 ? AdSourceType.PANGlE : sourceType);
    }
}
