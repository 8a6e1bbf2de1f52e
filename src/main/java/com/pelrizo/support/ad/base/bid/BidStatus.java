/*
 * Loss reasons that the auction and bid-linking code pass to AdLoader.notifyLoss.
 */
package com.pelrizo.support.ad.base.bid;

public enum BidStatus {
    LOW_PRICE, NO_DATA, NO_BID, OTHER
}
