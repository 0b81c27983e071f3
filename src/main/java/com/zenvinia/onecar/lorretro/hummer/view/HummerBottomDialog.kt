/*
 * Shows a rendered Hummer layout in a bottom popup with a close button. initView moves the layout
 * into hummer_container, and setHigh later gives the popup root and the layout one shared height.
 */
package com.zenvinia.onecar.lorretro.hummer.view

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.didi.hummer.render.style.HummerLayout
import com.didi.sdk.map.mapbusiness.departure.util.DimenUtil
import com.didi.sdk.view.SimplePopupBase
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.utils.ConstantKit

class HummerBottomDialog(hummerView: HummerLayout?) : SimplePopupBase() {
    private val hummerLayout: HummerLayout? = hummerView

    override fun getLayout(): Int {
        return R.layout.dialog_hummer
    }

    override fun initView() {
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        hummerLayout?.apply {
            // An Android view can have only one parent, so the layout is detached first; addView
            // would otherwise throw.
            if (parent != null) {
                (parent as? ViewGroup)?.removeView(this)
            }
        }.let {
            mRootView.findViewById<LinearLayout>(R.id.hummer_container).addView(it, params)
        }

        mRootView.findViewById<ImageView>(R.id.dialog_close).setOnClickListener {
            dismiss()
        }
    }

    companion object {
        //高度设置
        @JvmStatic
        fun applyHeight(dialog: HummerBottomDialog, height: Float) {
            // The same dip2px result is applied to the root and to the layout so that both heights
            // match.
            ConstantKit.setHeight(dialog.mRootView, DimenUtil.dip2px(dialog.context, height))
            dialog.hummerLayout?.run {
                ConstantKit.setHeight(this, DimenUtil.dip2px(dialog.context, height))
            }
        }
    }

    fun setHigh(high:Float){
        // Posting runs the resize from the root view's queue after the current pass, and mRootView
        // must already be created.
        mRootView.post {
            applyHeight(this, high)
        }

    }
}
