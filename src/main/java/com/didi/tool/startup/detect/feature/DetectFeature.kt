/*
 * The contract for a detector that returns named measurements for a given context.
 */
package com.didi.tool.startup.detect.feature

import android.content.Context

interface DetectFeature{
    // 监控数据的通用接口
    fun detect(context:Context):Map<String,Any>
}
