/*
 * Stand-in for the Baidu Mobads SDK's BDAdConfig (no registry serves the SDK): the SDK's start-up
 * settings. The stand-in needs no start-up, so init() does nothing.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;

public final class BDAdConfig {
    private BDAdConfig() {
    }

    public void init() {
    }

    public static final class Builder {
        public Builder setAppName(String appName) {
            return this;
        }

        public Builder setAppsid(String appsid) {
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig();
        }
    }
}
