package com.pelrizo.support.adp.model

data class RewardLoadConfig(
    //权重失效时间秒
    val weightCacheTime: Long?,
    //上游池兑试档
    val upStreamIndex: Int?,
    //下游池兑试档
    val downStreamIndex: Int?,
    //兑试最大等待时间毫秒
    val topInsuredTime: Long?,
    //tt最大并发数
    val ttConcurrent: Int?,
    //gdt最大并发数
    val gtConcurrent: Int?,
    //ks最大并发数
    val ksConcurrent: Int?,
    //bd最大并发数
    val bdConcurrent: Int?,
    //最大容许并发数
    val limitConcurrent: Int?,
    //上游池子最大预加载数
    val upStreamTopSucessCount: Int?,
    //adid对应的上游并发数
    val adKeyConcurrent: Int?,
    //加载超时时间
    val rewardCacheTimeOut: Long?,
    //预加载探测索引开始
    val exploreTopRandom: Int?,
    //探测索引下限
    val exploreLayerRandomMin: Int?,
    //探测索引上限
    val exploreLayerRandomMax: Int?,
    //基础缓存数
    val baseCacheNum: Int?,
    //兑试并发振幅
    val valueBiddingCC: Int?,
    //兑试最高逃逸比例
    val revealValueBiddingSt: Double?,
    //缓存有效时间
    val checkCacheTime: Long?,
    //loop缓存时间
    val loopTaskTime: Long?,
    //loop缓存不处理的广告源
    val loopSupportAdn: String?,
    //循环广告源容忍数
    val enableloopIdenticalCount: Int?,
    //循环广告源阙值
    val enableloopIdenticalAdn: String?,
    //广告缓存时长
    val revealCacheTime: Long?,
)
