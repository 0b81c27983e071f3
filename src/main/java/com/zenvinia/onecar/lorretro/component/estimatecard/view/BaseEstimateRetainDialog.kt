/*
 * Provides a shared base for estimate retain dialogs: a subclass supplies the layout through
 * inflateView and fills it in bindData, reading the data and choice callback stored by setData.
 * setData has to run before the view is created, because onCreateView calls bindData right after
 * inflation. onStart then styles the window as a full-screen overlay with a transparent background
 * and a dimmed backdrop.
 */
package com.zenvinia.onecar.lorretro.component.estimatecard.view

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.didi.sdk.view.BaseDialogFragment
import com.zenvinia.rider.R
import com.zenvinia.travel.psnger.common.net.base.BaseObject

abstract class BaseEstimateRetainDialog<T : BaseObject> : BaseDialogFragment() {

    /**
     * Both stay null until setData runs, and subclasses read them through getRetain and
     * getCallback, so their code has to handle null.
     */
    private var retain: T? = null
    private var callback: ((Boolean) -> Unit)? = null
    abstract fun inflateView(inflater: LayoutInflater, container: ViewGroup?) : View
    abstract fun bindData(view: View)
    protected fun getRetain() = retain

    protected fun getCallback() = callback
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.estimate_popup_dialog_style)
        this.isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // bindData gets the freshly inflated view before it is returned, so subclasses look up and
        // fill their child views there.
        return inflateView(inflater, container).apply {
            bindData(this)
        }
    }

    fun setData(baseRetain: T, callback: (Boolean) -> Unit) {
        this.retain = baseRetain
        this.callback = callback
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        val window = dialog?.window
        val lp = window?.attributes
        lp?.dimAmount = 0.4f
        lp?.let {
            it.flags = it.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        }
        // Assigning the attributes back to the window is what makes it apply the 0.4 dim amount
        // and the dim-behind flag set above.
        window?.attributes = lp
        window?.setBackgroundDrawable(ColorDrawable(0x00000000))
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)  // 设置宽度
    }
}
