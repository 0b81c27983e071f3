/*
 * Contract for an estimate card element: its view, layout, data binding with an action callback,
 * and width.
 */
package com.zenvinia.onecar.lorretro.component.estimatecard.view.element

import android.view.View

interface IEstimateElement {

    fun getView(): View?

    fun getLayoutId(): Int

    fun bindData(data: IEstimateElementData?, action: ((IEstimateElementAction) -> Unit)?)

    val isFullWidth: Boolean
        get() = false
}
