/* Stand-in for the Kuaishou ad SDK's KsVideoPlayConfig (com.kwad.sdk.api): how a full-screen ad plays. */
package com.kwad.sdk.api;

public final class KsVideoPlayConfig {
    public static final class Builder {
        public Builder videoSoundEnable(boolean enable) {
            return this;
        }

        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig();
        }
    }
}
