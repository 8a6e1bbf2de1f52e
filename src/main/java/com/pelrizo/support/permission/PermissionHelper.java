package com.pelrizo.support.permission;

import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.pelrizo.support.permission.callback.PermissionCallback;
import com.pelrizo.support.permission.listener.PermissionListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Asks for Android runtime permissions and sorts the answer: held (granted now or before), refused
 * (the system may ask again) and refused for good (refused with no rationale left to show, i.e.
 * "don't ask again"). Permissions already held are not asked for; when all are held the answer
 * comes at once. Three call forms share this: a listener, a callback, and a plain action run when
 * everything is granted.
 */
public final class PermissionHelper {
    private static final AtomicInteger requests = new AtomicInteger();

    private PermissionHelper() {
    }

    /** The sorted answer to one request; cancelled (all missing ones counted as refused) when the system gave no answer. */
    private interface Answer {
        void on(List<String> granted, List<String> denied, List<String> forever, boolean cancelled);
    }

    public static void request(ComponentActivity activity, String[] permissions, PermissionListener listener) {
        ask(activity, permissions, (granted, denied, forever, cancelled) -> {
            if (!granted.isEmpty()) {
                listener.onGranted(models(granted));
            }
            if (!denied.isEmpty()) {
                listener.onDenied(models(denied));
            }
            if (!forever.isEmpty()) {
                listener.onNeverAskAgain(models(forever));
            }
            if (denied.isEmpty() && forever.isEmpty()) {
                listener.onAllGranted();
            }
        });
    }

    public static void requestPermissions(ComponentActivity activity, String[] permissions, PermissionCallback callback) {
        ask(activity, permissions, (granted, denied, forever, cancelled) -> {
            if (cancelled) {
                callback.onCancel();
            } else if (!forever.isEmpty()) {
                callback.onDeniedForever(beans(forever));
            } else if (!denied.isEmpty()) {
                callback.onDenied(beans(denied));
            } else {
                callback.onGranted(beans(granted));
            }
        });
    }

    /** Runs onAllGranted once every permission is held; nothing happens otherwise. */
    public static void requestPermissions(ComponentActivity activity, String[] permissions, Function0<Unit> onAllGranted) {
        ask(activity, permissions, (granted, denied, forever, cancelled) -> {
            if (!cancelled && denied.isEmpty() && forever.isEmpty()) {
                onAllGranted.invoke();
            }
        });
    }

    private static void ask(ComponentActivity activity, String[] permissions, Answer answer) {
        List<String> granted = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            boolean held = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            (held ? granted : missing).add(permission);
        }
        if (missing.isEmpty()) {
            answer.on(granted, new ArrayList<>(), new ArrayList<>(), false);
            return;
        }
        // registered outside the lifecycle, so it can be asked at any time; unregistered on the answer
        @SuppressWarnings("unchecked")
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register("permission_helper_" + requests.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    launcher[0].unregister();
                    List<String> denied = new ArrayList<>();
                    List<String> forever = new ArrayList<>();
                    for (Map.Entry<String, Boolean> entry : result.entrySet()) {
                        if (entry.getValue()) {
                            granted.add(entry.getKey());
                        } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, entry.getKey())) {
                            denied.add(entry.getKey());
                        } else {
                            forever.add(entry.getKey());
                        }
                    }
                    answer.on(granted, result.isEmpty() ? missing : denied, forever, result.isEmpty());
                });
        launcher[0].launch(missing.toArray(new String[0]));
    }

    private static List<com.pelrizo.support.permission.model.PermissionInfo> models(List<String> names) {
        List<com.pelrizo.support.permission.model.PermissionInfo> list = new ArrayList<>();
        for (String name : names) {
            list.add(new com.pelrizo.support.permission.model.PermissionInfo(name));
        }
        return list;
    }

    private static List<com.pelrizo.support.permission.bean.PermissionInfo> beans(List<String> names) {
        List<com.pelrizo.support.permission.bean.PermissionInfo> list = new ArrayList<>();
        for (String name : names) {
            list.add(new com.pelrizo.support.permission.bean.PermissionInfo(name));
        }
        return list;
    }
}
