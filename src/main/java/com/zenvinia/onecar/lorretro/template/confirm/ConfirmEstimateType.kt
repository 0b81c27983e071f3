package com.zenvinia.onecar.lorretro.template.confirm

/**
 * The confirm page's estimate type (ConfirmFragment.estimateType) as the request layer reads it:
 * ConfirmFragment writes it on attach, so LorreTroBaseService need not load the fragment class.
 * 1 selects the form component, 2 the platform component, any other value the card component.
 */
object ConfirmEstimateType {
    @JvmField
    var value: Int = 1
}
