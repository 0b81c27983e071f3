/*
 * Binds BaseResponse to KFCompensateDispatchModel, so its payload parses as a dialogue id and
 * info.
 */
package com.zenvinia.onecar.lorretro.template.waitrsp.dispatch

import androidx.annotation.Keep

import com.didichuxing.publicservice.kingflower.response.BaseResponse

    @Keep
    class KFCompensateDispatchResponse : BaseResponse<KFCompensateDispatchModel>()
