/*
 * Places a caller-supplied view inside a bottom dialog and handles how the dialog closes.
 * setContentView only stores the view, so it must be called before initView, which moves the view
 * into the layout's container. The close button and, when enabled, any touch on the window are
 * both routed to cancelRealCall. That method either reports which one closed the dialog to the
 * callback or dismisses the dialog itself. setHigh sizes the root and the content together.
 */
package com.lorretro.libdynamic.view

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.lorretro.libdynamic.R

/**
 * 底部弹窗
 * @param disableCancelOutside true 不允许点击空白区取消弹窗
 */
class KfDynamicBottomDialog(
    private val disableCancelOutside: Boolean? = false,
    private val isHideCloseBtn: Boolean? = false,
    private val disableCancelOutsideCloseCallback: ((location:Int) -> Unit)? = null
): KfDynamicBaseDialog() {

    /**
     * Null until setContentView runs; initView adds whatever is stored here at that moment.
     */
    private var contentView: View? = null
    override fun getLayout(): Int {
        return R.layout.dynamic_bottom_dialog
    }

    override fun initView() {
        this.apply {
            val closeIv = mRootView.findViewById<ImageView>(R.id.bottom_dialog_close)
            val isHide = isHideCloseBtn
            // When isHideCloseBtn is null, the close button keeps the visibility and enabled state
            // from the layout.
            if(isHide != null) {
                closeIv.isEnabled = !isHide
                closeIv.visibility = if(!isHide) View.VISIBLE else View.GONE
            }
            closeIv.setOnClickListener {
                cancelRealCall(it)
            }
            // Only an explicit false enables closing on touch; null falls through to the else
            // branch, just like true.
            if (disableCancelOutside == false) {
                // Every ACTION_DOWN on the decor view counts as an outside close, and returning
                // true consumes all touch events there.
                dialog?.window?.decorView?.setOnTouchListener { _, event ->
                    if (event?.action == MotionEvent.ACTION_DOWN) {
                        cancelRealCall(null)
                    }
                    true
                }
            } else {
                dialog?.setCanceledOnTouchOutside(false)
            }
            // A View can have only one parent, and addView throws if it already has one, so the
            // view is detached first.
            val parentView = contentView?.parent
            (parentView as? ViewGroup)?.removeView(contentView)
            mRootView.findViewById<LinearLayout>(R.id.bottom_dialog_container)
                .addView(contentView, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        }
    }

    /**
     * Reports the close: a view means the close button (2), null an outside touch (1). Without a
     * callback the dialog dismisses itself.
     */
    private fun cancelRealCall(view: View?) {
        val callback = disableCancelOutsideCloseCallback
        if (callback != null) {
            callback.invoke(if (view != null) 2 else 1)
        } else {
            dismissAllowingStateLoss()
        }
    }

    fun setContentView(hummerView: View) {
        contentView = hummerView
    }

    /**
     * 设置高度
     */
    fun setHigh(highInPx: Int) {
        // Posted so the change runs after the root view has been laid out; for example,
        // setHigh(600) makes both the root and the content 600 px tall.
        mRootView.post {
            val layoutParams = mRootView.layoutParams
            layoutParams.height = highInPx
            mRootView.layoutParams = layoutParams

            val view = contentView
            if (view != null) {
                val contentLayoutParams = view.layoutParams
                contentLayoutParams.height = highInPx
                view.layoutParams = contentLayoutParams

            }
        }
    }
}
