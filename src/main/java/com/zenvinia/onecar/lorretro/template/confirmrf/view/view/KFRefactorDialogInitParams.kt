/*
 * Holds the starting data for an intercept dialog, either one agreement with an Int type and a
 * required payload, or a tab form with two payloads that may each be null.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.view.view

import com.zenvinia.travel.psnger.model.response.SendOrderResult

/**
 * Because the class is sealed, a when over it can cover both subclasses without an else branch.
 */
sealed class KFRefactorDialogInitParams {

    /**
     * 普通弹窗初始参
     */
    data class SingleAgreementParams(
        val type: Int,
        val privacy: SendOrderResult.InterceptDialogData
    ) : KFRefactorDialogInitParams()

    /**
     * tab弹窗初始参
     */
    data class KFTabAgreementParams(
        val cheepDialog: SendOrderResult.InterceptDialogData?,
        val sfcDialog: SendOrderResult.InterceptDialogData?
    ) : KFRefactorDialogInitParams()
}
