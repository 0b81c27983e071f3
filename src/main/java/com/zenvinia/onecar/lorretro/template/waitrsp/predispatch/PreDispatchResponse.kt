/*
 * Fixes the generic BaseResponse type argument to PreDispatchInfo as a concrete class.
 */
package com.zenvinia.onecar.lorretro.template.waitrsp.predispatch

import com.didichuxing.publicservice.kingflower.response.BaseResponse

class PreDispatchResponse : BaseResponse<PreDispatchInfo>()
