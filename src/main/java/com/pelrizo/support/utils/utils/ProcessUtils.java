/*
 * Reports the name of the current process and whether it is the app's main process. The name is
 * looked up once, by matching this pid in the ActivityManager's running-process list or, failing
 * that, by reading /proc/<pid>/cmdline. The result is then cached in a static field for every
 * later call, even when the lookup produced an empty string. isMainProcess compares that cached
 * name with the process name from the application info, or with the package name when that is
 * empty.
 */
package com.pelrizo.support.utils.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.FileInputStream;
import java.util.Iterator;
import java.util.List;

public final class ProcessUtils {
    private static String cachedName;

    public static String getProcessName(Context context) {
        String name = cachedName;
        if (name == null) {
            name = cachedName = ProcessUtils.readProcessName(context);
        }
        return name;
    }

    @NonNull
    private static String readProcessName(Context context) {
        int pid = android.os.Process.myPid();
        if (context == null || pid <= 0) {
            return "";
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            List<ActivityManager.RunningAppProcessInfo> processList = manager.getRunningAppProcesses();
            if (processList != null) {
                ActivityManager.RunningAppProcessInfo appProcess = null;
                try {
                    Iterator it = processList.iterator();
                    while (it.hasNext()) {
                        ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) it.next();
                        if (info.pid == pid) {
                            appProcess = info;
                            break;
                        }
                    }
                } catch (Exception e) {
                    DebugUtils.log("getProcessNameInternal exception:" + e.getMessage());
                }

                if (appProcess != null) {
                    return appProcess.processName;
                }
            }
        }
        // Reached when no matching entry was found or the list was unavailable. The file holds the
        // command line with NUL-separated arguments.
        FileInputStream fis = null;
        try {
            byte[] processName = new byte[128];
            fis = new FileInputStream("/proc/" + pid + "/cmdline");
            int n = fis.read(processName);
            if (n > 0) {
                for (int i = 0; i < n; i++) {
                    // Java bytes are signed, so this keeps only bytes 1 to 127 and cuts at the
                    // first NUL or non-ASCII byte. For example, "com.app:push" followed by a NUL
                    // gives n = 12. Names longer than the 128-byte buffer are truncated.
                    if (!(processName[i] <= 128 && processName[i] > 0)) {
                        n = i;
                        break;
                    }
                }
                return new String(processName, 0, n);
            }
        } catch (Exception e2) {
            DebugUtils.log("getProcessNameInternal exception:" + e2.getMessage());
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e3) {
                }
            }
        }

        return "";
    }

    public static boolean isMainProcess(Context context) {
        String name;
        ApplicationInfo appInfo = context.getApplicationInfo();
        if (appInfo != null) {
            name = appInfo.processName;
        } else {
            name = null;
        }
        String mainProcessName = TextUtils.isEmpty(name) ? context.getPackageName() : name;
        String currentProcessName =getProcessName(context);

        // A null or empty current name becomes "", which does not match a non-empty main process
        // name.
        String currentName;
        if (currentProcessName == null) {
            currentName = "";
        } else {
            if (currentProcessName.length() == 0) {
                currentProcessName = "";
            }
            currentName = currentProcessName;
        }
        return mainProcessName.equals(currentName);
    }

}
