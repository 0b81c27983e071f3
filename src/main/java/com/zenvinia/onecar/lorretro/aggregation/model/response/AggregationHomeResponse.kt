/*
 * Response wrapper whose BaseResponse payload is the home data.
 */
package com.zenvinia.onecar.lorretro.aggregation.model.response

import com.didichuxing.publicservice.kingflower.response.BaseResponse

class AggregationHomeResponse: BaseResponse<AggregationHomeData>()
