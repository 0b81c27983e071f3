/*
 * Base for a full-screen dialog fragment built around retain data of type T. Callers pass the data
 * and a Boolean callback through setData before the dialog is shown. onCreateView gets the
 * subclass's root view and runs the subclass's bindData extension on it, which is where
 * mRetainData and mCallback are read. onStart dims what lies behind the dialog and sizes the
 * window to match its parent.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.view.view

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.didi.sdk.view.BaseDialogFragment
import com.zenvinia.onecar.R
import com.zenvinia.travel.psnger.common.net.base.BaseObject
import com.kwad.components.ad.splashscreen.monitor.d

/**
 * 执行挽留弹窗
 */
abstract class KFRefactorBaseEstimateRetainDialog<T : BaseObject> : BaseDialogFragment() {

    var mRetainData: T? = null

    var mCallback: ((Boolean) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.estimate_popup_dialog_style)
        // Back press and outside taps do not dismiss it, so closing is left to the subclass's own
        // views.
        setCancelable(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val rootView = getRootView(inflater, container)
        // bindData runs before the view is returned, so setData has to be called before the view
        // is created.
        rootView.bindData()
        return rootView
    }

    abstract fun getRootView(inflater: LayoutInflater, container: ViewGroup?): View

    abstract fun View.bindData()

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        val lp: WindowManager.LayoutParams? = window?.attributes
        lp?.dimAmount = 0.4f                         //设置阴影 ，范围为0.0f-1.0f，值越大，阴影越重
        lp?.flags = lp!!.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        window?.attributes = lp
        window?.let { d.n(it, Color.TRANSPARENT) }
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    fun setData(retain: T, callback: (Boolean) -> Unit) {
        this.mRetainData = retain
        this.mCallback = callback
    }
}
