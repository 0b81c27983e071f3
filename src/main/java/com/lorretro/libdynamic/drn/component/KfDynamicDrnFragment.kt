/*
 * Hosts a DRN page inside a fragment. Once the view exists, it reads a DynamicDrnConfig from the
 * arguments, puts a centred animated loading image into the container, and asks DRNInstance to
 * render the page. The render delegate's success and error callbacks each post their work to the
 * UI thread. There they report a performance event, notify the config's render callback, and
 * replace the container's content with the rendered DRNView or, when enabled, an error view whose
 * reload button renders again. The title bar's back button and the back key are forwarded to
 * listeners carried in the config.
 */
package com.lorretro.libdynamic.drn.component

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.didi.drn.DRNInstance
import com.didi.drn.business.delegate.BizProcessResponse
import com.didi.drn.business.delegate.DRNBusinessDelegate
import com.didi.drn.business.delegate.LoadResult
import com.didi.drn.container.DRNFragment
import com.didi.drn.container.DRNView
import com.didi.sdk.util.UiThreadHandler
import com.didichuxing.omega.sdk.init.OmegaSDK
import com.lorretro.libdynamic.R
import com.lorretro.libdynamic.drn.model.DynamicDrnConfig
import com.lorretro.libdynamic.drn.render.DrnRenderHelper
import com.lorretro.libdynamic.log.DynamicLogger

class KfDynamicDrnFragment : DRNFragment(),  KeyEvent.Callback {

