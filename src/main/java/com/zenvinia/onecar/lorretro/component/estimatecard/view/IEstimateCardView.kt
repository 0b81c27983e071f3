/*
 * Declares the operations a caller uses to drive an estimate card view: showing the estimate
 * value, tag, discount, footnote, title, countdown and messages, and binding element data. Retry
 * and close requests travel back through EstimateCardListener, registered with setListener.
 */
package com.zenvinia.onecar.lorretro.component.estimatecard.view

import android.view.View
import com.zenvinia.onecar.base.IView
import com.zenvinia.onecar.lorretro.component.estimatecard.model.EstimateElementData
import com.zenvinia.onecar.lorretro.component.estimatecard.view.element.IEstimateElementAction

interface IEstimateCardView : IView {

    interface EstimateCardListener {
        fun initScopes()
        fun onRetry()
        fun onClose()
    }

    enum class ButtonStyle {
        Normal,
        Gradient
    }

    val anchorView: View?
    fun reset()

    fun showEstimate(text: String?, value: Float, subText: String?, distanceToStartCity: Boolean, performTap: Boolean, duration: Long)

    fun showTag(content: String?, textColor: String?, markerType: Int?)

    fun showDiscount(title: String?, discount: String?, color: String?)

    /**
     * Each bound element's IEstimateElementAction is handed back through result rather than
     * returned.
     */
    fun bindElement(element: EstimateElementData?, result: ((IEstimateElementAction) -> Unit))

    fun setFootnote(content: String?)

    fun setExpanded(expand: Boolean?)

    /**
     * bindElements takes a list and the same kind of result callback that bindElement uses for a
     * single element.
     */
    fun bindElements(elements: List<EstimateElementData>, result: ((IEstimateElementAction) -> Unit))

    fun getElementViews(): List<View?>

    fun setListener(listener: EstimateCardListener?)

    fun setTitle(title: String?)

    fun clear()

    fun hideCard()

    fun showCountdown(value: Long)

    fun showMessage(producer: Int, msg: String)
}
