/*
 * Function object that dismisses the traction view's current dialog, if one is set, allowing state
 * loss.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.view.view

internal class CommuteCardDismissAction(
    private val view: KFRefactorEstimateTractionDataView
) : () -> Unit {
    override fun invoke() {
        view.dialog?.dismissAllowingStateLoss()
    }
}
