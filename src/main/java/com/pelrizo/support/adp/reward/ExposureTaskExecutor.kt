package com.pelrizo.support.adp.reward

import com.baidu.mobads.sdk.api.RewardVideoAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.kwad.sdk.api.KsRewardVideoAd
import com.pelrizo.support.ad.base.provider.AdFormType
import com.pelrizo.support.ad.base.provider.AdProvider
import com.pelrizo.support.ad.base.provider.AdSourceType
import com.pelrizo.support.adp.reward4.KsAdHelper
import com.pelrizo.support.adp.reward4.ObjectAdInfo
import com.pelrizo.support.adp.reward4.RewardAd
import com.pelrizo.support.adp.reward4.RewardAdWrapper
import com.pelrizo.support.adp.reward5.RewardWrapperModel
import com.qq.e.ads.rewardvideo.RewardVideoAD

/**
 * Keeps the materials (advertised app, download link...) of cached reward ads in the ad core's
 * material store, each read from its SDK object by the network's reader.
 */
object ExposureTaskExecutor {
    fun addRewardMaterial(list: List<RewardWrapperModel>) {
        list.forEach { model -> reader(model)?.notifyShown() }
    }

    private fun reader(model: RewardWrapperModel): AdProvider? = when (val value = model.wrapper.value) {
        is TTRewardVideoAd -> RewardAd(value, model.adKey)
        is RewardVideoAD -> RewardAdWrapper(value, model.adKey, AdFormType.REWARD, AdSourceType.GDT)
        is KsRewardVideoAd -> KsAdHelper(value, model.adKey)
        is RewardVideoAd -> ObjectAdInfo(value, model.adKey, AdFormType.REWARD, AdSourceType.BD)
        else -> null
    }
}
