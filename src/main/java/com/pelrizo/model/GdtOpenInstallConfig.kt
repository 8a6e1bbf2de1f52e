/*
 * A nullable time value plus two nullable integer lists, first and second.
 */
package com.pelrizo.model

data class GdtOpenInstallConfig(val time: Int?, val first: List<Int>?, val second: List<Int>?)
