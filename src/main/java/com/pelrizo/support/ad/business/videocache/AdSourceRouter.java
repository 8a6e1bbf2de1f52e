/*
 * Picks a video cache handler for an ad object and passes it the coroutine continuation. The
 * checks run in a fixed order: KsRewardVideoAd first, then any class whose canonical name contains
 * "bytedance", then RewardVideoAD. Every other non-null object goes to the default handler.
 */
package com.pelrizo.support.ad.business.videocache;

import com.kwad.sdk.api.KsRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.pelrizo.support.ad.base.AdManager;
import com.pelrizo.support.ad.business.videocache.model.VideoFileInfo;
import com.pelrizo.support.ad.business.videocache.model.VideoUploadResult;

import kotlin.text.StringsKt;
import kotlin.coroutines.Continuation;

/**
 * 按广告对象的来源分派给对应的处理器
 */
public final class AdSourceRouter {

    public static final AdSourceRouter instance = new AdSourceRouter();

    /**
     * Built when the class initializes, from AdManager's config context, so that config must be
     * ready before this class is first used.
     */
    private static final VideoCacheLookup ksHandler = new VideoCacheLookup(AdManager.instance.getConfig().getContext());
    private static final BytedanceVideoHandler bytedanceHandler = new BytedanceVideoHandler(AdManager.instance.getConfig().getContext());
    private static final GdtVideoHandler gdtHandler = new GdtVideoHandler(AdManager.instance.getConfig().getContext());
    private static final DefaultVideoHandler defaultHandler = new DefaultVideoHandler();

    private AdSourceRouter() {
    }

    /**
     * Follows the Kotlin suspend-function convention: the Object returned is either the result or
     * the coroutine suspension marker from the chosen handler.
     */
    public final Object resolve(Object obj, Continuation<? super VideoUploadResult<VideoFileInfo>> continuation) {
        if (obj == null) {
            return new VideoUploadResult<>(true, null);
        }
        if (obj instanceof KsRewardVideoAd) {
            return ksHandler.queryCachedVideo(obj, continuation);
        }
        String canonicalName = obj.getClass().getCanonicalName();
        // The match is case-sensitive. The canonical name is null for anonymous and local classes,
        // so those skip this branch.
        if (canonicalName != null && StringsKt.contains(canonicalName, "bytedance", false)) {
            return bytedanceHandler.queryCachedVideo(obj, continuation);
        }
        if (obj instanceof RewardVideoAD) {
            return gdtHandler.queryCachedVideo(obj, continuation);
        }
        return defaultHandler.queryCachedVideo(obj, continuation);
    }
}
