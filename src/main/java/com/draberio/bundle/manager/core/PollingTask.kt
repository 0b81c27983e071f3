/*
 * Wraps a Kotlin lambda as a TimerTask and logs before each run.
 */
package com.draberio.bundle.manager.core

import com.draberio.bundle.manager.util.LogUtils
import java.util.TimerTask

class PollingTask(private val task: () -> Unit) : TimerTask() {
    override fun run() {
        LogUtils.logDebug("batch bundle start polling..")
        task()
    }
}
