package com.zenvinia.onecar.lorretro.component.drivercard.model

import com.didichuxing.publicservice.kingflower.response.BaseResponse

/**
 * Stands in for the missing trip-share panel reply; its data has the same shape as the V2 panel.
 */
class ShareDialogResponse : BaseResponse<ShareDialogResponseV2.ShareDialogData>()
