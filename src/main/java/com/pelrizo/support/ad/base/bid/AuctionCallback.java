/*
 * Runs the final step of one bid auction, with one instance per bidder. All instances of an
 * auction share one counter and one results list. Each answer advances the count, whether or not
 * it carries a request. When the count reaches the bidder count, end gets the best-scored request
 * or null, and each other returned request that is an AdLoader is told it lost on price.
 */
package com.pelrizo.support.ad.base.bid;

import com.pelrizo.support.ad.base.AdLoader;
import com.pelrizo.support.ad.base.AdManager;
import com.pelrizo.support.ad.base.AdRequest;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

final class AuctionCallback extends Lambda implements Function1 {
    final Ref.IntRef counter;
    final List<AdRequest> results;
    final List<AdLoader> bidList;
    final Function1<AdRequest, Unit> end;

    public final void onBidResult(AdRequest adRequest) {
        // Counted before the null check so that a bidder with no bid still closes its slot. With 3
        // bidders answering A, null, B, the third call chooses between A and B, so B loses if A
        // scores higher.
        counter.element++;
        if (adRequest != null) {
            results.add(adRequest);
        }
        // once every bidder has answered, the highest score wins
        if (counter.element >= bidList.size()) {
            if (results.isEmpty()) {
                end.invoke(null);
            } else {
                if (results.size() > 1) {
                    CollectionsKt.sortWith(results, new PriceComparator());
                }
                AdRequest request = CollectionsKt.first(results);
                for (AdRequest next : results) {
                    // Compared by identity, so only the winning object itself is spared the loss
                    // notice.
                    if (next != request && next instanceof AdLoader) {
                        ((AdLoader) next).notifyLoss(request, BidStatus.LOW_PRICE);
                    }
                }
                end.invoke(request);
            }
        }
    }

    @Override
    public Object invoke(Object p1) {
        onBidResult((AdRequest) p1);
        return Unit.INSTANCE;
    }

    AuctionCallback(Ref.IntRef counter, List<AdRequest> results, List<? extends AdLoader> bidList, Function1<? super AdRequest, Unit> end) {
        super(1);
        this.counter = counter;
        this.results = results;
        this.bidList = (List<AdLoader>) bidList;
        this.end = (Function1<AdRequest, Unit>) end;
    }
}
