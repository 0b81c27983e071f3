/*
 * Bottom bar with cancel and next buttons that passes taps to one listener set from outside.
 * onCreateView inflates the layout and wires both clicks. The listener is read on each tap, so it
 * may be set before or after the view exists, and taps do nothing while it is null.
 */
package com.didi.beatles.im.views.bottombar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.didi.beatles.im.R

/** * 投诉评价提交底部栏  */
class IMComplainBottomBar : IMBaseBottomBar() {
    private var cancelButton: TextView? = null
    private var nextButton: TextView? = null

    interface ComplainBottomBarListener {
        fun doCancel()
        fun doNext()
    }

    private var mComplainBottomBarListener: ComplainBottomBarListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        rootView: ViewGroup
    ): View {
        val view: View = inflater.inflate(R.layout.bts_im_complain_bottom_bar, rootView, false)
        cancelButton = view.findViewById(R.id.im_complain_cancel)
        nextButton = view.findViewById(R.id.im_complain_next)

        cancelButton?.setOnClickListener{ mComplainBottomBarListener?.doCancel() }
        nextButton?.setOnClickListener { mComplainBottomBarListener?.doNext() }
        return view
    }

    fun setComplainBottomBarListener(listener: ComplainBottomBarListener?) {
        mComplainBottomBarListener = listener
    }

}
