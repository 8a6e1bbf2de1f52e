/*
 * One feedback entry: nickname, text, image url and creation time, all nullable.
 */
package com.pelrizo.model

data class FeedbackDetail(val nickName: String?, val content: String?, val imageUrl: String?, val create_time : String?)
