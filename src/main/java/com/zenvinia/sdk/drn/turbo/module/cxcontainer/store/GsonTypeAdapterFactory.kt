package com.zenvinia.sdk.drn.turbo.module.cxcontainer.store

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Wraps every type's adapter so a value that fails to deserialize reads as null instead of failing
 * the whole document.
 */
class GsonTypeAdapterFactory : TypeAdapterFactory {
    override fun <T> create(gson: Gson, type: TypeToken<T>?): TypeAdapter<T> {
        // getDelegateAdapter skips this factory, so the wrapper does not wrap itself.
        val delegate = gson.getDelegateAdapter(this, type)
        return object : TypeAdapter<T>() {
            override fun write(out: JsonWriter?, obj: T) {
                delegate.write(out, obj)
            }

            override fun read(reader: JsonReader): T? {
                return try {
                    delegate.read(reader)
                } catch (_: Throwable) {
                    // After a failure, it skips one pending value, if any remain, so reading can
                    // continue past it; a pending name means the value was already consumed.
                    reader.let { join ->
                        if (join.hasNext()) {
                            val token = join.peek()
                            if (token != JsonToken.NAME) {
                                join.skipValue()
                            }
                        }
                    }
                    null
                }
            }
        }
    }
}
