/*
 * Keeps an in-memory log of ad load results and uploads it, along with snapshots of the reward-ad
 * queues, to the report backend. resetTask opens a load task by clearing the group index, setting
 * the load type and generating a new task id. reportLog then appends one AdRecord per load result,
 * stamped with that shared static state. uploadRecordAdLog sends the accumulated records under
 * online switches and then clears the log. uploadShowLog and reportAdMaterial send separate
 * one-off reports.
 */
package com.pelrizo.support.adp.reward;

import android.util.Log;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.google.gson.Gson;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.pelrizo.support.ad.base.AdManager;
import com.pelrizo.support.ad.base.AdRequest;
import com.pelrizo.support.ad.base.config.AdKeyConfigDetail;
import com.pelrizo.support.ad.base.config.BdAdType;
import com.pelrizo.support.ad.base.provider.AdFormType;
import com.pelrizo.support.ad.base.provider.AdSourceType;
import com.pelrizo.support.ad.base.util.ScoreCodec;
import com.pelrizo.support.adp.AdCallbacks;
import com.pelrizo.support.adp.api.AdReportApi;
import com.pelrizo.support.adp.filter.AdConfigKeys;
import com.pelrizo.support.adp.model.AdRecord;
import com.pelrizo.support.adp.reward4.KsAdHelper;
import com.pelrizo.support.adp.reward4.ObjectAdInfo;
import com.pelrizo.support.adp.reward4.RewardAd;
import com.pelrizo.support.adp.reward4.RewardAdWrapper;
import com.pelrizo.support.adp.reward5.RewardWrapperModel;
import com.pelrizo.support.data.HttpManager;

import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Records ad request activity for diagnostics and uploads.
 */
public final class AdReporter {
    /**
     * Accumulates records between uploads; only the clear at the end of uploadRecordAdLog empties
     * it.
     */
    private static final List<AdRecord> recordLog = new ArrayList<>();
    public static final AdReporter INSTANCE = new AdReporter();
    /**
     * Stays Explore until resetTask sets another type.
     */
    private static LoadType loadType = LoadType.Explore;


    private static final Gson gson = new Gson();


    /**
     * Null until the first resetTask, so records logged before then carry a null task id.
     */
    private static String loadTaskID = null;

    /**
     * Set from outside through the setter and reset to 0 by resetTask; each record copies the
     * value current at logging time.
     */
    private static int loadTaskGroupIndex = 0;


    public final int getLoadTaskGroupIndex() {
        return loadTaskGroupIndex;
    }

    public final void setLoadTaskGroupIndex(int loadTaskGroupIndex) {
        AdReporter.loadTaskGroupIndex = loadTaskGroupIndex;
    }


    private AdReporter() {
    }

    /**
     * Starts a new load task session.
     *
     * @param type Load task type.
     */
    public void resetTask(LoadType type) {
        loadTaskGroupIndex = 0;
        loadType = type;
        loadTaskID = UUID.randomUUID().toString();
    }

    /**
     * Records an ad load result for diagnostics.
     *
     * @param adinfo Requested ad metadata.
     * @param success Whether loading succeeded.
     */
    public void reportLog(AdRequest adinfo,
                          boolean success) {
        // Copies the configured platform list, or uses an empty list if there is none. The
        // record's index is the position of the request's platform in that list, which is -1 when
        // the platform is absent.
        List<String> platforms = AdManager.INSTANCE.getAdTypeChecker().getPlatforms();
        List<String> playInfo = platforms == null ? null : CollectionsKt.toMutableList(platforms);
        if (playInfo == null) {
            playInfo = new ArrayList<>();
        }
        AdKeyConfigDetail keyConfig = AdManager.INSTANCE.getDtInfo();
        String biddingKey = "";
        // biddingKey becomes BdAdType.REWARD's key only when the config's bd list contains that
        // key. A null config, a null list or a list without the key leaves it as "".
        if (keyConfig != null) {
            List<String> bidApi = keyConfig.getBd();
            if (bidApi != null) {
                if (!bidApi.contains(BdAdType.REWARD.getKey())) {
                    bidApi = null;
                }
                if (!(bidApi == null || bidApi.isEmpty())) {
                    biddingKey = BdAdType.REWARD.getKey();
                    if (biddingKey == null) {
                        biddingKey = "";
                    }
                }
            }
        }
        int index = playInfo.indexOf(adinfo.getPlatform());


        String platform = adinfo.getPlatform();
        String adType = adinfo.getSid();
        String sessionId = adinfo.getSessionId();

        // A request whose platform equals biddingKey is logged with a null task id and a bidding
        // flag of 1. Any other request gets the current task id and a flag of 0.
        AdRecord ad = new AdRecord(
                Intrinsics.areEqual(platform, biddingKey) ?
                        null
                        : loadTaskID,
                loadTaskGroupIndex,
                adinfo.getSessionId(),
                index,
                adinfo.getOrigin(),
                platform,
                adType,
                Intrinsics.areEqual(platform, biddingKey) ?
                        1 : 0,
                success ? 1 : 0,
                loadType.getType(),
                System.currentTimeMillis()
        );

        recordLog.add(ad);
        // Debug builds log each entry as success>>session>>parsed score>>platform.
        if (AdManager.INSTANCE.isDebug()) {
            // Logs the recorded entry.
            Log.i("reportLog", (success ? 1 : 0) + ">>" + sessionId + ">>"
                    + ScoreCodec.INSTANCE.parseScore(adinfo.getOrigin())
                    + ">>"
                    + adinfo.getPlatform());
        }
    }

