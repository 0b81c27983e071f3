package com.didi.onehybrid.offline.bridgemodule

import com.didi.onehybrid.BaseHybridModule
import com.didi.onehybrid.container.HybridableContainer

/**
 * The bridge module that OfflineBundleInit exports as "FKInternalModule" once offline bundles are
 * set up; pages of offline bundles look for it to know the bundles are served locally.
 */
class FKInternalModule(container: HybridableContainer?) : BaseHybridModule(container)
