/*
 * Picks a memory cache size once, in the constructor. It is 1 when Util.checkMemory() is true,
 * when the context is null or when the device reports low RAM. Otherwise it is 10% of the app's
 * per-process memory class, in bytes.
 */
package com.didi.onehybrid.util.memory

import android.annotation.TargetApi
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import com.didi.onehybrid.util.Util
import com.didi.onehybrid.util.log.FusionLog
import com.didi.sdk.apm.SystemUtils
import kotlin.math.roundToInt

/**
 * For determining an appropriate memory cache size.
 */
class MemorySizeCalculator {

    /**
     * Returns a recommended memory cache size.
     */
    val memoryCacheSize: Int

    constructor(
        context: Context?
    ) {
        // 根据 Memory Limit 调整命中配置
        var mMaxPoolSize: Int = if (Util.checkMemory() || context == null) {
            1
        } else {
            val memoryCacheSize: Int
            val activityManager =
                SystemUtils.getSystemService(context, Context.ACTIVITY_SERVICE) as ActivityManager
            // memoryClass is in megabytes. Example: 256 becomes 268435456 bytes.
            val memoryClassBytes = activityManager.memoryClass * 1024 * 1024
            memoryCacheSize = if (isLowMemoryDevice(activityManager)) {
                1
            } else {
                (memoryClassBytes * 0.1f).roundToInt()
            }
            memoryCacheSize
        }
        memoryCacheSize = mMaxPoolSize
        FusionLog.log(MemorySizeCalculator::class.java.simpleName, "memoryCacheSize ： $memoryCacheSize")
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    fun isLowMemoryDevice(activityManager: ActivityManager): Boolean {
        // isLowRamDevice needs API 19, as the annotation marks.
        return activityManager.isLowRamDevice
    }

}
