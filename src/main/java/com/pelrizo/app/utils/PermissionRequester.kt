/*
 * Requests the location, phone and storage permissions that are not yet granted, unless the app
 * channel is "_RELEASE_T_". A remote config flag equal to "1" switches off either the location
 * group or the phone-and-storage group. Missing permissions go into one list, an analytics event
 * is logged, and PermissionHelper is called once. Only the all-granted callback acts, by starting
 * location updates.
 */
package com.pelrizo.app.utils

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.pelrizo.app.CustomApplication
import com.pelrizo.app.config.ClickConfig
import com.pelrizo.app.config.AnalyticsReporter
import com.pelrizo.support.permission.PermissionHelper
import com.pelrizo.support.permission.listener.PermissionListener
import com.pelrizo.support.permission.model.PermissionInfo
import com.pelrizo.support.utils.utils.AndroidUtils

object PermissionRequester {
    fun requestRequiredPermissions(activity: FragmentActivity) {
        // Checked first, so this channel makes no config lookups and no request.
        if (AndroidUtils.getChannel(activity) == "_RELEASE_T_") return

        val permissions = ArrayList<String>()
        addLocationPermissions(activity, permissions)
        addPhonePermissions(activity, permissions)

        // If everything is already granted, nothing is requested, no event is logged and location
        // updates are not started here.
        if (permissions.isNotEmpty()) {
            requestPermissions(activity, permissions)
        }
    }

    private fun addLocationPermissions(activity: FragmentActivity, permissions: MutableList<String>) {
        // Any value other than "1", including null, keeps both location permissions in the
        // request.
        val isLocationDisabled = ClickConfig.getConfigValue("location_apply_disable") == "1"
        if (isLocationDisabled) return

        addPermissionIfMissing(activity, permissions, Manifest.permission.ACCESS_FINE_LOCATION)
        addPermissionIfMissing(activity, permissions, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    private fun addPhonePermissions(activity: FragmentActivity, permissions: MutableList<String>) {
        // This one flag governs the storage permissions as well as READ_PHONE_STATE.
        val isPhoneDisabled = ClickConfig.getConfigValue("external_phone_apply_disable") == "1"
        if (isPhoneDisabled) return

        addPermissionIfMissing(activity, permissions, Manifest.permission.READ_PHONE_STATE)
        addPermissionIfMissing(activity, permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        addPermissionIfMissing(activity, permissions, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    private fun requestPermissions(activity: FragmentActivity, permissions: List<String>) {
        AnalyticsReporter.reportEvent(activity, "permission_record_action", "开始申请权限")
        PermissionHelper.request(activity, permissions.toTypedArray(), PermissionCallback())
    }

    private fun addPermissionIfMissing(activity: FragmentActivity, permissions: MutableList<String>, permission: String) {
        // Each permission is checked on its own, for example fine location granted and coarse not
        // adds only coarse.
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(permission)
        }
    }

    private class PermissionCallback : PermissionListener {
        /**
         * Partial grants, denials and never-ask-again results are ignored.
         */
        override fun onGranted(permissions: List<PermissionInfo>?) {
        }

        override fun onDenied(permissions: List<PermissionInfo>?) {
        }

        override fun onAllGranted() {
            // Runs whenever every requested permission is granted, even when the location group
            // was switched off and only phone and storage were asked for.
            LocationTracker.requestUpdates(CustomApplication.requireApp())
        }

        override fun onNeverAskAgain(permissions: List<PermissionInfo>?) {
        }
    }
}
