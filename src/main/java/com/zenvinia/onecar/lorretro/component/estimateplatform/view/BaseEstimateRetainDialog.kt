/*
 * Provides a full-screen, non-cancelable base dialog for retention popups that carry one data
 * object of type T and a Boolean callback. Callers hand both over through setData before the view
 * is created. onCreateView asks the subclass for its root view and then runs the subclass's
 * bindData extension on that root, which reads mRetainData and mCallback. onStart then dims what
 * lies behind the dialog and stretches the window to match its parent.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.didi.sdk.view.BaseDialogFragment
import com.zenvinia.onecar.R
import com.zenvinia.travel.psnger.common.net.base.BaseObject

abstract class BaseEstimateRetainDialog<T: BaseObject> : BaseDialogFragment() {

    var mRetainData: T? = null
    var mCallback: ((Boolean) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.estimate_popup_dialog_style)
        // Turns off back-press and outside-touch dismissal, so only the subclass's own controls
        // close the dialog.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val root = getRootView(inflater, container)
        root.bindData()
        return root
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        val lp = window?.attributes
        if (lp != null) {
            lp.dimAmount = 0.4f
            lp.flags = lp.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        }
        // Writing the edited attributes back is what applies the dim amount and flag to the
        // window.
        window?.attributes = lp
        window?.let { com.kwad.components.ad.splashscreen.monitor.d.n(it, 0) }
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    abstract fun getRootView(inflater: LayoutInflater, container: ViewGroup?): View

    abstract fun View.bindData()

    fun setData(retain: T, callback: (Boolean) -> Unit) {
        this.mRetainData = retain
        this.mCallback = callback
    }
}
