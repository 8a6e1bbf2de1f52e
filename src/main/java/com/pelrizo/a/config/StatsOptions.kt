package com.pelrizo.a.config

/** Options for the stats SDK. */
data class StatsOptions(val debug: Boolean)
