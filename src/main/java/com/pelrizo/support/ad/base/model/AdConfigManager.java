/*
 * Keeps the app and ad configurations in memory, backed by a private SharedPreferences file.
 * fetchAppConfig and fetchAdConfig request each config over Retrofit. On a response whose code is
 * 0, they store the payload's dcne string and then reload it; reloading decodes the string with
 * Vlog.d, parses it with Gson and replaces the cached object. refreshConfig first loads whatever
 * is already stored and then starts both fetches, so readers get the stored config at once and the
 * fetched one later.
 */
package com.pelrizo.support.ad.base.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.sdk.b.a.Vlog;
import com.google.gson.Gson;
import com.pelrizo.support.ad.base.AdManager;
import com.pelrizo.support.ad.base.api.AdApi;
import com.pelrizo.support.ad.base.config.AdConfigDetail;
import com.pelrizo.support.ad.base.config.AdConfigModel;
import com.pelrizo.support.ad.base.config.ApiResponse;
import com.pelrizo.support.ad.base.config.AppConfigModel;
import com.pelrizo.support.ad.base.config.WzrAppModel;
import com.pelrizo.support.ad.base.config.BiddingUrlInfo;
import com.pelrizo.support.ad.base.config.VlogData;
import com.pelrizo.support.ad.base.util.AdEventTracker;
import com.pelrizo.support.data.HttpManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 配置文件管理
 */
public final class AdConfigManager {
    /**
     * One Gson instance serves both parses.
     */
    private final Gson gson = new Gson();
    private final String prefName = "localConfigDetail";
    private final String appConfigKey = "localAppConfig";
    private final String adConfigKey = "localAdConfig";
    /**
     * Null until a stored ad config has been decoded and parsed. The field is volatile so that a
     * write from a network callback is visible to any thread that later calls getAdConfig,
     * getBdcConfig or isReady.
     */
    private volatile AdConfig cachedAdConfig;
    private volatile AppConfig cachedAppConfig;
    /**
     * Invoked, when non-null, only after an ad config parse succeeds; the app config path never
     * calls it.
     */
    private Function0<Unit> onConfigLoaded;

    private void loadAdConfig() {
        String decrypted = readLocalAdConfig();
        // The decoded string is tracked before the blank check, so null and empty results are
        // reported too. The app config loader uses the same "ad_config" event name.
        AdEventTracker.track(AdManager.INSTANCE.getConfig().getApplication(), "ad_config", decrypted);
        // Nothing stored, or a blank decode, returns early and leaves the previously cached config
        // in place.
        if (decrypted == null || StringsKt.isBlank(decrypted)) {
            return;
        }
        // Any Throwable from parsing is swallowed. The cache then keeps its older value and the
        // listener does not run.
        try {
            this.cachedAdConfig = new AdConfig(gson.fromJson(decrypted, AdConfigDetail.class));
            Function0<Unit> onConfigLoaded2 = this.onConfigLoaded;
            if (onConfigLoaded2 != null) {
                onConfigLoaded2.invoke();
            }
        } catch (Throwable th) {
        }
    }

    private final void loadAppConfig() {
        String decrypted = readLocalAppConfig();
        AdEventTracker.track(AdManager.INSTANCE.getConfig().getApplication(), "ad_config", decrypted);
        if (decrypted == null || StringsKt.isBlank(decrypted)) {
            return;
        }
        try {
            // Unlike the ad config path, a successful parse here notifies no listener.
            cachedAppConfig = new AppConfig(gson.fromJson(decrypted, WzrAppModel.class));
        } catch (Throwable th) {
        }
    }

    private String readLocalAdConfig() {
        // A missing key yields null, which makes the loaders return without touching the cache.
        String encrypted = getPreferences().getString(adConfigKey, null);
        if (encrypted == null) {
            return null;
        }
        // The stored string is decoded with Vlog.d and the application context before Gson sees
        // it.
        return Vlog.d(AdManager.INSTANCE.getConfig().getApplication(), encrypted);
    }

