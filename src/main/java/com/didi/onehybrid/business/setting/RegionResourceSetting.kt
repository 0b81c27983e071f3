package com.didi.onehybrid.business.setting

import com.didi.onehybrid.ResourceSetting

/** Resource settings of one region's pages, used before the engine's global ones. */
abstract class RegionResourceSetting : ResourceSetting()
