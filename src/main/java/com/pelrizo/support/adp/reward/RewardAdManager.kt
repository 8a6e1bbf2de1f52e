/*
 * Keeps three preloaded reward video caches in one process-wide object: the regular RewardCache,
 * the loop RewardLoopClient and the bidding client. On show() it plays the highest-scored cached
 * entry, or loads one on demand with the first configured key when no entry qualifies. initData()
 * must run first, because it builds all three clients; until then every call sees null clients and
 * returns empty lists or false, or does nothing. A main-looper Handler re-posts itself every
 * checkCacheTime seconds to refill the caches. currentWrapperModel holds the entry last shown from
 * a cache, and RewardListener disables it and reloads the caches when it errs or closes.
 */
package com.pelrizo.support.adp.reward

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.baidu.mobads.sdk.api.RewardVideoAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.kwad.sdk.api.KsRewardVideoAd
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.pelrizo.support.ad.base.AdRequest
import com.pelrizo.support.ad.base.AdManager
import com.pelrizo.support.ad.base.callback.VideoAdListener
import com.pelrizo.support.ad.base.ads.RewardAd
import com.pelrizo.support.ad.base.provider.AdFormType
import com.pelrizo.support.ad.base.provider.AdSourceType
import com.pelrizo.support.ad.base.util.ScoreCodec.INSTANCE as ScoreCodec
import com.pelrizo.support.ad.baidu.bidding.BaiduInfoAd
import com.pelrizo.support.ad.business.RewardProvider
import com.pelrizo.support.ad.gdt.bidding.GdtBidAd
import com.pelrizo.support.ad.ks.provider.KsAdData
import com.pelrizo.support.ad.pangolin.sdk.PangolinAdData
import com.pelrizo.support.adp.filter.AppInstallChecker
import com.pelrizo.support.adp.listener.AdEventListener
import com.pelrizo.support.adp.loop.RewardLoopClient
import com.pelrizo.support.adp.model.OpenAdInfo
import com.pelrizo.support.adp.model.RiskSdkFilterModel
import com.pelrizo.support.adp.reward.AdConfigProvider.INSTANCE as AdConfigProvider
import com.pelrizo.support.adp.reward.AdReporter.INSTANCE as AdReporter
import com.pelrizo.support.adp.reward2.RewardAdManager as RewardBiddingClient
import com.pelrizo.support.adp.reward3.RewardCache
import com.pelrizo.support.adp.reward4.KsAdHelper
import com.pelrizo.support.adp.reward4.ObjectAdInfo
import com.pelrizo.support.adp.reward4.RewardAd as TTRewardAdReader
import com.pelrizo.support.adp.reward4.RewardAdWrapper
import com.pelrizo.support.adp.reward5.RewardWrapperModel

/**
 * The reward videos: three caches preloaded from the ad networks (regular: RewardCache, loop:
 * RewardLoopClient, bidding: reward2's), the best of which show() plays.
 */
object RewardAdManager {
    /**
     * Time of the last refill started by revealClientCache(). It starts at 0, so on the first call
     * the elapsed time is the whole current epoch time.
     */
    private var loadTime: Long = 0
    /**
     * Key for on-demand loads in show() when no cached entry qualifies. It is the first entry of
     * rvList, or empty when that list is null or empty.
     */
    private var revealAdKey = ""

    /**
     * Bidding cache. Only its first entry ever competes in show().
     */
    @SuppressLint("StaticFieldLeak")
    internal var rewardBiddingClient: RewardBiddingClient? = null

    @SuppressLint("StaticFieldLeak")
    private var rewardClient: RewardCache? = null

    @SuppressLint("StaticFieldLeak")
    internal var rewardLoopClient: RewardLoopClient? = null

    /**
     * Owns the periodic cache check. Each post first clears all of the handler's callbacks, so
     * only one check is ever pending.
     */
    private val refreshHandler = Handler(Looper.getMainLooper())

    /**
     * Set only by show() when it serves from a cache. While its enable flag is true, the periodic
     * check and revealClientCache() both skip their refill.
     */
    @JvmStatic
    var currentWrapperModel: RewardWrapperModel? = null
        private set

