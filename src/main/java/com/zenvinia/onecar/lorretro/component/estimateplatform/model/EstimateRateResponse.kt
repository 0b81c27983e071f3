/*
 * Reply wrapper whose data is a nullable EstimateRate holding ans_rate.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.model

import com.didichuxing.publicservice.kingflower.response.BaseResponse

class EstimateRateResponse : BaseResponse<EstimateRate?>()
