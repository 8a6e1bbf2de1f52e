/*
 * Shows an update prompt, downloads the release package with Fetch over an OkHttp downloader,
 * checks the finished file's MD5 off the main thread, then opens the system package installer.
 * Factory.newInstance packs the arguments, and initViews reads them and wires the buttons.
 * startDownload sets fetch, file and downloadId, which onChanged, the session callback and
 * onDestroyView all read afterwards. The dialog is its own Fetch observer, so progress, completion
 * and error events all arrive through onChanged. onDestroyView cancels the download, unregisters
 * the installer callback and cancels the coroutine scope used for the hash check.
 */
package com.pelrizo.a.widget.dialog

import android.content.Intent
import android.content.pm.PackageInstaller
import android.os.Build
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchConfiguration
import com.tonyodev.fetch2.NetworkType
import com.tonyodev.fetch2.Priority
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2core.FetchObserver
import com.tonyodev.fetch2core.Reason
import com.tonyodev.fetch2okhttp.OkHttpDownloader
import com.pelrizo.app.config.AnalyticsReporter
import com.pelrizo.app.utils.UpdateChecker
import com.pelrizo.support.compat.file.FileCompat
import com.pelrizo.support.utils.utils.ActivityUtils
import com.pelrizo.support.utils.utils.AndroidUtils
import com.lanrira.qupthapea.R

import java.io.File
import java.io.IOException
import java.security.MessageDigest

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext


import okhttp3.OkHttpClient

/**
 * Delegating CoroutineScope to MainScope makes each launch start on the main thread; the scope
 * stays usable until cancel() in onDestroyView.
 */
class UpdateAppDialog : DialogFragment(), FetchObserver<Download>, CoroutineScope by MainScope() {
    private lateinit var closeButton: ImageView
    private lateinit var contentText: TextView
    private lateinit var confirmButton: TextView
    private lateinit var progressText: TextView
    private lateinit var progressBar: ProgressBar
    /**
     * Set in initViews; an empty value turns the confirm click into a no-op.
     */
    private lateinit var releaseLink: String
    /**
     * Assigned only in startDownload, so reading it before a download starts throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var file: File
    private var fetch: Fetch? = null
    /**
     * Zero means no download has been started; the delete and cancel calls check for it.
     */
    private var downloadId=0
    private var fromKey: String? =null

    // 本应用的安装会话失败时删除下载并重置界面
    private val sessionCallback = object : PackageInstaller.SessionCallback() {

        // Stays 0 until a session for this app's own package is created, so failures of other
        // apps' install sessions are ignored.
        private var sessionId = 0

        override fun onCreated(sessionId: Int) {
            // getSessionInfo may return null, and the safe call then makes the package comparison
            // fail.
            val info = requireContext().packageManager.packageInstaller.getSessionInfo(sessionId)
            if (info?.appPackageName == requireContext().packageName) {
                this.sessionId = sessionId
            }
        }

        override fun onFinished(sessionId: Int, success: Boolean) {
            // Only a failed session with the recorded id deletes the downloaded file, so the next
            // confirm tap downloads it again.
            if (!success && this.sessionId == sessionId) {
                if (fetch != null && downloadId != 0) {
                    fetch!!.delete(downloadId)
                }
                resetDownloadUi()
            }
        }

        override fun onActiveChanged(sessionId: Int, active: Boolean) {}
        override fun onBadgingChanged(sessionId: Int) {}
        override fun onProgressChanged(sessionId: Int, progress: Float) {}
    }

    private fun resetDownloadUi() {
        // Returns before the toast when the fragment can no longer reach its views or context.
        if (ActivityUtils.isUnavailable(this)) return
        Toast.makeText(requireContext(), "下载异常请重试", Toast.LENGTH_SHORT).show()
        if (!ActivityUtils.isUnavailable(this)) {
            confirmButton.visibility = View.VISIBLE
            progressText.visibility = View.GONE
            progressBar.visibility = View.GONE
            progressBar.progress = 0
        }
    }

