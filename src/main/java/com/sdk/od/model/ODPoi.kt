package com.sdk.od.model

import com.sdk.od.constant.ODOperationType
import com.sdk.poibase.model.RpcPoi

/**
 * A trip point as the first page holds it: the place found at the point (rgeoPoi), the
 * recommended pick-up point (recPoi), how it was chosen and when (ms, 0 when never set).
 */
class ODPoi(
    @JvmField var rgeoPoi: RpcPoi?,
    @JvmField var recPoi: RpcPoi?,
    @JvmField var operationType: ODOperationType,
    @JvmField var poiTime: Long
)
