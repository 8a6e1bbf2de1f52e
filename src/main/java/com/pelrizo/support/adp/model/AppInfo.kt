/*
 * Holds one nullable sh value; toString prints it under the AppStartModel label.
 */
package com.pelrizo.support.adp.model

data class AppInfo(
    val sh: String?
) {
    override fun toString(): String {
        return "AppStartModel(sh=$sh)"
    }
}
