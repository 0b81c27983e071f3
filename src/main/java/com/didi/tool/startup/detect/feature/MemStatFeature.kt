/*
 * Takes a single snapshot of device memory and of this app's Java heap use, and returns them as
 * formatted strings. System totals come from ActivityManager.MemoryInfo and are converted to GB.
 * The app's usage is the Dalvik private dirty size, compared with the per-app heap class in MB.
 * Its source depends on the SDK level.
 */
package com.didi.tool.startup.detect.feature

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Debug
import android.os.Process
import com.didi.sdk.apm.SystemUtils

class MemStatFeature :AbsDetectFeature(){
    override fun collect(context: Context): Map<String, Any> {
        //ActivityManager 系统 context 系统服务
        val am = SystemUtils.getSystemService(context, Context.ACTIVITY_SERVICE) as ActivityManager

        val mi = ActivityManager.MemoryInfo()
        am.getMemoryInfo(mi)
        // Bytes divided by 1024 three times gives GB, e.g. 4294967296 bytes gives 4.0.
        val overallAvailMem = mi.availMem /1024f /1024f /1024f   //单位 GB
        val overallTotalMem = mi.totalMem /1024f /1024f /1024f
        val overallUsedMem = overallTotalMem - overallAvailMem
        val overallMemRate = overallUsedMem / overallTotalMem * 100f

        // Reported in MB and used below as the denominator of the app rate.
        val appMaxHeapMemSize = am.memoryClass    //每个应用给到相同的堆内存大小  M

        val myPid = Process.myPid()

        var pmi :Debug.MemoryInfo? = null

        // Above P the process reads its own figures through Debug; otherwise ActivityManager is
        // queried for this pid and the first entry is used.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
            pmi = Debug.MemoryInfo()
            Debug.getMemoryInfo(pmi)
        }else{
            val pmis = am.getProcessMemoryInfo(intArrayOf(myPid))
            pmi = pmis.first()
        }
        // dalvikPrivateDirty is in KB, so dividing by 1024 gives MB, e.g. 51200 KB gives 50.0.
        val appUsedMem = (pmi?.dalvikPrivateDirty ?: 0) / 1024f   //java端app内存实际使用量 // M
        // For example, 50 MB used against a 256 MB class gives 19.53.
        val appMemRate = appUsedMem / appMaxHeapMemSize * 100f

        val memDetail = mapOf("overallAvailMem" to String.format("%.2fGB", overallAvailMem),
            "overallUsedMem" to String.format("%.2fGB", overallUsedMem),
            "appMaxMem" to String.format("%dMB", appMaxHeapMemSize),
            "appUsedMem" to String.format("%.2fMB", appUsedMem),
        )

        return mapOf(
            "memDetail" to memDetail,
            "overallMemRate" to String.format("%.2f%%",overallMemRate),
            "appMemRate" to String.format("%.2f%%", appMemRate),
        )
    }

}
