/*
 * Response wrapper whose data payload is a KFChopFareModel.
 */
package com.zenvinia.onecar.lorretro.component.chopfare.model

import com.didichuxing.publicservice.kingflower.response.BaseResponse

class KFChopFareResponse : BaseResponse<KFChopFareModel>()
