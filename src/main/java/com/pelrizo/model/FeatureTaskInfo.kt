/*
 * Describes one task entry: app details, download url and reward text, all nullable.
 */
package com.pelrizo.model

data class FeatureTaskInfo(
    val task_id: String?,
    val app_icon: String?, val app_name: String?, val app_desc: String?, val app_bundle: String?, val download_url: String?,
    val reward_desc: String?, val reward_status: String?
)
