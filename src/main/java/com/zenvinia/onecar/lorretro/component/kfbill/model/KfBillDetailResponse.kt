/*
 * Binds BaseResponse to KfBillDetailModel as its payload type.
 */
package com.zenvinia.onecar.lorretro.component.kfbill.model

import com.didichuxing.publicservice.kingflower.response.BaseResponse

class KfBillDetailResponse : BaseResponse<KfBillDetailModel>()
