/*
 * A response whose payload is a KFServiceInduceCancelModel, built on the shared BaseResponse type.
 */
package com.zenvinia.onecar.lorretro.component.service.model

import com.didichuxing.publicservice.kingflower.response.BaseResponse
import com.zenvinia.onecar.lorretro.component.service.data.KFServiceInduceCancelModel

class KFInduceInfoResponse : BaseResponse<KFServiceInduceCancelModel>()
