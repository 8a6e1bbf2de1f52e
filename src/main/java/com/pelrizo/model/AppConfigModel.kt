/*
 * Nullable config strings for each key, plus a nested SnInfoModel value.
 */
package com.pelrizo.model

data class AppConfigModel(
    val weChat: String?, val alipay: String?, val shareTrace: String?, val um: String?, val td: String?,
    val sm: String?, val sn: SnInfoModel?, val rangersAppLog: String?
)