    /**
     * Uploads recorded ad logs to the backend endpoints.
     */
    public void uploadRecordAdLog() {
        if (AdManager.INSTANCE.isDebug()) {
            Log.i("uploadRecordAdLog", gson.toJson(recordLog));
        }

        // The JSON upload of all records is skipped only when "new_ad_upload_log_enable" is
        // exactly "0"; null or any other value sends it.
        if (!Intrinsics.areEqual(AdConfigKeys.INSTANCE.getOnlineParams(
                "new_ad_upload_log_enable"), "0")) {
            HttpManager.createService(AdReportApi.class)
                    .adReqLog(gson.toJson(recordLog))
                    .enqueue(null);
        }

        try {
            String string = AdConfigKeys.INSTANCE.getOnlineParams(
                    "ad_upload_log_enable");
            // Returning here also skips the clear at the end, so when this switch is "0" the
            // records stay in recordLog and build up into the next call.
            if (Intrinsics.areEqual(string, "0")) {
                return;
            }
            StringBuffer cacheBuffer = new StringBuffer();

            // Each cached wrapper becomes "sessionId_origin,", with a null origin written as
            // empty. For example, sessions a1 (origin 5) and b2 (no origin) give "a1_5,b2_,".
            for (RewardWrapperModel it : RewardAdManager.INSTANCE.getRewardClientWrapper()) {
                cacheBuffer.append(
                        it.getWrapper().getRequest().getSessionId()
                                + '_' + (it.getWrapper().getRequest().getOrigin() == null ? "" : it.getWrapper().getRequest().getOrigin()));
                cacheBuffer.append(",");
            }

            StringBuffer loopBuffer = new StringBuffer();
            for (RewardWrapperModel it : RewardAdManager.INSTANCE.getRewardLoopWrapper()) {
                loopBuffer.append(
                        it.getWrapper().getRequest().getSessionId()
                                + '_' + (it.getWrapper().getRequest().getOrigin() == null ? "" : it.getWrapper().getRequest().getOrigin()));

                loopBuffer.append(",");
            }

            Object obj = null;
            List<RewardWrapperModel> list = RewardAdManager.INSTANCE.getRewardBidWrapper();
            // Only the first bid wrapper is reported; an empty or null list leaves sessionIds
            // null, and it is later sent as "".
            if (!(list == null || list.isEmpty())) {
                obj = list;
            }
            String sessionIds = null;
            if (obj != null) {
                sessionIds = list.get(0).getWrapper().getRequest().getSessionId()
                        + '_' + (list.get(0).getWrapper().getRequest().getOrigin() == null ? "" : list.get(0).getWrapper().getRequest().getOrigin());
            }

            StringBuffer loadBuffer = new StringBuffer();
            // Each loaded record contributes "adn_price,".
            for (AdRecord it : recordLog) {
                loadBuffer.append(it.getAdn() + "_" + it.getPrice());
                loadBuffer.append(",");

            }

            String buffString = cacheBuffer.toString();
            Intrinsics.checkNotNullExpressionValue(buffString, "cacheBuffer.toString()");
            String buffString2 = loopBuffer.toString();
            Intrinsics.checkNotNullExpressionValue(buffString2, "loopBuffer.toString()");
            String buffString3 = loadBuffer.toString();
            Intrinsics.checkNotNullExpressionValue(buffString3, "loadedBuffer.toString()");

            // Drops the trailing comma unless the buffer is blank; "a1_5,b2_," becomes "a1_5,b2_".
            String sb5 = StringsKt.isBlank(buffString) ?
                    ""
                    : buffString.substring(0, buffString.length() - 1);
            Intrinsics.checkNotNullExpressionValue(sb5, "this as java.lang.String…ing(startIndex, endIndex)");
            String sb6 = StringsKt.isBlank(buffString2) ?
                    ""
                    : buffString2.substring(0, buffString2.length() - 1);
            Intrinsics.checkNotNullExpressionValue(sb6, "this as java.lang.String…ing(startIndex, endIndex)");
            String sb7 = StringsKt.isBlank(buffString3)
                    ?
                    ""
                    : buffString3.substring(0, buffString3.length() - 1);
            Intrinsics.checkNotNullExpressionValue(sb7, "this as java.lang.String…ing(startIndex, endIndex)");


            // Field mapping: cur_aid is empty, cur_cache is the cache list, cur_loaded is the load
            // list, cur_bid is the first bid entry, cur_loop is the loop list, and bundle is the
            // app package name.
            HttpManager.createService(AdReportApi.class).uploadCacheInfo(
                    "0",
                    "",
                    sb5,
                    sb7,
                    "1",
                    sessionIds == null
                            ? "" :
                            sessionIds,
                    sb6,
                    AdCallbacks.INSTANCE.getApp$adp_release().getPackageName()).enqueue(null);
        } catch (Throwable th) {
            // Any exception from this block is wrapped and discarded, so execution still reaches
            // the clear below.
            ResultKt.createFailure(th);
        }


        // Reached on every path except the early return on the "ad_upload_log_enable" switch.
        recordLog.clear();
    }

