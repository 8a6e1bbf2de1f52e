/*
 * Three mutable, nullable strings: pgm, scheme and adtype, printed by toString.
 */
package com.pelrizo.support.adp.model

data class OpenAdInfo(
    var pgm: String?,
    var scheme: String?,
    var adtype: String?
) {
    override fun toString(): String {
        return "OpenAdInfoModel(pgm=$pgm, scheme=$scheme, adtype=$adtype)"
    }
}
