/*
 * Binds the generic BaseResponse envelope to RecommendResponseData as its payload type.
 */
package com.zenvinia.onecar.lorretro.component.guesstarget.model

import com.didichuxing.publicservice.kingflower.response.BaseResponse

class RecommendResponse : BaseResponse<RecommendResponseData>()
