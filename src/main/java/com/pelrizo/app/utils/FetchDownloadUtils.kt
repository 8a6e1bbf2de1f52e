/*
 * Downloads APK files by URL through one shared Fetch instance and reports the outcome to the
 * caller's DownloadCallback. downloadFile writes to a ".TP" file named from the URL's MD5 under
 * the root dir's downloads folder, records the Request in pendingRequests and registers a
 * DownloadListener whose events drive the callback. On completion the listener renames the file to
 * the ".apk" path that getApkFile returns, starts the installer through installApk and reports
 * onCompleted. Error, delete and cancel events drop the URL from pendingRequests and unregister
 * the listener, so isDownloading is true from downloadFile until one of these ends.
 */
package com.pelrizo.app.utils

import android.content.Context
import android.content.Intent
import android.content.Intent.ACTION_VIEW
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchConfiguration
import com.tonyodev.fetch2.FetchListener
import com.tonyodev.fetch2.NetworkType
import com.tonyodev.fetch2.Priority
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2core.DownloadBlock
import com.tonyodev.fetch2okhttp.OkHttpDownloader
import com.pelrizo.app.CustomApplication
import com.pelrizo.support.ad.base.util.Md5Util
import com.pelrizo.support.utils.utils.FileDirUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

object FetchDownloadUtils {
    interface DownloadCallback {
        fun cancel()
        fun onFailed()
        fun onCompleted(apkFile: File)
        fun onProgress(progress: Int)
    }

    /**
     * Shared by the Fetch configuration below, which runs up to three downloads at once and
     * fetches their bytes through this client.
     */
    private val httpClient = OkHttpClient.Builder().build()
    private val fetchConfig = FetchConfiguration.Builder(CustomApplication.requireApp())
        .setDownloadConcurrentLimit(3)
        .setHttpDownloader(OkHttpDownloader(httpClient))
        .build()
    /**
     * Every listener added to this instance hears the events of all its downloads, which is why
     * DownloadListener compares URLs.
     */
    private val fetch = Fetch.Impl.getInstance(fetchConfig)
    /**
     * Keyed by the URL string as given; an entry lives from downloadFile until the download
     * errors, completes, is cancelled or is deleted.
     */
    private val pendingRequests: MutableMap<String, Request> = mutableMapOf()
    /**
     * Holds one listener per URL, so a repeated downloadFile can unregister the earlier listener
     * before adding its own.
     */
    private val activeListeners: MutableMap<String, FetchListener> = mutableMapOf()

    /** The download's file name: the URL's MD5 in hex. */
    private fun fileNameOf(url: String?): String? = Md5Util.md5(url)

    fun getFetch(): Fetch {
        return fetch
    }

    /**
     * Uses the same folder and MD5 name as downloadFile, with ".apk" in place of ".TP"; the path
     * is returned whether or not the file exists yet.
     */
    fun getApkFile(url: String?): File {
        return File(
            FileDirUtils.getRootDir(CustomApplication.requireApp()),
            "/downloads/${fileNameOf(url)}.apk"
        )
    }