    private var titleBar: KfDynamicDrnTitleBar? = null
    /**
     * Set from the return value of renderInView; the success callback reads it later and skips
     * attaching when it is still null.
     */
    private var drnView: DRNView? = null
    private var container: FrameLayout? = null
    /**
     * Created on the first showLoading call and reused for every later render, including reloads.
     */
    private var loadingView: ImageView? = null
    /**
     * Cached from loadingView's drawable on the first toggle; if that drawable is not an
     * AnimationDrawable it stays null and start and stop do nothing.
     */
    private var loadingAnimation: AnimationDrawable? = null
    private var config: DynamicDrnConfig? = null
    private val navigationTitleMethod = "set_navigation_bar_title"
    private val logPrefix = "KfDynamicDrnFragment -> "

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.kf_drn_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleBar = view.findViewById(R.id.kf_drn_title_bar)
        container = view.findViewById(R.id.kf_drn_frameLayout_container)
        // A missing argument or a value of another type leaves config null, so no render starts
        // and no right text is set.
        config = arguments?.getSerializable("DrnConfig") as? DynamicDrnConfig
        config?.let { renderDrn(it) }
        // The listener reads the config field at click time, not the value read here.
        titleBar?.setOnBackClickListener {
            config?.drnNavigationBackListener?.onTitleBarBack(config?.drnUrl, config?.drnModuleName)
        }
        updateRightText(config)
    }

    private fun updateRightText(config: DynamicDrnConfig?) {
        if (DrnRenderHelper.debug) {
            val url = config?.drnUrl
            when {
                url?.startsWith("fake", true) == true -> titleBar?.setRightText("离线包")
                url?.startsWith("assets", true) == true -> titleBar?.setRightText("本地包")
                url?.startsWith("http", true) == true -> titleBar?.setRightText("http链接")
            }
        }
    }

    private fun renderDrn(config: DynamicDrnConfig?) {
        if (config == null) {
            DynamicLogger.logDelegate?.d(logPrefix, "drnConfig为null")
            return
        }
        val callBack = config.drnRenderCallBack
        Log.d("KfDynamicDrnFragment ", config.toString())
        // The loading image goes in before renderInView, so the container shows it until a
        // callback replaces it.
        showLoading()

        drnView = DRNInstance.renderInView(requireContext(), DrnRenderHelper.createDrnInstanceConfig(config), object : DRNBusinessDelegate {
            override fun onSuccess(result: LoadResult?) {
                super.onSuccess(result)
                val handler = UiThreadHandler.getHandler()
                // View changes are posted to the UI thread handler, so they run after this
                // callback returns.
                handler.post {
                    Log.d("KfDynamicDrnFragment ", "drnview渲染成功")
                    DynamicLogger.logDelegate?.i(logPrefix, "drnview渲染成功")
                    reportPerformance("pageSuccess", config)
                    callBack?.onSuccess()
                    // Reporting and the caller's callback still run when drnView is null; only
                    // attaching the view is skipped.
                    if (drnView == null) {
                        return@post
                    }
                    // -1 is MATCH_PARENT, so the DRN view fills the container in both dimensions.
                    drnView!!.layoutParams = ViewGroup.LayoutParams(-1, -1)
                    container?.removeAllViews()
                    container?.addView(drnView)
                    toggleLoadingAnimation(false)
                    // The config's delegate is handed to the view only after the view is in the
                    // container.
                    config.drnDelegate?.let { drnView?.setDelegate(it) }
                }
            }

            override fun onError(error: LoadResult?): BizProcessResponse? {
                val handler = UiThreadHandler.getHandler()
                handler.post {
                    Log.d("KfDynamicDrnFragment ", "drnview渲染失败")
                    DynamicLogger.logDelegate?.d(
                        logPrefix,
                        "errorCode: " + error?.errorCode + ", errorMsg: " + error?.errorMsg
                    )
                    reportPerformance("pageFail", config)
                    callBack?.onError(error?.errorCode, error?.errorMsg)
                    // The error view is shown only when the fragment is attached and the current
                    // config opts in. Otherwise the loading view stays, with its animation stopped.
                    if (this@KfDynamicDrnFragment.config?.isShowErrView == true && context != null) {
                        val errorView = LayoutInflater.from(context)
                            .inflate(R.layout.kf_drn_error_layout, null)
                        errorView.findViewById<ImageView>(R.id.rn_error_image)
                            .setImageResource(R.drawable.kf_ic_default_no_network)
                        val reloadView = errorView.findViewById<TextView>(R.id.rn_error_reload)
                        // Reload calls renderDrn with the config captured by this render, which
                        // first puts the loading image back in place of the error view.
                        reloadView.setOnClickListener { renderDrn(config) }
                        container?.removeAllViews()
                        container?.addView(errorView)
                    }
                    toggleLoadingAnimation(false)
                }
                // Returns the interface's default response right away; the posted UI work runs
                // later.
                return super.onError(error)
            }
        })
    }

    private fun reportPerformance(eventType: String, config: DynamicDrnConfig?) {
        // Success and failure send the same event id with URL and module name, told apart by
        // eventType; null values are passed as map entries.
        OmegaSDK.trackEvent("tech_performance_th", eventType, mapOf("o_url" to config?.drnUrl, "o_name" to config?.drnModuleName))
    }

    private fun showLoading() {
        if (loadingView == null) {
            loadingView = ImageView(requireContext())
            loadingView!!.setImageResource(R.drawable.kf_drn_loading_animation)
        }
        // Each call clears the container before adding the loading view, so any earlier page or
        // error view is removed.
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.CENTER
        toggleLoadingAnimation(true)
        container?.removeAllViews()
        container?.addView(loadingView, params)
    }

    private fun toggleLoadingAnimation(show: Boolean) {
        if (loadingAnimation == null) {
            loadingAnimation = loadingView?.drawable as? AnimationDrawable
        }
        if (show) {
            loadingAnimation?.start()
        } else {
            loadingAnimation?.stop()
        }
    }

    //这里不调用js方法，直接执行回调来实现手势返回
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        val listener = config?.drnGestureBackListener
        // Consumes only the back key, and only when a gesture-back listener is set; every other
        // case returns false so the key is not handled here.
        if (listener != null && keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d("KfDynamicDrnFragment ", "触发返回键")
            listener.onGestureBack(config?.drnUrl, config?.drnModuleName)
            return true
        }

        return false
    }


    /**
     * The remaining key callbacks never consume events.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    override fun onKeyLongPress(keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    override fun onKeyMultiple(keyCode: Int, count: Int, event: KeyEvent?): Boolean {
        return false
    }
}
