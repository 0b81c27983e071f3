/*
 * Wraps every Gson type adapter so that a read failure becomes null instead of aborting the whole
 * parse, while writes pass through to the delegate unchanged.
 */
package com.didi.onehybrid.util

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

// 容错的TypeAdapter工厂：解析失败时跳过当前内容并返回null
class GsonTypeAdapterFactory : TypeAdapterFactory {
    override fun <T : Any?> create(gson: Gson, type: TypeToken<T>?): TypeAdapter<T> {
        // Passing this to getDelegateAdapter skips this factory, so the wrapper gets the next
        // adapter in line rather than itself.
        val delegateAdapter = gson.getDelegateAdapter(this, type)
        return object : TypeAdapter<T>() {
            override fun write(out: JsonWriter?, value: T) {
                delegateAdapter.write(out, value)
            }

            override fun read(reader: JsonReader): T? =
                try {
                    delegateAdapter.read(reader)
                } catch (t: Throwable) {
                    // 解析异常时跳过当前的名称或值
                    if (reader.hasNext()) {
                        if (reader.peek() === JsonToken.NAME) {
                            reader.nextName()
                        } else {
                            reader.skipValue()
                        }
                    }

                    null
                }
        }
    }

}
