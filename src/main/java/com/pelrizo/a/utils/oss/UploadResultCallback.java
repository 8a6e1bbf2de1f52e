package com.pelrizo.a.utils.oss;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public final class UploadResultCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    final long startTime;
    final UploadListener uploadListener;

    UploadResultCallback(long startTimeMillis, UploadListener uploadResultCallback) {
        this.startTime = startTimeMillis;
        this.uploadListener = uploadResultCallback;
    }

    @Override
    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        OSSLog.logDebug("upload cost: " + Float.valueOf(((float) (System.currentTimeMillis() - this.startTime)) / 1000.0f));
        // the screen hears the outcome on the main thread
        new Handler(Looper.getMainLooper()).post(() -> this.uploadListener.onUploadSuccess(request.getObjectKey()));
    }

    @Override
    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
        // only one of the two exceptions is set for a given failure
        if (clientExcepion != null) {
            clientExcepion.printStackTrace();
            String clientException = clientExcepion.toString();
        }
        if (serviceException != null) {
            String serviceExceptionStr = serviceException.toString();
        }
        new Handler(Looper.getMainLooper()).post(this.uploadListener::fail);
    }
}