    /**
     * Uploads show statistics for the given ad id.
     *
     * @param adId Target ad id.
     */
    public void uploadShowLog(String adId) {
        // Sends a cache-info report that fills only cur_aid with adId. It is gated by the same
        // "ad_upload_log_enable" switch, and any exception is swallowed.
        try {
            if (Intrinsics.areEqual(AdConfigKeys.INSTANCE.getOnlineParams(
                    "ad_upload_log_enable"), "0")) {
                return;
            }
            HttpManager.createService(AdReportApi.class).uploadCacheInfo(
                    "0",
                    adId,
                    "",
                    "",
                    "1",
                    "",
                    "",
                    AdCallbacks.INSTANCE.getApp$adp_release().getPackageName()).enqueue(null);
        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }
    }


    /**
     * Sends a material report for a sampled share of users. It needs a uid from the SDK config;
     * when there is none it returns without reporting. It reports only if the uid's last character
     * appears in the online "ad_report_detail_match" setting. For example, a uid ending in 7 with
     * the setting "0,3,7" reports, while an empty setting never reports. An empty uid makes
     * StringsKt.last throw, and the catch block absorbs that.
     */
    public void reportAdMaterial(ReportAction reportAction, com.pelrizo.support.ad.base.ads.RewardAd<?, ?> wrapper) {
        try {
            String settings = AdConfigKeys.INSTANCE.getOnlineParams("ad_report_detail_match");
            AdCallbacks.SdkConfig sdkConfig = AdCallbacks.INSTANCE.getConfig();
            String it = null;
            if (sdkConfig != null) {
                Function0<String> uid = sdkConfig.getUid();
                if (uid != null) {
                    it = uid.invoke();
                }
            }
            if (it == null) {
                return;
            }
            if (settings == null) {
                settings = "";
            }
            // Only report when the last character of the uid is listed in the online setting
            if (settings != null && StringsKt.contains(settings, String.valueOf(StringsKt.last(it)), false)) {
                Object obj = wrapper.getValue(); // the SDK's ad object (getAd() is its request)
                // Dispatches on the concrete SDK ad type, and each type gets its own helper and
                // AdSourceType. An object of any other type is not reported.
                if (!(obj instanceof TTRewardVideoAd)) {
                    if (obj instanceof KsRewardVideoAd) {
                        new KsAdHelper(wrapper.getValue(), wrapper.getRequest().getPlatform(), AdFormType.REWARD, AdSourceType.KS).rewardReport(reportAction.getAction(), wrapper.getRequest().getGid(), wrapper.getRequest().getOrigin());
                    } else if (obj instanceof RewardVideoAD) {
                        new RewardAdWrapper(wrapper.getValue(), wrapper.getRequest().getPlatform(), AdFormType.REWARD, AdSourceType.GDT).rewardReport(reportAction.getAction(), wrapper.getRequest().getGid(), wrapper.getRequest().getOrigin());
                    } else if (obj instanceof RewardVideoAd) {
                        new ObjectAdInfo(wrapper.getValue(), wrapper.getRequest().getPlatform(), AdFormType.REWARD, AdSourceType.BD).rewardReport(reportAction.getAction(), wrapper.getRequest().getGid(), wrapper.getRequest().getOrigin());
                    }
                } else {
                    // The TTRewardVideoAd case is handled here in the outer else branch.
                    new RewardAd(wrapper.getValue(), wrapper.getRequest().getPlatform(), AdFormType.REWARD, AdSourceType.PANGlE).rewardReport(reportAction.getAction(), wrapper.getRequest().getGid(), wrapper.getRequest().getOrigin());
                }
            }
        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }
    }
}
