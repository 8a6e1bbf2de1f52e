package com.pelrizo.support.data

class HostConfig(
    private val host: String,
    private val needSystemParam: Boolean,
    private val needEncrypt: Boolean,
    private val signMethod: Int
) {
    fun needSystemParam() = needSystemParam

    fun needEncrypt() = needEncrypt

    fun signMethod() = signMethod

    /** The host that the server supplied for this one, or this host when it supplied none. */
    fun resolvedHost(): String = HostRegistry.providers[host]?.host?.takeIf { it.isNotBlank() } ?: host

    companion object {
        /** The td_auth session is kept for the app's own backend hosts. */
        fun isCookieHost(host: String) = HostRegistry.configs.containsKey(host)
    }
}
