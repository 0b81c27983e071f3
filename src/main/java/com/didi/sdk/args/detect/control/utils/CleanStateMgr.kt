/*
 * Persists clean-task bookkeeping in a private preferences file: the time of the last run, which
 * gates work to once per calendar day, a set of task keys to skip, and a per-key counter stored
 * under a "mark_" prefix.
 */
package com.didi.sdk.args.detect.control.utils

import android.content.Context.MODE_PRIVATE
import com.didi.sdk.apm.SystemUtils
import com.didi.sdk.args.detect.control.DiskControlMgr
import java.util.Calendar

/**
 * 记录清理任务的执行状态：上次执行时间、忽略的任务以及失效计数。
 */
object CleanStateMgr {

    private val prefs = SystemUtils.getSharedPreferences(DiskControlMgr.app, "clean_state", MODE_PRIVATE)
    /**
     * Loaded on the first call to shouldIgnore, falling back to an empty set when nothing has been
     * stored under this key.
     */
    private val ignoredTasks by lazy { prefs.getStringSet("ignored_tasks", mutableSetOf<String>()) ?: mutableSetOf() }

    fun canExecuteToday(): Boolean {
        val last = prefs.getLong("clear_last", 0)
        val now = System.currentTimeMillis()

        // Compares calendar year and day of year in the default time zone; with no stored time the
        // last value is 0, which is a different day from now, so the first call returns true.
        val a = Calendar.getInstance().apply { timeInMillis = last }
        val b = Calendar.getInstance().apply { timeInMillis = now }

        // 非同一天
        return (a.get(Calendar.YEAR) != b.get(Calendar.YEAR)) ||
                (a.get(Calendar.DAY_OF_YEAR) != b.get(Calendar.DAY_OF_YEAR))
    }

    fun markExecuted() {
        prefs.edit()
            .putLong("clear_last", System.currentTimeMillis())
            .apply()
    }

    fun shouldIgnore(taskKey: String) = ignoredTasks.contains(taskKey)

    fun addIgnoredTask(taskKey: String) {
        // Copies the stored set before adding to it, because the set returned by getStringSet must
        // not be modified in place.
        val newSet = (prefs.getStringSet("ignored_tasks", null) ?: emptySet<String>()).toMutableSet().apply { add(taskKey) }
        prefs.edit()
            .putStringSet("ignored_tasks", newSet)
            .apply()
    }

    fun markInvalidCount(taskKey: String) {
        // Reads and then writes, so a key that was never marked goes from 0 to 1.
        val count = getMarkInvalidCount(taskKey)
        prefs.edit()
            .putInt("mark_$taskKey", count + 1)
            .apply()
    }

    fun getMarkInvalidCount(taskKey: String): Int {
        return prefs.getInt("mark_$taskKey", 0)
    }

    fun clearMarkCount(taskKey: String) {
        prefs.edit()
            .remove("mark_$taskKey")
            .apply()
    }
}
