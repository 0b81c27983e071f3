/*
 * Binds BaseResponse to a nullable UpdateDepartureModel payload.
 */
package com.zenvinia.onecar.lorretro.component.betterdeparturecard.model

import com.didichuxing.publicservice.kingflower.response.BaseResponse

class UpdateDepartureResponse : BaseResponse<UpdateDepartureModel?>()
