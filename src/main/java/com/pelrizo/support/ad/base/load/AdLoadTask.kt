/*
 * Runs one remote load. It resolves the ids against the config with ApiAgent.filterAds, builds ads
 * through AdSelector, posts a single outcome to the listener on the main thread, then reports
 * itself done through completeAction.
 */
package com.pelrizo.support.ad.base.load

import com.pelrizo.support.ad.base.api.ApiAgent
import com.pelrizo.support.ad.base.config.BaseInfoAd
import com.pelrizo.support.ad.base.load.cache.AdSelector
import com.pelrizo.support.ad.base.util.HandlerUtilsKt.join
import com.pelrizo.support.ad.base.util.HandlerUtilsKt.mainHandler
import com.pelrizo.support.utils.utils.DebugUtils

class AdLoadTask(
    private val ids: Array<String>,
    var listener: LoadCallback?,
    private val completeAction: (AdLoadTask) -> Unit
) : Runnable {

    private val resolver = AdSelector()

    override fun run() {
        val dataList = ArrayList<BaseInfoAd>()
        val failList = ArrayList<String>()
        var error: Throwable? = null
        try {
            val ads = ApiAgent.filterAds(ids)
            if (ads != null && !ads.ads.isNullOrEmpty()) {
                DebugUtils.debug("返回成功_${join(ids)}")
                ads.ads?.forEach {
                    val realId = it.key
                    // Entries with no list are skipped and count neither as loaded nor as failed.
                    val realType = it.value?.list ?: return@forEach
                    resolver.createAd(realId, realType, ads)?.also { ad ->
                        dataList.add(ad)
                    } ?: also {
                        failList.add(realId)
                    }
                }
            } else {
                DebugUtils.debug("返回数据结构不对_${join(ids)}")
            }
        } catch (e: Exception) {
            DebugUtils.warn(e)
            error = e
            failList.addAll(ids)
        }
        when {
            // Success wins over failure: if a builds and b fails, only onLoadSuccessful([a]) is
            // sent. When nothing was built or failed, as when filterAds returns null, onLoadEmpty
            // is sent.
            dataList.isNotEmpty() -> mainHandler().post {
                listener?.onLoadSuccessful(dataList)
                listener = null
            }
            failList.isNotEmpty() -> mainHandler().post {
                listener?.onLoadFailed(failList.toTypedArray(), null, error)
                listener = null
            }
            else -> mainHandler().post {
                listener?.onLoadEmpty()
                listener = null
            }
        }
        // This runs on the worker thread right after posting, so the task may leave runningTasks
        // before the listener is called.
        completeAction.invoke(this)
    }
}
