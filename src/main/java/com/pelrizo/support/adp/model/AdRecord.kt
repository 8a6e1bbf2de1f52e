/*
 * Immutable record of one ad load attempt; every field is nullable except timestamp, and the
 * flag-like fields such as isBidding and isSuccess are stored as Int.
 */
package com.pelrizo.support.adp.model

data class AdRecord(
    val taskId: String?,
    val groupIndex: Int?,
    val adn: String?,
    val scale: Int?,
    val price: String?,
    val adKey: String?,
    val advertId: String?,
    val isBidding: Int?,
    val isSuccess: Int?,
    val loadType: Int?,
    val timestamp: Long
) {

    /**
     * Lists every field under the RecordLogModel label instead of the class name.
     */
    override fun toString(): String {
        return "RecordLogModel(taskId=$taskId, groupIndex=$groupIndex, adn=$adn, scale=$scale, price=$price, adKey=$adKey, advertId=$advertId, isBidding=$isBidding, isSuccess=$isSuccess, loadType=$loadType, timestamp=$timestamp)"
    }
}
