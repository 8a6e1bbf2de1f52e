/*
 * Callbacks for a video ad: onLoaded and onClose receive the AdRequest involved, while the others
 * report show, skip, success, playback completion, bar clicks, or an error code with message.
 */
package com.pelrizo.support.ad.base.callback;

import com.pelrizo.support.ad.base.AdRequest;

public interface VideoAdListener {

    /**
     * 缓存成功
     */
    void onLoaded(AdRequest request);

    /**
     * 展示
     */
    void onShow();

    /**
     * 视频跳过
     */
    void onSkippedVideo();

    void onSuccess();

    /**
     * 视频播放结束
     */
    void onVideoComplete();

    void onError(int code, String msg);

    /**
     * 点击
     */
    void onVideoBarClick();

    /**
     * 广告关闭结束
     */
    void onClose(AdRequest request);

}