    /**
     * The loop client's tick lambda reads rewardBiddingClient through the field when it runs, so a
     * tick before that field is set does nothing instead of failing. initCallback fires only from
     * the regular cache's initial load callback.
     */
    fun initData(activity: Activity, initCallback: (() -> Unit)? = null) {
        // Works on a copy, so a null rvList becomes an empty list.
        val eventList = AdManager.instance.adTypeChecker.rvList?.toMutableList() ?: mutableListOf()
        revealAdKey = eventList.firstOrNull() ?: ""
        rewardClient = RewardCache(activity)
        rewardLoopClient =
            RewardLoopClient(activity, eventList) {
                // Each loop tick hands the bidding client the first loop entry's ad, or null when
                // the loop cache is empty.
                rewardBiddingClient?.loadOnLoopTick(rewardLoopClient?.rewardWrapper?.getOrNull(0)?.wrapper?.ad)
            }
        rewardBiddingClient = RewardBiddingClient(activity)
        rewardClient?.initWithLoadAd(eventList) { initCallback?.invoke() }
        rewardBiddingClient?.loadAd()
        // The first check runs checkCacheTime seconds from now.
        startCheckClientCacheTask()
    }

    /**
     * 启动缓存检测定时任务，按配置间隔循环检测
     */
    private fun startCheckClientCacheTask() {
        // Without this, every call from initData() or loadAd() would start another self-repeating
        // loop.
        refreshHandler.removeCallbacksAndMessages(null)
        // The delay is in milliseconds, so a checkCacheTime of 30 gives 30000 ms between checks.
        refreshHandler.postDelayed({
            checkClientCache()
            startCheckClientCacheTask()
        }, AdConfigProvider.checkCacheTime * 1000)
    }

    private fun checkClientCache() {
        // Skips while the regular cache is loading, or while the entry last shown is still
        // enabled, meaning it has not yet closed or failed.
        if (!isLoadingEnd() || currentWrapperModel?.enable == true) {
            return
        }
        loadAd()
    }

    /**
     * 判断常规缓存客户端是否已结束加载
     */
    private fun isLoadingEnd(): Boolean {
        // A null client counts as finished, because null != true is true.
        return rewardClient?.isLoading != true
    }

    /**
     * 加载激励视频广告缓存
     */
    fun loadAd() {
        // Refills only the regular and bidding caches; the loop client is not asked here. It then
        // restarts the timer, so the next periodic check comes a full interval after this load.
        rewardClient?.loadAd()
        rewardBiddingClient?.loadAd()
        startCheckClientCacheTask()
    }

    /**
     * 获取是否可获取到奖励广告实例
     */
    fun isCanShow(): Boolean {
        // Also true when the regular cache is empty but idle, or when the client is null. In those
        // cases show() falls back to an on-demand load.
        return rewardClient?.getRewardWrapper()?.isNotEmpty() == true
                || rewardClient?.isLoading != true
    }

    fun checkLocalVideoInstall(): Boolean {
        // Only a TTRewardVideoAd entry is checked; any other type, or no current entry, gives
        // false. A blank bundle name gives false without querying AppInstallChecker.
        return when (currentWrapperModel?.wrapper?.value) {
            is TTRewardVideoAd -> {
                val packageName =
                    TTRewardAdReader(currentWrapperModel?.wrapper?.value, "").getAdBundle(null)
                packageName.isNotBlank() && AppInstallChecker.isAppInstalled(packageName)
            }

            else -> false
        }
    }

    /**
     * Each of these getters returns an empty list when its client is null, that is before
     * initData() or after onDestroy().
     */
    fun getRewardClientWrapper(): List<RewardWrapperModel> {
        return rewardClient?.getRewardWrapper() ?: ArrayList()
    }

    fun getRewardLoopWrapper(): List<RewardWrapperModel> {
        return rewardLoopClient?.rewardWrapper ?: ArrayList()
    }

    fun getRewardBidWrapper(): List<RewardWrapperModel> {
        return rewardBiddingClient?.rewardWrapper ?: ArrayList()
    }

    /**
     * Collects the AdRequest of each cached entry under three fixed labels, in each client's own
     * order. Any throw while walking the lists is swallowed, so a label can hold a partial list,
     * but all three keys are always present.
     */
    fun getAllCache(): Map<String, List<AdRequest>> {
        val resultMap = mutableMapOf<String, List<AdRequest>>()
        val clientCache = mutableListOf<AdRequest>()
        val loopCache = mutableListOf<AdRequest>()
        val biddingCache = mutableListOf<AdRequest>()
        try {
            rewardClient?.getRewardWrapper()?.forEach { wrapperModel ->
                clientCache.add(wrapperModel.wrapper.ad)
            }
            rewardLoopClient?.rewardWrapper?.forEach { wrapperModel ->
                loopCache.add(wrapperModel.wrapper.ad)
            }
            rewardBiddingClient?.rewardWrapper?.forEach { wrapperModel ->
                biddingCache.add(wrapperModel.wrapper.ad)
            }
        } catch (e: Throwable) {
        }
        resultMap["常规缓存"] = clientCache
        resultMap["循环缓存"] = loopCache
        resultMap["Bidding缓存"] = biddingCache
        return resultMap
    }

