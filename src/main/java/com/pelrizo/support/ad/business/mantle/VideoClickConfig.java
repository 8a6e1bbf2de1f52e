package com.pelrizo.support.ad.business.mantle;

/**
 * The video click settings the launcher installs at start (remote "video_deeplink_click_config"
 * and its switches); kept for whoever reads them through get().
 */
public final class VideoClickConfig {
    private static VideoClickConfig installed;

    private final boolean enabled;
    private final boolean strictMode;
    private final boolean debug;
    private final String clickConfig;

    private VideoClickConfig(Builder builder) {
        enabled = builder.enabled;
        strictMode = builder.strictMode;
        debug = builder.debug;
        clickConfig = builder.clickConfig;
    }

    /** The installed settings, or null before install. */
    public static VideoClickConfig get() {
        return installed;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isStrictMode() {
        return strictMode;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getClickConfig() {
        return clickConfig;
    }

    public static final class Builder {
        private boolean enabled;
        private boolean strictMode;
        private boolean debug;
        private String clickConfig;

        public static void install(Builder builder) {
            installed = new VideoClickConfig(builder);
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
