/*
 * Static helpers that read the host app's package name and its version code.
 */
package com.didi.soda.protection.util

import android.content.Context
import android.os.Build
import com.didi.sdk.apm.SystemUtils

class Util {
    companion object {

        const val commonTag = "protect_tag"

        /**
         * 获取当前应用程序包名
         *
         * @param context 上下文,用以获取包管理器
         * @return 获取当前应用程序包名
         */
        fun packageName(context: Context?): String? = context?.packageName

        /**
         * 当前应用程序版本号
         */
        fun versionCode(context: Context): Long {
            return try {
                val packageName = packageName(context)
                val packageNameLength = packageName?.length ?: 0
                // A null package name is passed as an empty string. Any failure during the lookup
                // makes the method return 0.
                val pi = SystemUtils.getPackageInfo(context.packageManager, if (packageNameLength == 0) "" else packageName!!, 0)
                when {
                    // From API 28 the long version code is read, which also holds versionCodeMajor
                    // in its upper bits. Older releases widen the int code instead.
                    Build.VERSION.SDK_INT >= 28 -> pi.longVersionCode
                    else -> pi.versionCode.toLong()
                }
            } catch (ignore: Throwable) {
                0
            }
        }
    }

}
