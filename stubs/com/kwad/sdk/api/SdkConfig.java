/* Stand-in for the Kuaishou ad SDK's SdkConfig (com.kwad.sdk.api): the app id, name and start callback. */
package com.kwad.sdk.api;

public final class SdkConfig {
    final String appId;
    final String appName;
    final KsInitCallback startCallback;

    SdkConfig(Builder builder) {
        appId = builder.appId;
        appName = builder.appName;
        startCallback = builder.startCallback;
    }

    public static final class Builder {
        private String appId;
        private String appName;
        private KsInitCallback startCallback;

        public Builder appId(String id) {
            appId = id;
            return this;
        }

        public Builder appName(String name) {
            appName = name;
            return this;
        }

        public Builder showNotification(boolean show) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder setStartCallback(KsInitCallback callback) {
            startCallback = callback;
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
