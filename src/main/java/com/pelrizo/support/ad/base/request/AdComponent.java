/*
 * Declares an ad component that validates itself asynchronously, plus a shared load routine that
 * decides its result. The routine first asks the repository whether the carried request can show.
 * A rejected request ends at once with false. Otherwise the component's validate outcome is
 * recorded and then passed on to the TimeoutGuard.
 */
package com.pelrizo.support.ad.base.request;

import android.content.Context;

import com.pelrizo.support.ad.base.AdManager;
import com.pelrizo.support.ad.base.util.AdEventTracker;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface AdComponent {
    Context getContext();

    boolean isValid();

    /**
     * The outcome arrives through func, not as a return value, so loadIfValid can only finish from
     * inside that callback.
     */
    void validate(final Function1<? super Boolean, Unit> func);

    void release();

    void attach(final TimeoutGuard result);

    final class Defaults {
        // 先检查代码位是否已被熔断，再校验有效性，记录并下发结果
        public static void loadIfValid(final AdComponent component, final TimeoutGuard result) {
            // Only components that also carry an AdRequest get the canShow check and the record
            // update; any other component goes straight to validate.
            if (component instanceof AdCarrier) {
                if (!AdManager.INSTANCE.getRepository().canShow(((AdCarrier<?, ?>) component).getAd())) {
                    AdEventTracker.track(AdManager.INSTANCE.getConfig().getAppContext(), "ads_wzr_event", "当前代码位已被熔断_" + ((AdCarrier<?, ?>) component).getAd().getSessionId() + "_" + ((AdCarrier<?, ?>) component).getAd().getPlatform() + "_" + ((AdCarrier<?, ?>) component).getAd().getSid());
                    // Returning right after this means validate is never called for a request that
                    // canShow rejects.
                    result.complete(false);
                    return;
                }
            }
            component.validate(new Function1<Boolean, Unit>() {
                public final void handle(boolean b) {
                    if (component instanceof AdCarrier) {
                        // The record is written before result.complete, so the repository sees the
                        // outcome first.
                        AdManager.INSTANCE.getRepository().updateRecord(((AdCarrier<?, ?>) component).getAd(), b);
                    }
                    result.complete(b);
                }


                @Override
                public Unit invoke(Boolean aBoolean) {
                    {
                        handle(aBoolean);
                        return Unit.INSTANCE;
                    }
                }
            });
        }

        /**
         * Ignores its argument and always returns true.
         */
        public static boolean defaultIsValid(AdComponent component) {
            return true;
        }

    }
}
