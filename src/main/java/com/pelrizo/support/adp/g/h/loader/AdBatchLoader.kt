package com.pelrizo.support.adp.g.h.loader

import android.app.Activity
import com.pelrizo.support.ad.base.AdRequest as MInfoAd
import com.pelrizo.support.ad.base.request.TimeoutGuard
import com.pelrizo.support.ad.business.RewardProvider
import com.pelrizo.support.adp.reward.AdConfigProvider.INSTANCE as AdConfigProvider
import com.pelrizo.support.adp.reward.AdReporter.INSTANCE as AdReporter
import com.pelrizo.support.adp.reward.ReportAction
import com.pelrizo.support.adp.reward5.RewardWrapperModel

class AdBatchLoader(val isRecord: Boolean = true) {
  private val adMultiData = ArrayList<MInfoAd>()

  //仅请求 上报
  private fun sdkAdLoad(
    activity:Activity,
    e:List<MInfoAd>,
    f:(List<RewardWrapperModel>)->Unit,
  ) {
    var doneCount = 0
    val c = ArrayList<RewardWrapperModel>()
    if (e.isEmpty()) {
      f.invoke(c)
      return
    }
    e.forEach { adInfo ->
      RewardProvider(activity).toAd(adInfo)?.let { ad ->
        ad.attach(TimeoutGuard(adInfo){
          b2->
          val b1 = c
          if (isRecord) AdReporter.reportLog(adInfo,b2)
          if (b2) {
            AdReporter.reportAdMaterial(ReportAction.PRE,ad)
            b1.add(
              RewardWrapperModel(
                ad,
                adInfo.platform,
                System.currentTimeMillis(),
              )
            )
          }

          if (++doneCount >= e.size) f.invoke(c)
        })
      }?:let {
        if (++doneCount >= e.size) f.invoke(c)
      }
    }
  }
  //加入待加载队列
  fun putMInfoAd(adInfo: MInfoAd) {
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
        val next = iterator.next()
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
