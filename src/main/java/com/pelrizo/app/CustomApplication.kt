package com.pelrizo.app

import android.app.Application
import android.content.Context

class CustomApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        app = this
    }

    companion object {
        /** 0 release, 1 pre-release, 2 test: the backend environment this build talks to. */
        private const val INIT_STATE = 0

        @JvmStatic
        lateinit var app: CustomApplication
            private set

        fun requireApp(): CustomApplication = app

        fun requireContext(): Context = app

        val appContext: Context
            get() = app.applicationContext

        @JvmStatic
        fun getContext(): Context = app

        @JvmStatic
        fun getInitState(): Int = INIT_STATE

        @JvmStatic
        fun isDebug(): Boolean = INIT_STATE == 2
    }
}
