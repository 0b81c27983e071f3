/*
 * Shows a caller-supplied view in a full-window dialog with a transparent background and a dimmed
 * backdrop. The content is built directly in onCreateView, so getLayoutId returns 0 and initView
 * is empty. Window sizing and dimming are applied in onStart, once the dialog window exists.
 */
package com.lorretro.libdynamic.view

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import com.lorretro.libdynamic.R

class HummerFullscreenDialog(private val hummerView: View) : HummerBaseDialog() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A window feature must be requested before the content is set, which is why this comes
        // first.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view: View = inflater.inflate(R.layout.dynamic_fullscreen_dialog, container)
        (hummerView.parent as? ViewGroup)?.removeView(hummerView)
        // The view is first detached from any earlier parent, since addView throws for a view that
        // already has one.
        val hummerContainer: FrameLayout = view.findViewById(R.id.dynamic_fullscreen_container)
        hummerContainer.addView(
            hummerView, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
        )
        return view
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        val lp: WindowManager.LayoutParams? = window?.attributes
        // A dim of 0.4 darkens what lies behind by 40 percent, and it applies only because
        // FLAG_DIM_BEHIND is set next.
        lp?.dimAmount = 0.4f
        lp?.apply { flags = flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND }
        window?.attributes = lp
        // ColorDrawable(0) is fully transparent, so only the inflated layout shows across the
        // full-size window.
        window?.setBackgroundDrawable(ColorDrawable(0))
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    override fun initView() {
    }

    override fun getLayoutId(): Int {
        return 0
    }
}
