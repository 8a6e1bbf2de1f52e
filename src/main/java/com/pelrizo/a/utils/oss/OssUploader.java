/*
 * Uploads files to an OSS bucket through the Alibaba OSS SDK, with temporary credentials supplied
 * by StsTokenProvider. uploadApk sends an existing file straight away under an apk key and reports
 * through UploadCompletedCallback, on whatever thread the SDK calls back on. uploadFromUri
 * resolves a Uri on a new thread, compresses the image, uploads the first compressed file under an
 * image key, and reports on the main thread through UploadResultCallback. Both paths call fail()
 * without sending a request when the key or the file is missing.
 */
package com.pelrizo.a.utils.oss;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.pelrizo.app.CustomApplication;
import com.pelrizo.support.data.HttpManager;
import com.pelrizo.support.utils.compress.CompressListener;
import com.pelrizo.support.utils.compress.ImageCompressor;
import com.pelrizo.support.utils.utils.AndroidUtils;
import com.pelrizo.support.utils.utils.UriUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import kotlin.text.StringsKt;

public final class OssUploader {

    private String callbackUrl;
    /**
     * Every request built in this class targets this bucket.
     */
    private String bucketName = "wzrh5";
    private final OSS oss;

    public OssUploader() {
        // The SDK asks this provider for STS credentials, so a failed token fetch reaches the
        // upload callback's onFailure as a ClientException.
        StsTokenProvider credentialProvider = new StsTokenProvider();
        String endpoint = "https://oss-cn-shenzhen.aliyuncs.com";
        if (HttpManager.backendUrl != null) {
            // the backend setting points the OSS endpoint at the same server
            endpoint = HttpManager.backendUrl;
        }
        ClientConfiguration conf = new ClientConfiguration();
        // A default ClientConfiguration is used, so timeouts and retries are the SDK's own.
        oss = new OSSClient(CustomApplication.Companion.requireApp(), endpoint, credentialProvider, conf);
    }

    /**
     * Only the Uri path calls this, so its outcome goes through UploadResultCallback and is
     * reposted to the main thread. The check is for exactly "", and keys from that caller always
     * start with img and fb, so it does not trigger there.
     */
    private void putFileObject(String objectKey, String filePath, final UploadListener uploadListener) {
        long currentTimeMillis = System.currentTimeMillis();
        OSSLog.logDebug("upload start");
        if ("".equals(objectKey)) {
            uploadListener.fail();
            return;
        }
        if (!new File(filePath).exists()) {
            uploadListener.fail();
            return;
        }
        OSSLog.logDebug("create PutObjectRequest ");
        PutObjectRequest putObjectRequest = new PutObjectRequest(this.bucketName, objectKey, filePath);
        // With CRC64 on, the SDK checks the uploaded data against the server's checksum and fails
        // the upload on a mismatch.
        putObjectRequest.setCRC64(OSSRequest.CRC64Config.YES);
        if (this.callbackUrl != null) {
            putObjectRequest.setCallbackParam(new HashMap<String, String>() {
                {
                    this.put("callbackUrl", OssUploader.this.callbackUrl);
                    // ${object} is an OSS callback variable that the server fills with the object
                    // key; it is a literal here, not Java interpolation.
                    this.put("callbackBody", "filename=${object}");
                }
            });
        }
        OSSLog.logDebug(" asyncPutObject ");
        // The start time is passed along so the callback can log the elapsed seconds.
        this.oss.asyncPutObject(putObjectRequest, new UploadResultCallback(currentTimeMillis, uploadListener));
    }

    private static void resolveUriAndUpload(final Activity activity, final Uri uri, final OssUploader uploader, final UploadListener uploadListener) {
        String path = UriUtils.getFilePath(activity, uri);
        final File file = new File(path);
        // The stored name is AndroidUtils' prefix followed by the file's own name, with
        // surrounding whitespace trimmed.
        final String name = StringsKt.trim((CharSequence) (AndroidUtils.getFileNamePrefix() + file.getName())).toString();
        ImageCompressor.Builder builder = ImageCompressor.with(activity);
        builder.load(file.getAbsolutePath());
        builder.ignoreBy(500);
        builder.setCompressListener(new CompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(Throwable th) {
                // Both compressor outcomes are posted to the main looper, so failure reporting and
                // putFileObject start from the main thread whichever thread the compressor uses.
                new Handler(Looper.getMainLooper()).post(() -> notifyFailure(uploadListener));
            }

            private void notifyFailure(UploadListener listener) {
                listener.fail();
            }

            @Override
            public void onSuccess(List<File> files, List<File> otherFiles) {
                new Handler(Looper.getMainLooper()).post(() -> handleResult(files, uploader, name, uploadListener));
            }

            // Only the first compressed file is uploaded, and an empty list counts as a failure.
            // With the name "p.jpg" and Android's "/" separator, the key is "img/fb/p.jpg".
            private void handleResult(List<File> list, OssUploader target, String fileName, UploadListener listener) {
                if (!list.isEmpty()) {
                    target.putFileObject("img" + File.separator + "fb" + File.separator + fileName, list.get(0).getAbsolutePath(), listener);
                } else {
                    listener.fail();
                }
            }
        });
        builder.launch();
    }

    /**
     * The key is built before the blank check. For example, "a.apk" becomes
     * "internalriskentity/apk/a.apk". A blank name or a missing file fails at once. Results arrive
     * without a main-thread hop, so callers that touch UI must switch threads themselves.
     */
    public final void uploadApk(String fileName, String filePath, UploadListener uploadListener) {
        long currentTimeMillis = System.currentTimeMillis();
        OSSLog.logDebug("upload start");
        String objectKey = "internalriskentity" + File.separator + "apk" + File.separator + fileName;
        if (StringsKt.isBlank(fileName)) {
            uploadListener.fail();
            return;
        }
        if (!new File(filePath).exists()) {
            uploadListener.fail();
            return;
        }
        OSSLog.logDebug("create PutObjectRequest ");
        PutObjectRequest putObjectRequest = new PutObjectRequest(this.bucketName, objectKey, filePath);
        putObjectRequest.setCRC64(OSSRequest.CRC64Config.YES);
        if (this.callbackUrl != null) {
            putObjectRequest.setCallbackParam(new HashMap<String, String>() {
                {
                    this.put("callbackUrl", OssUploader.this.callbackUrl);
                    // Unlike the image path, this callback body carries the literal file name
                    // rather than the OSS variable.
                    this.put("callbackBody", "filename=" + fileName);
                }
            });
        }
        OSSLog.logDebug(" asyncPutObject ");
        this.oss.asyncPutObject(putObjectRequest, new UploadCompletedCallback(currentTimeMillis, uploadListener));
    }

    public final void uploadFromUri(Activity activity, Uri uri, UploadListener uploadListener) {
        // Returns immediately, because the resolve, compress and upload chain runs off the calling
        // thread.
        new Thread(() -> resolveUriAndUpload(activity, uri, this, uploadListener)).start();
    }
}
