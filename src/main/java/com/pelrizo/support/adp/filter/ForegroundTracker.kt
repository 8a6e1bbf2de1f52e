package com.pelrizo.support.adp.filter

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.pelrizo.support.adp.AdCallbacks

/**
 * Follows the app's started activities: the app leaves the foreground when the last one stops and
 * comes back when one starts again. It counts as in the foreground when tracking begins (the start
 * sets it up), and activities named in SdkConfig.ignoreActivity are not counted.
 */
object ForegroundTracker {
    private val started = HashSet<Activity>()
    private var foreground = true

    fun initBackgroundCallBack(application: Application, callback: ForegroundCallback) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                if (AdCallbacks.config?.ignoreActivity?.contains(activity.javaClass.name) == true) return
                started.add(activity)
                if (!foreground) {
                    foreground = true
                    callback.back2App(activity)
                }
            }

            override fun onActivityStopped(activity: Activity) {
                if (started.remove(activity) && started.isEmpty()) {
                    foreground = false
                    callback.leaveApp()
                }
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }
}
