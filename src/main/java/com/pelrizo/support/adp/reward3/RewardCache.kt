/*
 * Keeps an in-memory, score-ordered list of loaded reward ads for one activity and drops entries
 * that are invalid, disabled or too old. loadAd checks the filter config, then realLoad asks an
 * AdStreamSelector for request keys, choosing the weight or the explore set, and multiKeyApply
 * loads them in batches. putWrapper merges the results, and the top entry's origin becomes
 * weightBidding, which a main-looper handler clears after a set time. upStreamCount and
 * exploreStartTime decide when isExplore switches back to exploring. init or initWithLoadAd must
 * fill the keys before loading.
 */
package com.pelrizo.support.adp.reward3

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.pelrizo.support.ad.base.AdRequest
import com.pelrizo.support.ad.base.util.ScoreCodec.INSTANCE as ScoreCodec
import com.pelrizo.support.adp.AdCallbacks
import com.pelrizo.support.adp.filter.AdConfigKeys
import com.pelrizo.support.adp.filter.AdFilterManager
import com.pelrizo.support.adp.reward.AdConfigProvider.INSTANCE as AdConfigProvider
import com.pelrizo.support.adp.reward.AdReporter.INSTANCE as AdReporter
import com.pelrizo.support.adp.reward.LoadType
import com.pelrizo.support.adp.reward.RewardAdManager
import com.pelrizo.support.adp.g.h.loader.AdLoader
import com.pelrizo.support.adp.reward5.RewardWrapperModel
import com.pelrizo.support.adp.startup.AppStartReporter

class RewardCache(val activity: Activity) {
    /**
     * Counts consecutive weight rounds whose new top score beat the previous weightBidding; reset
     * on any other outcome and whenever exploring starts.
     */
    internal var upStreamCount = 0

    /**
     * Time in milliseconds when the last explore round began; null until isExplore first picks
     * exploring.
     */
    private var exploreStartTime: Long? = null

    internal val rewardList = mutableListOf<RewardWrapperModel>()

    private val adKeys = arrayListOf<String>()
    internal var weightBidding: String? = null
        private set // set through setWeightBidding, which also times it out
    var isLoading = false
    /**
     * Removes in place each entry that is invalid, disabled, or whose age in whole seconds exceeds
     * rewardCacheTimeOut; with a timeout of 60, an entry cached 60.9 s ago gives 60 after integer
     * division and stays.
     */
    private fun filterCache() {
        val timeNow = System.currentTimeMillis()
        val iterator = rewardList.iterator()
        while (iterator.hasNext()) {
            val model = iterator.next()
            val time = (timeNow - model.cacheTime) / 1000
            if (model.wrapper.isValid && time <= AdConfigProvider.rewardCacheTimeOut && model.enable) {
                // still valid, keep it in the cache
            } else {
                iterator.remove()
            }
        }
    }

    /**
     * After putWrapper this is the highest-scored entry; null when the cache is empty.
     */
    private fun getTopCacheWrapper(): RewardWrapperModel? {
        return if (rewardList.isNotEmpty()) {
            rewardList[0]
        } else {
            null
        }
    }


    /**
     * Explores when no round has started, weightBidding is null or blank, more than topInsuredTime
     * seconds have passed, or upStreamCount reached upStreamTopSucessCount; choosing to explore
     * also resets the counter and restarts the timer.
     */
    private fun isExplore(): Boolean {
        val timeNow = System.currentTimeMillis()
        var explore = exploreStartTime == null || weightBidding.isNullOrBlank()
        if (exploreStartTime != null && (timeNow - exploreStartTime!!) / 1000 > AdConfigProvider.topInsuredTime) {
            explore = true
        }
        if (upStreamCount >= AdConfigProvider.upStreamTopSucessCount) {
            explore = true
        }
        if (explore) {
            upStreamCount = 0
            exploreStartTime = timeNow
        }

        return explore
    }

    /**
     * Accumulates successes in suc and recurses on the shrunken list until suc holds baseCacheNum
     * or the list is empty; with 7 requests, concurrency 3 and a baseCacheNum of 2, one success
     * from the first 3 triggers the next 3.
     */
    internal fun multiKeyApply(
        activity: Activity,
        list: MutableList<AdRequest>,
        suc: MutableList<RewardWrapperModel> = mutableListOf(),
        onFinish: (MutableList<RewardWrapperModel>) -> Unit,
    ) {
        if (list.isEmpty()) {
            onFinish.invoke(suc)
            return
        }

        // subList returns a view over the first items, not a copy.
        val reqLt = if (list.size > AdConfigProvider.adKeyConcurrent) {
            list.subList(0, AdConfigProvider.adKeyConcurrent)
        } else {
            list
        }

        AdLoader().loadRewardAd(activity, reqLt) {
            // Drops the batch just requested from the front of list, so the next call starts with
            // the following requests.
            val iterator = list.iterator()
            var count = 0
            while (iterator.hasNext() && count < AdConfigProvider.adKeyConcurrent) {
                iterator.next()
                iterator.remove()
                count++
            }
            if (it.isNotEmpty()) {
                suc.addAll(it)
            }
            if (suc.size >= AdConfigProvider.baseCacheNum) {
                onFinish.invoke(suc)
            } else {
                multiKeyApply(activity, list, suc, onFinish)
            }
        }

    }


