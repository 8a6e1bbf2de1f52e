/*
 * Builds ordered lists of AdRequest candidates to load. loadAdsByNetwork() fetches the requests
 * for adIds and groups them by sessionId, and both public selectors take such a map. The explore
 * path samples each group at random strides, while the weight path walks outward from the
 * weightBidding score in growing steps. Both paths then keep only candidates scoring at least
 * cacheMaxBidding when it is set, drop any that match an entry in the regular reward cache, and
 * sort the rest by score, highest first.
 */
package com.pelrizo.support.adp.reward3

import com.pelrizo.support.ad.base.AdRequest
import com.pelrizo.support.ad.base.util.ScoreCodec.INSTANCE as ScoreCodec
import com.pelrizo.support.adp.g.h.loader.AdLoader
import com.pelrizo.support.adp.reward.AdConfigProvider.INSTANCE as AdConfigProvider
import com.pelrizo.support.adp.reward.RewardAdManager
import kotlin.math.pow
import kotlin.random.Random

class AdStreamSelector (
    val adIds: List<String>,
    val cacheMaxBidding : String?,
    val weightBidding : String?
) {

    class BidComparator : Comparator<AdRequest> {
        override fun compare(o1: AdRequest, o2: AdRequest): Int {
            // The reversed arguments give a descending order.
            return compareValues(ScoreCodec.parseScore(o2.origin), ScoreCodec.parseScore(o1.origin))
        }
    }

    /**
     *  生成长度为 length 的序列，第 n 项为 1.1^n 取整（n 从 1 开始）
     */
    private fun growingSteps(length: Int):MutableList<Int> {
        // Length 5 yields 1, 1, 1, 1, 1, since 1.1^5 is about 1.61 and truncates to 1. Steps reach
        // 2 only at n=8 (2.14) and 3 at n=12 (3.13). A length of zero or less yields an empty
        // list.
        val data = mutableListOf<Int>()
        for (index in 1..length) {
            data.add(1.1.pow(index).toInt())
        }
        return data
    }

    private fun getExploreStreamLoadAdKeysNoCache(adsByNetwork: Map<String, MutableList<AdRequest>>) :  MutableList<AdRequest>{
        val datas = mutableListOf<AdRequest>()
        // 从随机起点开始按随机步长抽取，剩余部分全部加入
        adsByNetwork.forEach { entry ->
            val value = entry.value
            // The start index is random in [0, exploreTopRandom). nextInt throws if
            // exploreTopRandom is not positive.
            var index = 0 + Random.nextInt(0,AdConfigProvider.exploreTopRandom)
            if (index < value.size) datas.add(value[index])
            // Striding stops once the index reaches size minus exploreLayerRandomMax, and the
            // whole tail after it is then taken. For size 10, a start of 2, a max of 3 and strides
            // of 2, it picks 2, 4, 6, 8, then 9. When min is not below max, nextInt throws and the
            // stride falls back to the min.
            while (index < value.size - AdConfigProvider.exploreLayerRandomMax) {
                index += try {
                    Random.nextInt(AdConfigProvider.exploreLayerRandomMin,AdConfigProvider.exploreLayerRandomMax)
                } catch (e:Throwable){
                    AdConfigProvider.exploreLayerRandomMin
                }
                if (index < value.size) datas.add(value[index])
            }
            if (index < value.size) {
                (index + 1 until value.size).forEach {
                    datas.add(value[it])
                }
            }


            // 判断是否匹配加载兜底策略
            entry.value.forEach {adRequest ->
                if (!datas.contains(adRequest)
                    && ScoreCodec.parseScore(adRequest.origin) == ScoreCodec.parseScore(weightBidding)
                ) {
                    datas.add(adRequest)
                }
            }
        }
        return datas
    }

    private fun getWeightStreamLoadAdKeysNoCache(adsByNetwork: Map<String, MutableList<AdRequest>>) :  MutableList<AdRequest>{
        val datas = mutableListOf<AdRequest>()
        // Nothing is selected without weightBidding.
        if (weightBidding.isNullOrBlank()) return mutableListOf()
        adsByNetwork.forEach { entry ->
            val data = mutableListOf<AdRequest>()
            val data2 = mutableListOf<AdRequest>()
            // Splits the group, in order, into requests at or above the weightBidding score and
            // those below it.
            entry.value.forEach {
                if (ScoreCodec.parseScore(it.origin) >= ScoreCodec.parseScore(weightBidding)) {
                    data.add(it)
                } else {
                    data2.add(it)
                }
            }
            var indexUp = data.lastIndex
            // 添加 up 部分

            if (data.isNotEmpty()) datas.add(data.last())
            // Walks back from the last "up" item. For an up size of 5 and steps 1, 1, 1, it adds
            // index 4 via last(), then 3, 2 and 1.
            growingSteps(AdConfigProvider.upStreamIndex).forEach {
                indexUp -= it
                if (data.size > indexUp && indexUp >= 0){
                    datas.add(data[indexUp])
                }
            }

            // 添加 down 部分
            if (data2.isNotEmpty()) datas.add(data2[0])
            var indexDown = 0
            // Mirrors the up walk forward from index 0. Steps 1 and 1 add index 0, then 1 and 2.
            growingSteps(AdConfigProvider.downStreamIndex).forEach {
                indexDown += it
                if (data2.size > indexDown && indexDown > 0){
                    datas.add(data2[indexDown])
                }
            }
        }

        return datas
    }

    /**
     * Removes in place any request whose sid, sessionId and platform all match an ad in the
     * regular cache, then sorts the rest; it returns the same list.
     */
    private fun sortByAdkeys(list: MutableList<AdRequest>): MutableList<AdRequest> {
        list.iterator().let { iterator ->
            while (iterator.hasNext()) {
                var hasRefData = false
                val next = iterator.next()
                RewardAdManager.getRewardClientWrapper().forEach {
                    val ad = it.wrapper.ad
                    if (ad.sid == next.sid
                        && ad.sessionId == next.sessionId
                        && ad.platform == next.platform
                        ) {
                        hasRefData = true
                    }
                }
                if (hasRefData)  {
                    iterator.remove()
                }

            }
        }
        if (list.size > 1) {
            list.sortWith(BidComparator())
        }
        return list
    }

    /**
     * 获取探索序列值
     */
    fun getExploreStreamLoadAdKeys(adsByNetwork: Map<String, MutableList<AdRequest>>): MutableList<AdRequest> {
        // A null or blank cacheMaxBidding means no score floor.
        return if (!cacheMaxBidding.isNullOrBlank()) {
            val exploreStreamLoadAdKeys = getExploreStreamLoadAdKeysNoCache(adsByNetwork)
                .filter {
                    ScoreCodec.parseScore(it.origin) >= ScoreCodec.parseScore(cacheMaxBidding)
                }.toMutableList()
            sortByAdkeys(exploreStreamLoadAdKeys)
        } else {
            val mutableList = getExploreStreamLoadAdKeysNoCache(adsByNetwork)
            sortByAdkeys(mutableList)
        }
    }

    /**
     * 获取权重序列值
     */
    fun getWeightStreamLoadAdKeys(adsByNetwork: Map<String, MutableList<AdRequest>>): MutableList<AdRequest> {
        val weightStreamLoadAdKeys = if (!cacheMaxBidding.isNullOrBlank()) {
            val weightStreamLoadAdKeys = getWeightStreamLoadAdKeysNoCache(adsByNetwork)
                .filter {
                    ScoreCodec.parseScore(it.origin)  >= ScoreCodec.parseScore(cacheMaxBidding)

                }.toMutableList()
            sortByAdkeys(weightStreamLoadAdKeys)
        } else {
            val getWeightStreamLoadAdKeys = getWeightStreamLoadAdKeysNoCache(adsByNetwork)
            sortByAdkeys(getWeightStreamLoadAdKeys)
        }

        return  weightStreamLoadAdKeys
    }

    /**
     * Groups requests by sessionId, keeping arrival order within each group. With a null onResult,
     * the grouped map is dropped.
     */
    private class MapCallback(
        private val onResult:((Map<String, MutableList<AdRequest>>) ->Unit)?
    ) : (List<AdRequest>) -> Unit {

        fun groupByNetwork( requests: List<AdRequest>) {
            val byNetwork = mutableMapOf<String, MutableList<AdRequest>>()
            requests.forEach {
                if (byNetwork[it.sessionId] == null) byNetwork[it.sessionId] = mutableListOf()
                byNetwork[it.sessionId]?.add(it)
            }
            onResult?.invoke(byNetwork)
        }

        override fun invoke(requests: List<AdRequest>) {
            groupByNetwork(requests)
        }
    }

    fun loadAdsByNetwork(onResult:((Map<String, MutableList<AdRequest>>) ->Unit)? = null) {
        AdLoader().loadAdRequests(adIds, MapCallback(onResult))
    }

}
