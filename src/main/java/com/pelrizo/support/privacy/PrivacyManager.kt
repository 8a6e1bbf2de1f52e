package com.pelrizo.support.privacy

import android.content.Context

/** Whether the user agreed to the privacy policy, kept across runs. */
object PrivacyManager {
    private const val PREFS = "privacy_pref"
    private const val KEY_AGREED = "agreed"

    fun isAgreed(context: Context): Boolean =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_AGREED, false)

    fun setAgreed(context: Context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_AGREED, true).apply()
    }
}
