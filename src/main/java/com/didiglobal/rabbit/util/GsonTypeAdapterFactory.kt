/*
 * Gson factory that wraps the next adapter for each type it is asked about, so a read that throws
 * yields null instead of failing the whole parse; writes pass straight to the wrapped adapter.
 */
package com.didiglobal.rabbit.util

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class GsonTypeAdapterFactory : TypeAdapterFactory {

    override fun <T : Any?> create(gson: Gson, type: TypeToken<T>?): TypeAdapter<T> {
        val delegateAdapter = gson.getDelegateAdapter(this, type)
        // 解析失败时跳过当前内容并返回 null
        return object : TypeAdapter<T>() {
            override fun read(reader: JsonReader): T? {
                return try {
                    delegateAdapter.read(reader)
                } catch (e: Throwable) {
                    // After the failure the reader may be mid-object, so one following name or
                    // value is skipped; nothing is skipped at the end of an array or object.
                    if (reader.hasNext()) {
                        if (reader.peek() == JsonToken.NAME) {
                            reader.nextName()
                        } else {
                            reader.skipValue()
                        }
                    }
                    null
                }
            }

            override fun write(out: JsonWriter?, value: T) {
                delegateAdapter.write(out, value)
            }
        }
    }
}
