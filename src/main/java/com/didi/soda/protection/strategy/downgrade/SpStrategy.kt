/*
 * Detects crashes on threads started by the platform's SharedPreferencesImpl and deletes the
 * preferences file behind that instance. isHit decides whether the strategy applies: the thread
 * name must have the SharedPreferencesImpl prefix and at least one stack frame must come from that
 * class. execute then reads the thread's outer instance through the synthetic field "this$0", and
 * reads that instance's "mFile" field by reflection. Both methods swallow every Throwable, so a
 * reflection failure makes isHit return false or makes execute do nothing.
 */
package com.didi.soda.protection.strategy.downgrade

import com.didi.soda.protection.log.PLogger
import com.didi.soda.protection.track.Tracker
import com.didi.soda.protection.util.FileUtils
import java.io.File

class SpStrategy :ISpecialStrategy{

    private val TAG = "SpDowngradeStrategy"

    /**
     * Call this only after isHit returned true. If the outer class is not SharedPreferencesImpl,
     * nothing is deleted and no event is tracked.
     */
    override fun execute(t: Thread, stackTrace: Array<StackTraceElement>) {
        try {
            PLogger.info(TAG,"execute")
            // The thread is an inner class of SharedPreferencesImpl; reach the outer instance to find its file
            val externalClassField = t.javaClass.getDeclaredField("this\$0")
            val externalClassType = externalClassField.type
            if (externalClassType.name == "android.app.SharedPreferencesImpl") {
                externalClassField.isAccessible = true
                val outInstance = externalClassField.get(t)
                val mFileField = outInstance.javaClass.getDeclaredField("mFile")
                mFileField.isAccessible = true
                val spFile = mFileField.get(outInstance) as File
                // The deletion result and the absolute path go into both the log and the "exec"
                // event, so a failed delete is still reported.
                val deleted = FileUtils.deleteDir(spFile)
                val msg = "spFile: ${spFile.absolutePath}, deleted: $deleted"
                PLogger.info(TAG,msg)
                PLogger.info(TAG,"execute done")
                Tracker.trackSPEvent("exec", "1", msg)
            }
        } catch (e: Throwable) {
        }
    }

    override fun isHit(t: Thread, stackTrace: Array<StackTraceElement>): Boolean {

        try {
            val threadName = t.name
            // Both checks must pass. A thread with this name but no SharedPreferencesImpl frame
            // returns false, and the loop stops at the first matching frame, so "hit" is tracked
            // at most once per call.
            if (threadName.startsWith("SharedPreferencesImpl"))  {
                for (traceElement in stackTrace) {
                    val className = traceElement.className
                    if (className.contains("android.app.SharedPreferencesImpl")) {
                        Tracker.trackSPEvent("hit")
                        return true
                    }
                }
            }
        } catch (e: Throwable) {
        }
        return false

    }

    companion object {

    }
}
