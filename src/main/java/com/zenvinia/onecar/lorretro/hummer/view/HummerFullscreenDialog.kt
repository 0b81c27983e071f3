/*
 * Shows a rendered Hummer view in a full-screen dialog that dims what lies behind it. onCreateView
 * moves the view into its container, and onStart, once the dialog window exists, sets the dimming
 * and the size.
 */
package com.zenvinia.onecar.lorretro.hummer.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import com.didi.sdk.view.BaseDialogFragment
import com.zenvinia.onecar.R
import com.kwad.components.ad.splashscreen.monitor.d

class HummerFullscreenDialog(private val hummerView: View) : BaseDialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Window features must be requested before content is added, so this call comes before the
        // inflate.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val mRootView = inflater.inflate(R.layout.kf_dialog_hummer_fullscreen, container)

        // fill layout
        hummerView.apply {
            // Detaching first keeps addView from throwing if the view still has a parent.
            if (parent != null) {
                (parent as? ViewGroup)?.removeView(this)
            }
        }.let {
            mRootView.findViewById<FrameLayout>(R.id.hummer_fullscreen_container)
                .addView(
                    hummerView,
                    FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                )
        }
        return mRootView
    }

    override fun onStart() {
        super.onStart()
        val window: Window? = dialog?.window
        window?.apply {
            val lp = attributes
            // On the scale from 0 (no dim) to 1 (black), 0.4 gives a partial dim, which takes
            // effect only with FLAG_DIM_BEHIND set.
            lp?.dimAmount = 0.4f
            lp?.apply {
                flags = flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            }
            // Reassigning attributes makes the window apply the edited values.
            attributes = lp
            d.n(window, 0)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }
}
