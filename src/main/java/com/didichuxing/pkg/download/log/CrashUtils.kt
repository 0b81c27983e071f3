package com.didichuxing.pkg.download.log

import java.io.PrintWriter
import java.io.StringWriter

/**
 * Turns a throwable into a log message: its class, message and full stack trace (with causes).
 */
object CrashUtils {

    @JvmStatic
    fun createCrashMessage(throwable: Throwable): String {
        val writer = StringWriter()
        PrintWriter(writer).use { throwable.printStackTrace(it) }
        return writer.toString()
    }
}
