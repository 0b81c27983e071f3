package com.zenvinia.onecar.base.element

import android.view.View

/**
 * One floor (card) of an element page; the page shows getView().
 */
interface IElement {

    /**
     * The view of this floor.
     */
    fun getView(): View
}
