package com.pelrizo.support.adp.reward5

import com.pelrizo.support.ad.base.ads.SplashAd2

data class RewardWrapperModel(
    val wrapper: SplashAd2<*,*>,
    val adKey: String,
    val cacheTime : Long,
    var enable: Boolean = true // 是否有效
)
