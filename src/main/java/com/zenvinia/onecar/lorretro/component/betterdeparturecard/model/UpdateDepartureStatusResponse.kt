/*
 * Binds BaseResponse to a nullable UpdateDepartureStatusModel payload.
 */
package com.zenvinia.onecar.lorretro.component.betterdeparturecard.model

import com.didichuxing.publicservice.kingflower.response.BaseResponse

class UpdateDepartureStatusResponse : BaseResponse<UpdateDepartureStatusModel?>()
