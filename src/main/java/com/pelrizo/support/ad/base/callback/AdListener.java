/*
 * Declares the same six ad lifecycle callbacks as AdEventListener, as a separate interface.
 */
package com.pelrizo.support.ad.base.callback;

public interface AdListener {

    void onLoaded();

    void onRenderSuccess();

    void onShow();

    void onError(int code, String msg);

    void onClick();

    void onClose();

}
