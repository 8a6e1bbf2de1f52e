package com.pelrizo.support.ad.gdt.bidding

/**
 * Who beat a GDT bid, as GDT's loss notice (${AUCTION_SEAT_ID}) codes it: another GDT bid, a GDT
 * ad that did not bid, another ad network.
 */
enum class BidWinner(val code: Int) {
    BID_GDT(4),
    OTHER_GDT(1),
    THRID_ADN(2),
}