    private String readLocalAppConfig() {
        String encrypted = getPreferences().getString(appConfigKey, null);
        if (encrypted == null) {
            return null;
        }
        return Vlog.d(AdManager.INSTANCE.getConfig().getApplication(), encrypted);
    }

    // the value is stored as received and decoded with Vlog when read back
    private void saveAdConfig(String json) {
        // Both branches store the same value. Putting null removes the key in SharedPreferences,
        // so a response without data later makes readLocalAdConfig return null.
        if (json == null) {
            getPreferences().edit().putString(adConfigKey, null).apply();
        } else {
            getPreferences().edit().putString(adConfigKey, json).apply();
        }
    }

    private void saveAppConfig(String json) {
        if (json == null) {
            getPreferences().edit().putString(appConfigKey, null).apply();
        } else {
            getPreferences().edit().putString(appConfigKey, json).apply();
        }
    }

    /**
     * The preferences are looked up by the name "localConfigDetail" on each call, through the
     * application context from AdManager.
     */
    private SharedPreferences getPreferences() {
        SharedPreferences sharedPreferences = AdManager.INSTANCE.getConfig().getApplication().getSharedPreferences(this.prefName, Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "Adm.config.application.getSharedPreferences(\n            prefName,\n            Context.MODE_PRIVATE\n        )");
        return sharedPreferences;
    }

    public final AdConfig getAdConfig() {
        return this.cachedAdConfig;
    }

    public final AppConfig getAppConfig() {
        return this.cachedAppConfig;
    }

    /**
     * Null-safe walk: returns null when no ad config is cached or when its detail is null.
     */
    public final BiddingUrlInfo getBdcConfig() {
        AdConfig tmp = this.cachedAdConfig;
        AdConfigDetail bt = tmp == null ? null : tmp.getConfig();
        return bt == null ? null : bt.getBdc();
    }

    /**
     * The stored configs load synchronously first, so the caches fill before any network result.
     * Both fetches then run asynchronously with no callback, because the $default bridges get mask
     * 1.
     */
    public final void refreshConfig() {
        loadAppConfig();
        loadAdConfig();
        fetchAppConfig$default(this, null, 1, null);
        fetchAdConfig$default(this, null, 1, null);
    }

    /** Fetches the app and the ad config again; callback hears whether the ad config came. */
    public final void refreshDefault(Function1<? super Boolean, Unit> callback) {
        // The app fetch has no callback, and the two requests run independently, so the callback
        // can fire before the app config has arrived.
        fetchAppConfig(null);
        fetchAdConfig(callback);
    }

    /**
     * Mask bit 1 means the caller omitted the callback, so null is passed on.
     */
    public static void refreshDefault$default(AdConfigManager $this, Function1 callback, int mask, Object marker) {
        $this.refreshDefault((mask & 1) != 0 ? null : callback);
    }

    /**
     * True only once both caches hold parsed configs. A failed or blank parse of either one keeps
     * this false.
     */
    public final boolean isReady() {
        return this.cachedAppConfig != null && this.cachedAdConfig != null;
    }

    /**
     * Static bridges through which the anonymous Retrofit callbacks reach the private load and
     * save methods.
     */
    public static final void triggerLoadAdConfig(AdConfigManager $this) {
        $this.loadAdConfig();
    }

    public static final void triggerLoadAppConfig(AdConfigManager $this) {
        $this.loadAppConfig();
    }

    public static final void triggerSaveAdConfig(AdConfigManager $this, String json) {
        $this.saveAdConfig(json);
    }

    public static final void triggerSaveAppConfig(AdConfigManager $this, String json) {
        $this.saveAppConfig(json);
    }

