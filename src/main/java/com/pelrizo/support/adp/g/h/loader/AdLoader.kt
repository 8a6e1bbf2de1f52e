package com.pelrizo.support.adp.g.h.loader

import android.app.Activity
import com.pelrizo.support.ad.baidu.bidding.BaiduInfoAd
import com.pelrizo.support.ad.base.AdManager
import com.pelrizo.support.ad.base.AdRequest as MInfoAd
import com.pelrizo.support.ad.base.util.ScoreCodec.INSTANCE as ScoreCodec
import com.pelrizo.support.ad.base.config.BaseInfoAd
import com.pelrizo.support.ad.base.load.LoadCallback
import com.pelrizo.support.ad.base.load.LoadResult
import com.pelrizo.support.ad.gdt.bidding.GdtBidAd
import com.pelrizo.support.ad.ks.provider.KsAdData
import com.pelrizo.support.ad.pangolin.sdk.PangolinAdData
import com.pelrizo.support.adp.model.VideoExtraInfoModel
import com.pelrizo.support.adp.reward.AdReporter.INSTANCE as AdReporter
import com.pelrizo.support.adp.reward5.RewardWrapperModel

class AdLoader(val isRecord: Boolean = true) {

  companion object {
    var filterScope: VideoExtraInfoModel? = null
    fun containFilterValue(ad: MInfoAd): Boolean {
      if (ad.origin.isNullOrBlank()) return false

      if (ad is PangolinAdData) {
        filterScope?.disableKeys?.tt?.forEach {
          if (ScoreCodec.isInRange(ad.origin!!, it.min, it.max)) {
            return true
          }
        }
      } else if (ad is GdtBidAd) {
        filterScope?.disableKeys?.gt?.forEach {
          if (ScoreCodec.isInRange(ad.origin!!, it.min, it.max)) {
            return true
          }
        }
      } else if (ad is KsAdData) {
        filterScope?.disableKeys?.ks?.forEach {
          if (ScoreCodec.isInRange(ad.origin!!, it.min, it.max)) {
            return true
          }
        }
      } else if (ad is BaiduInfoAd) {
        filterScope?.disableKeys?.bd?.forEach {
          if (ScoreCodec.isInRange(ad.origin!!, it.min, it.max)) {
            return true
          }
        }
      }
      return false
    }
  }

  private fun filterDisable(list: List<BaseInfoAd>) {
    val iterator = list.iterator()
    while (iterator.hasNext()) {
      val next = iterator.next()
      next.list?.let {
        if (it is ArrayList) {
          val iterator1 = it.iterator()
          while (iterator1.hasNext()) {
            val nextCp = iterator1.next()
            if (isContainFilterValue(nextCp)) {
              iterator1.remove()
            }
          }
        }
      }
    }
  }

  private fun isContainFilterValue(ad: MInfoAd): Boolean {
    if (ad.origin.isNullOrBlank()) return false

    if (ad is PangolinAdData) {
      filterScope?.disableKeys?.tt?.forEach {
        if (ScoreCodec.isInRange(ad.origin!!, it.min, it.max)) {
          return true
        }
      }
    } else if (ad is GdtBidAd) {
      filterScope?.disableKeys?.gt?.forEach {
        if (ScoreCodec.isInRange(ad.origin!!, it.min, it.max)) {
          return true
        }
      }
    } else if (ad is KsAdData) {
      filterScope?.disableKeys?.ks?.forEach {
        if (ScoreCodec.isInRange(ad.origin!!, it.min, it.max)) {
          return true
        }
      }
    } else if (ad is BaiduInfoAd) {
      filterScope?.disableKeys?.bd?.forEach {
        if (ScoreCodec.isInRange(ad.origin!!, it.min, it.max)) {
          return true
        }
      }
    }
    return false
  }

  //拉取配置
  fun loadMInfoAd(
    adKey: List<String>, result: (List<MInfoAd>) -> Unit
  ) {
    val ads = ArrayList<MInfoAd>()
    AdManager.instance.requestAds(adKey.toTypedArray(), object : LoadCallback {
      override fun onLoadEmpty() {
        result.invoke(ArrayList())
      }

      override fun onLoadFailed(ids: Array<String>, msg: String?, e: Throwable?) {
        result.invoke(ArrayList())
      }

      override fun onLoadSuccessful(ad: List<BaseInfoAd>) {
        ad.takeIf { it.isNotEmpty() }?.let {
          it.forEach { t ->
            t.list?.let { list ->
              ads.addAll(list)
            }
          }
        } ?: let {
          result.invoke(ads)
          return
        }
        result.invoke(ads)
      }
    }, LoadResult.Success.instance)
  }

  //过滤后聚合 交给批量加载
  fun loadRewardAd(
    activity: Activity, adInfos: List<MInfoAd>, result: (List<RewardWrapperModel>) -> Unit
  ) {
    AdReporter.loadTaskGroupIndex++
    val manager = AdBatchLoader(isRecord)
    adInfos.forEach {
      if (!isContainFilterValue(it)) {
        manager.putMInfoAd(it)
      }
    }
    manager.startLoadSdk(activity, ArrayList(), result)
  }
}
