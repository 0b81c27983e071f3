package com.didi.drn.container

import com.didi.drn.DRNInstance
import kotlin.jvm.internal.Ref

/**
 * Records in [loadResult] whether the reloaded React instance was loaded successfully.
 */
internal class ReloadResultListener(
    private val loadResult: Ref.BooleanRef
) : DRNInstance.ReactInstanceLoadedListener {

    override fun onSuccess(drnView: DRNView) {
        loadResult.element = true
    }

    override fun onError(code: Int) {
        // Assigned explicitly so a later error overwrites an earlier success recorded on the same
        // ref.
        loadResult.element = false
    }

}
