/*
 * Function object that dismisses the owner view's web dialog, if any, allowing state loss.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view

private class CommuteCardDismissAction(private val owner: EstimateTractionDataView) :
    () -> kotlin.Unit {
    override fun invoke() {
        owner.webDialog?.dismissAllowingStateLoss()
    }
}
