/*
 * Error code, message and tab list envelope, parsed directly rather than through BaseResponse.
 */
package com.zenvinia.onecar.lorretro.aggregation.model.response

import java.io.Serializable

class AggregationTabResponse: Serializable {
    var errno = 0
    var errmsg: String? = null
    var data: List<AggregationTab>? = null
}
