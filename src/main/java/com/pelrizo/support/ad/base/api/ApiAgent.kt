/*
 * Narrows the configuration held by AdManager's configManager to a given set of ad ids, and
 * fetches a URL off the main thread, passing the body back on the main thread. Both jobs share one
 * OkHttpClient with 5-second timeouts.
 */
package com.pelrizo.support.ad.base.api

import com.pelrizo.support.ad.base.AdManager
import com.pelrizo.support.ad.base.config.AdOriginalInfo
import com.pelrizo.support.ad.base.config.AdOriginalInfoList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

object ApiAgent {

    /**
     * The client is built once by OkHttpClientFactory on first access, then reused by every
     * requestUrl call.
     */
    val okHttpClient: OkHttpClient by lazy(OkHttpClientFactory)

    /**
     * Keeps only the configured ads whose ids are among [ids].
     */
    fun filterAds(ids: Array<String>): AdOriginalInfo? {
        val manager = AdManager.instance.configManager
        manager.adConfig?.config?.apply {
            val filteredAds = mutableMapOf<String, AdOriginalInfoList>()
            // The output follows the order of ids, and a repeated id writes the same key again. If
            // the ads map is null, the result carries an empty map rather than null.
            ids.forEach { id ->
                ads?.forEach { (id2, value) ->
                    if (id == id2) {
                        filteredAds[id2] = value
                    }
                }
            }
            return AdOriginalInfo(ver, sus, cus, filteredAds)
        }
        // This is reached only when no config is loaded.
        return null
    }

    /**
     * Fetches [url] in the background and hands the body (or null on failure) to [result] on the main thread.
     */
    fun requestUrl(url: String, result: (String?) -> Unit) {
        GlobalScope.launch {
            // A bad URL or a network error lands in onFailure, so result is still called once,
            // with null.
            kotlin.runCatching {
                val request = Request.Builder().url(url).build()
                val body = okHttpClient.newCall(request).execute().body()?.string()
                launch(Dispatchers.Main) { result(body) }
            }.onFailure {
                launch(Dispatchers.Main) { result(null) }
            }

        }
    }

    private object OkHttpClientFactory : () -> OkHttpClient {

        override fun invoke(): OkHttpClient {
            return OkHttpClient()
                .newBuilder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .build()
        }
    }
}
