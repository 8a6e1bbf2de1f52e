/*
 * Starts reward and ad loading from an activity once per process. It parses the
 * reward_config_new_1122 JSON into AdCallbacks and starts both interstitial helpers loading. It
 * then has MainThreadHelper run a callback that loads AdManager's caches and releases both
 * interstitial helpers 10 seconds later.
 */
package com.pelrizo.app.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.pelrizo.app.config.ClickConfig;
import com.pelrizo.support.adp.AdCallbacks;
import com.pelrizo.support.adp.model.RewardLoadConfig;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * 奖励配置加载器
 */
public final class RewardConfigLoader {

    public static final RewardConfigLoader INSTANCE = new RewardConfigLoader();

    private static boolean configLoaded;

    private RewardConfigLoader() {
        // 私有构造函数，防止实例化
    }

    public void init(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // The flag is set only after every step has been started, and a failed parse does not stop
        // it being set, so a bad config is not retried in this process.
        if (configLoaded) {
            return;
        }
        String config = ClickConfig.getConfigValue("reward_config_new_1122");
        if (config != null && !StringsKt.isBlank(config)) {
            try {
                // If parsing throws, or yields null so that the check below throws, the error is
                // swallowed and AdCallbacks is left unchanged.
                RewardLoadConfig rewardLoadConfig = new Gson().fromJson(config, RewardLoadConfig.class);
                Intrinsics.checkNotNullExpressionValue(rewardLoadConfig, "Gson().fromJson(it,RewardLoadConfig::class.java)");
                AdCallbacks.INSTANCE.setRewardLoadConfig(rewardLoadConfig);
            } catch (Throwable th) {
                ResultKt.createFailure(th);
            }
        }
        InterstitialAdHelper.INSTANCE.load(activity);
        InterstitialAdManager.INSTANCE.load(activity);
        MainThreadHelper.INSTANCE.startLoading(activity, () -> {
            AdManager.INSTANCE.loadAds(activity);
            // The release is posted to the main looper 10,000 ms after the callback runs, not
            // after init returns.
            new Handler(Looper.getMainLooper()).postDelayed(
                    () -> {
                        InterstitialAdHelper.INSTANCE.release();
                        InterstitialAdManager.INSTANCE.release();
                    },
                    10000L
            );
            return Unit.INSTANCE;
        });
        configLoaded = true;
    }

}