    /**
     * Appends only entries not already present by equals, then sorts by parsed origin score,
     * highest first.
     */
    internal fun putWrapper(list: MutableList<RewardWrapperModel>) {
        filterCache()
        list.forEach {
            if (!rewardList.contains(it)) {
                rewardList.add(it)
            }
        }
        if (rewardList.size > 1) {
            rewardList.sortWith { o1, o2 ->
                compareValues(
                    ScoreCodec.parseScore(o2.wrapper.ad.origin), ScoreCodec.parseScore(o1.wrapper.ad.origin)
                )
            }
        }
    }

    /**
     * Main-looper handler used only for the weightBidding timeout.
     */
    private val weightResetTask = Handler(Looper.getMainLooper())


    /**
     * Each call cancels the pending clear and schedules a new one weightCacheTime seconds later,
     * even when origin is null.
     */
    internal fun setWeightBidding(origin: String?) {
        weightResetTask.removeCallbacksAndMessages(null)
        weightResetTask.postDelayed({
            weightBidding = null
        }, AdConfigProvider.weightCacheTime * 1000)
        weightBidding = origin
    }

    internal fun realLoad(callback: (() -> Unit)? = null) {
        filterCache()

        var isLayer = false

        // The selector gets the configured keys, the current top origin and weightBidding.
        val streamSelector =
            AdStreamSelector(adKeys, getTopCacheWrapper()?.wrapper?.ad?.origin, weightBidding)
        streamSelector.loadAdsByNetwork { adsByNetwork ->
            val loadKeys: MutableList<AdRequest> = if (!isExplore()) {
                isLayer = true
                streamSelector.getWeightStreamLoadAdKeys(adsByNetwork)
            } else {
                streamSelector.getExploreStreamLoadAdKeys(adsByNetwork)
            }
            AdReporter.resetTask(if (isLayer) LoadType.LAYER else LoadType.Explore)
            multiKeyApply(activity, loadKeys, onFinish = { list ->
                putWrapper(list)
                var isSucUpTop = false
                if (rewardList.isNotEmpty()) {
                    val origin = rewardList[0].wrapper.ad.origin
                    // Counts as an upward success only on a weight round whose new top outscores
                    // the old weightBidding, which is then replaced.
                    if (isLayer && ScoreCodec.parseScore(origin) > ScoreCodec.parseScore(weightBidding)) {
                        isSucUpTop = true
                    }
                    setWeightBidding(origin)
                }

                if (isSucUpTop) {
                    upStreamCount++
                } else {
                    upStreamCount = 0
                }

                if (rewardList.isEmpty() && isLayer) {
                    // With weightBidding null, the retry's isExplore returns true, so it becomes
                    // an explore round.
                    setWeightBidding(null)
                    realLoad(callback)
                } else {
                    // isLoading is cleared only here or in loadAd's closed-filter branch.
                    isLoading = false
                    callback?.invoke()
                    AppStartReporter.appVstr(
                        RewardAdManager.getTopWrapperAdInfo()?.origin ?: ""
                    )
                    AdReporter.uploadRecordAdLog()
                }
            })
        }
    }

    /**
     * Returns the live list, so changes by the caller alter the cache.
     */
    fun getRewardWrapper(): MutableList<RewardWrapperModel> {
        filterCache()
        return rewardList
    }


    fun initWithLoadAd(adListKey: List<String>, initCallback: () -> Unit) {
        this.adKeys.clear()
        this.adKeys.addAll(adListKey)
        // If the first load set weightBidding, a second load runs before initCallback.
        this.loadAd {
            if (weightBidding.isNullOrBlank()) {
                initCallback()
            } else {
                loadAd { initCallback() }
            }
        }
    }

    fun init(adListKey: List<String>) {
        this.adKeys.clear()
        this.adKeys.addAll(adListKey)
    }


    fun onDestroy() {
    }

    fun isCacheFilterEmpty(): Boolean {
        return when {
            // An already empty list gives false; true only when pruning empties a nonempty list.
            rewardList.isEmpty() -> false
            else -> {
                filterCache()
                rewardList.isEmpty()
            }
        }
    }


    fun removeCacheReward(model: RewardWrapperModel) {
        if (rewardList.contains(model)) rewardList.remove(model)
    }

    fun loadAd(callback: (() -> Unit)? = null) {
        isLoading = true
        // Loads when the online param "filter_ad_scop_force" is "0" or the filter reports open;
        // otherwise it forwards the description, clears isLoading and calls back without loading.
        AdFilterManager.extraUpdateSDKScopeFilterConfig { isOpen, description ->
            if (AdConfigKeys.getOnlineParams("filter_ad_scop_force") == "0") {
                realLoad(callback)
            } else {
                if (isOpen) {
                    realLoad(callback)
                } else {
                    AdCallbacks.sendwxmsg?.invoke(description)
                    isLoading = false
                    callback?.invoke()
                }
            }
        }
    }


}
