/*
 * Describes dialog setup input as one of two shapes, each carrying intercept dialog payloads from
 * the order result.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.dialog

import com.zenvinia.travel.psnger.model.response.SendOrderResult

sealed class DialogInitParams {
    /**
     * Either payload here may be null.
     */
    data class TabAgreementParams(
        val cheepDialog: SendOrderResult.InterceptDialogData?,
        val sfcDialog: SendOrderResult.InterceptDialogData?
    ) : DialogInitParams()

    /**
     * Unlike the tab variant, its single payload is required.
     */
    data class SingleAgreementParams(
        val type: Int,
        val privacy: SendOrderResult.InterceptDialogData
    ) : DialogInitParams()
}
