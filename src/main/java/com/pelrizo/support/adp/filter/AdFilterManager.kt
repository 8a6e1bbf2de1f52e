/*
 * Fetches ad-filter and filter-scope settings from the server through AdReportApi, passes each
 * payload through Vlog.d, parses it with Gson and stores it in adFilterConfig or
 * AdLoader.filterScope. Four Retrofit callback classes share one pattern: a non-zero body code
 * ends processing, and parse errors are swallowed. The scope callbacks also refresh requestManager
 * before parsing. The init block runs when the object is first touched, so the ad-source
 * registrations happen before any fetch method body runs.
 */
package com.pelrizo.support.adp.filter

import android.widget.Toast
import com.bytedance.sdk.b.a.Vlog
import com.google.gson.Gson
import com.pelrizo.support.ad.baidu.bidding.BaiduBidder
import com.pelrizo.support.ad.base.AdManager
import com.pelrizo.support.ad.base.provider.AdSourceType
import com.pelrizo.support.ad.gdt.bidding.GdtSdkInitializer
import com.pelrizo.support.ad.ks.provider.KsAdProvider
import com.pelrizo.support.ad.pangolin.sdk.SdkInitializer
import com.pelrizo.support.adp.AdCallbacks
import com.pelrizo.support.adp.api.AdReportApi
import com.pelrizo.support.adp.model.AdAddkeyResponse
import com.pelrizo.support.adp.model.RiskSdkFilterModel
import com.pelrizo.support.adp.model.VideoExtraInfoModel
import com.pelrizo.support.adp.reward.RewardAdManager
import com.pelrizo.support.adp.g.h.loader.AdLoader
import com.pelrizo.support.data.HttpManager
import kotlin.math.abs
import kotlin.random.Random
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object AdFilterManager {

    /**
     * Left unchanged when a request fails or returns a non-zero code; the probability-gated path
     * assigns it before its freshness check, so a stale config still replaces it.
     */
    var adFilterConfig: RiskSdkFilterModel? = null

    /**
     * Returns the allowed timestamp age in seconds from the online param shield_valid_time; a null
     * or blank value, or a non-numeric one whose toLong throws, falls back to 600 seconds.
     */
    private fun getValidTime(): Long{
        return try {
            AdConfigKeys.getOnlineParams("shield_valid_time")?.run {
                if(this.isNullOrBlank()) {
                    return 10 * 60L
                } else this.toLong()
            } ?: 10 * 60L
        } catch (_: Throwable){
            10 * 60L
        }
    }

    private fun setValidTime(validTime: Long){

    }

    /**
     * Fetches the shield config only by chance; applySuccess(true) is also reported when the fetch
     * is skipped, so callers cannot tell a skip from an update.
     */
    fun extraUpdateSDKAdFilterConfig(isShowTip: Boolean = false ,applySuccess: (Boolean) -> Unit) {
        val sd = AdConfigKeys.getOnlineParams("filter_ad_update_probabity")
        // A missing or non-integer probability skips the fetch entirely.
        var sourceProb = sd?.toIntOrNull()
        if (sourceProb == null) {
            applySuccess(true)
            return
        }
        // Clamps out-of-range values, so 150 becomes 100 (always fetch) and -5 becomes 0 (never
        // fetch).
        sourceProb = sourceProb.coerceIn(0, 100)

        // 生成0-99的随机数（Random.nextInt的上限是排他的）
        val randomNum = Random.nextInt(100)
        // 若随机数小于百分比数值，则满足条件
        if (randomNum >= sourceProb) {
            // With probability 30, random values 30 to 99 land here, so about 70% of calls skip
            // the request.
            applySuccess(true)
            return
        }

        // 执行Retrofit异步请求（enqueue而非execute）
        HttpManager.createService(AdReportApi::class.java).getShieldConfig(
            AdCallbacks.app.packageName,
            AdCallbacks.config?.smdid?.invoke()
        ).enqueue(FilterUpdateCallback(applySuccess, isShowTip))
    }

    /**
     * Always fetches; the callback reports success with an empty message, or failure with a reason
     * string.
     */
    fun extraUpdateSDKScopeFilterConfig(applySuccess: (Boolean, String) -> Unit) {
        // 执行Retrofit异步请求（enqueue而非execute）
        HttpManager.createService(AdReportApi::class.java).getFilterScope(
            AdCallbacks.app.packageName,
            AdCallbacks.config?.smdid?.invoke()
        ).enqueue(FilterScopeCallback(applySuccess))
    }

    /**
     * Starts both requests with no result callback; each updates its own state independently, so
     * either can land without the other.
     */
    fun updateFilterConfig(){

        // 执行Retrofit异步请求（enqueue而非execute）
        HttpManager.createService(AdReportApi::class.java).getShieldConfig(
            AdCallbacks.app.packageName,
            AdCallbacks.config?.smdid?.invoke()
        ).enqueue(FilterConfigCallback())


        // 执行Retrofit异步请求（enqueue而非execute）
        HttpManager.createService(AdReportApi::class.java).getFilterScope(
            AdCallbacks.app.packageName,
            AdCallbacks.config?.smdid?.invoke()
        ).enqueue(FilterScopeUpdateCallback())

    }

    // 实现Retrofit的Callback接口
    private class FilterUpdateCallback(
        private val applySuccess: (Boolean) -> Unit,
        private val isShowTip : Boolean
    ) : Callback<AdAddkeyResponse> {

        // 请求成功的回调
        override fun onResponse(call: Call<AdAddkeyResponse>, response: Response<AdAddkeyResponse>) {

            // A null body also lands here, since null != 0.
            if(response.body()?.code != 0) {
                applySuccess(false)
                return
            }

            // 处理返回数据（response.body()即接口的数据对象）
            try{
                // Blank or missing data skips parsing but still reports success below.
                response.body()?.data?.takeIf { !it.isNullOrBlank() }?.let {
                    adFilterConfig = Gson().fromJson<RiskSdkFilterModel?>(
                        Vlog.d(AdCallbacks.app, it), RiskSdkFilterModel::class.java
                    )

                    // 时效性校验
                    val timeStamp = adFilterConfig?.timestamp?.toLong()
                    // The timestamp is read as seconds and the difference is absolute, so a future
                    // timestamp also fails; with a window of 600, now 1000 and timestamp 300 gives
                    // 700 > 600.
                    if(timeStamp != null && abs(System.currentTimeMillis() / 1000 - timeStamp) > getValidTime()){
                        applySuccess(false)
                        return
                    }

                    // Only configs that passed the freshness check reach the reward cache filter.
                    RewardAdManager.filterSDKCache(adFilterConfig)

                    if(!adFilterConfig?.tips.isNullOrBlank() && isShowTip) {
                        Toast.makeText(AdCallbacks.app, adFilterConfig?.tips, Toast.LENGTH_SHORT).show()
                    }
                }
            } catch (_: Throwable){
            }

            // Also reached when parsing throws, because the catch is silent, so a malformed
            // payload still reports success.
            applySuccess(true)
        }

        // 请求失败的回调
        override fun onFailure(call: Call<AdAddkeyResponse>, t: Throwable) {
            applySuccess(false)

        }
    }
    // 实现Retrofit的Callback接口
    private class FilterScopeCallback(
        private val applySuccess: (Boolean, String) -> Unit
    ) : Callback<AdAddkeyResponse> {

        // 请求成功的回调
        override fun onResponse(call: Call<AdAddkeyResponse>, response: Response<AdAddkeyResponse>) {
            // Reports the server code and msg, or a fixed text when the body is null.
            if(response.body()?.code != 0) {
                try {
                    response.body()?.let {
                        applySuccess(false, "code=${it.code},msg=${it.msg}")
                    } ?: applySuccess(false, "数据异常")
                } catch (_: Throwable){
                    applySuccess(false, "处理异常")
                }
                return
            }

            // The refresh runs before the new scope is parsed and stored.
            AdManager.instance.requestManager.refresh()

            // 处理返回数据（response.body()即接口的数据对象）
            try{
                response.body()?.data?.takeIf { !it.isNullOrBlank() }?.let {
                    AdLoader.filterScope = (
                        Gson().fromJson(Vlog.d(AdCallbacks.app, it),
                            VideoExtraInfoModel::class.java
                        )
                    )
                }
            } catch (_: Throwable){
            }

            // As in FilterUpdateCallback, parse errors are swallowed and success is still
            // reported.
            applySuccess(true, "")
        }

        // 请求失败的回调
        override fun onFailure(call: Call<AdAddkeyResponse>, t: Throwable) {
            // Exceptions thrown by the caller's lambda are swallowed here.
            try {
                applySuccess(false, "网络请求异常_${t.message ?: ""}")
            } catch (_: Throwable) {
            }
        }
    }

    /**
     * Silent variant of FilterUpdateCallback that stores the config without the freshness check,
     * cache filtering or tip.
     */
    private class FilterConfigCallback : Callback<AdAddkeyResponse> {

        // 请求成功的回调
        override fun onResponse(call: Call<AdAddkeyResponse>, response: Response<AdAddkeyResponse>) {
            if(response.body()?.code != 0) {
                return
            }

            // 处理返回数据（response.body()即接口的数据对象）
            try{
                response.body()?.data?.takeIf { !it.isNullOrBlank() }?.let {
                    adFilterConfig = Gson().fromJson(Vlog.d(AdCallbacks.app, it),
                        RiskSdkFilterModel::class.java
                    )
                }
            } catch (_: Throwable){
            }
        }

        // 请求失败的回调
        override fun onFailure(call: Call<AdAddkeyResponse>, t: Throwable) {
        }
    }

    /**
     * Silent variant of FilterScopeCallback used by updateFilterConfig, with no result reported.
     */
    private class FilterScopeUpdateCallback : Callback<AdAddkeyResponse> {

        // 请求成功的回调
        override fun onResponse(call: Call<AdAddkeyResponse>, response: Response<AdAddkeyResponse>) {
            if(response.body()?.code != 0) {
                return
            }

            AdManager.instance.requestManager.refresh()

            // 处理返回数据（response.body()即接口的数据对象）
            try{
                response.body()?.data?.takeIf { !it.isNullOrBlank() }?.let {
                    AdLoader.filterScope = (
                        Gson().fromJson(Vlog.d(AdCallbacks.app, it),
                            VideoExtraInfoModel::class.java
                        )
                    )
                }
            } catch (_: Throwable){
            }
        }

        // 请求失败的回调
        override fun onFailure(call: Call<AdAddkeyResponse>, t: Throwable) {
        }
    }

    /**
     * Binds each ad source key to one SDK class in requestManager.
     */
    init {
        AdManager.instance.requestManager.register(AdSourceType.PANGlE.key, listOf(SdkInitializer::class.java))
        AdManager.instance.requestManager.register(AdSourceType.GDT.key, listOf(GdtSdkInitializer::class.java))
        AdManager.instance.requestManager.register(AdSourceType.KS.key, listOf(KsAdProvider::class.java))
        AdManager.instance.requestManager.register(AdSourceType.BD.key, listOf(BaiduBidder::class.java))

    }
}
