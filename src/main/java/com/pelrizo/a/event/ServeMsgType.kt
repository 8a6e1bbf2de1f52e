package com.pelrizo.a.event

/** Kinds of message the app reports to the server (app/alert's type). */
enum class ServeMsgType(val type: String) {
    DNS("dns"),
    DEFAULT("default")
}
