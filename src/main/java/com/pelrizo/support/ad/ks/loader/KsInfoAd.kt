/*
 * Loads one native feed ad from KsAdSDK for the configured position and renders it into a
 * FrameLayout exposed as adView. validate tracks the request and asks the load manager for native ads.
 * On success it keeps the first ad, inflates either the video or the image layout into the
 * container, then reports true. Both render paths size content from getAdWidth and end in
 * bindClickListener. That method ties click and show events to the tracker, to adInfo and to a
 * KsNativeAdWrapper. adView holds no ad content until result(true) has been delivered.
 */
package com.pelrizo.support.ad.ks.loader

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsAdVideoPlayConfig
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsNativeAd
import com.kwad.sdk.api.KsScene
import com.pelrizo.support.ad.base.AdManager
import com.pelrizo.support.ad.base.ads.NativeAd
import com.pelrizo.support.ad.base.request.AdComponent
import com.pelrizo.support.ad.base.request.TimeoutGuard
import com.pelrizo.support.ad.base.size.IntPair
import com.pelrizo.support.ad.base.util.AdEventTracker
import com.lanrira.qupthapea.R
import com.pelrizo.support.ad.ks.adapter.KsNativeAdWrapper
import com.pelrizo.support.ad.ks.provider.KsAdData
import com.pelrizo.support.utils.utils.DensityUtils

/**
 * 快手信息流广告加载器
 */
