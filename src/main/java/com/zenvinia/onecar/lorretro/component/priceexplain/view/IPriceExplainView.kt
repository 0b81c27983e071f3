/*
 * Contract for the price explanation view: data arrives through setData with a strategy map and a
 * click callback, rotation can be stopped, an extra view can stand in for the default content, and
 * the container can be shown or hidden.
 */
package com.zenvinia.onecar.lorretro.component.priceexplain.view

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenvinia.onecar.base.IView
import com.zenvinia.onecar.lorretro.component.priceexplain.model.PriceExplainModel
import com.zenvinia.onecar.lorretro.component.priceexplain.presenter.ExplainItemStrategyInterface

interface IPriceExplainView: IView {

    fun setData(dataModel: PriceExplainModel, processMap: Map<String, ExplainItemStrategyInterface>,  clickCallBack: (name: String, content: String, titleType: String) -> Unit)

    fun stopFlipping()

    fun addExtraView(extraView: View, params: ConstraintLayout.LayoutParams?)

    fun removeExtraView(extraView: View)

    fun show()

    fun hide()

}
