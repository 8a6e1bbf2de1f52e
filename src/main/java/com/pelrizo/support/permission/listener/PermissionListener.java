package com.pelrizo.support.permission.listener;

import com.pelrizo.support.permission.model.PermissionInfo;

import java.util.List;

/**
 * The answer to PermissionHelper.request: onGranted, onDenied and onNeverAskAgain each get their
 * part of the permissions asked for (when that part is not empty), and onAllGranted comes last
 * when every one is held.
 */
public interface PermissionListener {
    void onGranted(List<PermissionInfo> permissions);

    /** Refused this time; the system may ask again. */
    void onDenied(List<PermissionInfo> permissions);

    void onAllGranted();

    /** Refused for good: only the app's system settings can grant them now. */
    void onNeverAskAgain(List<PermissionInfo> permissions);
}
