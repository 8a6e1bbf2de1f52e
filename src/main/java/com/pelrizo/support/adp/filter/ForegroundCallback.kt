package com.pelrizo.support.adp.filter

import android.app.Activity

/** Told when the app comes back to the foreground (with the activity shown) and when it leaves it. */
interface ForegroundCallback {
    fun back2App(activity: Activity)

    fun leaveApp()
}