    /** Highest price first. */
    private class EcpmDescComparator : Comparator<RewardWrapperModel> {
        /**
         * Passing the second argument's score first gives a descending order. For scores 3 and 5,
         * compare(ad3, ad5) is positive, so ad5 sorts first. Equal scores keep their list order
         * because sortWith is stable.
         */
        override fun compare(model: RewardWrapperModel, compare: RewardWrapperModel): Int {
            val compareScore =
                ScoreCodec.parseScore(compare.wrapper.ad.origin)
            val modelScore =
                ScoreCodec.parseScore(model.wrapper.ad.origin)
            return compareValues(compareScore, modelScore)
        }
    }

    /**
     * Uses the same guard as the periodic check, plus a time gate. With a revealCacheTime of 60, a
     * call 45 s after the last refill does nothing, and a call 61 s after it refills.
     */
    fun revealClientCache() {
        if (!isLoadingEnd() || currentWrapperModel?.enable == true) {
            return
        }
        if (System.currentTimeMillis() - loadTime > AdConfigProvider.revealCacheTime * 1000) {
            // keeps the materials of the regular cache's ads before it refills
            ExposureTaskExecutor.addRewardMaterial(getRewardClientWrapper().filter { it.enable })
            loadAd()
            // Stamped after loadAd(), so the window counts from this refill and not from loads
            // started elsewhere.
            loadTime = System.currentTimeMillis()
        }
    }

    fun show(
        activity: Activity, listener: AdEventListener, result: (RewardWrapperModel?) -> Unit
    ) {
        // Regular and loop entries are pooled without regard to their enable flag.
        val wrapperList = ArrayList<RewardWrapperModel>()
        wrapperList.addAll(rewardClient?.getRewardWrapper() ?: ArrayList())
        wrapperList.addAll(rewardLoopClient?.rewardWrapper ?: ArrayList())
        if (wrapperList.size > 1) {
            wrapperList.sortWith(EcpmDescComparator())
        }
        // Only the first bidding entry competes. It joins an empty pool only when its decoded
        // price exceeds revealValueBiddingSt, but it always joins a non-empty pool.
        val biddingModel = rewardBiddingClient?.rewardWrapper?.getOrNull(0)
        biddingModel?.let {
            if (wrapperList.isEmpty()) {
                // 当普通缓存为空时，竞价广告价格高于阈值才进入候选
                if (ScoreCodec.decode(it.wrapper.ad.origin ?: "") > AdConfigProvider.revealValueBiddingSt) {
                    wrapperList.add(it)
                }
            } else {
                // 当普通缓存有缓存时，竞价广告进入候选
                wrapperList.add(it)
            }
        }
        // Sorts again because the bidding entry was appended at the end. With regular scores 5 and
        // 3 and a bidding score of 4, the order becomes 5, 4, 3, and 4 is the runner-up passed
        // below.
        if (wrapperList.size > 1) {
            wrapperList.sortWith(EcpmDescComparator())
        }
        if (wrapperList.isNotEmpty()) {
            val wrapperModel = wrapperList[0]
            // The pool does not record which client an entry came from, so removal is requested
            // from all three clients.
            rewardClient?.removeCacheReward(wrapperModel)
            // The bidding client also gets the runner-up, or null when there was only one
            // candidate.
            rewardBiddingClient?.removeCacheRewardWithReport(wrapperModel, wrapperList.getOrNull(1))
            rewardLoopClient?.removeCacheReward(wrapperModel)
            currentWrapperModel = wrapperModel
            // The show log key is sessionId and origin joined by an underscore, with origin empty
            // when it is null.
            AdReporter.uploadShowLog("${wrapperModel.wrapper.ad.sessionId}_${wrapperModel.wrapper.ad.origin ?: ""}")
            // The listener is attached before show(), so the ad's first events reach
            // RewardListener. The result callback fires synchronously after show() is called.
            wrapperModel.wrapper.setListener(RewardListener(wrapperModel, listener))
            wrapperModel.wrapper.show(activity)
            result.invoke(wrapperModel)
        } else {
            // With no candidate, result is called later from RewardLoadCallback instead of here.
            val adLoader = RewardProvider(activity)
            adLoader.loadWithKey(revealAdKey, RewardLoadCallback(listener, result, activity))
        }
    }

