/*
 * Adapts a loaded ad object to AdProvider. At construction it reads a nested JSON of ad details
 * out of the object through reflection, then serves each text attribute from that JSON. The string
 * getters that read it return the field's value when it is non-blank and an empty string when the
 * JSON is absent, the field is blank or anything throws. rewardReport gathers these attributes,
 * the source code and a landing type and uploads them through AdReportApi. Reflective field
 * lookups and material persistence are forwarded to AdProvider.AdProviderKt helpers.
 */
package com.pelrizo.support.adp.reward4;

import com.pelrizo.support.ad.base.LandingType;
import com.pelrizo.support.ad.base.config.AdMaterialModel;
import com.pelrizo.support.ad.base.provider.AdFormType;
import com.pelrizo.support.ad.base.provider.AdProvider;
import com.pelrizo.support.ad.base.provider.AdSourceType;
import com.pelrizo.support.adp.AdCallbacks;
import com.pelrizo.support.adp.api.AdReportApi;
import com.pelrizo.support.adp.filter.AppInstallChecker;
import com.pelrizo.support.data.HttpManager;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONObject;

public final class ObjectAdInfo implements AdProvider {
    /**
     * The raw ad object; when it is null, no details are extracted.
     */
    private final Object ad;
    private final String adId;
    private final AdFormType adFormType;
    private final AdSourceType sourceType;
    /**
     * Holds the extracted JSONObject, or null when extraction found nothing. The getters cast it
     * to JSONObject, so any other value stored through setAdInfoTemp makes the cast throw and they
     * return empty.
     */
    private Object adInfoTemp;

    public ObjectAdInfo(Object ad, String adId, AdFormType adFormType, AdSourceType sourceType) {
        Intrinsics.checkNotNullParameter(adId, "adId");
        Intrinsics.checkNotNullParameter(adFormType, "adFormType");
        Intrinsics.checkNotNullParameter(sourceType, "sourceType");
        this.ad = ad;
        this.adId = adId;
        this.adFormType = adFormType;
        this.sourceType = sourceType;

        // Walks three named fields in turn, reading each through AdFieldReader across the class
        // hierarchy. A null at any step ends the walk and leaves adInfoTemp null.
        try {
            Object adObject = getAd();
            if (adObject != null) {
                AdFieldReader reader = AdFieldReader.INSTANCE;
                Object adProd = reader.getAdAppNameForKeyAllParent("mAdProd", adObject);
                if (adProd != null) {
                    Object adProdInner = reader.getAdAppNameForKeyAllParent("B", adProd);
                    if (adProdInner != null) {
                        Object adInfo = reader.getAdAppNameForKeyAllParent("ai", adProdInner);
                        if (adInfo != null) {
                            // Only a JSONObject is stored, which keeps the casts in the getters
                            // valid.
                            if (adInfo instanceof JSONObject) {
                                setAdInfoTemp(adInfo) ;
                            }
                        }

                    }

                }

            }

        } catch (Throwable e) {
            // createFailure only wraps the exception in a Result value, so any reflection failure
            // is absorbed and construction still completes.
            ResultKt.createFailure(e);
        }

    }

    /**
     * Landing page URL taken from the surl key, or empty.
     */
    private final String getAdH5() {
        try {
            Object adInfoTemp2 = getAdInfoTemp();
            if (adInfoTemp2 == null) {
                adInfoTemp2 = null;
            } else {
                JSONObject jsonObject = (JSONObject) adInfoTemp2;
                // optString returns an empty string rather than null for a missing key, so a
                // missing key takes the blank branch and the method returns empty.
                String surl = jsonObject.optString("surl");
                if (surl == null || StringsKt.isBlank(surl)) {
                    adInfoTemp2 = Unit.INSTANCE;
                }else {
                    Intrinsics.checkNotNullExpressionValue(surl, "str");
                    return surl;
                }

            }

        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }

        return "";
    }

    /**
     * Material URL taken from the vurl key, with the same empty fallback as getAdH5.
     */
    private final String getAdMaterial() {
        try {
            Object adInfoTemp2 = getAdInfoTemp();
            if (adInfoTemp2 == null) {
                adInfoTemp2 = null;
            } else {
                JSONObject jsonObject = (JSONObject) adInfoTemp2;
                String vurl = jsonObject.optString("vurl");
                if (vurl == null || StringsKt.isBlank(vurl)) {
                    adInfoTemp2 = Unit.INSTANCE;
                }else {
                    Intrinsics.checkNotNullExpressionValue(vurl, "str");
                    return vurl;
                }

            }

        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }

        return "";
    }

    @Override
    public Object getAd() {
        return ad;
    }

