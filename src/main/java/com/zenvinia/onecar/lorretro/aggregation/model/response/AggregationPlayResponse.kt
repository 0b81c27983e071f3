/*
 * Response wrapper whose BaseResponse payload is the play data.
 */
package com.zenvinia.onecar.lorretro.aggregation.model.response

import com.didichuxing.publicservice.kingflower.response.BaseResponse

class AggregationPlayResponse: BaseResponse<AggregationPlayData>()
