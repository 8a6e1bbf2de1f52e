/*
 * Groups no-argument callbacks, each written as Function0 so it can be passed where a lambda is
 * expected. The config readers look up ClickConfig by key and fall back to fixed defaults.
 * ReloadAd and FinishActivity forward to the Launcher they hold. InitInMainProcess starts
 * UMConfigure and needs CustomApplication's context to be ready when run() is called.
 */
package com.pelrizo.app.activity

import android.app.Activity
import com.google.gson.Gson
import com.umeng.commonsdk.UMConfigure
import com.pelrizo.app.CustomApplication
import com.pelrizo.app.ServerUrls
import com.pelrizo.app.config.ClickConfig
import com.pelrizo.app.utils.StringProvider
import com.pelrizo.app.utils.CommonNewPrefManager
import com.pelrizo.support.ad.base.AdConfig
import com.pelrizo.support.ad.base.config.BreakAdnInfo
import com.pelrizo.support.ad.base.config.BreakConfigModel
import com.pelrizo.support.utils.utils.AndroidUtils
import com.pelrizo.a.activity.StartActivity as Launcher

/** The launcher's (StartActivity's) callbacks for the SDK configs, its retry and finish, and the Umeng start. */
class StartActivity : Activity() {

    object CachedUid : Function0<String> {
        /**
         * A null cached uid becomes an empty string, so callers never receive null.
         */
        override fun invoke(): String = CommonNewPrefManager.cachedUid ?: ""
    }

    object PrimaryText : Function0<String> {
        override fun invoke(): String = StringProvider.INSTANCE.getShumeiDeviceId()
    }

    class RewardTimeOut(private val builder: AdConfig.AdConfigBuilder) : Function0<Int> {
        override fun invoke(): Int = try {
            val config = ClickConfig.getConfigValue("reward_time_out")
            // For example, "15" yields 15. A null or blank value yields 10, and "abc" throws in
            // toInt, which the catch below turns into 10.
            if(config.isNullOrBlank()) 10 else config.toInt()
        } catch (e : Throwable) {
            10
        }
    }

    class AdCodeFuseConfig(private val builder: AdConfig.AdConfigBuilder) : Function0<BreakConfigModel> {
        override fun invoke(): BreakConfigModel {
            val defaultConfig = BreakConfigModel(listOf(BreakAdnInfo("bd",10L, 10), BreakAdnInfo("ks",10L, 10)))
            var config = defaultConfig
            // A config that fails to parse keeps the default
            ClickConfig.getConfigValue("ad_code_fuse_config")?.takeIf { it.isNotBlank() }?.let {
                runCatching { config = Gson().fromJson(it, BreakConfigModel::class.java) }
            }
            return config
        }
    }

    class InitInMainProcess {
        fun run() {
            // The final null is UMConfigure's push secret argument, so no secret is supplied.
            UMConfigure.init(
                CustomApplication.requireContext(),
                ServerUrls.getUm(),
                AndroidUtils.getChannel(CustomApplication.requireContext()),
                UMConfigure.DEVICE_TYPE_PHONE,
                null
            )
        }
    }

    /**
     * Keeps one Launcher reference, so each call retries that same activity instance.
     */
    class ReloadAd(private val activity: Launcher) : Function0<Unit> {
        override fun invoke() {
            activity.retryStart()
        }
    }

    class FinishActivity(private val activity: Launcher) : Function0<Unit> {
        override fun invoke() {
            activity.finish()
        }
    }
}
