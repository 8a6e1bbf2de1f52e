/*
 * Shows a list of app tasks, each with a name, an icon, a description and one status button whose
 * action depends on the app's state on the device. If the app is launchable, the button opens it.
 * If the APK file for its download URL already exists, the button installs that file. Otherwise
 * the button starts a download whose events TaskDownloadCallback writes back onto the row.
 * setItems copies the caller's list into the adapter's own list, then sortByInstalled reorders
 * that list and rebinds every row.
 */
package com.pelrizo.a.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelrizo.app.utils.FetchDownloadUtils;
import com.pelrizo.app.utils.PackagesInfoUploadUtils;
import com.pelrizo.model.FeatureTaskInfo;
import com.lanrira.qupthapea.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class FeatureTkAdapter extends RecyclerView.Adapter<FeatureTkAdapter.ItemViewHolder> {
    /**
     * Owned by the adapter and only changed through setItems and sortByInstalled, so positions
     * seen by onBindViewHolder always match the last notifyDataSetChanged.
     */
    private final List<FeatureTaskInfo> items = new ArrayList<>();

    // Leaves out this app's own entry and lists apps that are not installed before installed ones
    public final void sortByInstalled(Context context) {
        // Whatever isAppLaunchable reports decides the group, so an installed app without a launch
        // intent would be grouped with the not-installed ones.
        List<FeatureTaskInfo> installedApp = new ArrayList<>();
        List<FeatureTaskInfo> otherApp = new ArrayList<>();
        List<FeatureTaskInfo> otherTasks = new ArrayList<>();
        for (FeatureTaskInfo ele : items) {
            // Objects.equals accepts a null bundle, so entries with no bundle are kept rather than
            // throwing.
            if (!Objects.equals(ele.getApp_bundle(), context.getPackageName())) {
                otherTasks.add(ele);
            }
        }
        for (FeatureTaskInfo ele : otherTasks) {
            if (PackagesInfoUploadUtils.INSTANCE.isAppLaunchable(context, ele.getApp_bundle())) {
                installedApp.add(ele);
            } else {
                otherApp.add(ele);
            }
        }
        // Relative order inside each group is kept: [A launchable, B not, C this app, D not]
        // becomes [B, D, A].
        items.clear();
        items.addAll(otherApp);
        items.addAll(installedApp);
        // A full rebind is needed because entries may have moved or been dropped, so no
        // single-item change applies.
        notifyDataSetChanged();
    }

    /**
     * A null list leaves the current items untouched, while an empty list clears them and still
     * notifies through sortByInstalled.
     */
    public final void setItems(Context context, List<FeatureTaskInfo> items) {
        if (items == null) {
            return;
        }
        this.items.clear();
        this.items.addAll(items);
        sortByInstalled(context);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        FeatureTaskInfo model = items.get(position);
        // Mode 0 is HtmlCompat.FROM_HTML_MODE_LEGACY; a null name or description is shown as empty
        // text instead of failing.
        holder.getNameView().setText(HtmlCompat.fromHtml(model.getApp_name() != null ? model.getApp_name() : "", 0));
        holder.getIconView().setImageURI(model.getApp_icon());
        holder.getSubsidyView().setText(HtmlCompat.fromHtml(model.getApp_desc() != null ? model.getApp_desc() : "", 0));

        // The target file is derived from the download URL, so rows that share a URL share one
        // file.
        File apkFile = FetchDownloadUtils.INSTANCE.getApkFile(model.getDownload_url());

        // Launchable takes priority over an existing APK file, and an existing file takes priority
        // over downloading.
        if (PackagesInfoUploadUtils.INSTANCE.isAppLaunchable(holder.itemView.getContext(), model.getApp_bundle())) {
            holder.getStatusButton().setText("打开");
            holder.getStatusButton().setOnClickListener(it -> {
                Intent intent = it.getContext().getPackageManager()
                        .getLaunchIntentForPackage(model.getApp_bundle()!= null ? model.getApp_bundle() : "");
                if (intent != null) it.getContext().startActivity(intent);
            });
            // Returning here keeps the install branches below from replacing the open listener.
            return;
        }

        // Both branches show the same label, and only the click action differs.
        if (apkFile.exists()) {
            holder.getStatusButton().setText("安装");
            holder.getStatusButton().setOnClickListener(it -> FetchDownloadUtils.INSTANCE.installApk(apkFile));
        } else {
            holder.getStatusButton().setText("安装");
            TaskDownloadCallback callback = new TaskDownloadCallback(holder,model,apkFile);
            holder.getStatusButton().setOnClickListener(it -> {
                FetchDownloadUtils.INSTANCE.downloadFile(it.getContext(), model.getDownload_url(), callback);
            });
            // When a download for this URL is already running, downloadFile is called again at
            // bind time with this row's callback, without waiting for a click.
            if(FetchDownloadUtils.INSTANCE.isDownloading(model.getDownload_url())){
                FetchDownloadUtils.INSTANCE.downloadFile(holder.itemView.getContext(), model.getDownload_url(), callback);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_feature_task, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Looks up the four row views once per inflated row, so binding does no repeated findViewById
     * calls.
     */
    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView iconView;
        private final TextView nameView;
        private final TextView subsidyView;
        private final TextView statusButton;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.iconView = itemView.findViewById(R.id.app_icon);
            this.nameView = itemView.findViewById(R.id.app_name);
            this.subsidyView = itemView.findViewById(R.id.app_subsidy);
            this.statusButton = itemView.findViewById(R.id.status_button);
        }

        public final TextView getSubsidyView() {
            return subsidyView;
        }

        public final SimpleDraweeView getIconView() {
            return iconView;
        }

        public final TextView getNameView() {
            return nameView;
        }

        public final TextView getStatusButton() {
            return statusButton;
        }
    }
}
