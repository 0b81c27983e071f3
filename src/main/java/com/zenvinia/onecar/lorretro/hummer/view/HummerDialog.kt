/*
 * Hosts a HummerLayout inside a popup with a close button. initViews moves the layout into the
 * container, and setHeight later resizes both the popup root and the layout to one height.
 */
package com.zenvinia.onecar.lorretro.hummer.view

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.didi.hummer.render.style.HummerLayout
import com.didi.sdk.map.mapbusiness.departure.util.DimenUtil
import com.didi.sdk.view.SimplePopupBase
import com.zenvinia.onecar.lorretro.utils.constantHeight
import com.zenvinia.rider.R

class HummerDialog(private val hummerLayout: HummerLayout?) : SimplePopupBase() {

    override fun getLayoutResId() = R.layout.dialog_hummer

    override fun initViews() {
        val layoutParams =  LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // Detach from any previous parent before adding to this dialog
        if (hummerLayout?.parent != null) (hummerLayout.parent as? ViewGroup)?.removeView(hummerLayout)
        // The layout fills the container's width and takes the height of its content until
        // setHeight fixes it.
        mRootView.findViewById<LinearLayout>(R.id.hummer_container).addView(hummerLayout, layoutParams)
        mRootView.findViewById<ImageView>(R.id.dialog_close).apply {
            setOnClickListener { dismissAllowingStateLoss() }
        }
    }
    fun setHeight(height: Float) {
        // Posting defers the resize to the root view's message queue instead of applying it during
        // this call.
        mRootView.post(Runnable {
            // The height is taken as dp and converted to pixels, then applied to both views so
            // they stay the same size.
            mRootView.constantHeight(DimenUtil.dip2px(context, height))
            hummerLayout?.constantHeight(DimenUtil.dip2px(context, height))
        })
    }

}
