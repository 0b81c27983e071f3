/*
 * Shared base for the CPU readers. It provides the kernel clock tick rate, which is queried once
 * from getconf and cached, and subclasses use it to turn tick counts into milliseconds. It also
 * provides a file check that subclasses run before opening each file.
 */
package com.didi.tool.startup.detect.feature.reader

import android.util.Log
import com.didi.sdk.apm.SystemUtils
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader

@Suppress("LoggingSimilarMessage")
abstract class AbsCpuReader: ICpuReader {
    protected val clockTickCommand = arrayOf("sh", "-c", "getconf CLK_TCK")

    // 时钟频率，单位HZ
    protected val clockTicks by lazy {
        try {
            with(Runtime.getRuntime().exec(clockTickCommand)) {
                val reader = BufferedReader(InputStreamReader(inputStream))
                try {
                    // Any failure, such as no output (a null line) or a non-numeric reply, reaches
                    // the catch below and yields 100.
                    val res = reader.readLine().trim { it <= ' ' }
                    res.toInt()
                } finally {
                    reader.close()
                    destroy()
                }
            }
        } catch (e: Exception) {
            SystemUtils.log(Log.ERROR, "startup_detect", "get CLK_TCK failed:${e.message}, use default value 100", null)
            100
        }
    }

    /**
     * Throws instead of returning false, so one missing or unreadable file aborts the whole read
     * for the caller.
     */
    protected fun checkReadable(file: File) {
        if (!(file.exists() && file.canRead())) {
            throw RuntimeException("${file.name} read failed")
        }
    }
}
