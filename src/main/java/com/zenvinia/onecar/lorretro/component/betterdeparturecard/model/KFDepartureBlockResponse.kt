/*
 * Binds BaseResponse to KFDepartureBlockModel so the departure block payload is typed.
 */
package com.zenvinia.onecar.lorretro.component.betterdeparturecard.model

import androidx.annotation.Keep
import com.didichuxing.publicservice.kingflower.response.BaseResponse

@Keep
class KFDepartureBlockResponse : BaseResponse<KFDepartureBlockModel>()
