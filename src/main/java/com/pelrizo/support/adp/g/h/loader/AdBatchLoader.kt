package com.pelrizo.support.adp.g.h.loader

import android.app.Activity
import com.pelrizo.support.ad.base.AdRequest
import com.pelrizo.support.ad.base.request.TimeoutGuard
import com.pelrizo.support.ad.business.RewardProvider
import com.pelrizo.support.adp.reward.AdConfigProvider.INSTANCE as AdConfigProvider
import com.pelrizo.support.adp.reward.AdReporter.INSTANCE as AdReporter
import com.pelrizo.support.adp.reward.ReportAction
import com.pelrizo.support.adp.reward5.RewardWrapperModel

class AdBatchLoader(val isRecord: Boolean = true) {
  private val adMultiData = ArrayList<AdRequest>()

  //仅请求 上报
  private fun sdkAdLoad(
    activity:Activity,
    requests:List<AdRequest>,
    onDone:(List<RewardWrapperModel>)->Unit,
  ) {
    var doneCount = 0
    val loaded = ArrayList<RewardWrapperModel>()
    if (requests.isEmpty()) {
      onDone.invoke(loaded)
      return
    }
    requests.forEach { adInfo ->
      RewardProvider(activity).toAd(adInfo)?.let { ad ->
        ad.attach(TimeoutGuard(adInfo){
          success->
          if (isRecord) AdReporter.reportLog(adInfo,success)
          if (success) {
            AdReporter.reportAdMaterial(ReportAction.PRE,ad)
            loaded.add(
              RewardWrapperModel(
                ad,
                adInfo.platform,
                System.currentTimeMillis(),
              )
            )
          }

          if (++doneCount >= requests.size) onDone.invoke(loaded)
        })
      }?:let {
        if (++doneCount >= requests.size) onDone.invoke(loaded)
      }
    }
  }
  //加入待加载队列
  fun putAdRequest(adInfo: AdRequest) {
    adMultiData.add(adInfo)
  }

  fun startLoadSdk(
    activity: Activity,
    successCache:MutableList<RewardWrapperModel> = ArrayList(),
    result: (List<RewardWrapperModel>) -> Unit
  ) {
    if (adMultiData.isEmpty()) {
      result.invoke(successCache)
      return
    }
    val limitConcurrent = AdConfigProvider.limitConcurrent
    val currentList = if (adMultiData.size > limitConcurrent) {
      adMultiData.subList(0, limitConcurrent).toList() // copies: a batch that ends at once trims adMultiData
    } else {
      adMultiData.toList()
    }
    sdkAdLoad(activity,currentList) {    //一批跑
      val iterator = adMultiData.iterator()
      var currentCount = 0
      while (iterator.hasNext()) {
        iterator.next()
        if (currentCount < limitConcurrent) {
          iterator.remove()
          currentCount++
        } else {
          break
        }
      }
      successCache.addAll(it) //合并所有广告源
      if (successCache.size >= AdConfigProvider.baseCacheNum) {      //达到预期 返回结果
        result.invoke(successCache)
      } else {
        startLoadSdk(activity, successCache, result)
      }
    }
  }
}
