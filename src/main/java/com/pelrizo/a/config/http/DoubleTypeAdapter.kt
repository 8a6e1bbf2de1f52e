package com.pelrizo.a.config.http

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/** Reads a Double that the server may send as a number, a numeric string, "" or null (these two as 0). */
class DoubleTypeAdapter : TypeAdapter<Double>() {
    override fun write(out: JsonWriter, value: Double?) {
        out.value(value)
    }

    override fun read(reader: JsonReader): Double = when (reader.peek()) {
        JsonToken.NULL -> {
            reader.nextNull()
            0.0
        }
        JsonToken.STRING -> reader.nextString().trim().let { if (it.isEmpty()) 0.0 else it.toDouble() }
        else -> reader.nextDouble()
    }
}
