/*
 * A nullable list of FeedbackDetail entries together with a nullable pos string.
 */
package com.pelrizo.model

data class FeedbackModel(
    val list: List<FeedbackDetail>?,
    val pos: String?
)
