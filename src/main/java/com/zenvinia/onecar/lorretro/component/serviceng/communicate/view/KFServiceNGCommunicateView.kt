/*
 * Inflates the communicate card layout and shows a single card inside its inner RelativeLayout,
 * hiding the root whenever there is no card. The card methods act on the inflated root, while
 * setParentViewHeight resizes the container given at construction. The listener is only stored
 * here.
 */
package com.zenvinia.onecar.lorretro.component.serviceng.communicate.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.didi.sdk.app.initialize.track.DimenUtils
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.getDensity

class KFServiceNGCommunicateView(
    val context: Context,
    val container: ViewGroup?
): IKFServiceNGCommunicateView{

    @SuppressLint("InflateParams")
    var rootView: View = LayoutInflater.from(context).inflate(R.layout.kf_service_communicate_layout, null)
    val layout: RelativeLayout = rootView.findViewById<RelativeLayout>(R.id.service_ng_communicate_layout)
    private var callbackListener: KFServiceNGCommunicateListener? = null

    override fun getView(): View = rootView

    override fun setCardView(view: View?) {
        // A null card only hides the root; a card added earlier stays inside the layout.
        if (null == view) {
            rootView.visibility = View.GONE
            return
        }
        rootView.visibility = View.VISIBLE
        // Clearing first keeps the layout to one card.
        layout.removeAllViews()
        layout.addView(view)
    }

    override fun removeCardView() {
        layout.removeAllViews()
        rootView.visibility = View.GONE
    }

    override fun setParentViewHeight(height: Int?) {
        // Without a container there is nothing to resize.
        val parentView = container ?: return
        val parentLayoutParam = parentView.layoutParams as ViewGroup.LayoutParams
        // Zero collapses the container, and a positive height such as 40 sets the scaled 40 plus
        // the guide line dimen. Null or negative heights fall back to WRAP_CONTENT.
        when {
            height == 0 -> {
                parentLayoutParam.height = 0
            }
            height != null && height > 0 -> {
                // action bar guide line height plus the scaled requested height
                val barHeight  = ConstantKit.asDimen(R.dimen.kf_os_ng_action_bar_container_guide_line_height)
                val guideHeight: Int = if (0 == height) {
                    0
                } else {
                    DimenUtils.scaleToPixels(height.toFloat(), 0.5f).toInt()
                }
                parentLayoutParam.height = guideHeight + barHeight
                if (0 != height) {
                    getDensity()
                }
            }
            else -> {
                parentLayoutParam.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
        // Assigning the params back is what makes the container lay out again.
        parentView.layoutParams = parentLayoutParam
    }

    override fun setCallbackListener(listener: KFServiceNGCommunicateListener?) {
        callbackListener = listener
    }
}
