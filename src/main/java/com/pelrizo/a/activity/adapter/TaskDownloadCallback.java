/*
 * Receives download events for one task row and shows them on that row's status button. When the
 * download completes, the button is switched to installing the APK and the task id is reported to
 * the server. When the download fails or is cancelled, a toast is shown and the install label is
 * restored so the user can click again.
 */
package com.pelrizo.a.activity.adapter;

import android.widget.Toast;

import com.pelrizo.app.api.AppApi;
import com.pelrizo.app.utils.FetchDownloadUtils;
import com.pelrizo.model.FeatureTaskInfo;
import com.pelrizo.support.data.HttpManager;

import java.io.File;

public final class TaskDownloadCallback implements FetchDownloadUtils.DownloadCallback {
    /**
     * Set once at construction from the row being bound when the download was started.
     */
    final FeatureTkAdapter.ItemViewHolder holder;
    final FeatureTaskInfo info;
    final File apkFile;

    TaskDownloadCallback(FeatureTkAdapter.ItemViewHolder holder, FeatureTaskInfo model, File apkFile) {
        this.holder = holder;
        this.info = model;
        this.apkFile = apkFile;
    }

    @Override
    public void onCompleted(File saveFile) {
        this.holder.getStatusButton().setText("安装");
        this.holder.getStatusButton().setOnClickListener(it -> {
            // Installs the file chosen at bind time, not the saveFile argument.
            FetchDownloadUtils.INSTANCE.installApk(this.apkFile);
        });
        // Sends the task's id to AppDownloadTask/report.
        HttpManager.createService(AppApi.class).reportTaskFinished(this.info.getTask_id()).enqueue(null);
    }

    @Override
    public void onProgress(int progress) {
        // Shows the progress value as a percentage label, for example 42 becomes "42%".
        this.holder.getStatusButton().setText(progress + "%");
    }

    // Called when the download fails
    @Override
    public void onFailed() {
        Toast.makeText(this.holder.itemView.getContext(), this.info.getApp_name() + "下载异常，请重试", Toast.LENGTH_SHORT).show();
        this.holder.getStatusButton().setText("安装");
    }

    @Override
    public void cancel() {
        Toast.makeText(this.holder.itemView.getContext(), this.info.getApp_name() + "下载已暂停", Toast.LENGTH_SHORT).show();
        this.holder.getStatusButton().setText("安装");
    }
}
