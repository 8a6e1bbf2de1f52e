/* Stand-in for the Baidu Mobads SDK's RequestParameters (no registry serves the SDK): a request's options; the app sets none. */
package com.baidu.mobads.sdk.api;

public final class RequestParameters {
    private RequestParameters() {
    }

    public static final class Builder {
        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
