/*
 * Receives the result of an uploadApk request and forwards it to the UploadListener directly on
 * the SDK's callback thread. A success logs the elapsed seconds and passes on the object key. A
 * failure prints the client exception's trace when there is one and calls fail() with no detail.
 */
package com.pelrizo.a.utils.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public final class UploadCompletedCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    final long startTime;
    final UploadListener uploadListener;

    UploadCompletedCallback(long startTimeMillis, UploadListener uploadListener) {
        this.startTime = startTimeMillis;
        this.uploadListener = uploadListener;
    }

    @Override
    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        // Elapsed milliseconds are divided by 1000 as a float; starting at 1000 ms and finishing
        // at 3500 ms logs 2.5.
        OSSLog.logDebug("upload cost: " + Float.valueOf(((float) (System.currentTimeMillis() - this.startTime)) / 1000.0f));
        this.uploadListener.onUploadSuccess(request.getObjectKey());
    }

    @Override
    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
        // only one of the two exceptions is set for a given failure
        if (clientException != null) {
            clientException.printStackTrace();
        }
        // Service exceptions are not logged, and the listener gets fail() in either case.
        this.uploadListener.fail();
    }
}
