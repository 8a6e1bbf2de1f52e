package com.pelrizo.support.compat.file;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/** Hands files to other apps: through the app's FileProvider from Android 7, as file: URIs before. */
public final class FileCompat {
    private FileCompat() {
    }

    /** Sets the intent's data to file (a content Uri, with read and, if writable, write permission) and its type. */
    public static void setIntentDataAndType(Context context, File file, Intent intent, String type, boolean writable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.setDataAndType(uri, type);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (writable) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } else {
            intent.setDataAndType(Uri.fromFile(file), type);
        }
    }
}
