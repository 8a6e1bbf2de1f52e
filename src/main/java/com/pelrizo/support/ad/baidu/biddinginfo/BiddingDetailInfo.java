/*
 * Holds one bid's data: a token, a group id, the bid price as text, lists of notify and loss URLs,
 * and a minimum price. Equality and the hash code cover all six fields and tolerate nulls, so two
 * instances built from the same values compare equal. minPrice has no getter and is read only by
 * equals, hashCode and toString.
 */
package com.pelrizo.support.ad.baidu.biddinginfo;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class BiddingDetailInfo {
    private final String bidPrice;
    private final String groupId;
    private final List<String> lossUrls;
    private final double minPrice;
    private final List<String> notifyUrls;
    private final String token;

    /**
     * The lists are stored by reference, not copied. Changes the caller makes to them later show
     * through the getters and also change equals and hashCode.
     */
    public BiddingDetailInfo(String token,String groupId,String bidPrice,List<String> notifyUrls,List<String> lossUrls,double minPrice) {
        this.token = token;
        this.groupId = groupId;
        this.bidPrice = bidPrice;
        this.notifyUrls = notifyUrls;
        this.lossUrls = lossUrls;
        this.minPrice = minPrice;
    }

    public final String getBidPrice() {
        return this.bidPrice;
    }

    public final String getGroupId() {
        return this.groupId;
    }

    public final List<String> getLossUrls() {
        return this.lossUrls;
    }

    public final List<String> getNotifyUrls() {
        return this.notifyUrls;
    }

    public final String getToken() {
        return this.token;
    }

    @Override
    public boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        if(!(other instanceof BiddingDetailInfo)) {
            return false;
        }
        BiddingDetailInfo biddingDetailInfo = (BiddingDetailInfo)other;
        if(!Intrinsics.areEqual(this.token,biddingDetailInfo.token)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.groupId,biddingDetailInfo.groupId)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.bidPrice,biddingDetailInfo.bidPrice)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.notifyUrls,biddingDetailInfo.notifyUrls)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.lossUrls,biddingDetailInfo.lossUrls)) {
            return false;
        }
        // Both doubles are boxed, so the comparison follows Double.equals. Under that rule NaN
        // equals NaN and 0.0 differs from -0.0, which is not how == behaves.
        return Intrinsics.areEqual((Double)this.minPrice,(Double)biddingDetailInfo.minPrice);
    }

    @Override
    public int hashCode() {
        // Combines the fields with multiplier 31 (0x1F) in declaration order, and a null field
        // contributes 0. For example, with every field null the result is
        // Double.hashCode(minPrice), because each earlier term is 0. Hashing the double with
        // Double.hashCode matches the boxed equality in equals.
        return ((((((this.token == null ? 0 : this.token.hashCode()) * 0x1F + (this.groupId == null ? 0 : this.groupId.hashCode())) * 0x1F + (this.bidPrice == null ? 0 : this.bidPrice.hashCode())) * 0x1F + (this.notifyUrls == null ? 0 : this.notifyUrls.hashCode())) * 0x1F + (this.lossUrls == null ? 0 : this.lossUrls.hashCode())) * 0x1F + Double.hashCode(this.minPrice));
    }

    @Override
    public String toString() {
        // Prints all six fields, and each list is printed by its own toString.
        return "BiddingDetailInfo(tk=" + this.token + ", gi=" + this.groupId + ", bp=" + this.bidPrice + ", nul=" + this.notifyUrls + ", lul=" + this.lossUrls + ", mm=" + this.minPrice + ")";
    }
}
