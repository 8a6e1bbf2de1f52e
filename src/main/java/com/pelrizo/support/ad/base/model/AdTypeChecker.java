/*
 * Gives ad code two kinds of answer: which slot keys the current key config lists for each format,
 * and whether a type string names a given format. Each list getter reads AdManager.getDtInfo() on
 * every call and returns null when no key config is set. Each is* check accepts either the AdType
 * key or the BdAdType key for its format, so both naming schemes lead to the same answer.
 */
package com.pelrizo.support.ad.base.model;

import com.pelrizo.support.ad.base.AdManager;
import com.pelrizo.support.ad.base.config.AdKeyConfigDetail;
import com.pelrizo.support.ad.base.config.AdType;
import com.pelrizo.support.ad.base.config.BdAdType;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class AdTypeChecker {

    /**
     * Nothing is cached here, so a change to the key config shows up on the next call.
     */
    public final List<String> getBnList() {
        AdKeyConfigDetail dtInfo = AdManager.INSTANCE.getDtInfo();
        return dtInfo == null ? null : dtInfo.getBn();
    }

    public final List<String> getFvList() {
        AdKeyConfigDetail dtInfo = AdManager.INSTANCE.getDtInfo();
        return dtInfo == null ? null : dtInfo.getFv();
    }

    public final List<String> getXxList() {
        AdKeyConfigDetail dtInfo = AdManager.INSTANCE.getDtInfo();
        return dtInfo == null ? null : dtInfo.getXx();
    }

    public final List<String> getSsList() {
        AdKeyConfigDetail dtInfo = AdManager.INSTANCE.getDtInfo();
        return dtInfo == null ? null : dtInfo.getSs();
    }

    public final List<String> getRvList() {
        AdKeyConfigDetail dtInfo = AdManager.INSTANCE.getDtInfo();
        return dtInfo == null ? null : dtInfo.getRv();
    }

    /** The reward slots' keys: the platforms a reward load's scale is the index in. */
    public final List<String> getPlatforms() {
        // Returns the same list as getRvList.
        return getRvList();
    }

    public final List<String> getSaList() {
        AdKeyConfigDetail dtInfo = AdManager.INSTANCE.getDtInfo();
        return dtInfo == null ? null : dtInfo.getSa();
    }

    public final boolean isBanner(String type) {
        // Intrinsics.areEqual compares with equals, so a null type matches only a null key.
        return Intrinsics.areEqual(type,AdType.BANNER.getKey())||Intrinsics.areEqual(type,BdAdType.BANNER.getKey());
    }
    public final boolean isFull(String type) {
        return Intrinsics.areEqual(type,AdType.FULL.getKey())||Intrinsics.areEqual(type,BdAdType.FULL.getKey());
    }
    public final boolean isInfo(String type) {
        return Intrinsics.areEqual(type,AdType.INFO.getKey())||Intrinsics.areEqual(type,BdAdType.INFO.getKey());
    }
    public final boolean isInterstitial(String type) {
        return Intrinsics.areEqual(type,AdType.INTERSTITIAL.getKey())||Intrinsics.areEqual(type,BdAdType.INTERSTITIAL.getKey());
    }
    public final boolean isReward(String type) {
        return Intrinsics.areEqual(type,AdType.REWARD.getKey())||Intrinsics.areEqual(type,BdAdType.REWARD.getKey());
    }
    public final boolean isSplash(String type) {
        return Intrinsics.areEqual(type,AdType.SPLASH.getKey())||Intrinsics.areEqual(type,BdAdType.SPLASH.getKey());
    }
}
