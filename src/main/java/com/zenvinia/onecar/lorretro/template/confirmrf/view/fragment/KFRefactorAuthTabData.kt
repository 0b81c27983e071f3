/*
 * Tells KFRefactorAuthProtocolFragment which tab layout to build, with both tab kinds carrying the
 * same dialog data type.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.view.fragment

import com.zenvinia.travel.psnger.model.response.SendOrderResult

sealed class KFRefactorAuthTabData {

    data class Express(val data: SendOrderResult.InterceptDialogData) : KFRefactorAuthTabData()

    data class Sfc(val data: SendOrderResult.InterceptDialogData) : KFRefactorAuthTabData()
}