internal class KsInfoAd(
        private val adInfo: KsAdData,
        val adSize: IntPair,
        private val context: Context
    ): NativeAd<KsAdData, KsNativeAd> {

        /**
         * Returned as adView; both render methods inflate into this container, so all ad content
         * lives inside it.
         */
        private var adContainer: FrameLayout = FrameLayout(context)

        override fun getAdView(): View
            = adContainer
        /**
         * Holds the first ad from the last successful load; it stays null until onNativeAdLoad
         * receives a non-empty list.
         */
        private var nativeAd: KsNativeAd? = null

        override fun release() { }

        /**
         * result is called once per SDK callback: false on error or an empty list, true after
         * rendering. If getLoadManager() returns null, the safe call skips the request and result
         * is never called.
         */
        override fun validate(result: (Boolean) -> Unit) {
            AdEventTracker.track(
                AdManager.instance.config.appInfo,
                "ads_sdk_event",
                "快手开始请求_" + getAdInfo().adId
            )
            // posId is converted with toLong, so a non-numeric posId throws here before any
            // request is sent.
            val scene = KsScene.Builder(getAdInfo().posId.toLong()).build()
            KsAdSDK.getLoadManager()?.loadNativeAd(scene, object : KsLoadManager.NativeAdListener {
                override fun onError(code: Int, msg: String?) {
                    AdEventTracker.track(
                        AdManager.instance.config.appInfo,
                        "ads_sdk_event",
                        "快手请求失败_code:$code" + "_msg:${msg ?: ""}"
                                + "_${getAdInfo().adId}"
                                + "_${getAdInfo().posId}"
                    )
                    result(false)
                }

                override fun onNativeAdLoad(adList: List<KsNativeAd>?) {
                    AdEventTracker.track(
                        AdManager.instance.config.appInfo,
                        "ads_sdk_event",
                        "快手请求成功_" + getAdInfo().adId
                    )
                    // A null or empty list is reported as failure, even though the success event
                    // has already been tracked just above.
                    if (adList.isNullOrEmpty()) {
                        result(false)
                        return
                    }
                    // Only the first ad is used; materialType 1 takes the video path, and any
                    // other value takes the image path.
                    nativeAd = adList[0]
                    // 1为视频素材
                    if (nativeAd?.materialType == 1) {
                        val config = KsAdVideoPlayConfig.Builder()
                            .videoSoundEnable(true)
                            .dataFlowAutoStart(false)
                            .build()
                        val videoView = nativeAd?.getVideoView(adContainer.context, config)
                        renderVideoAd(videoView, adList[0])
                    } else {
                        renderImageAd(adList[0])
                    }
                    // Both render paths run synchronously before this, so the container already
                    // holds the inflated layout when the caller hears true.
                    result(true)
                }
            })
        }

        fun getAdInfo(): KsAdData {
            return adInfo
        }

        override fun attach(guard: TimeoutGuard) {
            NativeAd.DefaultImpls.onResult(this, guard)
        }

        /**
         * A positive adSize.first is treated as dp and converted to pixels. Zero or a negative
         * value falls back to the full screen width in pixels taken from the app's display
         * metrics.
         */
        override fun getAd(): KsAdData = adInfo

        override fun getContext(): Context = context

        override fun getValue(): KsNativeAd? = nativeAd

        override fun isValid(): Boolean = AdComponent.Defaults.defaultIsValid(this)

        private fun getAdWidth(): Int {
            return if (adSize.first > 0) {
                DensityUtils.dipToPx(AdManager.instance.config.appInfo, adSize.first)
            } else {
                // 宽度不大于0时使用屏幕宽度
                AdManager.instance.config.appInfo.resources.displayMetrics.widthPixels
            }
        }

        /**
         * Renders the image variant: source logo, container width, the first image scaled to fit,
         * the description text and click binding. With no images, the image view keeps its layout
         * size and only the logo, text and click handling are applied.
         */
        private fun renderImageAd(nativeAd: KsNativeAd) {
            val firstImage = nativeAd.imageList?.firstOrNull()
            // inflate with attachToRoot true returns adContainer itself, so the findViewById calls
            // search the container and the width below is set on the container.
            val layout = LayoutInflater.from(adContainer.context).inflate(R.layout.ks_image_ad, adContainer, true)
            val imageView = layout.findViewById<SimpleDraweeView>(R.id.ad_image)
            val logoView = layout.findViewById<SimpleDraweeView>(R.id.ad_logo)
            logoView.setImageURI(nativeAd.getAdSourceLogoUrl(0))
            val layoutParams = layout.layoutParams
            // 设置宽度
            if (layoutParams == null) {
                layout.layoutParams = ViewGroup.LayoutParams(getAdWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
            } else {
                val lp = layoutParams
                lp.width = getAdWidth()
                layout.layoutParams = lp
            }
            if (firstImage != null) {
                // 32为图片到容器内边距
                var imageWidth = getAdWidth() - DensityUtils.dipToPxInt(32f)
                // The height/width ratio is capped at 0.8. A 1200x600 image (ratio 0.5) gets half
                // of imageWidth; a 600x1200 image (ratio 2.0) is capped, so 984 px wide gives
                // 787.2, truncated to 787 px.
                val ratio = firstImage.height.toFloat() / firstImage.width
                // 设置高度，最大为宽度的0.8倍
                var imageHeight = imageWidth * if (ratio > 0.8f) 0.8f else ratio
                // Drops the fraction so the float height matches the whole pixel count given to
                // the Int layout params.
                imageHeight = imageHeight.toInt().toFloat()
                // 设置宽高
                val lp = imageView.layoutParams
                if (lp == null) {
                    imageView.layoutParams = ViewGroup.LayoutParams(imageWidth, imageHeight.toInt())
                } else {
                    lp.width = imageWidth
                    lp.height = imageHeight.toInt()
                    imageView.layoutParams = lp
                }
                imageView.setImageURI(firstImage.imageUrl)
            }
            // 显示文本信息
            layout.findViewById<TextView>(R.id.ad_desc).text = nativeAd.adDescription
            // 设置点击事件
            bindClickListener(adInfo, layout, nativeAd)
        }

        /**
         * Uses the same container and width as the image path, but puts the SDK's video view
         * inside video_container, sized to the video's aspect ratio.
         */
        private fun renderVideoAd(videoView: View?, nativeAd: KsNativeAd) {
            val layout = LayoutInflater.from(adContainer.context).inflate(R.layout.ks_video_ad, adContainer, true)
            val logoView = layout.findViewById<SimpleDraweeView>(R.id.ad_logo)
            logoView.setImageURI(nativeAd.getAdSourceLogoUrl(0))
            // 24为视频到容器内边距
            val videoWidth = getAdWidth() - DensityUtils.dipToPxInt(24f)
            // 设置视频高度，按照视频的比例缩放
            val videoHeight = nativeAd.videoHeight * videoWidth / (nativeAd.videoWidth.toFloat())
            // 设置宽高
            val videoContainer = layout.findViewById<FrameLayout>(R.id.video_container)
            // Height is scaled from the video's own size. For example, a 1280x720 video in a 1000
            // px slot gives 720*1000/1280 = 562.5, stored as 562 px.
            val videoLp = videoContainer.layoutParams
            if (videoLp == null) {
                videoContainer.layoutParams = ViewGroup.LayoutParams(videoWidth, videoHeight.toInt())
            } else {
                videoLp.width = videoWidth
                videoLp.height = videoHeight.toInt()
                videoContainer.layoutParams = videoLp
            }
            // 视频添加到视频容器
            videoContainer.addView(videoView)
            // 显示文本信息
            layout.findViewById<TextView>(R.id.ad_desc).text = nativeAd.adDescription
            // 设置布局监听
            bindClickListener(adInfo, layout, nativeAd)
        }

        /**
         * The wrapper exists only so a click can call notifyShown. The whole inflated layout is
         * registered as both the container and the only clickable view.
         */
        private fun bindClickListener(adInfo: KsAdData, adContentView: View, nativeAd: KsNativeAd) {
            val wrapper = KsNativeAdWrapper(nativeAd, adInfo.adId.toString())
            val clickViews: MutableList<View> = ArrayList()
            clickViews.add(adContentView)
            nativeAd.registerViewForInteraction(null, adContentView as ViewGroup?, clickViews,  object : KsNativeAd.AdInteractionListener {
                override fun onAdClicked(view: View, ksNativeAd: KsNativeAd) {
                    AdEventTracker.track(
                        AdManager.instance.config.appInfo,
                        "ads_sdk_event",
                        "快手_点击_" + adInfo.adId
                    )
                    // A click runs startCus and then wrapper.notifyShown, while an impression in
                    // onAdShow runs only startSus. So notifyShown is reached through clicks, not
                    // through impressions.
                    adInfo.startCus()
                    wrapper.notifyShown()
                }

                override fun onAdShow(ksNativeAd: KsNativeAd) {
                    AdEventTracker.track(
                        AdManager.instance.config.appInfo,
                        "ads_sdk_event",
                        "快手_曝光_" + adInfo.adId
                    )
                    adInfo.startSus()
                }

                override fun handleDownloadDialog(onClickListener: DialogInterface.OnClickListener?): Boolean {
                    return false
                }

                override fun onDownloadTipsDialogShow() {

                }

                override fun onDownloadTipsDialogDismiss() {

                }
            })
        }
    }
