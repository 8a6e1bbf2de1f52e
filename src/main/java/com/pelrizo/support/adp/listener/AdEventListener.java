package com.pelrizo.support.adp.listener;

import com.pelrizo.support.ad.base.AdRequest;

/**
 * Listener for ad lifecycle events.
 */
public interface AdEventListener {


    /**
     * Ad displayed event.
     */
    void onShow();

    /**
     * Video skipped event.
     */
    void onSkippedVideo();

    /**
     * Ad completion event.
     */
    void onComplete();


    /**
     * Ad success callback.
     */
    void onSuccess();

    /**
     * Ad closed event.
     */
    void onClose(AdRequest adp);

    /**
     * Video bar click event.
     */
    void onVideoBarClick();

    /**
     * Ad loading failure.
     *
     * @param msg failure details.
     */
    void onError(String msg);

    /**
     * Ad loaded successfully.
     */
    void onLoaded(AdRequest adp);

}