    /**
     * Leaves the confirm button visible with its initViews listener, so tapping it again calls
     * startDownload.
     */
    private fun launchInstall(file: File) {
        if (ActivityUtils.isUnavailable(this)) return

        progressBar.progress = 100
        confirmButton.visibility = View.VISIBLE
        progressText.visibility = View.GONE
        progressBar.visibility = View.GONE
        confirmButton.text = "立即安装"

        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The APK MIME type makes ACTION_VIEW resolve to a package installer activity.
            FileCompat.setIntentDataAndType(
                requireContext(),
                file,
                intent,
                "application/vnd.android.package-archive",
                false
            )
            intent.putExtra("return-data", false)
            // The session callback is registered only when an installer activity resolved and was
            // started; any exception is swallowed, leaving the button in its install state.
            if (intent.resolveActivity(requireContext().packageManager) != null) {
                startActivity(intent)
                requireContext().packageManager.packageInstaller.registerSessionCallback(sessionCallback)
            }
        } catch (e: Exception) {
            // ignore
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is created, which is why it sits in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.custom_dialog_style)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val dm = resources.displayMetrics
            dialog.window?.let { window ->
                val lp = window.attributes
                // Stretches the window to the full screen width; together with
                // setCanceledOnTouchOutside(false), taps outside do not close it.
                lp.width = dm.widthPixels
                lp.gravity = Gravity.CENTER
                window.attributes = lp
            }
        }
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(R.layout.widget_update_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
    }

    private fun initViews(view: View) {
        AnalyticsReporter.onEvent(context, "Update_Show", "更新弹窗的展示")
        // Also blocks dismissal through the back button, so the close button is the only way out.
        isCancelable = false
        closeButton = view.findViewById(R.id.iv_close)
        contentText = view.findViewById(R.id.tv_content)
        confirmButton = view.findViewById(R.id.iv_confirm)
        progressText = view.findViewById(R.id.tv_progress)
        progressBar = view.findViewById(R.id.progress_bar)

        // Missing arguments fall back to a non-forced update with an empty link.
        val forceUpgrade = arguments?.getBoolean("forceUpgrade", false) ?: false
        releaseLink = arguments?.getString("releaseLink") ?: ""
        val content = arguments?.getString("promptContent")
        val md5 = arguments?.getString("md5")
        fromKey = arguments?.getString("key_from")

        confirmButton.visibility = View.VISIBLE
        contentText.text = content
        contentText.movementMethod = ScrollingMovementMethod.getInstance()
        progressBar.progress = 0
        confirmButton.setOnClickListener {
            AnalyticsReporter.onEvent(activity, "Update_OK_Click", "更新确认按钮的点击")
            if (releaseLink.isEmpty()) return@setOnClickListener
            startDownload()
        }
        closeButton.setOnClickListener {
            // In a forced update, closing finishes the host activity instead of only dismissing
            // the dialog.
            if (forceUpgrade) {
                activity?.finish()
            } else {
                dismissAllowingStateLoss()
            }
        }
        // A forced update hides the close button and starts downloading at once, without waiting
        // for a tap.
        if (forceUpgrade) {
            closeButton.visibility = View.GONE
            startDownload()
        }
    }

    private fun startDownload() {
        // Each call builds a new client and configuration; the concurrent limit of 1 lets only one
        // download run at a time.
        val client = OkHttpClient.Builder().build()
        val fetchConfig = FetchConfiguration.Builder(requireContext()).run {
            setDownloadConcurrentLimit(1)
            setHttpDownloader(OkHttpDownloader(client))
            build()
        }
        fetch = Fetch.Impl.getInstance(fetchConfig)
        val downloadDir = requireContext().externalCacheDir
        // The name embeds the installed version name, e.g. 1.2.0 gives downloads/acme_1.2.0.apk
        // under the external cache. If externalCacheDir is null, the child path is used on its
        // own.
        file = File(downloadDir, "/downloads/acme_${AndroidUtils.getVersionName(requireContext())}.apk")
        var request = Request(releaseLink, file.toString())
        request.priority = Priority.HIGH
        request.networkType = NetworkType.ALL
        request.addHeader("clientKey", "YOUR_CLIENT_KEY")
        // The id is read before enqueueing so that delete and cancel can target this request
        // later.
        downloadId = request.id
        // The observer is attached before enqueue so that every event for this id reaches
        // onChanged. On success the callback replaces request with the enqueued one; on failure
        // the UI is reset.
        fetch?.attachFetchObserversForDownload(request.id, this)?.enqueue(request, { request = it }) { onDownloadFailed(it) }
    }

    private fun onDownloadFailed(it: com.tonyodev.fetch2.Error) {
        resetDownloadUi()
    }

    private fun matchesExpectedMd5(target: File, expected: String?): Boolean {
        // A null or empty expected hash skips verification and counts as a match.
        if (expected.isNullOrEmpty()) return true
        return try {
            val digest = MessageDigest.getInstance("MD5")
            target.inputStream().use { input ->
                val buffer = ByteArray(8192)
                var read = input.read(buffer)
                while (read != -1) {
                    digest.update(buffer, 0, read)
                    read = input.read(buffer)
                }
            }
            // Each byte becomes two lowercase hex digits, e.g. 0x0a gives "0a", so a 16-byte
            // digest gives 32 characters. These are compared with the trimmed expected value,
            // ignoring case.
            val actual = digest.digest().joinToString("") { "%02x".format(it) }
            actual.equals(expected.trim(), ignoreCase = true)
        } catch (e: IOException) {
            false
        }
    }

    override fun onChanged(data: Download, reason: Reason) {
        if (ActivityUtils.isUnavailable(this)) return
        
        if (reason == Reason.DOWNLOAD_COMPLETED) {
            // The expected hash and file are captured on the main thread before hashing moves to
            // the IO dispatcher.
            val expectedMd5 = arguments?.getString("md5")
            val downloadedFile = file
            launch {
                // withContext returns to the main dispatcher, so the UI calls below run on the
                // main thread.
                val intact = withContext(Dispatchers.IO) {
                    matchesExpectedMd5(downloadedFile, expectedMd5)
                }
                if (!intact) {
                    // A corrupt or mismatched file is deleted so that a retry does not reuse it.
                    if (fetch != null && downloadId != 0) {
                        fetch?.delete(downloadId)
                    }
                    resetDownloadUi()
                    return@launch
                }
                if (fromKey == "offline") {
                    launchInstall(file)
                }else{
                    launchInstall(file)
                }
            }
        } else if (reason == Reason.DOWNLOAD_ERROR) {
            resetDownloadUi()
        } else if (reason != Reason.DOWNLOAD_DELETED) {
            // Negative progress is clamped, so -1 is shown as "0%".
            val progress = data.progress.coerceAtLeast(0)
            confirmButton.visibility = View.GONE
            progressBar.visibility = View.VISIBLE
            progressText.visibility = View.VISIBLE
            progressText.text = "$progress%"
            // The animated setProgress overload exists only from API 24.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                progressBar.setProgress(progress, true)
            } else {
                progressBar.progress = progress
            }
        }
    }

    /**
     * Removes any fragment already registered under this class's tag before showing this one. It
     * then shows this instance if it is already added, or adds it under the tag.
     * commitAllowingStateLoss lets the commit go through after the state has been saved, but the
     * change is then lost on restore.
     */
    fun showAllowingStateLoss(fm: FragmentManager) {
        val ft = fm.beginTransaction()
        val prev = fm.findFragmentByTag(UpdateAppDialog::class.java.canonicalName)
        prev?.let { ft.remove(it) }
        if (isAdded) {
            ft.show(this)
        } else {
            ft.add(this, UpdateAppDialog::class.java.canonicalName)
        }
        ft.commitAllowingStateLoss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the shared showing flag so that UpdateChecker can show the prompt again.
        UpdateChecker.INSTANCE.setDialogShowing(false)
        if (downloadId!=0) {
            // Cancels rather than deletes, so the partial download stays known to Fetch under the
            // same id.
            fetch?.cancel(downloadId)
        }
        requireContext().packageManager.packageInstaller.unregisterSessionCallback(sessionCallback)
        cancel() // 取消协程作用域
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Packs the keys that initViews and onChanged read; md5 and fromKey may be null.
     */
    companion object Factory {
        fun newInstance(
            mustUpdate: Boolean,
            releaseLink: String,
            promptContent: String,
            md5: String?,
            fromKey: String?
        ): UpdateAppDialog {
            val args = Bundle()
            args.putBoolean("forceUpgrade", mustUpdate)
            args.putString("releaseLink", releaseLink)
            args.putString("promptContent", promptContent)
            args.putString("md5", md5)
            args.putString("key_from", fromKey)
            return UpdateAppDialog().apply {
                arguments = args
            }
        }
    }
}
