/* Stand-in for the Kuaishou ad SDK's KsInitCallback (com.kwad.sdk.api): how SDK start ends. */
package com.kwad.sdk.api;

public interface KsInitCallback {
    void onSuccess();

    void onFail(int code, String msg);
}
