/*
 * Contract through which the presenter hands the raw emotion data map to the view.
 */
package com.zenvinia.onecar.lorretro.component.endemotion.view

import com.zenvinia.onecar.base.IView

interface IEndEmotionView : IView {
    fun setData(data: HashMap<*, *>)
}
