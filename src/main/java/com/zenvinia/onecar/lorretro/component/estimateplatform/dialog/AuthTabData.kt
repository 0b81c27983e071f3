/*
 * Tags one intercept dialog payload as Express or Sfc so the fragment knows which layout to fill.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.dialog

import com.zenvinia.travel.psnger.model.response.SendOrderResult

sealed class AuthTabData {
    data class Express(val data: SendOrderResult.InterceptDialogData) : AuthTabData()
    data class Sfc(val data: SendOrderResult.InterceptDialogData) : AuthTabData()
}
