/*
 * Holds one process-wide RewardLoadConfig and exposes each of its fields with a built-in fallback.
 * Every getter reads the shared static config and returns the hard-coded default when the config
 * itself is null or when that field is null. Callers therefore never see null from the primitive
 * getters, and a config that sets only some fields still gets defaults for the rest. setConfig
 * swaps the config for every caller at once; passing null restores all defaults.
 */
package com.pelrizo.support.adp.reward;

import com.pelrizo.support.adp.model.RewardLoadConfig;

/**
 * Supplies configuration values with fallback defaults.
 */
public final class AdConfigProvider {

    public static final AdConfigProvider INSTANCE = new AdConfigProvider();

    /**
     * Static, so all users of INSTANCE share it; it stays null until setConfig is first called.
     */
    private static RewardLoadConfig config;

    private AdConfigProvider() {
    }

    public long getTopInsuredTime() {
        Long value = config == null ? null : config.getTopInsuredTime();
        // Unboxes the field or falls back to the default. A null config gives 360, and a config
        // whose topInsuredTime is 500 gives 500. A field explicitly set to 0 is kept as 0, since
        // only null triggers the default.
        return value == null ? 360 : value;
    }

    public long getCheckCacheTime() {
        Long value = config == null ? null : config.getCheckCacheTime();
        return value == null ? 120 : value;
    }

    public long getRewardCacheTimeOut() {
        Long value = config == null ? null : config.getRewardCacheTimeOut();
        return value == null ? 2400 : value;
    }

    public long getWeightCacheTime() {
        Long value = config == null ? null : config.getWeightCacheTime();
        return value == null ? 2400 : value;
    }

    public long getRevealCacheTime() {
        Long value = config == null ? null : config.getRevealCacheTime();
        return value == null ? 30 : value;
    }

    public long getLoopTaskTime() {
        Long value = config == null ? null : config.getLoopTaskTime();
        return value == null ? 10 : value;
    }

    public double getRevealValueBiddingSt() {
        Double value = config == null ? null : config.getRevealValueBiddingSt();
        // The int literal 3 widens to 3.0 when no config value is present.
        return value == null ? 3 : value;
    }

    public int getUpStreamTopSucessCount() {
        Integer value = config == null ? null : config.getUpStreamTopSucessCount();
        return value == null ? 3 : value;
    }

    public int getUpStreamIndex() {
        Integer value = config == null ? null : config.getUpStreamIndex();
        return value == null ? 3 : value;
    }

    public int getDownStreamIndex() {
        Integer value = config == null ? null : config.getDownStreamIndex();
        return value == null ? 5 : value;
    }

    public int getBaseCacheNum() {
        Integer value = config == null ? null : config.getBaseCacheNum();
        return value == null ? 1 : value;
    }

    public int getLimitConcurrent() {
        Integer value = config == null ? null : config.getLimitConcurrent();
        return value == null ? 5 : value;
    }

    public int getAdKeyConcurrent() {
        Integer value = config == null ? null : config.getAdKeyConcurrent();
        return value == null ? 3 : value;
    }

    public int getValueBiddingCC() {
        Integer value = config == null ? null : config.getValueBiddingCC();
        return value == null ? 3 : value;
    }

    public int getEnableloopIdenticalCount() {
        Integer value = config == null ? null : config.getEnableloopIdenticalCount();
        return value == null ? 5 : value;
    }

    public String getEnableloopIdenticalAdn() {
        String value = config == null ? null : config.getEnableloopIdenticalAdn();
        // For the string getters, an empty string coming from the config is returned as-is; only
        // null falls back to "ks" here, or to "bd" below.
        return value == null ? "ks" : value;
    }

    public String getLoopSupportAdn() {
        String value = config == null ? null : config.getLoopSupportAdn();
        return value == null ? "bd" : value;
    }

    public int getExploreTopRandom() {
        Integer value = config == null ? null : config.getExploreTopRandom();
        return value == null ? 7 : value;
    }

    public int getExploreLayerRandomMin() {
        Integer value = config == null ? null : config.getExploreLayerRandomMin();
        // The min and max defaults are 3 and 6; each one falls back on its own, so a config may
        // supply one bound and leave the other at its default.
        return value == null ? 3 : value;
    }

    public int getExploreLayerRandomMax() {
        Integer value = config == null ? null : config.getExploreLayerRandomMax();
        return value == null ? 6 : value;
    }


    /**
     * Updates the cached configuration.
     *
     * @param config Configuration payload.
     */
    public void setConfig(RewardLoadConfig config) {
        // Stores the reference, so later changes made to that same RewardLoadConfig object show
        // through every getter.
        AdConfigProvider.config = config;
    }


    /**
     * Returns the raw stored config, which may be null, without applying any defaults.
     */
    public RewardLoadConfig getConfig() {
        return config;
    }
}
