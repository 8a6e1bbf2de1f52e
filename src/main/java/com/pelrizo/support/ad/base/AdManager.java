/*
 * Single process-wide entry point for the ad layer. All its state is static and reached through
 * INSTANCE, instance or Companion.getInstance(). initialize() must run first: it stores the
 * AdConfig and refreshes the config manager. Before that, getConfig() throws, and so does anything
 * that needs the config. The helper objects are created lazily on their first getter call and then
 * reused. requestAds() passes id lists straight to AdLoadManager, and addResolver() builds the
 * list of ad loaders kept here.
 */
package com.pelrizo.support.ad.base;

import com.pelrizo.support.ad.base.config.AdConfigDetail;
import com.pelrizo.support.ad.base.config.AdKeyConfigDetail;
import com.pelrizo.support.ad.base.config.AppInfoModel;
import com.pelrizo.support.ad.base.config.WzrAppModel;
import com.pelrizo.support.ad.base.load.AdLoadManager;
import com.pelrizo.support.ad.base.load.LoadCallback;
import com.pelrizo.support.ad.base.load.LoadResult;
import com.pelrizo.support.ad.base.model.AdConfigManager;
import com.pelrizo.support.ad.base.model.AdFrequencyLimiter;
import com.pelrizo.support.ad.base.model.AdInfoHolder;
import com.pelrizo.support.ad.base.model.AdResolverRegistry;
import com.pelrizo.support.ad.base.model.AdTypeChecker;
import com.pelrizo.support.ad.base.model.AppConfig;
import com.pelrizo.support.ad.base.loader.AdLoader;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class AdManager {

    private static boolean debug;

    public static final AdManager INSTANCE = new AdManager();

    /** The name most callers use for INSTANCE. */
    public static final AdManager instance = INSTANCE;

    /**
     * Set through setConfig()/initialize(); read through getConfig(), which throws while it is
     * still null.
     */
    public static AdConfig config;

    /**
     * The default provider returns false, so getAdsDisabled() yields a provider answering false.
     */
    private static Function0<Boolean> adsDisabled = EnabledProvider.INSTANCE;

    /**
     * LazyThreadSafetyMode.NONE does no locking, so if two threads make the first call at the same
     * time, each may run the provider and get its own instance.
     */
    private static final Lazy requestManager = LazyKt.lazy(LazyThreadSafetyMode.NONE, RequestManagerProvider.INSTANCE);

    private static final Lazy storage = LazyKt.lazy(LazyThreadSafetyMode.NONE, StorageProvider.INSTANCE);

    private static final Lazy repository = LazyKt.lazy(LazyThreadSafetyMode.NONE, RepositoryProvider.INSTANCE);

    private static final Lazy configManager = LazyKt.lazy(LazyThreadSafetyMode.NONE, SessionManagerProvider.INSTANCE);

    private static final Lazy adTypeChecker = LazyKt.lazy(LazyThreadSafetyMode.NONE, EventTrackerProvider.INSTANCE);

    private static final Lazy adStateHolder = LazyKt.lazy(LazyThreadSafetyMode.NONE, AdStateHolderProvider.INSTANCE);

    /**
     * Newest resolvers are kept at the front; see addResolver().
     */
    private static final List<AdLoader> resolvers = new ArrayList();

    private AdManager() {
    }

    // bit 2 of the mask means no strategy was passed, so the default one is used
    public static void requestAds$default(AdManager manager, String[] ids, LoadCallback observer, LoadResult strategy, int mask, Object marker) {
        // For example, mask 5 gives 5 & 4 = 4, so the default Success instance replaces the passed
        // strategy; mask 0 keeps the one given.
        if ((mask & 4) != 0) {
            strategy = LoadResult.Success.instance;
        }
        manager.requestAds(ids, observer, strategy);
    }

    public final void addResolver(AdLoader resolver) {
        Intrinsics.checkNotNullParameter(resolver, "resolver");
        List list = resolvers;
        // Duplicates are found with contains(), that is by equals(), and are ignored. The rest go
        // to index 0: adding A then B gives [B, A], and adding A again leaves it unchanged.
        if (!list.contains(resolver)) {
            list.add(0, resolver);
        }
    }

    public final AdKeyConfigDetail getDtInfo() {
        // Returns null when the config manager has no ad config yet or that config has no detail,
        // instead of throwing.
        com.pelrizo.support.ad.base.model.AdConfig configHolder = getConfigManager().getAdConfig();
        AdKeyConfigDetail adKeyConfigDetail = null;
        if (configHolder != null) {
            AdConfigDetail configDetail = configHolder.getConfig();
            if (configDetail != null) {
                adKeyConfigDetail = configDetail.getDt();
            }
        }
        return adKeyConfigDetail;
    }

    public final AdTypeChecker getAdTypeChecker() {
        return (AdTypeChecker) adTypeChecker.getValue();
    }

    public final AppInfoModel getAppInfo() {
        // Same null-tolerant chain as getDtInfo(): a missing app config or model gives null.
        AppConfig appConfig = getConfigManager().getAppConfig();
        AppInfoModel appInfoModel = null;
        if (appConfig != null) {
            WzrAppModel appModel = appConfig.getConfig();
            if (appModel != null) {
                appInfoModel = appModel.getAppInfo();
            }
        }
        return appInfoModel;
    }

    public final AdConfig getConfig() {
        AdConfig adConfig = config;
        if (adConfig != null) {
            return adConfig;
        }
        Intrinsics.throwUninitializedPropertyAccessException("config");
        throw null;
    }

    public final AdFrequencyLimiter getRepository() {
        return (AdFrequencyLimiter) repository.getValue();
    }

    public final AdResolverRegistry getRequestManager() {
        return (AdResolverRegistry) requestManager.getValue();
    }


    public final Function0<Boolean> getAdsDisabled() {
        return adsDisabled;
    }

    public final AdInfoHolder getStorage() {
        return (AdInfoHolder) storage.getValue();
    }

    public final AdConfigManager getConfigManager() {
        return (AdConfigManager) configManager.getValue();
    }

    /**
     * Returns the live static list, so changes the caller makes to it affect every later reader.
     */
    public final List<AdLoader> getResolvers() {
        return resolvers;
    }

    public final void initialize(AdConfig adConfig) {
        Intrinsics.checkNotNullParameter(adConfig, "config");
        // The config is stored before the refresh so that the config manager can already read it
        // through getConfig().
        setConfig(adConfig);
        getConfigManager().refreshConfig();
    }

    public final boolean isDebug() {
        return debug;
    }

    public final void requestAds(String[] ids, LoadCallback observer, LoadResult strategy) {
        Intrinsics.checkNotNullParameter(ids, "ids");
        Intrinsics.checkNotNullParameter(observer, "observer");
        Intrinsics.checkNotNullParameter(strategy, "strategy");
        // Argument order differs here: the load manager takes the strategy before the observer.
        AdLoadManager.INSTANCE.load(ids, strategy, observer);
    }

    public final void setConfig(AdConfig adConfig) {
        Intrinsics.checkNotNullParameter(adConfig, "<set-?>");
        config = adConfig;
    }

    public final void setDebug(boolean debug) {
        AdManager.debug = debug;
    }

    public final void resetSession() {
        // Mask 1 marks the first argument as omitted, so refreshDefault uses its own default for
        // it, as in requestAds$default.
        AdConfigManager.refreshDefault$default(getConfigManager(), null, 1, null);
    }

    /** The application the ads run in (the config's). */
    public final android.app.Application getContext() {
        // Throws like getConfig() when called before initialize().
        return getConfig().getApplication();
    }

    /** Kotlin-style access to the instance: AdManager.Companion.getInstance(). */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public AdManager getInstance() {
            return INSTANCE;
        }
    }
}
