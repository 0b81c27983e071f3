/*
 * Decides whether the thread suspend abort hook may run: the remote toggle must allow it, and the
 * device model must not appear in the experiment's comma-separated black_models list.
 */
package com.didi.tools.performance.hook.utils

import android.text.TextUtils
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.security.safecollector.WsgSecInfo

class ApolloUtils {
    companion object {
        @JvmStatic
        fun getThreadSuspendAbortHookAllow(): Boolean {
            val toggle = Apollo.getToggle("thread_suspend_abort_hook", false)
            if (!toggle.allow()) {
                return false
            }
            val models = toggle.experiment.getParam("black_models", "")
            if (TextUtils.isEmpty(models)) {
                return true
            }
            val model = WsgSecInfo.model()
            // Entries are trimmed and empty ones skipped, so for "A, B," and model "B" the entry "
            // B" matches after trimming and false is returned.
            models.split(",").forEach {
                val cleanModel = it.trim().toString()
                if (!TextUtils.isEmpty(cleanModel) && TextUtils.equals(cleanModel, model)) {
                    return false
                }
            }
            return true
        }
    }
}
