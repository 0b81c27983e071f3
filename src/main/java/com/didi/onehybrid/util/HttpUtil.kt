package com.didi.onehybrid.util

import java.io.InputStream
import java.net.HttpURLConnection

/** Small helpers for the engine's own HTTP requests. */
object HttpUtil {
    @JvmStatic
    fun putHeader(connection: HttpURLConnection, headers: Map<String, String>) {
        for ((k, v) in headers) connection.setRequestProperty(k, v)
    }

    /** The response headers, one value each (values of a repeated header joined by ","); no status line. */
    @JvmStatic
    fun generateHeadersMap(fields: Map<String?, List<String>>?): Map<String, String> {
        val map = LinkedHashMap<String, String>()
        fields?.forEach { (k, v) -> if (k != null) map[k] = v.joinToString(",") }
        return map
    }

    @JvmStatic
    fun readString(input: InputStream): String = input.bufferedReader(Charsets.UTF_8).use { it.readText() }
}
