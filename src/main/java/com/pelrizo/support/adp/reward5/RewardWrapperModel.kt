/*
 * Pairs a reward ad with its key, cache time and a mutable validity flag.
 */
package com.pelrizo.support.adp.reward5

import com.pelrizo.support.ad.base.ads.RewardAd

data class RewardWrapperModel(
    val wrapper: RewardAd<*,*>,
    val adKey: String,
    val cacheTime : Long,
    var enable: Boolean = true // 是否有效
)