    /**
     * Returns true once the install activity was started, false when building or starting the
     * intent threw.
     */
    fun installApk(file: File): Boolean {
        try {
            val intent = Intent(ACTION_VIEW)
            if (Build.VERSION.SDK_INT >= 24) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // setFlags above replaces all flags, so NEW_TASK is added afterwards; it is
                // required because the activity is started from the application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                try {
                    // Must match a provider declared with this authority; if getUriForFile throws,
                    // the error is only printed and the intent goes out without data.
                    val authority =
                        "${CustomApplication.requireApp().packageName}.TTFileProvider"
                    val contentUri = FileProvider.getUriForFile(
                        CustomApplication.requireApp(),
                        authority,
                        file
                    )
                    intent.setAction(ACTION_VIEW)
                    intent.setDataAndType(contentUri, "application/vnd.android.package-archive")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.setDataAndType(
                    Uri.fromFile(file),
                    "application/vnd.android.package-archive"
                )
            }
            CustomApplication.requireApp().startActivity(intent)
            return true
        } catch (ex: Exception) {
            return false
        }
    }

    fun isDownloading(url: String?): Boolean {
        return if (url.isNullOrBlank()) {
            false
        } else pendingRequests[url] != null
    }

    /**
     * Returns false only for a null or blank URL; otherwise the download is queued, true is
     * returned, and the callback later gets progress and then onCompleted, onFailed or cancel.
     */
    fun downloadFile(
        context: Context,
        url: String?,
        callBack: DownloadCallback
    ): Boolean {
        if (url.isNullOrBlank()) return false
        val apkDir = FileDirUtils.getRootDir(CustomApplication.requireApp())
        // The partial file carries ".TP", so the ".apk" path exists only after a finished download
        // has been renamed.
        val apkPath = "/downloads/" + fileNameOf(url) + ".TP"
        val apkFile = File(apkDir, apkPath)
        // A URL that is still pending reuses its stored Request instead of building a new one.
        var request = pendingRequests[url]
        if (request == null) {
            request = Request(
                url,
                apkFile.toString()
            ).apply {
                priority = Priority.HIGH
                networkType = NetworkType.ALL
            }
        }
        return if (request == null) {
            false
        } else {
            pendingRequests[url] = request
            // Unregisters the listener from an earlier call for this URL, so only the newest
            // callback receives its events.
            activeListeners[url]?.let { fetch.removeListener(it) }
            val listener = DownloadListener(url, callBack)
            fetch.addListener(listener)
            // Success needs no action; if enqueueing fails, onDownloadError removes the listener
            // and the pending entry and reports onFailed.
            fetch.enqueue(
                request,
                this::onRequestResult,
                { onDownloadError(listener, url, callBack, it) })
            activeListeners[url] = listener
            true
        }
    }

    private fun onRequestResult(result: Request) {
        //nothing
    }

    private fun onDownloadError(
        listener: DownloadListener,
        url: String,
        callBack: DownloadCallback,
        error: Error
    ) {
        fetch.removeListener(listener)
        pendingRequests.remove(url)
        callBack.onFailed()
    }

    /**
     * Bound to one URL and one callback; each handler that acts does so only when download.url
     * equals url.
     */
    private class DownloadListener(
        private val url: String,
        private val callback: DownloadCallback
    ) : FetchListener {
        override fun onStarted(
            download: Download,
            downloadBlocks: List<DownloadBlock>,
            totalBlocks: Int
        ) {
            //nothing
        }

        override fun onError(download: Download, error: Error, e: Throwable?) {
            if (url == download.url) {
                fetch.removeListener(this)
                pendingRequests.remove(url)
                callback.onFailed()
            }
        }

        override fun onProgress(
            download: Download,
            etaInMilliSeconds: Long,
            downloadedBytesPerSecond: Long
        ) {
            if (url == download.url) {
                // Negative progress from Fetch is reported as 0, so -1 becomes 0.
                val progressPercent = download.progress.coerceAtLeast(0)
                callback.onProgress(progressPercent)
            }
        }

        override fun onDownloadBlockUpdated(
            download: Download,
            downloadBlock: DownloadBlock,
            index: Int
        ) {
            //nothing
        }

        /**
         * Sends the stored progress again after a resume so the caller's display continues from
         * it.
         */
        override fun onResumed(download: Download) {
            if (url == download.url) {
                val progressPercent = download.progress.coerceAtLeast(0)
                callback.onProgress(progressPercent)
            }
        }

        override fun onAdded(download: Download) {
            //nothing
        }

        override fun onCompleted(download: Download) {
            if (url == download.url) {
                fetch.removeListener(this)
                pendingRequests.remove(url)
                // Renaming and the existence check run on a background coroutine; every callback
                // call is posted to Dispatchers.Main, while installApk is called from this
                // coroutine.
                GlobalScope.launch {
                    val path = download.fileUri.path
                    if (path == null) {
                        launch(Dispatchers.Main) {
                            callback.onFailed()
                        }
                        return@launch
                    }
                    // The result of renameTo is not read; the exists check on the ".apk" file
                    // below decides between onCompleted and onFailed.
                    File(path).renameTo(
                        File(
                            FileDirUtils.getRootDir(CustomApplication.requireApp()),
                            "/downloads/" + fileNameOf(url) + ".apk"
                        )
                    )

                    val apkFile = File(
                        FileDirUtils.getRootDir(CustomApplication.requireApp()),
                        "/downloads/" + fileNameOf(url) + ".apk"
                    )
                    if (apkFile.exists()) {
                        installApk(apkFile)
                        launch(Dispatchers.Main) {
                            callback.onCompleted(apkFile)
                        }
                    } else {
                        launch(Dispatchers.Main) {
                            callback.onFailed()
                        }
                    }
                }
            }
        }

        override fun onWaitingNetwork(download: Download) {
            //nothing
        }

        /**
         * A cancel is reported through cancel(), whereas a delete below is reported as onFailed.
         */
        override fun onCancelled(download: Download) {
            if (url == download.url) {
                fetch.removeListener(this)
                pendingRequests.remove(url)
                callback.cancel()
            }
        }

        override fun onDeleted(download: Download) {
            if (url == download.url) {
                fetch.removeListener(this)
                pendingRequests.remove(url)
                callback.onFailed()
            }
        }

        override fun onPaused(download: Download) {
            //nothing
        }

        override fun onQueued(download: Download, flag: Boolean) {
            //nothing
        }
    }

}
