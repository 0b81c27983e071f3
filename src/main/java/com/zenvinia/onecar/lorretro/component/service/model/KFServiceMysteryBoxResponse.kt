/*
 * A BaseResponse whose payload is a KFServiceMysteryBoxModel, kept from shrinking by @Keep.
 */
package com.zenvinia.onecar.lorretro.component.service.model

import androidx.annotation.Keep
import com.didichuxing.publicservice.kingflower.response.BaseResponse

@Keep
class KFServiceMysteryBoxResponse : BaseResponse<KFServiceMysteryBoxModel>()
