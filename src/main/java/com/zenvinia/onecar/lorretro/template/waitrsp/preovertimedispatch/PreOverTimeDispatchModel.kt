/*
 * Response wrapper whose payload type is PreOvertimeDispatchInfo; it adds no members.
 */
package com.zenvinia.onecar.lorretro.template.waitrsp.preovertimedispatch

import com.didichuxing.publicservice.kingflower.response.BaseResponse

class PreOverTimeDispatchModel: BaseResponse<PreOvertimeDispatchInfo>()
