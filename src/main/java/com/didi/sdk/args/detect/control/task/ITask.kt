/*
 * Cleanup task contract: a key plus a suspend onClean given a manual flag and the rule as JSON.
 */
package com.didi.sdk.args.detect.control.task

import androidx.annotation.RestrictTo

interface ITask {
    /**
     * 任务Key，必须跟服务端下发的Key一致
     */
    val key: String

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    suspend fun onClean(manual: Boolean, ruleJson: String)
}