    /**
     * Always returns empty. As a result, getBdAdType checks an empty package name and rewardReport
     * always picks the browser landing type.
     */
    @Override
    public String getAdBundle(Object adObject) {
        try {
        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }

        return "";
    }

    /**
     * Publisher name from the JSON; the adObject argument is not used, and the same holds for the
     * other JSON-backed getters.
     */
    @Override
    public String getAdCompany(Object adObject) {
        try {
            Object adInfoTemp2 = getAdInfoTemp();
            if (adInfoTemp2 == null) {
                adInfoTemp2 = null;
            } else {
                JSONObject jsonObject = (JSONObject) adInfoTemp2;
                String optString = jsonObject.optString("publisher");
                if (optString == null || StringsKt.isBlank(optString)) {
                    adInfoTemp2 = Unit.INSTANCE;
                }else {
                    Intrinsics.checkNotNullExpressionValue(optString, "optString");
                    return optString;
                }

            }

        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }

        return "";
    }

    /**
     * Description text from the desc key, or empty.
     */
    @Override
    public String getAdDesc(Object adObject) {
        try {
            Object adInfoTemp2 = getAdInfoTemp();
            if (adInfoTemp2 == null) {
                adInfoTemp2 = null;
            } else {
                JSONObject jsonObject = (JSONObject) adInfoTemp2;
                String optString = jsonObject.optString("desc");
                if (optString == null || StringsKt.isBlank(optString)) {
                    adInfoTemp2 = Unit.INSTANCE;
                }else {
                    Intrinsics.checkNotNullExpressionValue(optString, "optString");
                    return optString;
                }

            }

        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }

        return "";
    }

    /**
     * Download URL from the curl key, or empty; it also feeds the landing-type choice in
     * rewardReport.
     */
    @Override
    public String getAdDownloadUrl(Object adObject) {
        try {
            Object adInfoTemp2 = getAdInfoTemp();
            if (adInfoTemp2 == null) {
                adInfoTemp2 = null;
            } else {
                JSONObject jsonObject = (JSONObject) adInfoTemp2;
                String optString = jsonObject.optString("curl");
                if (optString == null || StringsKt.isBlank(optString)) {
                    adInfoTemp2 = Unit.INSTANCE;
                }else {
                    Intrinsics.checkNotNullExpressionValue(optString, "optString");
                    return optString;
                }

            }

        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }

        return "";
    }

    @Override
    public AdFormType getAdFormType() {
        return adFormType;
    }

    /**
     * Icon value from the icon key, or empty.
     */
    @Override
    public String getAdIcon(Object adObject) {
        try {
            Object adInfoTemp2 = getAdInfoTemp();
            if (adInfoTemp2 == null) {
                adInfoTemp2 = null;
            } else {
                JSONObject jsonObject = (JSONObject) adInfoTemp2;
                String optString = jsonObject.optString("icon");
                if (optString == null || StringsKt.isBlank(optString)) {
                    adInfoTemp2 = Unit.INSTANCE;
                }else {
                    Intrinsics.checkNotNullExpressionValue(optString, "optString");
                    return optString;
                }

            }

        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }

        return "";
    }

    @Override
    public String getAdId() {
        return adId;
    }

    /**
     * Builds the material model from this provider's own getters through the shared helper.
     */
    @Override
    public AdMaterialModel getAdInfoModel() {
        return AdProvider.AdProviderKt.buildAdInfoModel(this);
    }

    public final Object getAdInfoTemp() {
        return adInfoTemp;
    }

    /**
     * Tries tit first, then tit_c, and returns empty when both are blank. Each lookup has its own
     * try, so an exception in the first still lets the second run.
     */
    @Override
    public String getAdName(Object adObject) {
        Object result = null;
        try {
            Object adInfoTemp2 = getAdInfoTemp();
            if (adInfoTemp2 == null) {
                adInfoTemp2 = null;
            } else {
                JSONObject jsonObject = (JSONObject) adInfoTemp2;
                String optString = jsonObject.optString("tit");
                if (optString == null || StringsKt.isBlank(optString)) {
                    adInfoTemp2 = Unit.INSTANCE;
                }else {
                    Intrinsics.checkNotNullExpressionValue(optString, "optString");
                    return optString;
                }

            }

        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }

        try {
            Object adInfoTemp3 = getAdInfoTemp();
            if (adInfoTemp3 != null) {
                JSONObject jsonObject = (JSONObject) adInfoTemp3;
                String optString2 = jsonObject.optString("tit_c");
                if (!(optString2 == null || StringsKt.isBlank(optString2))) {
                    Intrinsics.checkNotNullExpressionValue(optString2, "optString");
                    return optString2;
                }else {
                    result = Unit.INSTANCE;
                }

            }

        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }

        return "";
    }

