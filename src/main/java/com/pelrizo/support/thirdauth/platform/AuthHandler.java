/*
 * Contract for one sign-in attempt on a platform: start launches it, and the activity and callback
 * it holds are read back when the result arrives.
 */
package com.pelrizo.support.thirdauth.platform;

import android.app.Activity;

import com.pelrizo.support.thirdauth.AuthCallback;

public interface AuthHandler {

    /**
     * Returns {@link Activity}.
     *
     * @return {@link Activity}.
     */
    Activity getActivity();

    /**
     * Returns {@link com.pelrizo.support.thirdauth.AuthCallback} callback.
     *
     * @return {@link com.pelrizo.support.thirdauth.AuthCallback} callback.
     */
    AuthCallback getCallback();

    /**
     * Starts third party authentication.
     */
    void start();
}
