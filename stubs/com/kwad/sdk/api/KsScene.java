/* Stand-in for the Kuaishou ad SDK's KsScene (com.kwad.sdk.api): one ad request for a slot (posId). */
package com.kwad.sdk.api;

import java.util.Map;

public final class KsScene {
    final long posId;
    Map<String, String> rewardCallbackExtraData;

    KsScene(long posId) {
        this.posId = posId;
    }

    public void setRewardCallbackExtraData(Map<String, String> data) {
        rewardCallbackExtraData = data;
    }

    public static final class Builder {
        private final long posId;

        public Builder(long posId) {
            this.posId = posId;
        }

        public KsScene build() {
            return new KsScene(posId);
        }
    }
}
