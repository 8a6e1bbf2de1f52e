/*
 * Wraps a nullable list of FeatureTaskInfo entries under the name list.
 */
package com.pelrizo.model

data class FeatureTaskModel(val list: List<FeatureTaskInfo>?)
