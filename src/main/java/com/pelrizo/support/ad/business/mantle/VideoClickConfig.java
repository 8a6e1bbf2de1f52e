package com.pelrizo.support.ad.business.mantle;

/**
 * The video click settings the launcher installs at start (remote "video_deeplink_click_config"
 * and its switches).
 */
public final class VideoClickConfig {
    private static Builder installed;

    private VideoClickConfig() {
    }

    public static final class Builder {
        private boolean enabled;
        private boolean strictMode;
        private boolean debug;
        private String clickConfig;

        public static void install(Builder builder) {
            installed = builder;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setStrictMode(boolean strictMode) {
            this.strictMode = strictMode;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setClickConfig(String clickConfig) {
            this.clickConfig = clickConfig;
            return this;
        }
    }
}
