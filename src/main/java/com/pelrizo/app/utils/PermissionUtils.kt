package com.pelrizo.app.utils

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.pelrizo.support.permission.PermissionHelper
import com.pelrizo.support.permission.bean.PermissionInfo
import com.pelrizo.support.permission.callback.PermissionCallback
import sdk.location.service.core.LocationHelper

object PermissionUtils {

    private fun addIfDenied(context: Context, list: MutableList<String>, permission: String) {
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            list.add(permission)
        }
    }

    /**
     * 获取所需权限，并回调 callback
     * @param request {String} '1'为获取存储权限，'2'为获取定位权限
     * @param callback {function} 接收结果回调
     * */
    fun requestPermission(
        context: FragmentActivity,
        request: String?,
        callback: (Boolean) -> Unit
    ) {
        if (request.isNullOrBlank()) {
            callback(false)
            return
        }
        val requestList = mutableListOf<String>()
        if (request == "1") {
            addIfDenied(context, requestList, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            addIfDenied(context, requestList, Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        if (request == "2") {
            addIfDenied(context, requestList, Manifest.permission.ACCESS_FINE_LOCATION)
            addIfDenied(context, requestList, Manifest.permission.ACCESS_COARSE_LOCATION)
        }
        if (requestList.isNotEmpty()) {
            PermissionHelper.requestPermissions(context, requestList.toTypedArray(), object : PermissionCallback {
                override fun onDenied(noGrantedList: List<PermissionInfo>) {
                    callback(false)
                }

                override fun onGranted(grantedList: List<PermissionInfo>) {
                    if (request == "2") {
                        LocationHelper.getInstance(context).startLocation()
                    }
                    callback(true)
                }

                override fun onCancel() {}
                override fun onDeniedForever(noGrantedDeniedList: List<PermissionInfo>) {
                    callback(false)
                    AlertDialog.Builder(context)
                        .setCancelable(false)
                        .setMessage(
                            when(request) {
                                "2" -> "您还没有开启定位权限，开启后即可查看附近任务。"
                                else -> "您还没有开启存储权限，开启后即可保存您的邀请二维码。"
                            }
                        )
                        .setNegativeButton("拒绝") { _, _ ->
                            // cancel
                        }
                        .setPositiveButton("去设置") { _, _ ->
                            context.startActivity(
                                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.fromParts("package",
                                    context.packageName, null)))
                        }
                        .show()
                }
            })
        } else {
            callback(true)
        }
    }

    /**
     * 检查所需权限，并回调 callback
     * @param request {String} '1'为获取存储权限，'2'为获取定位权限
     * @param callback {function} 接收结果回调
     * */
    fun checkPermission(
        context: FragmentActivity,
        request: String?,
        callback: (Boolean) -> Unit
    ) {
        if (request.isNullOrBlank()) {
            callback(false)
            return
        }
        val requestList = mutableListOf<String>()
        if (request == "1") {
            addIfDenied(context, requestList, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            addIfDenied(context, requestList, Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        if (request == "2") {
            addIfDenied(context, requestList, Manifest.permission.ACCESS_FINE_LOCATION)
            addIfDenied(context, requestList, Manifest.permission.ACCESS_COARSE_LOCATION)
        }
        callback(requestList.isEmpty())
    }

}
