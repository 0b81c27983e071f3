/*
 * Base for estimate-card elements: the layout is inflated once, bindData passes data cast to the
 * subclass type into bindView, the last non-null callback is kept as actionListener for subclasses
 * to fire, and getLayoutId reports the view height.
 */
package com.zenvinia.onecar.lorretro.component.estimatecard.view.element

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.LayoutRes
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.onecar.utils.OmegaUtils

abstract class BaseEstimateElement<T : IEstimateElementData>(
    val context: Context
) : IEstimateElement {

    @get:LayoutRes
    abstract val layoutRes: Int
    var actionListener: ((IEstimateElementAction) -> Unit)? = null
        private set

    private val elementViewLazy = lazy {
        // Runs once, on the first read of mElementView, with no parent view.
        LayoutInflater.from(context).inflate(layoutRes, null, false)
    }

    // Measures with an upper bound only, so the view can report its wrapped height
    private val measureSpecLazy = lazy {
        // Int.MAX_VALUE shr 1 is 1073741823, the largest size the spec's size bits can hold.
        View.MeasureSpec.makeMeasureSpec(
            Int.MAX_VALUE shr 1,
            View.MeasureSpec.AT_MOST
        )
    }

    private val mMeasureSpec: Int by measureSpecLazy

    final override fun bindData(data: IEstimateElementData?, callback: ((IEstimateElementAction) -> Unit)?) {
        // A null callback keeps the previous listener.
        callback?.let { actionListener = it }
        @Suppress("UNCHECKED_CAST")
        bindView(mElementView, data as T?)
    }

    val mElementView: View by elementViewLazy

    final override fun getView(): View = mElementView

    abstract fun bindView(view: View, data: T?)

    // Returns the height of the element view, measuring it when it has not been laid out yet
    final override fun getLayoutId(): Int {
        return try {
            mElementView.measure(mMeasureSpec, mMeasureSpec)
            // A laid-out view reports its real height; before layout, height is 0, so the measured
            // height is used.
            if (mElementView.height > 0) {
                mElementView.height
            } else {
                mElementView.measuredHeight.also {
                    LogUtil.logDebug("ElementHeight measured $it")
                }
            }
        } catch (e: Exception) {
            // On failure the current height is returned, 0 if the view was never laid out, and
            // reported as an event.
            mElementView.height.also {
                OmegaUtils.trackEventWithMap(
                    "tech_kf_estimate_form_element_height_error",
                    mapOf("element_height" to it)
                )
                LogUtil.logDebug("ElementHeight exception $it")
            }
        }
    }

}
