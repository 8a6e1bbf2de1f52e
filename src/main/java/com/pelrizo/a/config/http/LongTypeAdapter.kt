package com.pelrizo.a.config.http

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/** Reads a Long that the server may send as a number, a numeric string, "" or null (these two as 0). */
class LongTypeAdapter : TypeAdapter<Long>() {
    override fun write(out: JsonWriter, value: Long?) {
        out.value(value)
    }

    override fun read(reader: JsonReader): Long = when (reader.peek()) {
        JsonToken.NULL -> {
            reader.nextNull()
            0L
        }
        JsonToken.STRING -> reader.nextString().trim().let { if (it.isEmpty()) 0L else it.toLong() }
        else -> reader.nextLong()
    }
}