    /**
     * 获取所有缓存排序后首个广告的信息
     */
    fun getTopWrapperAdInfo(): AdRequest? {
        // Unlike show(), this pools every bidding entry with no threshold, so the top entry can
        // differ from what show() would play.
        val cacheList = ArrayList<RewardWrapperModel>()
        cacheList.addAll(rewardClient?.getRewardWrapper() ?: ArrayList())
        cacheList.addAll(rewardLoopClient?.rewardWrapper ?: ArrayList())
        cacheList.addAll(rewardBiddingClient?.rewardWrapper ?: ArrayList())
        if (cacheList.size > 1) {
            cacheList.sortWith(EcpmDescComparator())
        }
        if (cacheList.isEmpty()) {
            return null
        } else {
            return cacheList[0].wrapper.ad
        }
    }

    fun getOpenAdInfo(): OpenAdInfo {
        // Reads the bundle name and scheme by wrapping the current entry's SDK object in the
        // matching reader. An unknown type or any throw leaves both values null, while adType is
        // computed beforehand and kept.
        val model = currentWrapperModel
        val value = model?.wrapper?.value
        var pgm: String? = null
        var scheme: String? = null
        var adType = getAdType(model)
        try {
            when (value) {
                is TTRewardVideoAd -> {
                    val ad = TTRewardAdReader(value, "")
                    pgm = ad.getAdBundle(null)
                    scheme = ad.getAdScheme()
                }

                is RewardVideoAD -> {
                    val ad = RewardAdWrapper(value, "", AdFormType.REWARD, AdSourceType.GDT)
                    pgm = ad.getAdBundle(null)
                    scheme = ad.getAdScheme()
                }

                is KsRewardVideoAd -> {
                    val ad = KsAdHelper(value, "")
                    pgm = ad.getAdBundle(null)
                    scheme = ad.getAdScheme()
                }

                is RewardVideoAd -> {
                    val ad = ObjectAdInfo(value, "", AdFormType.REWARD, AdSourceType.BD)
                    pgm = ad.getAdBundle(null)
                    scheme = ad.getAdScheme()
                }
            }
        } catch (e: Throwable) {
        }
        return OpenAdInfo(pgm, scheme, adType)
    }

    /**
     * Returns the SDK-specific ad type as text, or "0" for a null model, an unknown type or any
     * throw.
     */
    private fun getAdType(model: RewardWrapperModel?): String {
        try {
            if (model == null) {
                return "0"
            }
            val wrapper = model.wrapper
            val adKey = model.adKey
            when (val value = wrapper.value) {
                is TTRewardVideoAd -> {
                    return value.interactionType.toString()
                }

                is KsRewardVideoAd -> {
                    return KsAdHelper(value, adKey).getKSAdType().toString()
                }

                is RewardVideoAD -> {
                    return RewardAdWrapper(value, adKey, AdFormType.REWARD, AdSourceType.GDT).getGTAdType().toString()
                }

                is RewardVideoAd -> {
                    return ObjectAdInfo(value, adKey, AdFormType.REWARD, AdSourceType.BD).getBdAdType().toString()
                }

                else -> {
                    return "0"
                }
            }
        } catch (e: Throwable) {
            return "0"
        }
    }

    /**
     * After this, every getter returns empty lists and loadAd() only re-arms the timer until
     * initData() runs again.
     */
    fun onDestroy() {
        rewardClient?.onDestroy()
        rewardBiddingClient?.onDestroy()
        rewardLoopClient?.onDestroy()
        rewardClient = null
        rewardBiddingClient = null
        rewardLoopClient = null
    }

    fun filterSDKCache(filterSdkModel: RiskSdkFilterModel?) {
        // Acts only while the regular cache is idle; a null model changes nothing. Matching
        // entries in all three caches are marked disabled but stay in their lists.
        if (rewardClient?.isLoading != true) {
            if (filterSdkModel == null) {
                return
            }
            val clientList = rewardClient?.getRewardWrapper()
            clientList?.forEach { wrapperModel ->
                filterSDK(wrapperModel, filterSdkModel)
            }
            val biddingList = rewardBiddingClient?.rewardWrapper
            biddingList?.forEach { wrapperModel ->
                filterSDK(wrapperModel, filterSdkModel)
            }
            val loopList = rewardLoopClient?.rewardWrapper
            loopList?.forEach { wrapperModel ->
                filterSDK(wrapperModel, filterSdkModel)
            }
        }
    }

