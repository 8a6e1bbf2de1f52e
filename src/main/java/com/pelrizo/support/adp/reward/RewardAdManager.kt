package com.pelrizo.support.adp.reward

import android.app.Activity
import com.pelrizo.support.ad.base.AdRequest
import com.pelrizo.support.ad.base.callback.VideoAdListener
import com.pelrizo.support.ad.base.ads.RewardAd
import com.pelrizo.support.adp.listener.AdEventListener
import com.pelrizo.support.adp.reward5.RewardWrapperModel

object RewardAdManager {
    val rewardClientWrapper = hashSetOf<RewardWrapperModel>()

    fun loadAd() {
        rewardClientWrapper.clear()
        rewardClientWrapper.add(RewardWrapperModel())
        rewardClientWrapper.add(RewardWrapperModel())
        rewardClientWrapper.add(RewardWrapperModel())
    }

    fun revealClientCache() {
        // 先遍历存入暴露列表
        rewardClientWrapper.filter {
            it.ad > 0 && it.enable
        }.toList().let {
            if (DebugLog.isConsoleLog)DebugLog.d("reveal: before: ${"$it".length} ${it}", this)
            ExposureTaskExecutor.addRewardMaterial(it)
        }
        rewardClientWrapper.forEach {
            it.release()
        }
        rewardClientWrapper.clear()
    }

    private class RewardLoadCallback(
        private val listener: AdEventListener,
        private val onResult: (RewardWrapperModel?) -> Unit,
        private val activity: Activity
    ) : (RewardAd<*, *>?) -> Unit {

        override fun invoke(splashAd: RewardAd<*, *>?) {
            if (splashAd != null) {
                splashAd.setListener(object : VideoAdListener {

                    override fun onError(code: Int, msg: String) {
                        listener.onError(msg)
                    }

                    override fun onSuccess() {
                        listener.onSuccess()
                    }

                    override fun onLoaded(ad: AdRequest) {
                        AdReporter.reportAdMaterial(ReportAction.PRE, splashAd)
                        listener.onLoaded(ad)
                    }

                    override fun onShow() {
                        AdReporter.reportAdMaterial(ReportAction.SHOW, splashAd)

                        listener.onShow()
                    }

                    override fun onVideoBarClick() {
                        AdReporter.reportAdMaterial(ReportAction.CLICK, splashAd)
                        listener.onVideoBarClick()
                    }

                    override fun onVideoComplete() {
                        listener.onComplete()
                    }

                    override fun onClose(ad: AdRequest) {
                        listener.onClose(ad)
                        loadAd()
                        splashAd.release()
                    }

                    override fun onSkippedVideo() {
                        listener.onSkippedVideo()
                    }
                })


                listener.onLoaded(splashAd.ad)
                val rewardWrapperModel = RewardWrapperModel(
                    wrapper = splashAd,
                    platform = splashAd.ad.platform,
                    loadTime = System.currentTimeMillis())
                onResult(rewardWrapperModel)
                splashAd.show(activity)
            } else {
                revealClientCache()
                listener.onError("暂无广告，请稍后再试")
                onResult(null)
            }
        }
    }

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
            AdReporter.reportAdMaterial(ReportAction.PRE, rewardWrapperModel.wrapper)
            listener.onVideoBarClick()
        }

        override fun onVideoComplete() {
            listener.onComplete()
        }

        override fun onClose(ad: AdRequest) {
            rewardWrapperModel.enable = false
            listener.onClose(ad)
            loadAd()
            currentWrapperModel?.wrapper?.release()
        }

        override fun onSkippedVideo() {
            listener.onSkippedVideo()
        }
    }

    @JvmStatic
    var currentWrapperModel: RewardWrapperModel? = null
}
