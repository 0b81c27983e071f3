/*
 * Shows a rendered Hummer view in a bottom popup without a close control. initView moves the view
 * into hummer_view_container, sized either to its content or to a fixed pixel height given at
 * construction.
 */
package com.zenvinia.onecar.lorretro.hummer.view

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.didi.sdk.view.SimplePopupBase
import com.zenvinia.onecar.R

class HummerNoCloseBottomDialog(
    private val hummerView: View,
    private val dialogHeight: Int = 0
) :
    SimplePopupBase() {

    override fun getLayout(): Int {
        return R.layout.kf_dialog_hummer_no_close
    }

    override fun initView() {
        hummerView.apply {
            // Detaching from any earlier parent keeps addView from throwing.
            if (parent != null) {
                (parent as? ViewGroup)?.removeView(this)
            }
        }.let {
            mRootView.findViewById<FrameLayout>(R.id.hummer_view_container)
                .addView(
                    it,
                    FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        if (dialogHeight <= 0) {
                            // A dialogHeight of 0 or less, the default, means WRAP_CONTENT, while
                            // a positive value such as 480 becomes a height of 480 pixels.
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        } else {
                            dialogHeight
                        }
                    )
                )
        }
    }

    override fun onStart() {
        super.onStart()
        mRootView.post {
            logViewSizes(this)
        }
    }

    companion object {
        private fun logViewSizes(dialog: HummerNoCloseBottomDialog) {
            dialog.mRootView.height
            dialog.mRootView.measuredHeight
            dialog.mRootView.findViewById<FrameLayout>(R.id.hummer_view_container).apply {
                height
                measuredHeight
            }
        }
    }
}