    /**
     * Matches on the concrete AdRequest class. A flag of "1" disables the entry, and any other
     * value leaves enable as it was, so this method never re-enables an entry.
     */
    private fun filterSDK(wrapperModel: RewardWrapperModel, filterSdkModel: RiskSdkFilterModel) {
        val wrapperAd = wrapperModel.wrapper.ad
        when (wrapperAd) {
            is PangolinAdData -> {
                if (filterSdkModel.tt == "1") {
                    wrapperModel.enable = false
                }
            }

            is GdtBidAd -> {
                if (filterSdkModel.gt == "1") {
                    wrapperModel.enable = false
                }
            }

            is KsAdData -> {
                if (filterSdkModel.ks == "1") {
                    wrapperModel.enable = false
                }
            }

            is BaiduInfoAd -> {
                if (filterSdkModel.bd == "1") {
                    wrapperModel.enable = false
                }
            }
        }
    }


    /**
     * Handles the on-demand load started by show(). On success it forwards listener events,
     * reports material on load, show and click, and on close refills the caches and releases the
     * ad. On null it tries a cache refill and reports an error.
     */
    private class RewardLoadCallback(
        private val listener: AdEventListener,
        private val onResult: (RewardWrapperModel?) -> Unit,
        private val activity: Activity
    ) : (RewardAd<*, *>?) -> Unit {

        override fun invoke(rewardAd: RewardAd<*, *>?) {
            if (rewardAd != null) {
                rewardAd.setListener(object : VideoAdListener {

                    override fun onError(code: Int, msg: String) {
                        listener.onError(msg)
                    }

                    override fun onSuccess() {
                        listener.onSuccess()
                    }

                    override fun onLoaded(ad: AdRequest) {
                        AdReporter.reportAdMaterial(ReportAction.PRE, rewardAd)
                        listener.onLoaded(ad)
                    }

                    override fun onShow() {
                        AdReporter.reportAdMaterial(ReportAction.SHOW, rewardAd)

                        listener.onShow()
                    }

                    override fun onVideoBarClick() {
                        AdReporter.reportAdMaterial(ReportAction.CLICK, rewardAd)
                        listener.onVideoBarClick()
                    }

                    override fun onVideoComplete() {
                        listener.onComplete()
                    }

                    override fun onClose(ad: AdRequest) {
                        listener.onClose(ad)
                        loadAd()
                        rewardAd.release()
                    }

                    override fun onSkippedVideo() {
                        listener.onSkippedVideo()
                    }
                })


                listener.onLoaded(rewardAd.ad)
                // This ad is wrapped only to be handed to onResult. It is not stored in
                // currentWrapperModel or in any cache.
                val rewardWrapperModel = RewardWrapperModel(
                    wrapper = rewardAd,
                    adKey = rewardAd.ad.platform,
                    cacheTime = System.currentTimeMillis())
                onResult(rewardWrapperModel)
                rewardAd.show(activity)
            } else {
                // revealClientCache() refills only if its load and time gates pass. The error
                // reaches the listener either way.
                revealClientCache()
                listener.onError("暂无广告，请稍后再试")
                onResult(null)
            }
        }
    }

    /**
     * Listener for an entry served from a cache. It reports show and click, and marks the entry
     * disabled on error or close, which lets the refill checks run again.
     */
    class RewardListener (
        private val rewardWrapperModel : RewardWrapperModel,
        private val listener: AdEventListener
    ) : VideoAdListener {
        override fun onError(code: Int, msg: String) {
            rewardWrapperModel.enable = false
            listener.onError(msg)
        }

        override fun onSuccess() {
            listener.onSuccess()
        }

        override fun onLoaded(ad: AdRequest) {
            listener.onLoaded(ad)
        }

        override fun onShow() {
            AdReporter.reportAdMaterial(ReportAction.SHOW, rewardWrapperModel.wrapper)
            listener.onShow()
        }

        override fun onVideoBarClick() {
            AdReporter.reportAdMaterial(ReportAction.CLICK, rewardWrapperModel.wrapper)
            listener.onVideoBarClick()
        }

        override fun onVideoComplete() {
            listener.onComplete()
        }

        override fun onClose(ad: AdRequest) {
            rewardWrapperModel.enable = false
            listener.onClose(ad)
            loadAd()
            // Releases whatever currentWrapperModel holds when the close arrives.
            currentWrapperModel?.wrapper?.release()
        }

        override fun onSkippedVideo() {
            listener.onSkippedVideo()
        }
    }

}
