package com.pelrizo.app.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.pelrizo.app.config.ClickConfig;
import com.pelrizo.support.adp.AdCallbacks;
import com.pelrizo.support.adp.model.RewardLoadConfig;

import f.a0.d.l;
import f.g0.f_2;
import f.m;
import f.t;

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
        l.e(activity, "activity");
        if ((configLoaded)) {
            return;
        }
        String config = ClickConfig.getConfigValue("reward_config_new_1122");
        if (config != null && !f_2.m(config)) {
            Object result;
            try {
                f.l.a aVar = f.l.b;
                AdCallbacks adCallbacks = AdCallbacks.INSTANCE;
                RewardLoadConfig rewardLoadConfig = new Gson().fromJson(config, RewardLoadConfig.class);
                l.d(rewardLoadConfig, "Gson().fromJson(it,RewardLoadConfig::class.java)");
                adCallbacks.setRewardLoadConfig(rewardLoadConfig);
                result = t.a;
                f.l.b(result);
            } catch (Throwable th) {
                f.l.a aVar2 = f.l.b;
                result = m.a(th);
                f.l.b(result);
            }
            f.l.a(result);
        }
        InterstitialAdHelper.INSTANCE.load(activity);
        InterstitialAdManager.INSTANCE.load(activity);
        MainThreadHelper.INSTANCE.startLoading(activity, () -> {
            AdManager.INSTANCE.loadAds(activity);
            new Handler(Looper.getMainLooper()).postDelayed(
                    () -> {
                        InterstitialAdHelper.INSTANCE.release();
                        InterstitialAdManager.INSTANCE.release();
                    },
                    10000L
            );
            return t.a;
        });
        configLoaded = true;
    }

}
