package com.pelrizo.a.utils.device

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.pelrizo.app.config.ClickConfig
import com.pelrizo.model.ResponseInfo
import com.pelrizo.model.UrlsInfoDataModel
import com.pelrizo.support.adp.reward5.RewardWrapperModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import kotlin.random.Random

class UploadUrlsHelper {

    private var pending = true
    private val urlInfos = ArrayList<ResponseInfo>()

    private val gson = Gson()

    private fun getHostUrls(): String? {
        return ClickConfig.getConfigValue("app_host_urls")
    }

    private fun shouldRefreshUrls(): Boolean {
        return ClickConfig.getConfigValue("app_refresh_urls_probability").let {
            try {
                if (it.isNullOrBlank()) 100
                else it.toInt()
            } catch (e: Throwable) {
                100
            }
        } > Random.nextInt(0, 100)
    }

    fun buildEncodedPayload(): String? {
        if (urlInfos.isEmpty()) return null
        return try {
            UrlsInfoDataModel(
                urlInfos, System.currentTimeMillis() / 1000
            ).let {
                URLEncoder.encode(gson.toJson(it), "utf-8")
            }
        } catch (e: Throwable) {
            null
        }
    }

    fun startUrlsInfo(model: RewardWrapperModel?) {
        if (null == model) return
        if (!pending) return
        pending = false
        if (!shouldRefreshUrls()) return
        getHostUrls()?.let { if (it.isBlank()) null else it }?.let {
            runCatching {
                it.split(",").forEach { url ->
                    GlobalScope.launch {
                        val info = ResponseInfo().apply {
                            this.url = url
                        }
                        try {
                            val response = OkHttpClient().newBuilder()
                                .connectTimeout(5, TimeUnit.SECONDS)
                                .readTimeout(5, TimeUnit.SECONDS)
                                .writeTimeout(5, TimeUnit.SECONDS)
                                .build()
                                .newCall(
                                    Request.Builder()
                                        .url("https://${url}")
                                        .build()
                                )
                                .execute()
                            info.apply {
                                response_head = response.headers().let { headers ->
                                    JsonObject().apply {
                                        headers.names().forEach {
                                            headers[it]?.let { value ->
                                                addProperty(it, value)
                                            }
                                        }
                                    }
                                }.let { json ->
                                    gson.toJson(json)
                                }
                                status_code = response.code().toString()
                                this.response = response.body()?.string()
                            }
                        } catch (e: Throwable) {
                            info.apply {
                                status_code = "-1"
                                response = e.message
                            }
                        }
                        launch(Dispatchers.Main) {
                            urlInfos.add(info)
                        }
                    }
                }
            }
        }
    }

}
