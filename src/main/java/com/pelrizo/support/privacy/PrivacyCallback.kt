package com.pelrizo.support.privacy

import androidx.fragment.app.DialogFragment

interface PrivacyCallback {
    fun onLinkClick(url: String)

    fun onAgree(dialog: DialogFragment)

    fun onDisagree(dialog: DialogFragment)
}
