package com.zenvinia.onecar.lorretro.collect.model

import com.didichuxing.publicservice.kingflower.response.BaseResponse

/**
 * Stands in for the missing reply of the safety device-connection report. Nothing reads its data,
 * so the data is kept as the plain JSON tree Gson gives.
 */
class KFSafeDataCollectResponse : BaseResponse<Any>()
