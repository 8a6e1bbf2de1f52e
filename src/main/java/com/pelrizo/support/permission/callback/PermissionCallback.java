package com.pelrizo.support.permission.callback;

import com.pelrizo.support.permission.bean.PermissionInfo;

import java.util.List;

/**
 * The answer to PermissionHelper.requestPermissions: exactly one call. onGranted when every
 * permission is held; else onDeniedForever when any was refused for good; else onDenied with the
 * refused ones; onCancel when the request was dismissed without an answer.
 */
public interface PermissionCallback {
    void onGranted(List<PermissionInfo> grantedList);

    void onDenied(List<PermissionInfo> noGrantedList);

    void onCancel();

    void onDeniedForever(List<PermissionInfo> noGrantedDeniedList);
}
