package com.pelrizo.app

import com.pelrizo.app.utils.AppSettings
import com.pelrizo.model.AppConfigModel
import com.pelrizo.support.data.HttpManager
import okhttp3.HttpUrl

/**
 * The SDK keys of the app config (app/tpk) and the app's web pages. Each key is "" until the
 * start keeps the config here (appConfig). The pages are on the main backend's host, or on the
 * backend setting's server when that is set.
 */
object ServerUrls {
    /** Kept in AppSettings, where the app config has its slot. */
    @JvmStatic
    var appConfig: AppConfigModel?
        get() = AppSettings.INSTANCE.appConfig
        set(value) {
            AppSettings.INSTANCE.appConfig = value
        }

    fun getWeChat(): String = appConfig?.weChat.orEmpty()

    fun getAlipay(): String = appConfig?.alipay.orEmpty()

    fun getShareTrace(): String = appConfig?.shareTrace.orEmpty()

    fun getUm(): String = appConfig?.um.orEmpty()

    /** Tongdun's partner code. */
    fun getTd(): String = appConfig?.td.orEmpty()

    fun getRangersAppLog(): String = appConfig?.rangersAppLog.orEmpty()

    /** Shumei's organization, app id and public key. */
    fun getOrgna(): String = appConfig?.sn?.orgna.orEmpty()

    fun getAppid(): String = appConfig?.sn?.appid.orEmpty()

    fun getApKey(): String = appConfig?.sn?.apKey.orEmpty()

    /** The privacy policy. */
    fun getT1Url(): String = page("privacy")

    /** The user agreement. */
    fun getT2Url(): String = page("agreement")

    /** The rules. */
    fun getT3Url(): String = page("rule")

    /** The invitation page. */
    fun getT4Url(): String = page("invite")

    private fun page(name: String): String =
        HttpUrl.get(HttpManager.backendUrl ?: "https://main.backend.example/").newBuilder()
            .encodedPath("/page/$name").build().toString()
}
