/*
 * Finds a displayable ad for a source by walking a list of bid requests ordered by score.
 * loadBidChain first runs a BidLoader auction for the source's key, adds any winner, resorts the
 * list and starts the walk. startLoadBidAd turns each entry into an ad with toAd and attaches it
 * with a TimeoutGuard. A null ad or a failed check moves the walk to the next index. On success
 * linkBids sends win and loss notices to the ready bidders and the callback gets the ad, while
 * running off the end gives null.
 */
package com.pelrizo.support.ad.base.bid;

import android.content.Context;

import com.pelrizo.support.ad.base.AdLoader;
import com.pelrizo.support.ad.base.AdManager;
import com.pelrizo.support.ad.base.AdRequest;
import com.pelrizo.support.ad.base.config.BaseInfoAd;
import com.pelrizo.support.ad.base.request.AdCarrier;
import com.pelrizo.support.ad.base.request.AdComponent;
import com.pelrizo.support.ad.base.request.TimeoutGuard;
import com.pelrizo.support.ad.base.load.LoadCallback;
import com.pelrizo.support.ad.base.util.ScoreCodec;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public interface BidSource<T extends AdComponent> {
    String getAdKey();

    Context getContext();

    void loadBids(List<AdRequest> list, Function1<? super T, Unit> callback);

    /**
     * May return null, in which case startLoadBidAd skips the request.
     */
    T toAd(AdRequest bid);

    /**
     * sortBids, loadFrom and linkBidsTo only forward to the private sortByPrice, startLoadBidAd
     * and linkBids, so the local callback classes can reach them.
     */
    final class BidHelper {
        public static final void sortBids(BidSource bidSource, List list) {
            sortByPrice(bidSource, list);
        }

        public static final void loadFrom(BidSource bidSource, List list, Function1 callback, int index) {
            startLoadBidAd(bidSource, list, callback, index);
        }

        public static final void linkBidsTo(BidSource bidSource, AdRequest current, List list) {
            linkBids(bidSource, current, list);
        }

        public static <T extends AdComponent> void loadBidChain(final BidSource<T> source, List<AdRequest> list, final Function1<? super T, Unit> callback) {
            // the bid lookup and the chain that follows share one list
            final List<AdRequest> bids = list == null ? new ArrayList<AdRequest>() : list;
            final class RunBidsCallback extends Lambda implements Function0 {
                public final void runLoad() {
                    // Runs only after the auction has answered, so the list already holds any
                    // winner in score order.
                    startLoadBidAd$default(source, bids, callback, 0, 4, null);
                }

                @Override
                public Object invoke() {
                    runLoad();
                    return Unit.INSTANCE;
                }

                RunBidsCallback() {
                    super(0);
                }
            }
            loadAd(source, bids, new RunBidsCallback());
        }

        private static <T extends AdComponent> void loadAd(final BidSource<T> source, final List<AdRequest> list, final Function0<Unit> done) {
            final class AppendAdCallback extends Lambda implements Function1 {
                public final void onLoaded(AdRequest newAd) {
                    // A null winner leaves the list untouched. A winner is appended and the list
                    // resorted, so it takes its place by score instead of staying last.
                    if (newAd != null) {
                        list.add(newAd);
                        sortBids(source, list);
                    }
                    // Called on both paths, so the walk starts even when the auction found
                    // nothing.
                    done.invoke();
                }

                @Override
                public Object invoke(Object p1) {
                    onLoaded((AdRequest) p1);
                    return Unit.INSTANCE;
                }

                AppendAdCallback() {
                    super(1);
                }
            }
            new BidLoader(source.getAdKey()).load(source.getContext(), new AppendAdCallback());
        }

        public static <T extends AdComponent> void loadBidsForKey(final BidSource<T> source, final String adKey, final Function1<? super T, Unit> callback) {
            AdManager.requestAds$default(AdManager.instance, new String[]{adKey}, new LoadCallback() {
                @Override
                public void onLoadSuccessful(List<BaseInfoAd> ad) {
                    // Only the first returned entry is used, and a null request list becomes an
                    // empty one.
                    BaseInfoAd baseInfoAd = ad.get(0);
                    List<AdRequest> list = baseInfoAd.getList();
                    if (list == null) {
                        list = new ArrayList<AdRequest>();
                    }
                    source.loadBids(list, callback);
                }

                @Override
                public void onLoadFailed(String[] ids, String error, Throwable throwable) {
                    // Failure and empty results still reach loadBids, with an empty list.
                    source.loadBids(new ArrayList<AdRequest>(), callback);
                }

                @Override
                public void onLoadEmpty() {
                    source.loadBids(new ArrayList<AdRequest>(), callback);
                }
            }, null, 4, null);
        }

        /**
         * <p>价格从高到低进行排序
         */
        private static <T extends AdComponent> void sortByPrice(BidSource<T> bidSource, List<AdRequest> bids) {
            // Null lists and lists of fewer than two entries are left as they are.
            if (bids!=null && bids.size()>1) {
                CollectionsKt.sortWith(bids, new Comparator() {
                    @Override
                    public final int compare(Object obj, Object obj2) {
                        AdRequest o2 = (AdRequest) obj2;
                        ScoreCodec scoreCodec = ScoreCodec.INSTANCE;
                        // The second argument's score is passed first, which gives descending
                        // order. For scores 2 and 7, compareValues(7, 2) is positive, so 7 sorts
                        // ahead.
                        return ComparisonsKt.compareValues(scoreCodec.parseScore(o2.getOrigin()), scoreCodec.parseScore(((AdRequest) obj).getOrigin()));
                    }
                });
            }
        }

        private static <T extends AdComponent> void startLoadBidAd(final BidSource<T> source, final List<AdRequest> list, final Function1<? super T, Unit> callback, final int index) {
            // index is the last request already tried, and -1 means none yet.
            int nextIndex = index + 1;
            if (list.isEmpty()) {
                callback.invoke(null);
            } else if (nextIndex >= list.size()) {
                // 遍历结束仍没有广告
                callback.invoke(null);
            } else {
                final AdRequest ad_request = list.get(nextIndex);
                T ad = source.toAd(ad_request);
                if (ad != null) {
                    final class BidCheckCallback extends Lambda implements Function1 {
                        /**
                         * A false result moves the walk on from nextIndex, and a true result ends
                         * the walk with this ad.
                         */
                        public final void onCheck(boolean loaded) {
                            if (!loaded) {
                                loadFrom(source, list, callback, nextIndex);
                                return;
                            }
                            // Only AdCarrier ads expose the bid request they came from, which
                            // linkBids needs to settle the auction.
                            if (ad instanceof AdCarrier) {
                                linkBidsTo(source, ((AdCarrier) ad).getAd(), list);
                            }
                            callback.invoke(ad);
                        }

                        @Override
                        public Object invoke(Object p1) {
                            onCheck(((Boolean) p1).booleanValue());
                            return Unit.INSTANCE;
                        }

                        BidCheckCallback() {
                            super(1);
                        }
                    }
                    // The walk continues asynchronously from BidCheckCallback, not from this
                    // method.
                    ad.attach(new TimeoutGuard(ad_request, new BidCheckCallback()));
                }
                if (ad == null) {
                    loadFrom(source, list, callback, nextIndex);
                }
            }
        }

        // default-argument stub: bit 4 of mask starts the chain at index -1
        public static void startLoadBidAd$default(BidSource source, List list, Function1 callback, int index, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: startLoadBidAd");
            }
            startLoadBidAd(source, list, callback, (mask & 4) != 0 ? -1 : index);
        }

        /**
         * @param bidSource 广告实体对象
         * @param current 对应的竞价广告
         * @param list 当前所有的竞价广告
         */
        private static <T extends AdComponent> void linkBids(BidSource<T> bidSource, AdRequest current, List<AdRequest> list) {
            // Only AdLoaders that report isReady take part in the win and loss notices.
            final ArrayList<AdRequest> readyBids = new ArrayList<>();
            for (AdRequest bid : list) {
                if (bid instanceof AdLoader) {
                    if (((AdLoader) bid).isReady()) {
                        readyBids.add(bid);
                    }
                }
            }
            String adKey = bidSource.getAdKey();
            // Nothing is sent for a blank key, for a current request not in the list, or when no
            // bidder is ready.
            if ((adKey != null && !StringsKt.isBlank(adKey)) && list.contains(current) && !readyBids.isEmpty()) {
                int index = list.indexOf(current);
                // A ready winner is told the entry right after it, or null when it is last. For
                // example, in [A, B, C] with B winning, B is given C.
                if ((current instanceof AdLoader) && ((AdLoader) current).isReady()) {
                    ((AdLoader) current).notifyWin(list.size() > index + 1 ? list.get(index + 1) : null);
                }
                // Removed so the winner is not also told it lost. If the winner was the only ready
                // bidder, the loop does nothing.
                readyBids.remove(current);
                for (AdRequest item : readyBids) {
                    int j = list.indexOf(item);
                    if ((item instanceof AdLoader) && ((AdLoader) item).isReady()) {
                        // Ready bidders below the winner get LOW_PRICE, and those above it get
                        // NO_DATA. In [A, B, C, D] with C winning and A and D ready, D gets
                        // LOW_PRICE and A gets NO_DATA.
                        if (j > index) {
                            ((AdLoader) item).notifyLoss(current, BidStatus.LOW_PRICE);
                        } else {
                            ((AdLoader) item).notifyLoss(current, BidStatus.NO_DATA);
                        }
                    }
                }
            }
        }
    }
}
