package com.pelrizo.a.event

/** A message for the server, posted on EventBus; the launcher reports it to app/alert. */
data class ServeMsgEvent(val type: ServeMsgType, val msg: String?)