    /**
     * Always empty and sent as the scheme field of the report.
     */
    public final String getAdScheme() {
        try {
        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }

        return "";
    }

    @Override
    public String getAdVersion(Object adObject) {
        return "";
    }

    /**
     * This lookup and the ones below forward to the matching AdProvider.AdProviderKt helper,
     * passing this provider along with the key and target.
     */
    @Override
    public Object getAppNameForKey(String key, Object target) {
        return AdProvider.AdProviderKt.getFieldValue(this, key, target);
    }

    public Object getAppNameForKeyAllParent(String key, Object target) {
        return AdProvider.AdProviderKt.getAppNameValue(this, key, target);
    }

    @Override
    public Object getAppNameForKeySup(String key, Object target) {
        return AdProvider.AdProviderKt.getSuper1FieldValue(this, key, target);
    }

    @Override
    public Object getAppNameForKeySup5(String key, Object target) {
        return AdProvider.AdProviderKt.getSuper5FieldValue(this, key, target);
    }

    @Override
    public Object getAppNameForKeySup6(String key, Object target) {
        return AdProvider.AdProviderKt.getSuper6FieldValue(this, key, target);
    }

    @Override
    public Object getAppNameForKeySupSup(String key, Object target) {
        return AdProvider.AdProviderKt.getSuper2FieldValue(this, key, target);
    }

    @Override
    public Object getAppNameForKeySupSupSup(String key, Object target) {
        return AdProvider.AdProviderKt.getSuper4FieldValue(this, key, target);
    }

    @Override
    public Object getAppNameForKeySupSupSup3(String key, Object target) {
        return AdProvider.AdProviderKt.getSuper3FieldValue(this, key, target);
    }

    /**
     * Returns 3 when the bundle's app is reported installed, otherwise 4. Because getAdBundle
     * returns empty, the result depends on how isAppInstalled treats an empty name.
     */
    public final int getBdAdType() {
        boolean isAppInstalled = AppInstallChecker.INSTANCE.isAppInstalled(getAdBundle(null));
        if (isAppInstalled) {
            return 3;
        }

        return 4;
    }

    @Override
    public AdSourceType getSourceType() {
        return sourceType;
    }

    public void insertAdMaterialDb() {
        // Hands persistence of this provider's material to the shared asynchronous helper.
        AdProvider.AdProviderKt.saveAdInfoAsync(this);
    }

    /**
     * Only action is null-checked; gid and origin are passed through to the upload unchanged.
     */
    public final void rewardReport(String action, String gid, String origin) {
        Intrinsics.checkNotNullParameter(action, "action");
        String adCompany = getAdCompany(getAd());
        String adVersion = getAdVersion(getAd());
        String adBundle = getAdBundle(getAd());
        String adName = getAdName(getAd());
        String adDesc = getAdDesc(getAd());
        String adH5 = getAdH5();
        String adDownloadUrl = getAdDownloadUrl(getAd());
        String adMaterial = getAdMaterial();
        String adScheme = getAdScheme();
        String packageName = AdCallbacks.INSTANCE.getApp$adp_release().getPackageName();

        // Download landing needs both a non-empty bundle and a non-empty download URL; otherwise
        // it is browser. For example, an empty bundle with a set URL gives TYPE_APP_BROWSER.
        LandingType landingType = (getAdBundle(getAd()).length() == 0 ? 1 : 0) == 0 && (getAdDownloadUrl(getAd()).length() != 0 ? 0 : 1) == 0 ? LandingType.TYPE_APP_DOWNLOAD : LandingType.TYPE_APP_BROWSER;
        String adId = getAdId();
        String code = getSourceType().getCode();
        AdReportApi reportApi = HttpManager.createService(AdReportApi.class);

        // The ad id fills two of the parameters, and the landing type is sent as its numeric value
        // in text form. The call is queued with enqueue, passing no callback.
        reportApi.uploadAdReport(
                getAdId(), origin, code, adId, action, String.valueOf(landingType.getValue()),
                packageName, 1, adDesc, adMaterial, adScheme, adDownloadUrl, adH5, adName, adBundle, adVersion, adCompany, gid).enqueue(null);
    }

    /**
     * Replaces the extracted details; the getters expect a JSONObject here.
     */
    public final void setAdInfoTemp(Object adInfoTemp) {
        this.adInfoTemp = adInfoTemp;
    }

    public void updateSavePath(String path) {
        // Forwards the new path to the shared helper together with this provider.
        AdProvider.AdProviderKt.updateSavePath(this, path);
    }
}
