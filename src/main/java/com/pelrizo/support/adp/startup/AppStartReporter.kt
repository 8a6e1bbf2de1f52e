package com.pelrizo.support.adp.startup

import android.app.Activity
import android.content.Context
import com.pelrizo.support.adp.api.StatApi
import com.pelrizo.support.adp.model.ApiResponse
import com.pelrizo.support.adp.model.AppInfo
import com.pelrizo.support.data.HttpManager
import com.pelrizo.support.utils.utils.AndroidUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The app's start stats: the start (whose answer gates it), each return to the foreground and the ad value. */
object AppStartReporter {

    /** Reports the start; result gets true when the backend accepts it (code 0), false otherwise. */
    fun reportStart(activity: Activity, result: (Boolean) -> Unit) {
        HttpManager.createService(StatApi::class.java).appStart(
            AndroidUtils.getUserAgent(activity), AndroidUtils.getImei(activity), AndroidUtils.getAndroidId(activity)
        ).enqueue(object : Callback<ApiResponse<AppInfo>> {
            override fun onResponse(call: Call<ApiResponse<AppInfo>>, response: Response<ApiResponse<AppInfo>>) {
                result(response.isSuccessful && response.body()?.code == 0)
            }

            override fun onFailure(call: Call<ApiResponse<AppInfo>>, t: Throwable) {
                result(false)
            }
        })
    }

    /** Reports the app's return to the foreground. */
    fun appAwake(context: Context) {
        HttpManager.createService(StatApi::class.java).appAwake(
            AndroidUtils.getUserAgent(context), AndroidUtils.getImei(context), AndroidUtils.getAndroidId(context)
        ).enqueue(null)
    }

    /** Reports the price code of the best cached reward ad. */
    fun appVstr(vstr: String) {
        HttpManager.createService(StatApi::class.java).appVstr(vstr).enqueue(null)
    }
}
