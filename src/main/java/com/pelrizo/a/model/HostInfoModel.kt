package com.pelrizo.a.model

/** The hosts the server assigns: w for the app's API, d for the ad API. */
data class HostInfoModel(val w: String?, val d: String?)
