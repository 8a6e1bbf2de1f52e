/*
 * Keeps a cache of loaded reward ads sorted from highest to lowest parsed score, and refills it on
 * a timer. When the online switch is "1", construction and every timer tick run checkCache, which
 * asks AdStreamSelector for candidate requests grouped by adn. It keeps candidates that beat the
 * cached score for their sessionId, and loads each adn's list in batches through multiKeyApply.
 * Each finished batch goes to putWrapper, which prunes and re-sorts the shared rewardList, and
 * then to startLoopTask, which arms the next tick.
 */
package com.pelrizo.support.adp.loop

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.pelrizo.support.ad.base.AdRequest
import com.pelrizo.support.ad.base.util.ScoreCodec.INSTANCE as ScoreCodec
import com.pelrizo.support.adp.filter.AdConfigKeys
import com.pelrizo.support.adp.reward.AdConfigProvider.INSTANCE as AdConfigProvider
import com.pelrizo.support.adp.reward5.RewardWrapperModel
import com.pelrizo.support.adp.reward3.AdStreamSelector
import com.pelrizo.support.adp.g.h.loader.AdLoader

//多难单次激励广告循环
class RewardLoopClient(
    val activity: Activity,
    val adkeys: List<String>,
    val startTask: () -> Unit
) {


    //激励缓存对象
    private var rewardList: MutableList<RewardWrapperModel> = mutableListOf()
    /**
     * Main-looper handler used only as the refill timer; startLoopTask clears it before each post
     * so at most one tick is pending.
     */
    private var loopTask = Handler(Looper.getMainLooper())


    /**
     * Starts the first refill as soon as the client is built, so no separate start call is needed.
     */
    init {
        checkCache()
    }

    /**
     * 检查缓存
     */
    private fun checkCache() {
        if(AdConfigKeys.getOnlineParams("enable_loop_apply_ad_ps") != "1") return
        val select = AdStreamSelector(adkeys, null, null)
        select.loadAdsByNetwork { adMap ->
            //筛选出废广
            val enableloopAdnMap = LinkedHashMap<String, MutableList<AdRequest>>()
            //添加所有支持的加载广告
            AdConfigProvider.loopSupportAdn.split(",")
                .takeIf { it.isNotEmpty() }
                ?.forEach { enableloopAdnMap[it] = mutableListOf() }

            // Adns missing from loopSupportAdn have no entry in the map and are skipped whole.
            adMap.forEach { (adn, list) ->
                if (enableloopAdnMap[adn] == null) return@forEach
                // Example with cached scores 500 and 300 for sessionId "s": the threshold is 500,
                // so a 600 candidate is added, a 500 candidate only if enableLoadIdenticalAd
                // allows it, and a 400 candidate is dropped.
                list.forEach { adb ->
                    if (ScoreCodec.parseScore(adb.origin) > getMaxCachedScore(adb.sessionId)) {
                        enableloopAdnMap[adn]?.add(adb)
                    }

                    if (
                        ScoreCodec.parseScore(adb.origin) == getMaxCachedScore(adb.sessionId)  //同价匹配
                        && enableLoadIdenticalAd(adb)
                    ) {
                        enableloopAdnMap[adn]?.add(adb)
                    }

                }
            }
            // Each adn group loads on its own, and every group that finishes calls startLoopTask
            // again.
            enableloopAdnMap.values.forEach {
                multiKeyApply(activity, it) { sucessList ->
                    putWrapper(sucessList)
                    startLoopTask()
                }
            }
        }

    }

    //是否允许继续加载与缓存相同的广告
    private fun enableLoadIdenticalAd(adb: AdRequest): Boolean {
        // Identical loads need the sessionId to appear in the comma-separated
        // enableloopIdenticalAdn list.
        AdConfigProvider.enableloopIdenticalAdn.split(",").contains(adb.sessionId).let { isNeed ->
            if (!isNeed) return false
            var hasSameAdCount = 0
            rewardList.forEach {
                // A copy counts only when sessionId, platform and sid all match.
                if (adb.sessionId == it.wrapper.adRequest.sessionId && adb.platform == it.wrapper.adRequest.platform && adb.sid == it.wrapper.adRequest.sid) {
                    hasSameAdCount++
                }
            }
            // With enableloopIdenticalCount 2, one cached copy still allows another load, and two
            // copies block it.
            return hasSameAdCount < AdConfigProvider.enableloopIdenticalCount
        }
    }

    /**
     * 过滤失效缓存
     * */
    private fun filterCache() {
        val currentTime = System.currentTimeMillis()
        val iterator = rewardList.iterator()

        while (iterator.hasNext()) {
            val item = iterator.next()
            // Integer division gives whole seconds, so 90,900 ms counts as 90 and is kept when the
            // timeout is 90.
            val elapsedTimeInSeconds = (currentTime - item.cacheTime) / 1000
            // Removing through the iterator keeps the list order, so the descending sort from
            // putWrapper survives pruning.
            if (!item.wrapper.isValid() || elapsedTimeInSeconds > AdConfigProvider.rewardCacheTimeOut || !item.enable) {
                iterator.remove() // 失效、超时或禁用的广告移除
            }
        }
    }

    /**
     * 获取最大缓存过滤无用广告
     * */
    private fun getMaxCachedScore(sessionID: String) = rewardList.find { it.wrapper.adRequest.sessionId == sessionID }?.let { ScoreCodec.parseScore(it.wrapper.adRequest.origin) }
        ?: 0


    /**
     * 多参数缓存(公开方法)
     * @param activity 当前处于的页面
     * @param adKeys 目标缓存的广告
     *
     * */
    fun multiKeyApply(activity: Activity, adKeys: MutableList<AdRequest>, sucessList: MutableList<RewardWrapperModel> = mutableListOf(), onDone: (List<RewardWrapperModel>) -> Unit) {
        if (adKeys.isEmpty()) {
            onDone(sucessList)
            return
        }
        // Example with adKeyConcurrent 3 and 7 keys: rounds load 3, 3 and 1 keys, then the empty
        // list ends the recursion with whatever succeeded.
        val ads = if (adKeys.size > AdConfigProvider.adKeyConcurrent) adKeys.subList(0, AdConfigProvider.adKeyConcurrent) else adKeys
        AdLoader(isRecord = false).loadRewardAd(activity, ads) {
            val iterator = adKeys.iterator()
            var index = 0

            // Drops the keys just tried from the front of adKeys, so the recursive call starts on
            // the next batch.
            while (iterator.hasNext() && index < AdConfigProvider.adKeyConcurrent) {
                iterator.next()
                iterator.remove()
                index++
            }
            if (it.isNotEmpty())
                sucessList.addAll(it)
            // Stops early once baseCacheNum successes are collected, leaving any untried keys
            // unloaded.
            if (sucessList.size >= AdConfigProvider.baseCacheNum) {
                //库存足够返回
                onDone(sucessList)
            } else {
                multiKeyApply(activity, adKeys, sucessList, onDone)
            }
        }
    }

    /**
     * 加入激励缓存并按价格降序排列
     * */
    fun putWrapper(list: List<RewardWrapperModel>) {
        //先检查过期激励广告
        this.filterCache()
        list.forEach {
            // Duplicates are decided by RewardWrapperModel equality, so an equal model is never
            // cached twice.
            if (!rewardList.contains(it))
                rewardList.add(it)
        }
        rewardList.let { wrapperList ->
            if (wrapperList.size > 1) {
                wrapperList.sortWith { o1, o2 ->
                    ScoreCodec.parseScore(o2.wrapper.adRequest.origin).compareTo(ScoreCodec.parseScore(o1.wrapper.adRequest.origin))
                }
            }
        }
    }


    /**
     * Prunes first, then returns the live rewardList itself, so callers see later changes made by
     * this class.
     */
    val rewardWrapper: List<RewardWrapperModel>
        get() {
            this.filterCache()
            return rewardList
        }


    fun removeCacheReward(model: RewardWrapperModel) {
        if (this.rewardList.contains(model)) this.rewardList.remove(model)
    }

    fun onDestroy() {
        loopTask.removeCallbacksAndMessages(null)
    }

    /**
     * The delay is loopTaskTime seconds; each tick calls startTask and then checkCache, and the
     * next tick is only armed when a group finishes loading.
     */
    fun startLoopTask() {
        if(AdConfigKeys.getOnlineParams("enable_loop_apply_ad_ps") != "1") return
        loopTask.removeCallbacksAndMessages(null)
        loopTask.postDelayed({
            startTask()
            checkCache()
        }, AdConfigProvider.loopTaskTime * 1000)
    }
}
