/*
 * Reads an input stream fully as text and parses it with the shared Gson into the type passed at
 * construction.
 */
package com.didi.sdk.foundation.net.json

import com.didichuxing.foundation.io.AbstractDeserializer
import com.didichuxing.foundation.io.Streams
import com.google.gson.JsonSyntaxException

import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.lang.reflect.Type

/**
 * Gson方式反序列化
 */
class GsonDeserializer<T> : AbstractDeserializer<T> {

    private constructor() : super()

    constructor(type: Type?) : super(type)

    override fun deserialize(input: InputStream): T? {
        return try {
            GsonAdapter.getGson().fromJson(Streams.readFully(InputStreamReader(input)), type)
        } catch (e: JsonSyntaxException) {
            // Malformed JSON surfaces as IOException, the same failure type as a read error.
            throw IOException(e)
        }
    }
}
