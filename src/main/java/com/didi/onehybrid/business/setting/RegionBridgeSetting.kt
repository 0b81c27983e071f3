package com.didi.onehybrid.business.setting

import com.didi.onehybrid.BridgeSetting

/** Bridge settings of one region's pages, run with the engine's global ones. */
abstract class RegionBridgeSetting : BridgeSetting()
