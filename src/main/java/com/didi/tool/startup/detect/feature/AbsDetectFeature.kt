/*
 * Gives every feature the same detect wrapper: it logs around the subclass's collect and returns
 * that map unchanged.
 */
package com.didi.tool.startup.detect.feature

import android.content.Context
import com.didi.tool.startup.detect.utils.LogUtil

abstract class AbsDetectFeature :DetectFeature{
    /**
     * Final, so subclasses supply data only through collect and cannot skip the logging.
     */
    final override fun detect(context: Context): Map<String, Any> {
        LogUtil.log("${javaClass.canonicalName} onDetect")
        val map = collect(context)
        LogUtil.log("${javaClass.canonicalName} finish")
        return map
    }
    abstract fun collect(context: Context): Map<String, Any>
}
