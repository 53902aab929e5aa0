package com.torrora.android.sdk.http.bean

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * The server writes its switches as true/false, 1/0 or "1"/"true"; all read as a Boolean, null as false.
 */
class BooleanTypeAdapter : TypeAdapter<Boolean>() {
    override fun write(out: JsonWriter, value: Boolean?) {
        // A null value is written as JSON null.
        out.value(value)
    }

    override fun read(reader: JsonReader): Boolean {
        return when (reader.peek()) {
            JsonToken.BOOLEAN -> reader.nextBoolean()
            // Any nonzero whole number counts as true, for example 2 or -1.
            JsonToken.NUMBER -> reader.nextInt() != 0
            // "True" and "TRUE" count as true; "0", "yes" and "" read false.
            JsonToken.STRING -> reader.nextString().let { it == "1" || it.equals("true", true) }
            else -> {
                // Null, objects and arrays are consumed so the reader stays in step, and they read
                // false.
                reader.skipValue()
                false
            }
        }
    }
}
