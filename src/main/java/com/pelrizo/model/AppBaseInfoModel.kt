/*
 * Data holder with a single nullable string field named scalar.
 */
package com.pelrizo.model

data class AppBaseInfoModel(val scalar: String?)
