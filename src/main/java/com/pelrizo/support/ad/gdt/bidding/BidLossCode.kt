package com.pelrizo.support.ad.gdt.bidding

/**
 * Why a GDT bid lost, as GDT's loss notice (${AUCTION_LOSS}) codes it: outbid, no ad came back,
 * an ad came back but took no part in the auction, other.
 */
enum class BidLossCode(val code: Int) {
    LOW_PRICE(1),
    NO_AD_DATA(2),
    NO_BID_DATA(3),
    OTHER(10001),
}
