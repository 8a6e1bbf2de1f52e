package com.pelrizo.support.utils.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;

public final class FileDirUtils {
    private FileDirUtils() {
    }

    /** The app's own external files folder, or its internal one when there is no external storage. */
    @NonNull
    public static File getRootDir(@NonNull Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }
}
