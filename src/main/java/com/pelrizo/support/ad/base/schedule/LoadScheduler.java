/*
 * Limits how many ad loads are in flight at once. enqueue starts a load immediately while fewer
 * than capacity loads are counted active; otherwise the load waits in a deque. Entries leave
 * activeAds only when timeoutSeconds have passed since they started, not when they finish.
 * countActive runs on each enqueue and from delayed callbacks: it drops expired entries and starts
 * waiting loads to fill the freed slots.
 */
package com.pelrizo.support.ad.base.schedule;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

public final class LoadScheduler {

    private final ScheduleConfig config;
    private final List<ScheduledAd> activeAds;
    private final LinkedBlockingDeque<ScheduledAd> waitingAds;

    public LoadScheduler(ScheduleConfig config) {
        Intrinsics.checkNotNullParameter(config, "config");
        this.config = config;
        this.activeAds = new ArrayList<ScheduledAd>();
        this.waitingAds = new LinkedBlockingDeque<ScheduledAd>();
    }

    /**
     * The slot is claimed before loadAd runs; TimeoutAd.loadAd sets the timestamp that later
     * decides expiry.
     */
    private void startLoad(ScheduledAd observer) {
        activeAds.add(observer);
        observer.loadAd();
    }

    public final void enqueue(ScheduledAd ad) {
        Intrinsics.checkNotNullParameter(ad, "element");
        // countActive also prunes expired loads and may start waiting ones before this ad is
        // considered.
        if (countActive() < this.config.getCapacity()) {
            startLoad(ad);
            return;
        }
        // Only an ad that arrives at an empty deque arms a recheck here; later waiting ads rely on
        // that timer or on the one countActive sets.
        if (waitingAds.size() <= 0) {
            // activeAds is non-empty here because at least capacity loads are active. Example:
            // oldest started at t, timeout 10 s, now t+4000 gives 6000 ms; if it has already
            // expired the fallback is 1000 ms; 10 ms are added so the recheck lands just after
            // expiry.
            long timeout = activeAds.get(0).getTimestamp() + config.getTimeoutSeconds() * 1000 - System.currentTimeMillis();
            timeout = timeout <= 0 ? 1000 : timeout;
            ad.schedule(timeout + 10L, () -> {
                countActive();
                return Unit.INSTANCE;
            });
        }
        try {
            // put on this unbounded deque does not wait for space; an interrupt is rethrown
            // unchecked.
            waitingAds.put(ad);
        } catch (InterruptedException e) {
            throw sneakyThrow(e);
        }
    }

    private int countActive() {
        long currentTime = System.currentTimeMillis();
        int active = 0;
        Iterator<ScheduledAd> iterator = activeAds.iterator();
        while (iterator.hasNext()) {
            ScheduledAd observer = iterator.next();
            // A load expires strictly after timeoutSeconds*1000 ms, which is 10000 ms with TT.
            if (currentTime - observer.getTimestamp() > config.getTimeoutSeconds() * 1000) {
                iterator.remove();
            } else {
                active++;
            }
        }

        // Example: capacity 50 with 48 still active leaves 2 free slots, so up to two waiting ads
        // start.
        int backlog = config.getCapacity() - active;
        // No free slot: return without starting anything or arming a new recheck.
        if (backlog < 1) {
            return active;
        }
        if (backlog > 0) {
            for (int i = 0; i < backlog && waitingAds.size() > 0; i++) {
                ScheduledAd observer;
                try {
                    // size was checked just before, so take normally returns at once.
                    observer = waitingAds.take();
                } catch (InterruptedException e) {
                    throw sneakyThrow(e);
                }
                Intrinsics.checkNotNullExpressionValue(observer, "observer");
                startLoad(observer);
                active++;
            }
        }

        //延迟超时十毫秒后执行
        if (waitingAds.size() > 0) {
            // Same delay computation as in enqueue, measured from the oldest remaining active
            // load.
            long timeout = activeAds.get(0).getTimestamp() + config.getTimeoutSeconds() * 1000 - System.currentTimeMillis();
            timeout = timeout <= 0 ? 1000 : timeout;
            // The timer is attached to the head of the deque; schedule replaces whatever that ad's
            // handler had pending, including its own 30-second self-start.
            waitingAds.getFirst().schedule(timeout + 10L, () -> {
                countActive();
                return Unit.INSTANCE;
            });
        }
        return active;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
