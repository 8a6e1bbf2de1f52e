/*
 * Shares an image through explicit activities of one messaging app's package, and saves images to
 * the device gallery. Both share methods first check that the package has a launch intent. They
 * then build an ACTION_SEND intent aimed at one of its activities, attach the file as a stream
 * when it exists, and open a chooser; otherwise they show a toast. Any exception while sharing is
 * swallowed. The two share methods differ only in the target activity class.
 */
package com.pelrizo.app.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.pelrizo.app.CustomApplication;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 分享助手类
 * 提供微信、微信朋友圈的分享功能，以及将图片保存到相册的功能
 *
 */
public final class ShareHelper {
    
    public static final ShareHelper INSTANCE = new ShareHelper();
    
    private ShareHelper() {
        // 私有构造函数，防止实例化
    }
    
    /**
     * 检查指定包名的应用是否已安装
     * 
     * @param packageName 包名
     * @return 如果应用已安装返回true，否则返回false
     */
    private boolean isAppInstalled(String packageName) {
        // A null package name counts as not installed.
        if (packageName == null) {
            return false;
        }
        
        PackageManager packageManager = CustomApplication.Companion.getApp().getPackageManager();
        // A package with no launcher activity also counts as not installed, since only the launch
        // intent is checked.
        Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
        return launchIntent != null;
    }
    
    /**
     * 将图片保存到相册
     * 
     * @param context 上下文
     * @param imagePath 图片文件路径
     */
    public void saveImageToGallery(Context context, String imagePath) {
        Intrinsics.checkNotNullParameter(context, "context");
        
        // A null or blank path returns without touching the gallery.
        if (imagePath == null || StringsKt.isBlank(imagePath)) {
            return;
        }
        
        File file = new File(imagePath);
        try {
            // Copies the file into MediaStore under a name built from the current time in
            // milliseconds. If the file is missing, the FileNotFoundException is printed and the
            // method goes on to the scan.
            MediaStore.Images.Media.insertImage(
                    context.getContentResolver(),
                    file.getAbsolutePath(),
                    "sharepic" + System.currentTimeMillis() + ".jpg",
                    null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        
        // The scan runs even when the insert above failed.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }
    
    /**
     * 分享到微信
     * 
     * @param context 上下文
     * @param imagePath 图片文件路径
     */
    public void shareToWeChat(Activity context, String imagePath) {
        Intrinsics.checkNotNullParameter(context, "context");
        
        try {
            if (isAppInstalled("com.tencent.mm")) {
                Intent share = new Intent();
                ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                share.setComponent(comp);
                share.setAction(Intent.ACTION_SEND);
                share.setType("image/*");
                
                // With a null path, or a path that is not an existing file, the intent is sent
                // with no EXTRA_STREAM, so the target opens with no image.
                if (imagePath != null) {
                    File file = new File(imagePath);
                    if (file.isFile() && file.exists()) {
                        Uri uri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 7.0
                            uri = FileProvider.getUriForFile(
                                    context,
                                    Intrinsics.stringPlus(context.getPackageName(), ".wzrshare.fileprovider"),
                                    file);
                        } else {
                            uri = Uri.fromFile(file);
                        }
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                    }
                }
                
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(Intent.createChooser(share, "Share"));
            } else {
                // ToastHelper shows the message only when called on the main thread.
                ToastHelper.INSTANCE.showToast(context, "请至应用市场安装微信");
            }
        } catch (Exception ex) {
            // 忽略异常
        }
    }
    
    /**
     * 分享到微信朋友圈
     * 
     * @param context 上下文
     * @param imagePath 图片文件路径
     */
    public void shareToMoments(Activity context, String imagePath) {
        Intrinsics.checkNotNullParameter(context, "context");
        
        try {
            if (isAppInstalled("com.tencent.mm")) {
                Intent share = new Intent();
                // Same flow as shareToWeChat; only the target activity class differs.
                ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                share.setComponent(comp);
                share.setAction(Intent.ACTION_SEND);
                share.setType("image/*");
                
                if (imagePath != null) {
                    File file = new File(imagePath);
                    if (file.isFile() && file.exists()) {
                        Uri uri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 7.0
                            uri = FileProvider.getUriForFile(
                                    context,
                                    Intrinsics.stringPlus(context.getPackageName(), ".wzrshare.fileprovider"),
                                    file);
                        } else {
                            uri = Uri.fromFile(file);
                        }
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                    }
                }
                
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(Intent.createChooser(share, "Share"));
            } else {
                ToastHelper.INSTANCE.showToast(context, "请至应用市场安装微信");
            }
        } catch (Exception ex) {
            // 忽略异常
        }
    }
}
