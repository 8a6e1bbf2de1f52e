/*
 * Describes one ad request through getters and supplies static default bodies that work on any
 * implementation through the AdManager singleton. A shown request is stored in AdManager's storage
 * under its ad kind, and can be read back by kind. URLs are filled by replacing macro tokens:
 * first from the caller's map, then from the request, the app config and the device. Tracking URLs
 * are pinged on TaskExecutor. buildJson packs request, app and device fields into a JSON body
 * whose params text is passed through Vlog.i.
 */
package com.pelrizo.support.ad.base;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.b.a.Vlog;
import com.google.gson.JsonObject;
import com.pelrizo.support.ad.base.config.AppInfoDetail;
import com.pelrizo.support.ad.base.config.AppInfoModel;
import com.pelrizo.support.ad.base.load.TaskExecutor;
import com.pelrizo.support.ad.base.api.UrlPingTask;
import com.pelrizo.support.ad.base.util.Md5Util;
import com.pelrizo.support.utils.utils.AndroidUtils;
import com.pelrizo.support.utils.utils.DebugUtils;
import com.pelrizo.support.utils.utils.DeviceId;

import kotlin.Unit;
import kotlin.text.StringsKt;

import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public interface AdRequest {
    String getAdNetworkType();

    String getPmt();

    String getSessionId();

    String getOrigin();

    Integer getAdId();

    String getPlatform();

    String getGid();

    String getSid();

    @NonNull String buildUrl(@NonNull String url, @Nullable Map<String, String> params);

    final class DefaultImpls {
        /**
         * The ad kind comes from the platform, checked in the order full, splash, info, reward,
         * banner, interstitial; the first kind that matches picks the storage slot. If no kind
         * matches, the result is null.
         */
        public static @Nullable AdRequest getLastShown(AdRequest request) {
            AdManager adm = AdManager.INSTANCE;
            if (adm.getAdTypeChecker().isFull(request.getPlatform())) {
                return adm.getStorage().getFullInfo();
            }
            if (adm.getAdTypeChecker().isSplash(request.getPlatform())) {
                return adm.getStorage().getSplashInfo();
            }
            if (adm.getAdTypeChecker().isInfo(request.getPlatform())) {
                return adm.getStorage().getInfoInfo();
            }
            if (adm.getAdTypeChecker().isReward(request.getPlatform())) {
                return adm.getStorage().getRewardInfo();
            }
            if (adm.getAdTypeChecker().isBanner(request.getPlatform())) {
                return adm.getStorage().getBannerInfo();
            }
            if (adm.getAdTypeChecker().isInterstitial(request.getPlatform())) {
                return adm.getStorage().getInterstitialInfo();
            }
            return null;
        }

        public static void recordShown(AdRequest request) {
            // Unlike getLastShown, these checks are not chained with else, so a platform that more
            // than one checker accepts is stored in every matching slot.
            AdManager adm = AdManager.INSTANCE;
            if (adm.getAdTypeChecker().isFull(request.getPlatform())) {
                adm.getStorage().setFullInfo(request);
            }
            if (adm.getAdTypeChecker().isSplash(request.getPlatform())) {
                adm.getStorage().setSplashInfo(request);
            }
            if (adm.getAdTypeChecker().isInfo(request.getPlatform())) {
                adm.getStorage().setInfoInfo(request);
            }
            if (adm.getAdTypeChecker().isReward(request.getPlatform())) {
                adm.getStorage().setRewardInfo(request);
            }
            if (adm.getAdTypeChecker().isBanner(request.getPlatform())) {
                adm.getStorage().setBannerInfo(request);
            }
            if (adm.getAdTypeChecker().isInterstitial(request.getPlatform())) {
                adm.getStorage().setInterstitialInfo(request);
            }
        }

        /** The show path's storage hook: the same as recordShown. */
        public static void initTrackers(AdRequest request) {
            recordShown(request);
        }

        private static @Nullable String getAppId(AdRequest request, @Nullable String adNetworkType) {
            // A null type, a code other than the five listed, missing app info or a missing entry
            // for that code all give null; replaceMacros then writes an empty AID.
            if (adNetworkType == null) return null;
            switch (adNetworkType) {
                case "2": {
                    AppInfoModel appInfo = AdManager.INSTANCE.getAppInfo();
                    AppInfoDetail gdt = appInfo == null ? null : appInfo.getGdt();
                    return gdt == null ? null : gdt.getAppid();
                }
                case "3": {
                    AppInfoModel appInfo = AdManager.INSTANCE.getAppInfo();
                    AppInfoDetail tt = appInfo == null ? null : appInfo.getTt();
                    return tt == null ? null : tt.getAppid();
                }
                case "4": {
                    AppInfoModel appInfo = AdManager.INSTANCE.getAppInfo();
                    AppInfoDetail ks = appInfo == null ? null : appInfo.getKs();
                    return ks == null ? null : ks.getAppid();
                }
                case "5": {
                    AppInfoModel appInfo = AdManager.INSTANCE.getAppInfo();
                    AppInfoDetail gm = appInfo == null ? null : appInfo.getGm();
                    return gm == null ? null : gm.getAppid();
                }
                case "7": {
                    AppInfoModel appInfo = AdManager.INSTANCE.getAppInfo();
                    AppInfoDetail bd = appInfo == null ? null : appInfo.getBd();
                    return bd == null ? null : bd.getAppid();
                }
            }
            return null;
        }

        public static void trackUrl(AdRequest request, @NonNull String url) {
            // The ping runs asynchronously on the shared executor, so trackUrl returns before the
            // request is sent and reports no result to the caller.
            TaskExecutor.instance.execute(new UrlPingTask(url, null));
        }

        /**
         * Each replacement is case-sensitive (ignoreCase false) and covers every occurrence. The
         * caller's map is keyed by the full token, e.g. "_~BID~_", not "BID". For example,
         * "s=_~SID~_&id=_~ID~_" with sid "abc" and ad id 12 becomes "s=abc&id=12".
         */
        public static @NonNull String replaceMacros(AdRequest request, @NonNull String url, @Nullable Map<String, String> extMacros) {
            // External macros are filled first, so a map value that itself contains a later token
            // such as "_~SID~_" is also filled by the steps below. A missing map, key or value
            // gives an empty string.
            url = StringsKt.replace(url, AdMacro.BID.getValue(), extMacros == null || extMacros.get(AdMacro.BID.getValue()) == null ? "" : extMacros.get(AdMacro.BID.getValue()), false);
            url = StringsKt.replace(url, AdMacro.SI.getValue(), extMacros == null || extMacros.get(AdMacro.SI.getValue()) == null ? "" : extMacros.get(AdMacro.SI.getValue()), false);
            url = StringsKt.replace(url, AdMacro.BP.getValue(), extMacros == null || extMacros.get(AdMacro.BP.getValue()) == null ? "" : extMacros.get(AdMacro.BP.getValue()), false);
            url = StringsKt.replace(url, AdMacro.LWP.getValue(), extMacros == null || extMacros.get(AdMacro.LWP.getValue()) == null ? "" : extMacros.get(AdMacro.LWP.getValue()), false);
            url = StringsKt.replace(url, AdMacro.TOKEN.getValue(), extMacros == null || extMacros.get(AdMacro.TOKEN.getValue()) == null ?
                    "" :
                    extMacros.get(AdMacro.TOKEN.getValue()), false);
            url = StringsKt.replace(url, AdMacro.BUNDLE.getValue(), AdManager.INSTANCE.getConfig().getApplication().getPackageName(), false);
            url = StringsKt.replace(url, AdMacro.EXTB.getValue(), AndroidUtils.getApplicationExtra(AdManager.INSTANCE.getConfig().getApplication()), false);
            // From here on the values come from the request, app config, storage and device. Null
            // request fields become empty strings.
            url = StringsKt.replace(url, AdMacro.SID.getValue(), request.getSid() == null ? "" : request.getSid(), false);
            url = StringsKt.replace(url, AdMacro.ID.getValue(), request.getAdId() == null ? "" : String.valueOf(request.getAdId()), false);
            url = StringsKt.replace(url, AdMacro.OPENUDID.getValue(), DeviceId.getInstance(AdManager.INSTANCE.getConfig().getApplication()).getUuid().toString(), false);
            url = StringsKt.replace(url, AdMacro.OR.getValue(), request.getOrigin() == null ? "" : request.getOrigin(), false);
            url = StringsKt.replace(url, AdMacro.GID.getValue(), request.getGid() == null ? "" : request.getGid(), false);
            url = StringsKt.replace(url, AdMacro.BRAND.getValue(), Build.BRAND, false);
            url = StringsKt.replace(url, AdMacro.MODEL.getValue(), Build.MODEL, false);
            url = StringsKt.replace(url, AdMacro.CHANNEL.getValue(), AndroidUtils.getChannel(AdManager.INSTANCE.getConfig().getApplication()), false);
            url = StringsKt.replace(url, AdMacro.SCHANNEL.getValue(), AdManager.INSTANCE.getStorage().getSubChannel() == null ? "" : AdManager.INSTANCE.getStorage().getSubChannel(), false);
            url = StringsKt.replace(url, AdMacro.ADNT.getValue(), request.getAdNetworkType() == null ? "" : request.getAdNetworkType(), false);
            url = StringsKt.replace(url, AdMacro.PMT.getValue(), request.getPmt() == null ? "" : request.getPmt(), false);
            // The app id is looked up from the network-type code of this request, so AID follows
            // ADNT.
            String appId = getAppId(request, request.getAdNetworkType());
            url = StringsKt.replace(url, AdMacro.AID.getValue(), appId == null ? "" : appId, false);
            url = StringsKt.replace(url, AdMacro.UA.getValue(), AndroidUtils.getUserAgent(AdManager.INSTANCE.getConfig().getApplication()), false);
            // Height and width are in pixels, taken from the application's display metrics at call
            // time, so they follow the current orientation.
            url = StringsKt.replace(url, AdMacro.DH.getValue(), String.valueOf(AdManager.INSTANCE.getConfig().getApplication().getResources().getDisplayMetrics().heightPixels), false);
            url = StringsKt.replace(url, AdMacro.DW.getValue(), String.valueOf(AdManager.INSTANCE.getConfig().getApplication().getResources().getDisplayMetrics().widthPixels), false);
            url = StringsKt.replace(url, AdMacro.OAID.getValue(), AndroidUtils.getOAID(AdManager.INSTANCE.getConfig().getApplication()), false);
            url = StringsKt.replace(url, AdMacro.ADID.getValue(), AndroidUtils.getAndroidId(AdManager.INSTANCE.getConfig().getApplication()), false);
            // The IMEI is hashed, and Locale.ROOT keeps the lowercasing of the hash independent of
            // the device language.
            url = StringsKt.replace(url, AdMacro.DIMD.getValue(), Md5Util.md5(AndroidUtils.getImei(AdManager.INSTANCE.getConfig().getApplication())).toLowerCase(Locale.ROOT), false);
            return url;
        }

        // Bit 2 of the mask means the macro map takes its default (null)
        public static String buildUrlDefault(AdRequest request, String url, Map extMacros, int mask, Object superCall) {
            // A non-null superCall is refused; only plain calls through an implementation are
            // served.
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: macro");
            }
            // The call goes through request.buildUrl rather than straight to replaceMacros, so an
            // implementation's override is honoured. With mask 2 the map is dropped, and every
            // external macro becomes empty.
            return request.buildUrl(url, (mask & 2) != 0 ? null : extMacros);
        }

        /** The default body of buildUrl: the url with its macros filled. */
        public static @NonNull String buildUrl(AdRequest request, @NonNull String url, @Nullable Map<String, String> extMacros) {
            return replaceMacros(request, url, extMacros);
        }

        /**
         * Same-named entry point that forwards unchanged to buildUrlDefault.
         */
        public static String buildUrl$default(AdRequest request, String url, Map extMacros, int mask, Object superCall) {
            return buildUrlDefault(request, url, extMacros, mask, superCall);
        }

        public static @NonNull String buildJson(AdRequest request, @Nullable Map<String, String> extParam) {
            // Time is in whole seconds. The params object holds it as a string, while the outer
            // object holds it as a number.
            long timestamp = System.currentTimeMillis() / 1000;
            // A fresh 32-character hex id is made on each call, without dashes; it is not the
            // request's getGid value.
            String gid = StringsKt.replace(UUID.randomUUID().toString(), "-", "", false);
            try {
                // build params
                JsonObject paramsObj = new JsonObject();
                paramsObj.addProperty("ui", (String) AdManager.INSTANCE.getConfig().getUserId().invoke());
                paramsObj.addProperty("gi", gid);
                paramsObj.addProperty("tt", String.valueOf(timestamp));
                paramsObj.addProperty("or", request.getOrigin());
                paramsObj.addProperty("ou", DeviceId.getInstance(AdManager.INSTANCE.getConfig().getApplication()).getUuid().toString());
                paramsObj.addProperty("id", String.valueOf(request.getAdId()));
                paramsObj.addProperty("smdid", (String) AdManager.INSTANCE.getConfig().getSmdid().invoke());
                paramsObj.addProperty("bn", AdManager.INSTANCE.getConfig().getApplication().getPackageName());
                paramsObj.addProperty("eb", AndroidUtils.getApplicationExtra(AdManager.INSTANCE.getConfig().getApplication()));
                // Extra entries are added after the fixed keys, so an extra key such as "or"
                // replaces the fixed value of the same name.
                if (extParam != null) {
                    for (Map.Entry<String, String> entry : extParam.entrySet()) {
                        paramsObj.addProperty(entry.getKey(), entry.getValue());
                    }
                }

                // build json
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("tt", timestamp);
                // The dev flag is only present in debug builds of the manager; otherwise the key
                // is left out entirely.
                if (AdManager.INSTANCE.isDebug()) {
                    jsonObject.addProperty("dev", 1);
                }
                // Only the params text goes through Vlog.i; tt and dev stay as plain fields of the
                // outer object.
                jsonObject.addProperty("params", Vlog.i(AdManager.INSTANCE.getConfig().getApplication(), paramsObj.toString()));
                return jsonObject.toString();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                DebugUtils.log(Unit.INSTANCE);
                return "";
            }
        }
    }
}
