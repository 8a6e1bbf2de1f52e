/*
 * Produces a price string from the top wrapper ad held by RewardAdManager. It decodes the ad's
 * origin text with ScoreCodec and clamps the result between a configured minimum and maximum. When
 * there is no ad or origin, it falls back to the last price it returned, or to a configured
 * default before any price exists. The bounds and default are read from ClickConfig on every call.
 * Each falls back to 50, 1000 or 100 when its value is missing, blank or not a float.
 */
package com.pelrizo.app.utils;

import com.pelrizo.app.config.ClickConfig;
import com.pelrizo.support.ad.base.AdRequest;
import com.pelrizo.support.ad.base.util.ScoreCodec;
import com.pelrizo.support.adp.reward.RewardAdManager;

import kotlin.ResultKt;
import kotlin.text.StringsKt;

public final class AdPriceHelper {
    public static final AdPriceHelper INSTANCE = new AdPriceHelper();
    /**
     * Last value returned by getPriceString, shared process-wide. It is null until the first call.
     */
    private static Float cachedPrice;
    private AdPriceHelper() {
    }
    /**
     * Parse errors are caught along with everything else, so a malformed value yields 100.
     */
    private final float getDefaultPrice() {
        try {
            String value = ClickConfig.getConfigValue("vo_pce_default_res");
            if (value != null) {
                if (StringsKt.isBlank(value)) {
                    value = null;
                }
                if (value != null) {
                    return Float.parseFloat(value);
                }
            }
        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }
        return 100.0f;
    }

    private final float getMaxPrice() {
        try {
            String value = ClickConfig.getConfigValue("");
            if (value != null) {
                if (StringsKt.isBlank(value)) {
                    value = null;
                }
                if (value != null) {
                    return Float.parseFloat(value);
                }
            }
        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }
        return 1000.0f;
    }

    private final float getMinPrice() {
        try {
            String value = ClickConfig.getConfigValue("");
            if (value != null) {
                if (StringsKt.isBlank(value)) {
                    value = null;
                }
                if (value != null) {
                    return Float.parseFloat(value);
                }
            }
        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }
        return 50.0f;
    }

    private final float calcPrice() {
        RewardAdManager rewardAdManager = RewardAdManager.INSTANCE;
        AdRequest wrapperInfo = rewardAdManager.getTopWrapperAdInfo();

        if (wrapperInfo != null) {
            String content = wrapperInfo.getOrigin();
            if (content != null) {
                if (StringsKt.isBlank(content)) {
                    content = null;
                }
                if (content != null) {
                    float price = ScoreCodec.INSTANCE.decode(content);
                    // Example with min 50 and max 1000: decoded 30 returns 50, 1500 returns 1000,
                    // and 420 returns 420. Each bound is read again for the comparison and for the
                    // return.
                    if (price <= INSTANCE.getMinPrice()) {
                        return INSTANCE.getMinPrice();
                    }
                    if (price >= INSTANCE.getMaxPrice()) {
                        return INSTANCE.getMaxPrice();
                    }
                    return price;
                }
            }
        }

        // Reached when there is no wrapper, or its origin is null or blank.
        Number cached = cachedPrice;
        if (cached == null) {
            return getDefaultPrice();
        }
        return cached.floatValue();
    }

    public final String getPriceString() {
        float price = calcPrice();
        // Every returned value is cached here, including clamped and default ones, and becomes the
        // fallback for the next call.
        cachedPrice = price;
        return String.valueOf(price);
    }
}
