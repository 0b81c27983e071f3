/*
 * Hosts a caller-supplied view in a bottom layout and reports how it was closed through
 * resultCallback: 2 for the close button, 1 for a touch outside the window content. setHummerView
 * must be called before initView reads hummerView. setContentHeight posts its resize so that it
 * runs after work already queued on the root view.
 */
package com.lorretro.libdynamic.view

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.lorretro.libdynamic.R

class HummerBottomDialog(
    private val outsideTouchDisabled: Boolean? = false,
    private val hideCloseButton: Boolean? = false,
    private val resultCallback: ((Int) -> Unit)? = null
) : HummerBaseDialog() {

    private var hummerView: View? = null
    private var dismissType: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.dynamic_bottom_dialog
    }

    override fun initView() {
        val dialogCloseButton: ImageView = mRootView.findViewById(R.id.dialog_close)
        // A null hideCloseButton skips this block, leaving the button as the layout defines it.
        hideCloseButton?.apply {
            dialogCloseButton.isEnabled = !this
            dialogCloseButton.visibility = if (!this) View.VISIBLE else View.GONE
        }

        dialogCloseButton.setOnClickListener {
            dismissType = 2
            resultCallback?.invoke(2)
            dialog?.dismiss()
        }

        // Only an explicit false installs the outside-touch listener; null takes the else branch,
        // the same as true.
        if (outsideTouchDisabled == false) {
            // 点击弹窗外部时回调
            dialog?.window?.decorView?.setOnTouchListener { view, event ->
                if (event.action == MotionEvent.ACTION_DOWN && isOutsideTouch(view, event)) {
                    view.performClick()
                    dismissType = 1
                    resultCallback?.invoke(1)
                    // Consuming the down event only reports result 1; this listener itself does
                    // not dismiss the dialog.
                    return@setOnTouchListener true
                }
                return@setOnTouchListener false
            }
        } else {
            dialog?.setCanceledOnTouchOutside(false)
        }

        (hummerView?.parent as? ViewGroup)?.removeView(hummerView)
        // The removal above is needed because a View can have only one parent, and addView throws
        // if hummerView is still attached elsewhere.
        val hummerContainer: LinearLayout = mRootView.findViewById(R.id.hummer_container)
        hummerContainer.addView(
            hummerView, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        )
    }

    private fun isOutsideTouch(view: View, event: MotionEvent): Boolean {
        val x: Int = event.x.toInt()
        val y: Int = event.y.toInt()
        // Coordinates are relative to the decor view, so y = -5 or x = width + 1 is outside, while
        // x == width still counts as inside.
        return x < 0 || y < 0 || x > view.width || y > view.height
    }

    fun setHummerView(hummerView: View) {
        this.hummerView = hummerView
    }

    /**
     * 设置弹窗及内容的高度
     */
    fun setContentHeight(height: Int) {
        // Both views need non-null layoutParams when this runs, which holds once they are
        // attached.
        mRootView.post {
            setViewHeight(mRootView, height)
            hummerView?.apply {
                setViewHeight(this, height)
            }
        }
    }

    private fun setViewHeight(view: View, height: Int) {
        val layoutParams = view.layoutParams
        layoutParams.height = height
        // Reassigning layoutParams requests a new layout so the height takes effect, which
        // mutating the field alone would not do.
        view.layoutParams = layoutParams
    }
}