    public final void fetchAdConfig(Function1<? super Boolean, Unit> callback) {
        Object service = HttpManager.createService(AdApi.class);
        Intrinsics.checkNotNullExpressionValue(service, "create(AdmApi::class.java)");
        // Mask 1 makes requestAdConfig use its default argument.
        AdApi.DefaultImpls.requestAdConfig$default((AdApi) service, null, 1, null)
                .enqueue(new Callback<AdConfigModel>() {
            @Override
            public void onFailure(Call<AdConfigModel> call, Throwable t) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(t, "t");
                // A network failure reports false and leaves the stored and cached config
                // unchanged.
                if (callback != null) {
                    callback.invoke(Boolean.FALSE);
                }
            }

            @Override
            public void onResponse(Call<AdConfigModel> call, Response<AdConfigModel> response) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                ApiResponse body = response.body();
                // Success needs a non-null body whose code equals boxed 0. For example, code 1 or
                // a null code goes to the else branch and reports false.
                if (body != null ? Intrinsics.areEqual(body.getCode(), Integer.valueOf(0)) : false) {
                    AdConfigManager manager = AdConfigManager.this;
                    AdConfigModel model = response.body();
                    String dcne = null;
                    if (model != null) {
                        VlogData data = model.getData();
                        if (data != null) {
                            dcne = data.getDcne();
                        }
                    }
                    // The save must come before the load, because the load reads back from
                    // preferences; in the other order the load would parse the previous stored
                    // value. A null dcne removes the key, so the cache keeps its old value, yet
                    // the callback still receives TRUE.
                    triggerSaveAdConfig(manager, dcne);
                    triggerLoadAdConfig(AdConfigManager.this);
                    if (callback != null) {
                        callback.invoke(Boolean.TRUE);
                    }
                } else {
                    if (callback != null) {
                        callback.invoke(Boolean.FALSE);
                    }
                }
            }
        });
    }

    public static void fetchAdConfig$default(AdConfigManager $this, Function1 lVar, int i, Object obj) {
        if ((i & 1) != 0) {
            lVar = null;
        }
        $this.fetchAdConfig(lVar);
    }

    /**
     * Same flow as fetchAdConfig, but for the app config, its own preference key and WzrAppModel
     * parsing.
     */
    public final void fetchAppConfig(Function1<? super Boolean, Unit> callback) {
        Object service = HttpManager.createService(AdApi.class);
        Intrinsics.checkNotNullExpressionValue(service, "create(AdmApi::class.java)");
        AdApi.DefaultImpls.requestAppConfig$default((AdApi) service, null, 1, null)
                .enqueue(new Callback<AppConfigModel>() {
            @Override
            public void onFailure(Call<AppConfigModel> call, Throwable t) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(t, "t");
                if (callback != null) {
                    callback.invoke(Boolean.FALSE);
                }
            }

            @Override
            public void onResponse(Call<AppConfigModel> call, Response<AppConfigModel> response) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                ApiResponse body = response.body();
                if (body != null ? Intrinsics.areEqual(body.getCode(), Integer.valueOf(0)) : false) {
                    AdConfigManager manager = AdConfigManager.this;
                    AppConfigModel model = response.body();
                    String dcne = null;
                    if (model != null) {
                        VlogData data = model.getData();
                        if (data != null) {
                            dcne = data.getDcne();
                        }
                    }
                    // Again the save comes first, so that loadAppConfig reads the freshly stored
                    // string.
                    triggerSaveAppConfig(manager, dcne);
                    triggerLoadAppConfig(AdConfigManager.this);
                    if (callback != null) {
                        callback.invoke(Boolean.TRUE);
                    }
                } else {
                    if (callback != null) {
                        callback.invoke(Boolean.FALSE);
                    }
                }
            }
        });
    }

    /**
     * Bit 1 of the mask replaces the callback with null.
     */
    public static void fetchAppConfig$default(AdConfigManager $this, Function1 lVar, int i, Object obj) {
        if ((i & 1) != 0) {
            lVar = null;
        }
        $this.fetchAppConfig(lVar);
    }
}
