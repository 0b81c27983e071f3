package com.didi.drn.impl

import com.didi.drn.datamodel.DRNInstanceInfo

/**
 * Pool of instances prepared ahead of their pages, holding at most [MAX_SIZE] at a time.
 */
class PrepareReactInstancePool : SamplePool<DRNInstanceInfo>(MAX_SIZE) {
    companion object {
        const val MAX_SIZE = 3
    }
}
