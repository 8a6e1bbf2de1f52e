/*
 * Runs a one-off bid auction for one ad key. load asks AdManager for the key's configuration and
 * groups the first entry's requests by network type. It draws one request at random per type, then
 * initialises each drawn AdLoader with the context and makes it a bidder. runAuction asks every
 * bidder for a bid and passes the winner, or null, to the caller. Failure and empty results from
 * AdManager also end with null.
 */
package com.pelrizo.support.ad.base.bid;

import android.content.Context;

import com.pelrizo.support.ad.base.AdLoader;
import com.pelrizo.support.ad.base.AdManager;
import com.pelrizo.support.ad.base.AdRequest;
import com.pelrizo.support.ad.base.config.BaseInfoAd;
import com.pelrizo.support.ad.base.load.LoadCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import kotlin.random.Random;
import kotlin.text.StringsKt;

public final class BidLoader {
    private final String adKey;

    public BidLoader(String key) {
        adKey = key;
    }

    public final void load(Context context, final Function1<? super AdRequest, Unit> end) {
        // A null or blank key answers null at once, without any request.
        if ((adKey == null || StringsKt.isBlank(adKey))) {
            end.invoke(null);
            return;
        }
        final List<AdLoader> bids = new ArrayList<>();
        AdManager.requestAds$default(AdManager.instance, new String[]{adKey == null ? "" : adKey}, new LoadCallback() {
            @Override
            public void onLoadSuccessful(List<BaseInfoAd> ad) {
                // LinkedHashMap keeps network types in first-seen order, so bidders are added and
                // asked in that order.
                Map<Object, List<AdRequest>> map = new LinkedHashMap<>();
                BaseInfoAd baseInfoAd = ad.isEmpty() ? null : ad.get(0);
                if (baseInfoAd != null) {
                    List<AdRequest> list = baseInfoAd.getList();
                    List<AdRequest> adList = (list == null || list.isEmpty()) ? null : list;
                    if (adList != null) {
                        for (AdRequest adRequest : adList) {
                            if (map.get(adRequest.getAdNetworkType()) == null) {
                                map.put(adRequest.getAdNetworkType(), new ArrayList<AdRequest>());
                            }
                            List<AdRequest> list2 = map.get(adRequest.getAdNetworkType());
                            if (list2 == null) {
                                continue;
                            }
                            list2.add(adRequest);
                        }
                    }
                }
                // one random request per network type; requests with an origin are skipped
                for (Map.Entry<Object, List<AdRequest>> entry : map.entrySet()) {
                    List<AdRequest> list = entry.getValue();
                    if (list == null) {
                        continue;
                    }
                    List<AdRequest> adList = (list.isEmpty()) ? null : list;
                    if (adList == null) {
                        continue;
                    }
                    // Example: a type with 3 requests draws index 0, 1 or 2. If the drawn one has
                    // a non-blank origin, the type adds no bidder, with no second draw.
                    int item = Random.Default.nextInt(adList.size());
                    AdRequest adRequest = adList.get(item);
                    String origin = adRequest.getOrigin();
                    if (origin != null && !StringsKt.isBlank(origin)) {
                        adRequest = null;
                    }
                    if (adRequest == null) {
                        continue;
                    }
                    // Requests that are not AdLoaders are dropped, since only loaders can be
                    // initialised and asked to bid.
                    if (adRequest instanceof AdLoader) {
                        AdLoader adLoader = (AdLoader) adRequest;
                        adLoader.init(context);
                        bids.add(adLoader);
                    }
                }
                // When no bidder was found, runAuction answers null at once.
                runAuction(bids, new EndCallbackWrapper(end));
            }

            @Override
            public void onLoadFailed(String[] ids, String error, Throwable throwable) {
                end.invoke(null);
            }

            @Override
            public void onLoadEmpty() {
                end.invoke(null);
            }
        }, null, 4, null);
    }

    /**
     * A null context answers null without requesting anything.
     */
    public final void loadSafely(Context context, Function1<? super AdRequest, Unit> result) {
        if (context != null) {
            load(context, result);
        } else {
            result.invoke(null);
        }
    }

    public final void runAuction(List<? extends AdLoader> bidList, final Function1<? super AdRequest, Unit> end) {
        // Needed because with no bidders no AuctionCallback would ever fire, and end would never
        // be called.
        if (bidList.isEmpty()) {
            end.invoke(null);
            return;
        }
        // One counter and one results list per auction, shared by every bidder's callback. The
        // callback whose answer brings the count to bidList.size() picks the winner.
        final Ref.IntRef count = new Ref.IntRef();
        final List<AdRequest> results = new ArrayList<>();
        for (AdLoader bid : bidList) {
            bid.requestBid(new AuctionCallback(count, results, bidList, end));
        }
    }
}
