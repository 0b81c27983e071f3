package com.didichuxing.pkg.download.log

import android.content.Intent
import com.didi.sdk.business.api.ContextProviderService
import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Writes downloader log lines to a file in the app's external files dir, one task at a time.
 */
object LogWriter {

    const val FILE_NAME = "offline_pkg_log.txt"

    val executor: ExecutorService by lazy { Executors.newSingleThreadExecutor() }

    /** Parameters of one write request. */
    class Action {
        val params: HashMap<String, String>? = HashMap()
    }
}

/**
 * Runs one request built by LogUtils.logToSD: action 2 appends params["log"] with a time stamp.
 * Failures are dropped.
 */
class LogWriterTask(private val intent: Intent) : Runnable {
    override fun run() {
        try {
            if (intent.getIntExtra("action", 0) != 2) return
            val params = intent.getSerializableExtra("params") as? Map<*, *> ?: return
            val msg = params["log"]?.toString() ?: return
            val context = ContextProviderService.getInstance().context ?: return
            val dir = context.getExternalFilesDir(null) ?: return
            val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date())
            FileWriter(File(dir, LogWriter.FILE_NAME), true).use {
                it.write("$time $msg\n")
            }
        } catch (e: Throwable) {
            // logging must never fail the caller
        }
    }
}
