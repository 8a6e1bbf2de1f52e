/*
 * Wraps one rewarded ad object as an AdProvider. It pulls a JSON description out of the ad's
 * nested fields once, in the constructor, and answers every metadata query from that cached JSON.
 * Each string getter tries a fixed list of JSON paths in order and returns the first non-blank
 * value. It returns "" when the JSON is absent, a path is missing, or every candidate is blank.
 * adInfoTemp is the only mutable state the constructor and getters share. rewardReport collects
 * all getter results into one upload call, and the remaining overrides forward to the interface's
 * default implementations.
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

import kotlin.text.StringsKt;

import org.json.JSONObject;

public final class RewardAdWrapper implements AdProvider {
    /**
     * The raw ad object, held as Object. getAd returns it unchanged and the constructor walks it;
     * no string getter reads it afterwards.
     */
    private final Object ad;
    private final String adId;
    private final AdFormType adFormType;
    private final AdSourceType sourceType;
    /**
     * Null until the constructor finds a JSONObject. Every getter casts it to JSONObject, so a
     * non-JSONObject value stored through setAdInfoTemp makes the cast throw, and the getters'
     * catch blocks turn that into "".
     */
    private Object adInfoTemp;

    public RewardAdWrapper(Object ad, String adId, AdFormType adFormType, AdSourceType sourceType) {
        this.ad = ad;
        this.adId = adId;
        this.adFormType = adFormType;
        this.sourceType = sourceType;
        // Walks the ad object's nested fields down to its raw info JSON
        try {
            // A null ad skips the walk entirely, so adInfoTemp stays null and every string getter
            // returns "".
            if (ad != null) {
                Object appNameForKeyAllParent = AdFieldUtils.INSTANCE.getAdAppNameForKeyAllParent("a", ad);
                if (appNameForKeyAllParent != null) {
                    // Each step starts from the object found by the step before, so any null
                    // result along the chain ends the walk with adInfoTemp left null.
                    Object appNameForKeyAllParent2 = AdFieldUtils.INSTANCE.getAdAppNameForKeyAllParent("c", appNameForKeyAllParent);
                    if (appNameForKeyAllParent2 != null) {
                        Object appNameForKeyAllParent3 = AdFieldUtils.INSTANCE.getAdAppNameForKeyAllParent("o", appNameForKeyAllParent2);
                        if (appNameForKeyAllParent3 != null) {
                            Object appNameForKeyAllParent4 = AdFieldUtils.INSTANCE.getAdAppNameForKeyAllParent("M", appNameForKeyAllParent3);
                            // The value under key "M" is preferred. Only when it is missing or is
                            // not a JSONObject does the code try key "L" on the same parent.
                            if (appNameForKeyAllParent4 != null && appNameForKeyAllParent4 instanceof JSONObject) {
                                setAdInfoTemp(appNameForKeyAllParent4);
                            } else {
                                Object appNameForKeyAllParent5 = AdFieldUtils.INSTANCE.getAdAppNameForKeyAllParent("L", appNameForKeyAllParent3);
                                if (appNameForKeyAllParent5 != null && appNameForKeyAllParent5 instanceof JSONObject) {
                                    setAdInfoTemp(appNameForKeyAllParent5);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable th) {
            // leaves adInfoTemp unset
        }
    }

    @Override
    public String getAdId() {
        return adId;
    }

    /**
     * Candidates in order: top-level "packagename", then ext.packagename, then ext.pkg_name; the
     * adObj argument is not read. For {"ext":{"pkg_name":"com.example.game"}} the first optString
     * yields "" and is skipped, ext.packagename also yields "", and the third attempt returns
     * "com.example.game". A missing "ext" makes getJSONObject throw JSONException, which the catch
     * turns into a move to the next candidate.
     */
    @Override
    public String getAdBundle(Object adObj) {
        try {
            Object adInfoTemp = getAdInfoTemp();
            if (adInfoTemp != null) {
                String optString = ((JSONObject) adInfoTemp).optString("packagename");
                // isBlank also rejects whitespace-only strings, so a value of "  " counts as
                // missing and the next candidate is tried.
                if (optString != null && !StringsKt.isBlank(optString)) {
                    return optString;
                }
            }
        } catch (Throwable th) {
            // falls through to the next field
        }
        try {
            Object adInfoTemp2 = getAdInfoTemp();
            if (adInfoTemp2 != null) {
                String optString2 = ((JSONObject) adInfoTemp2).getJSONObject("ext").optString("packagename");
                if (optString2 != null && !StringsKt.isBlank(optString2)) {
                    return optString2;
                }
            }
        } catch (Throwable th2) {
            // falls through to the next field
        }
        try {
            Object adInfoTemp3 = getAdInfoTemp();
            if (adInfoTemp3 != null) {
                String optString3 = ((JSONObject) adInfoTemp3).getJSONObject("ext").optString("pkg_name");
                if (optString3 != null && !StringsKt.isBlank(optString3)) {
                    return optString3;
                }
            }
        } catch (Throwable th3) {
            // falls through to the default
        }
        // An empty result here makes rewardReport pick the browser landing type.
        return "";
    }

    /**
     * Tries ext.app_channel_info.author_name first, then top-level corporation_name. A missing ext
     * or app_channel_info object throws and skips straight to the second candidate.
     */
    @Override
    public String getAdCompany(Object adObj) {
        try {
            Object adInfoTemp = getAdInfoTemp();
            if (adInfoTemp != null) {
                String optString = ((JSONObject) adInfoTemp).getJSONObject("ext").getJSONObject("app_channel_info").optString("author_name");
                if (optString != null && !StringsKt.isBlank(optString)) {
                    return optString;
                }
            }
        } catch (Throwable th) {
            // falls through to the next field
        }
        try {
            Object adInfoTemp2 = getAdInfoTemp();
            if (adInfoTemp2 != null) {
                String optString2 = ((JSONObject) adInfoTemp2).optString("corporation_name");
                if (optString2 != null && !StringsKt.isBlank(optString2)) {
                    return optString2;
                }
            }
        } catch (Throwable th2) {
            // falls through to the default
        }
        return "";
    }

    /**
     * Four candidates in order: ext.endcard_info.desc, top-level desc, top-level txt, top-level
     * corporate_image_name. For {"desc":" ","txt":"Play now"} the first path throws because ext is
     * missing, desc is blank, and "Play now" is returned.
     */
    @Override
    public String getAdDesc(Object adObj) {
        try {
            Object adInfoTemp = getAdInfoTemp();
            if (adInfoTemp != null) {
                String optString = ((JSONObject) adInfoTemp).getJSONObject("ext").getJSONObject("endcard_info").optString("desc");
                if (optString != null && !StringsKt.isBlank(optString)) {
                    return optString;
                }
            }
        } catch (Throwable th) {
            // falls through to the next field
        }
        try {
            Object adInfoTemp2 = getAdInfoTemp();
            if (adInfoTemp2 != null) {
                String optString2 = ((JSONObject) adInfoTemp2).optString("desc");
                if (optString2 != null && !StringsKt.isBlank(optString2)) {
                    return optString2;
                }
            }
        } catch (Throwable th2) {
            // falls through to the next field
        }
        try {
            Object adInfoTemp3 = getAdInfoTemp();
            if (adInfoTemp3 != null) {
                String optString3 = ((JSONObject) adInfoTemp3).optString("txt");
                if (optString3 != null && !StringsKt.isBlank(optString3)) {
                    return optString3;
                }
            }
        } catch (Throwable th3) {
            // falls through to the next field
        }
        try {
            Object adInfoTemp4 = getAdInfoTemp();
            if (adInfoTemp4 != null) {
                // corporate_image_name is also getAdName's first candidate, so an ad with no other
                // description text reports the same string as name and description.
                String optString4 = ((JSONObject) adInfoTemp4).optString("corporate_image_name");
                if (optString4 != null && !StringsKt.isBlank(optString4)) {
                    return optString4;
                }
            }
        } catch (Throwable th4) {
            // falls through to the default
        }
        return "";
    }

    /**
     * Tries ext.applogo, then top-level corporate_logo, then ext.endcard_info.img2. The returned
     * string is whatever the JSON holds; no URL format is checked.
     */
    @Override
    public String getAdIcon(Object adObj) {
        try {
            Object adInfoTemp = getAdInfoTemp();
            if (adInfoTemp != null) {
                String optString = ((JSONObject) adInfoTemp).getJSONObject("ext").optString("applogo");
                if (optString != null && !StringsKt.isBlank(optString)) {
                    return optString;
                }
            }
        } catch (Throwable th) {
            // falls through to the next field
        }
        try {
            Object adInfoTemp2 = getAdInfoTemp();
            if (adInfoTemp2 != null) {
                String optString2 = ((JSONObject) adInfoTemp2).optString("corporate_logo");
                if (optString2 != null && !StringsKt.isBlank(optString2)) {
                    return optString2;
                }
            }
        } catch (Throwable th2) {
            // falls through to the next field
        }
        try {
            Object adInfoTemp3 = getAdInfoTemp();
            if (adInfoTemp3 != null) {
                String optString3 = ((JSONObject) adInfoTemp3).getJSONObject("ext").getJSONObject("endcard_info").optString("img2");
                if (optString3 != null && !StringsKt.isBlank(optString3)) {
                    return optString3;
                }
            }
        } catch (Throwable th3) {
            // falls through to the default
        }
        return "";
    }

    /**
     * ext.pkgurl is the only candidate. Its emptiness, together with the bundle's, decides the
     * landing type in rewardReport.
     */
    @Override
    public String getAdDownloadUrl(Object adObj) {
        try {
            Object adInfoTemp = getAdInfoTemp();
            if (adInfoTemp != null) {
                String optString = ((JSONObject) adInfoTemp).getJSONObject("ext").optString("pkgurl");
                if (optString != null && !StringsKt.isBlank(optString)) {
                    return optString;
                }
            }
        } catch (Throwable th) {
            // falls through to the default
        }
        return "";
    }

    /**
     * Always "", yet it still fills the scheme slot of the report upload.
     */
    public final String getAdScheme() {
        return "";
    }

    /**
     * Returns 3 when the checker reports the bundle installed, otherwise 4. The null argument has
     * no effect because getAdBundle reads only adInfoTemp.
     */
    public final int getGTAdType() {
        return AppInstallChecker.INSTANCE.isAppInstalled(getAdBundle(null)) ? 3 : 4;
    }

    /**
     * Reads the top-level "rl" value. It is private and only rewardReport uses it.
     */
    private final String getAdH5() {
        try {
            Object adInfoTemp = getAdInfoTemp();
            if (adInfoTemp != null) {
                String optString = ((JSONObject) adInfoTemp).optString("rl");
                if (optString != null && !StringsKt.isBlank(optString)) {
                    return optString;
                }
            }
        } catch (Throwable th) {
            // falls through to the default
        }
        return "";
    }

    /**
     * Reads the top-level "video" value and is sent as the material field of the report.
     */
    private final String getAdMaterial() {
        try {
            Object adInfoTemp = getAdInfoTemp();
            if (adInfoTemp != null) {
                String optString = ((JSONObject) adInfoTemp).optString("video");
                if (optString != null && !StringsKt.isBlank(optString)) {
                    return optString;
                }
            }
        } catch (Throwable th) {
            // falls through to the default
        }
        return "";
    }

    /**
     * Tries top-level corporate_image_name, then ext.app_channel_info.app_name, then ext.appname.
     * The top-level field is read first, so it wins even when the nested app names are present.
     */
    @Override
    public String getAdName(Object adObj) {
        try {
            Object adInfoTemp = getAdInfoTemp();
            if (adInfoTemp != null) {
                String optString = ((JSONObject) adInfoTemp).optString("corporate_image_name");
                if (optString != null && !StringsKt.isBlank(optString)) {
                    return optString;
                }
            }
        } catch (Throwable th) {
            // falls through to the next field
        }
        try {
            Object adInfoTemp2 = getAdInfoTemp();
            if (adInfoTemp2 != null) {
                String optString2 = ((JSONObject) adInfoTemp2).getJSONObject("ext").getJSONObject("app_channel_info").optString("app_name");
                if (optString2 != null && !StringsKt.isBlank(optString2)) {
                    return optString2;
                }
            }
        } catch (Throwable th2) {
            // falls through to the next field
        }
        try {
            Object adInfoTemp3 = getAdInfoTemp();
            if (adInfoTemp3 != null) {
                String optString3 = ((JSONObject) adInfoTemp3).getJSONObject("ext").optString("appname");
                if (optString3 != null && !StringsKt.isBlank(optString3)) {
                    return optString3;
                }
            }
        } catch (Throwable th3) {
            // falls through to the default
        }
        return "";
    }

    /**
     * Tries ext.app_channel_info.version_name, then ext.appvername. Both live under ext, so JSON
     * without an ext object always yields "".
     */
    @Override
    public String getAdVersion(Object adObj) {
        try {
            Object adInfoTemp = getAdInfoTemp();
            if (adInfoTemp != null) {
                String optString = ((JSONObject) adInfoTemp).getJSONObject("ext").getJSONObject("app_channel_info").optString("version_name");
                if (optString != null && !StringsKt.isBlank(optString)) {
                    return optString;
                }
            }
        } catch (Throwable th) {
            // falls through to the next field
        }
        try {
            Object adInfoTemp2 = getAdInfoTemp();
            if (adInfoTemp2 != null) {
                String optString2 = ((JSONObject) adInfoTemp2).getJSONObject("ext").optString("appvername");
                if (optString2 != null && !StringsKt.isBlank(optString2)) {
                    return optString2;
                }
            }
        } catch (Throwable th2) {
            // falls through to the default
        }
        return "";
    }

    /**
     * Kotlin interface default bodies are reached from Java through the DefaultImpls class, so
     * this and the similar overrides below pass this explicitly to the shared implementation.
     */
    public void insertAdMaterialDb() {
        AdProvider.DefaultImpls.saveAdInfoAsync(this);
    }

    public void updateSavePath(String savePath) {
        AdProvider.DefaultImpls.updateSavePath(this, savePath);
    }

    @Override
    public AdFormType getAdFormType() {
        return adFormType;
    }

    @Override
    public AdSourceType getSourceType() {
        return sourceType;
    }

    @Override
    public Object getAd() {
        return ad;
    }

    /**
     * Each collected value is "" when its JSON path is missing, so the upload always receives
     * non-null strings. action, gid and origin are passed through unchanged.
     */
    public final void rewardReport(String action, String gid, String origin) {
        String adCompany = getAdCompany(getAd());
        String adVersion = getAdVersion(getAd());
        String adBundle = getAdBundle(getAd());
        String adName = getAdName(getAd());
        String adDesc = getAdDesc(getAd());
        String adH5 = getAdH5();
        String adDownloadUrl = getAdDownloadUrl(getAd());
        String adMaterial = getAdMaterial();
        String adScheme = getAdScheme();
        // This is the hosting app's own package name, which is distinct from the ad's bundle read
        // above.
        String packageName = AdCallbacks.INSTANCE.getApp$adp_release().getPackageName();
        // Download landing is chosen only when both bundle and download URL are non-empty. For
        // example, bundle "com.example.game" with no ext.pkgurl gives a download URL of "", which
        // selects TYPE_APP_BROWSER.
        int landingType = (getAdBundle(getAd()).length() == 0 || getAdDownloadUrl(getAd()).length() == 0) ? LandingType.TYPE_APP_BROWSER.getValue() : LandingType.TYPE_APP_DOWNLOAD.getValue();
        // getAdId fills both the first and the fourth argument. The landing type goes as its
        // decimal string, the source type as its code, and the call is handed to enqueue without
        // waiting for a result.
        HttpManager.createService(AdReportApi.class).uploadAdReport(getAdId(), origin, getSourceType().getCode(), getAdId(), action, String.valueOf(landingType), packageName, 1, adDesc, adMaterial, adScheme, adDownloadUrl, adH5, adName, adBundle, adVersion, adCompany, gid).enqueue(null);
    }

    /**
     * Returns null when the constructor's walk found no JSONObject and nothing has been set since.
     */
    public final Object getAdInfoTemp() {
        return adInfoTemp;
    }

    /**
     * Replaces the JSON every getter reads. The constructor stores its result through this setter,
     * and a later call changes all subsequent getter results.
     */
    public final void setAdInfoTemp(Object obj) {
        adInfoTemp = obj;
    }

    /**
     * Forwards to getAppNameValue, which has a different name from this method. The constructor
     * does not call it and uses AdFieldUtils for its walk instead.
     */
    public Object getAppNameForKeyAllParent(String key, Object parentObj) {
        return AdProvider.DefaultImpls.getAppNameValue(this, key, parentObj);
    }

    @Override
    public Object getAppNameForKey(String key, Object parentObj) {
        return AdProvider.DefaultImpls.getAppNameForKey(this, key, parentObj);
    }

    @Override
    public Object getAppNameForKeySup(String key, Object parentObj) {
        return AdProvider.DefaultImpls.getAppNameForKeySup(this, key, parentObj);
    }

    @Override
    public Object getAppNameForKeySupSup(String key, Object parentObj) {
        return AdProvider.DefaultImpls.getAppNameForKeySupSup(this, key, parentObj);
    }

    @Override
    public Object getAppNameForKeySupSupSup(String key, Object parentObj) {
        return AdProvider.DefaultImpls.getAppNameForKeySupSupSup(this, key, parentObj);
    }

    @Override
    public Object getAppNameForKeySupSupSup3(String key, Object parentObj) {
        return AdProvider.DefaultImpls.getAppNameForKeySupSupSup3(this, key, parentObj);
    }

    @Override
    public Object getAppNameForKeySup5(String key, Object parentObj) {
        return AdProvider.DefaultImpls.getAppNameForKeySup5(this, key, parentObj);
    }

    @Override
    public Object getAppNameForKeySup6(String key, Object parentObj) {
        return AdProvider.DefaultImpls.getAppNameForKeySup6(this, key, parentObj);
    }

    /**
     * Builds the material model from this wrapper through the shared default implementation.
     */
    @Override
    public AdMaterialModel getAdInfoModel() {
        return AdProvider.DefaultImpls.buildAdInfoModel(this);
    }
}
