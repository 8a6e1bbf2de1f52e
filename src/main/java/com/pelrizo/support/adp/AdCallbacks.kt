/*
 * Holds the SDK-wide configuration and the Application for the rest of the SDK to use. initConfig
 * must be called first: until then, app throws, groupKey is empty, listener is null and isDebug is
 * false.
 */
package com.pelrizo.support.adp

import android.app.Application
import com.pelrizo.support.adp.listener.AppStateListener
import com.pelrizo.support.adp.model.RewardLoadConfig
import com.pelrizo.support.adp.reward.AdConfigProvider.INSTANCE as AdConfigProvider
import com.pelrizo.support.adp.SdkInitializer.INSTANCE as SdkInitializer

object AdCallbacks {

    /**
     * Throws when read before initConfig has stored an application.
     */
    @get:JvmName("getApp\$adp_release") // the name the Java callers use
    internal val app: Application
        get() {
            if (application!=null) return application!!
            throw Exception("should init application")
        }
    private var application: Application? = null

    internal val groupKey: String
        get() {
            return config?.onlineParamsGroupKey ?: ""
        }

    @get:JvmName("getListener\$adp_release")
    internal val listener: AppStateListener?
        get() {
            return config?.listener
        }
    internal val isDebug: Boolean
        get() {
            return config?.isDebug ?: false
        }

    /**
     * Settable hook with no default; it stays null unless the host assigns it.
     */
    var sendwxmsg: ((msg: String) -> Unit)? = null

    fun initConfig(application: Application, config: SdkConfig, loadAdConfig: RewardLoadConfig? = null) {
        this.config = config
        // Config and application are assigned before SdkInitializer.init runs, so app and config
        // can be read from that point on.
        this.application = application
        AdConfigProvider.setConfig(loadAdConfig)
        SdkInitializer.init(application)
    }
    /**
     * 设置广告配置
     */
    fun setRewardLoadConfig(loadAdConfig: RewardLoadConfig) { AdConfigProvider.setConfig(loadAdConfig) }
    /**
     * Public and mutable, so the host can replace it later; the derived getters always read the
     * current value.
     */
    var config: SdkConfig? = null

    class SdkConfig {
        var onlineParamsGroupKey: String? = null
        var isDebug: Boolean = false
        var listener: AppStateListener? = null
        var ignoreActivity: List<String>? = null

        /**
         * 自定义的sda id 方法
         */
        var uid: (() -> String)? = null
        var smdid: (() -> String)? = null

    }
}
