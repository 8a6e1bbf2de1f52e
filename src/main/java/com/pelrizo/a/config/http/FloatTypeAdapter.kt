package com.pelrizo.a.config.http

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/** Reads a Float that the server may send as a number, a numeric string, "" or null (these two as 0). */
class FloatTypeAdapter : TypeAdapter<Float>() {
    override fun write(out: JsonWriter, value: Float?) {
        out.value(value)
    }

    override fun read(reader: JsonReader): Float = when (reader.peek()) {
        JsonToken.NULL -> {
            reader.nextNull()
            0f
        }
        JsonToken.STRING -> reader.nextString().trim().let { if (it.isEmpty()) 0f else it.toFloat() }
        else -> reader.nextDouble().toFloat()
    }
}
