/*
 * Reads an integer error number from a JSON object's top-level errno or error_no field, returning
 * DEFAULT_CODE when none can be read.
 */
package com.didiglobal.carrot.util

import android.util.JsonReader
import java.io.ByteArrayInputStream
import java.io.InputStreamReader

internal object CarrotNetUtil {

    const val DEFAULT_CODE = Int.MAX_VALUE

    /**
     * 读取json中的key为errno或error_no的value(int类型值)
     * @param content json字符串
     * @return int类型号, 若未知则返回 2147483647(int的最大值)
     */
    fun readErrNumber(content: String?): Int {
        if (content.isNullOrEmpty()) {
            return DEFAULT_CODE
        }
        //prepare to read json
        val stringReader = InputStreamReader(ByteArrayInputStream(content.toByteArray(Charsets.UTF_8)))
        val jsonReader = JsonReader(stringReader)
        try {
            var errno: Int? = null
            //try to read json
            jsonReader.beginObject()
            while (jsonReader.hasNext()) {
                // Only top-level names are checked, nested values are skipped whole, and the first
                // matching key wins.
                when (jsonReader.nextName()) {
                    "errno", "error_no" -> {
                        // A non-integer value makes nextInt throw, and the catch then yields
                        // DEFAULT_CODE; the finally still closes the reader after this return.
                        errno = jsonReader.nextInt()
                        return errno
                    }
                    else -> jsonReader.skipValue()
                }
            }
            jsonReader.endObject()
        } catch (t: Throwable) {

        } finally {
            try {
                jsonReader.close()
            } catch (t: Throwable) {

            }
        }
        // Reached when the key is absent, the JSON is malformed, or the root is not an object.
        return DEFAULT_CODE
    }
}
