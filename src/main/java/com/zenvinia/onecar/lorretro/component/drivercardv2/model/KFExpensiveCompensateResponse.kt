/*
 * Fixes BaseResponse's type argument to KFExpensiveCompensateModel, giving a concrete, non-generic
 * response class.
 */
package com.zenvinia.onecar.lorretro.component.drivercardv2.model

import androidx.annotation.Keep
import com.didichuxing.publicservice.kingflower.response.BaseResponse

@Keep
class KFExpensiveCompensateResponse : BaseResponse<KFExpensiveCompensateModel>()
