/* Stand-in for the Kuaishou ad SDK's KsAdVideoPlayConfig (com.kwad.sdk.api): how a feed ad's video plays. */
package com.kwad.sdk.api;

public final class KsAdVideoPlayConfig {
    public static final class Builder {
        public Builder videoSoundEnable(boolean enable) {
            return this;
        }

        public Builder dataFlowAutoStart(boolean autoStart) {
            return this;
        }

        public KsAdVideoPlayConfig build() {
            return new KsAdVideoPlayConfig();
        }
    }
}
