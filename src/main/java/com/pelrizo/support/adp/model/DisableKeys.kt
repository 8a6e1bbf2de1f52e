package com.pelrizo.support.adp.model

/** Per network (tt Pangolin, gt GDT, ks Kuaishou, bd Baidu), the price ranges whose ads are not loaded. */
data class DisableKeys(
    val tt: List<FilterValueScope>?,
    val gt: List<FilterValueScope>?,
    val ks: List<FilterValueScope>?,
    val bd: List<FilterValueScope>?
)
