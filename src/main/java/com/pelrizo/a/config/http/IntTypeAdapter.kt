package com.pelrizo.a.config.http

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/** Reads a Int that the server may send as a number, a numeric string, "" or null (these two as 0). */
class IntTypeAdapter : TypeAdapter<Int>() {
    override fun write(out: JsonWriter, value: Int?) {
        out.value(value)
    }

    override fun read(reader: JsonReader): Int = when (reader.peek()) {
        JsonToken.NULL -> {
            reader.nextNull()
            0
        }
        JsonToken.STRING -> reader.nextString().trim().let { if (it.isEmpty()) 0 else it.toInt() }
        else -> reader.nextInt()
    }
}
