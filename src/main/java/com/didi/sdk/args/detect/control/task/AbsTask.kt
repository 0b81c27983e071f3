/*
 * Parses the rule JSON with Gson into typeToken's type and passes the result to the typed onClean
 * that subclasses implement.
 */
package com.didi.sdk.args.detect.control.task

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 任务基类，参数类型必须要跟服务端下发的配置一致，泛型传参示例如下：
 *
 * ```kotlin
 * class CacheTask : AbsTask<CacheCleanRule>(typeToken())
 * 
 * fun typeToken<T>() = object : TypeToken<T>() {}
 * ```
 */
internal abstract class AbsTask<T : ICleanRule>(
    private val typeToken: TypeToken<T>
) : ITask {
    private val gson = Gson()

    abstract suspend fun onClean(manual: Boolean, rule: T)

    override suspend fun onClean(manual: Boolean, ruleJson: String) {
        // A JSON null makes fromJson return null, and the !! then throws NullPointerException.
        val rule = gson.fromJson<T>(ruleJson, typeToken.type)!!
        onClean(manual, rule)
    }
}
