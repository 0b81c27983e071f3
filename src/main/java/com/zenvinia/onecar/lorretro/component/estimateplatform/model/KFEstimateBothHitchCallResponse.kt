/*
 * Binds the generic BaseResponse wrapper to KFEstimateBothHitchCallData as its payload type.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.model

import com.didichuxing.publicservice.kingflower.response.BaseResponse

class KFEstimateBothHitchCallResponse : BaseResponse<KFEstimateBothHitchCallData>()
