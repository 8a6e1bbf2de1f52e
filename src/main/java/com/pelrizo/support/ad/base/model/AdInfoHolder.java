/*
 * Holds the latest AdRequest for each ad format, plus a tag, a sub-channel and two string
 * functions, as plain mutable fields with getters and setters. Every field starts null, and the
 * setters assign references directly with no checks.
 */
package com.pelrizo.support.ad.base.model;

import com.pelrizo.support.ad.base.AdRequest;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class AdInfoHolder {
    private AdRequest fullInfo;
    private AdRequest splashInfo;
    private AdRequest infoInfo;
    private AdRequest rewardInfo;
    private AdRequest bannerInfo;
    private AdRequest interstitialInfo;
    /**
     * stringMapper and stringSupplier can only be set through these methods; this class has no
     * getters for them.
     */
    public void setStringMapper(Function1<? super String, String> stringMapper){
        this.stringMapper = stringMapper;
    }
    public void setStringSupplier(Function0<String> stringSupplier){
        this.stringSupplier = stringSupplier;
    }
    private String tag;
    private String subChannel;
    /**
     * A one-argument String-to-String function, such as EmptyStringMapper.
     */
    private Function1<? super String,String> stringMapper;
    /**
     * A zero-argument String supplier, such as EmptyStringSupplier.
     */
    private Function0<String> stringSupplier;

    public AdInfoHolder() {
        // the default instances are only read here, the fields are left unset
        EmptyStringSupplier supplier = EmptyStringSupplier.INSTANCE;
        EmptyStringMapper mapper = EmptyStringMapper.INSTANCE;
    }

    public AdRequest getFullInfo() {
        return fullInfo;
    }

    public void setFullInfo(AdRequest fullInfo) {
        this.fullInfo = fullInfo;
    }

    public AdRequest getSplashInfo() {
        return splashInfo;
    }

    public void setSplashInfo(AdRequest splashInfo) {
        this.splashInfo = splashInfo;
    }

    public AdRequest getInfoInfo() {
        return infoInfo;
    }

    public void setInfoInfo(AdRequest infoInfo) {
        this.infoInfo = infoInfo;
    }

    public AdRequest getRewardInfo() {
        return rewardInfo;
    }

    public void setRewardInfo(AdRequest rewardInfo) {
        this.rewardInfo = rewardInfo;
    }

    /** The reward ad last shown: the one a reward bid that drops out lost to; null before any. */
    public AdRequest getBidInfo() {
        // Returns the same field as getRewardInfo, so setRewardInfo changes both results.
        return rewardInfo;
    }

    public AdRequest getBannerInfo() {
        return bannerInfo;
    }

    public void setBannerInfo(AdRequest bannerInfo) {
        this.bannerInfo = bannerInfo;
    }

    public AdRequest getInterstitialInfo() {
        return interstitialInfo;
    }

    public void setInterstitialInfo(AdRequest interstitialInfo) {
        this.interstitialInfo = interstitialInfo;
    }

    /** The second-level channel the _~SCHANNEL~_ macro carries; null until set. */
    public String getSubChannel() {
        return subChannel;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

}
