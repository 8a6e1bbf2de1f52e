package com.pelrizo.app.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

import com.pelrizo.app.CustomApplication;
import com.pelrizo.app.config.ClickConfig;
import com.pelrizo.support.ad.base.model.AdTypeChecker;
import com.pelrizo.support.ad.base.ads.BannerAd;
import com.pelrizo.support.ad.base.ads.NativeAd;
import com.pelrizo.support.ad.base.request.AdComponent;
import com.pelrizo.support.ad.base.size.IntPair;
import com.pelrizo.support.ad.business.cache.ActivityAdCache;
import com.pelrizo.support.ad.business.cache.ContextBannerAdCache;
import com.pelrizo.support.utils.utils.DensityUtils;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.List;

/**
 * 广告管理器 - 统一管理所有广告的创建、缓存和展示
 */
@SuppressLint("StaticFieldLeak")
public final class AdManager {
    
    public static final AdManager INSTANCE = new AdManager();
    
    private AdManager() {
        // 私有构造函数，防止实例化
    }
    
    // 广告缓存
    private ActivityAdCache bannerAd;
    private ContextBannerAdCache infoAd;
    private ContextBannerAdCache bottomAd;
    
    // 当前活动的广告组件
    private AdComponent currentAd;
    
    // 广告尺寸配置
    private IntPair bannerSize = new IntPair(-1, -1);
    private IntPair infoSize = new IntPair(DensityUtils.px2dp(CustomApplication.Companion.getApp(),
            CustomApplication.Companion.getApp().getResources().getDisplayMetrics().widthPixels), -1);
    private IntPair bottomSize = new IntPair(DensityUtils.px2dp(CustomApplication.Companion.getApp(),
            CustomApplication.Companion.getApp().getResources().getDisplayMetrics().widthPixels), -1);


    
    private int getAdCacheCount() {
        try {
            Result.Companion companion = Result.Companion;
            String value = ClickConfig.getConfigValue("ad_info_cache_count");
            if (value == null || StringsKt.isBlank(value)) {
                return 3;
            }
            return Integer.parseInt(value);
        } catch (Throwable throwable) {
            Result.Companion companion = Result.Companion;
            ResultKt.createFailure(throwable);
            return 3;
        }
    }

    /**
     * 释放当前广告资源
     */
    public void releaseAd() {
        if (this.currentAd != null) {
            this.currentAd.release();
        }
        this.currentAd = null;
    }
    
    /**
     * 获取指定类型的广告View
     */
    public View getAdView(AdPosition type) {
        Intrinsics.checkNotNullParameter(type, "type");
        View adView = null;

        switch (type) {
            case BANNER: {
                BannerAd banner = bannerAd != null ? bannerAd.nextAd() : null;
                this.currentAd = banner;
                if (banner != null) {
                    adView = banner.getAdView();
                }
                break;
            }
            case INFO: {
                NativeAd info = infoAd != null ? infoAd.nextAd() : null;
                this.currentAd = info;
                if (info != null) {
                    adView = info.getAdView();
                }
                break;
            }
            case BOTTOM: {
                NativeAd bottom = bottomAd != null ? bottomAd.nextAd() : null;
                this.currentAd = bottom;
                if (bottom != null) {
                    adView = bottom.getAdView();
                }
                break;
            }
            default:
                throw new NoWhenBranchMatchedException();
        }

        return adView;
    }


    /**
     * 获取横幅广告缓存
     */
    public ActivityAdCache getBannerAd() {
        return bannerAd;
    }
    
    /**
     * 获取当前广告组件
     */
    public AdComponent getCurrentAd() {
        return currentAd;
    }
    
    /**
     * 加载所有广告
     * @param activity Activity上下文
     */
    public void loadAds(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        
        AdTypeChecker sdk = com.pelrizo.support.ad.base.AdManager.INSTANCE.getEventTracker();

        List<String> bannerList = sdk.getBnList();
        if (bannerList != null && !bannerList.isEmpty()) {
            bannerAd = new ActivityAdCache(activity, bannerList.get(0), bannerSize, getAdCacheCount(), true);
        }
        
        List<String> infoList = sdk.getXxList();
        if (infoList != null && !infoList.isEmpty()) {
            infoAd=new ContextBannerAdCache(activity, infoList.get(0), infoSize,  getAdCacheCount(), true);
            bottomAd=new ContextBannerAdCache(activity, infoList.get(0), bottomSize,  getAdCacheCount(), true);
        }
    }
}
