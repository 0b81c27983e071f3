/*
 * Accepts a file only when its whole name is "cpu" plus exactly one digit, because Pattern.matches
 * needs a full match: "cpu3" passes, while "cpu10" and "cpufreq" fail.
 */
package com.didi.sdk.the_one_executors

import java.io.File
import java.io.FileFilter
import java.util.regex.Pattern

class CpuFilter : FileFilter {
    override fun accept(pathname: File): Boolean {
        return Pattern.matches("cpu\\d", pathname.name)
    }
}
