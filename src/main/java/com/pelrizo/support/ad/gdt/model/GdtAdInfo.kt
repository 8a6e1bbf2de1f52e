package com.pelrizo.support.ad.gdt.model

/**
 * A GDT server-to-server bid's answer: the SDK token to load the ad with (tk), the bid's group id
 * (gi), its price code (bp), win and loss notice URLs (nu, lu) and the price in yuan (mm).
 */
data class GdtAdInfo(
    val tk: String?,
    val gi: String?,
    val bp: String?,
    val nu: String?,
    val lu: String?,
    val mm: Double,
)
