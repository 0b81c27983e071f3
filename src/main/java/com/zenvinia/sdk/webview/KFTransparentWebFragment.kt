/*
 * Shows a full-screen dialog whose web page is drawn over a transparent, undimmed window, so the
 * screen behind stays visible. The caller sets the URL and an optional dismiss listener before
 * showing it. onCreateView shows a spinner and asks asynchronously whether a web view can be used.
 * If that check, the network check and a non-empty URL all pass, it builds a Fusion web view into
 * webLayout, loads the decorated URL and registers a closeTransparentWebPage bridge function. Load
 * errors, that bridge call, the builder callback and the host's destruction all lead to dismissal,
 * and onDestroy then tells the listener.
 */
package com.zenvinia.sdk.webview

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.didi.onehybrid.api.core.IWebSettings
import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.api.wrapper.IWebResourceResponse
import com.didi.onehybrid.business.core.MixWebViewClient
import com.didi.onehybrid.util.Util
import com.didi.sdk.view.BaseDialogFragment
import com.didi.webx.api.WebxNaSDK
import com.didichuxing.publicservice.general.AppUtils
import com.zenvinia.passenger.sdk.R
import com.zenvinia.sdk.fusionbridge.module.FusionBridgeModule
import com.zenvinia.sdk.util.LogUtil

import org.json.JSONObject

/**
 * Description: 透明background webView容器
 */
class KFTransparentWebFragment(fragmentLifecycle: Lifecycle?) : BaseDialogFragment() {

    private lateinit var webLayout: FrameLayout

    /**
     * Stays null until the availability callback builds it, and also if the activity is gone at
     * that moment; every later use goes through safe calls.
     */
    private var webView: IWebView? = null
    private lateinit var loadingView: ImageView
    private var loadingAnimation: AnimationDrawable? = null
    private var dismissListener: OnDialogDismissListener? = null
    /**
     * Read inside the availability callback, so it must be set before that runs; it is then
     * overwritten with the Webx-decorated URL.
     */
    private var webUrl: String = ""

    /**
     * Ties the dialog to the lifecycle passed in: when that owner reaches ON_DESTROY the dialog is
     * dismissed allowing state loss. With a null lifecycle nothing is observed.
     */
    init {
        fragmentLifecycle?.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                LogUtil.d(" KFTransparentWebFragment life cycle dialog life cycle destroy")
                dismissAllowingStateLoss()
            }
        })
    }

    /**
     * Requires onCreateView to have set loadingView, because reading an unset lateinit throws.
     * While the cast yields null it is retried on every call, and in that case only the visibility
     * changes.
     */
    fun setLoadingVisible(show: Boolean) {
        if (loadingAnimation == null) {
            loadingAnimation = loadingView.drawable as? AnimationDrawable
        }
        if (show) {
            loadingAnimation?.start()
            loadingView.visibility = View.VISIBLE
        } else {
            loadingAnimation?.stop()
            loadingView.visibility = View.GONE
        }
    }

    fun close() {
        // Several paths can call this, such as a load error, the bridge and the builder callback;
        // the guard lets only a call made while attached and not already removing dismiss the
        // dialog.
        if (isAdded && !isRemoving) {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, so the full-screen theme is set here
        // in onCreate.
        setStyle(STYLE_NORMAL, R.style.DialogFullScreenTheme)
        if (dialog != null) {
            val window = dialog?.window
            val layoutParams = window?.attributes
            layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
            // Dim flag is set, but with zero dim amount the content behind stays visible
            layoutParams?.dimAmount = 0f
            layoutParams?.let { it.flags = it.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND }
            window?.attributes = layoutParams
            window?.let { com.kwad.components.ad.splashscreen.monitor.d.n(it, 0) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.kf_transparent_fragment_webview_layout, container, false)
        loadingView = view.findViewById(R.id.transparent_webview_common_loading_img)
        webLayout = view.findViewById(R.id.transparent_webview_layout)
        // Runs after both lookups because it reads loadingView; the spinner stays until a page
        // finishes or an error arrives.
        setLoadingVisible(true)
        // With no activity attached, no check runs and no page loads, so the spinner keeps
        // showing.
        activity?.let {
            Util.isWebViewAvailableAsync(
              it,
              object : Util.WebViewAvailableCallBack {
                override fun call(available: Boolean) {
                    // 1.判断 Fusion 是否可用
                    // 2.判断网络是否可用
                    // 不可用则直接关闭H5
                    if (!available || !(AppUtils.networkStatusOK(activity) && !TextUtils.isEmpty(webUrl))) {
                        close()
                    } else {
                        activity?.let { activity ->
                            val builder = KFFusionTransparentBuilder()
                            webView = builder.createFusionWebView(
                                webLayout, activity, object : MixWebViewClient() {
                                    override fun onPageFinished(view: IWebView?, url: String?) {
                                        LogUtil.d("KFTransparentWebFragment onPageFinished")
                                        setLoadingVisible(false)
                                    }

                                    override fun onPageStarted(
                                        view: IWebView?,
                                        url: String?,
                                        favicon: Bitmap?
                                    ) {
                                        super.onPageStarted(view, url, favicon)
                                        LogUtil.d("KFTransparentWebFragment onPageStarted,url = $url")
                                    }

                                    override fun onReceivedError(
                                        view: IWebView?,
                                        errorCode: Int,
                                        description: String?,
                                        failingUrl: String?
                                    ) {
                                        super.onReceivedError(
                                            view,
                                            errorCode,
                                            description,
                                            failingUrl
                                        )
                                        LogUtil.d("KFTransparentWebFragment onReceivedError")
                                        // Any reported load error both hides the spinner and
                                        // dismisses the dialog, so a failing page does not stay on
                                        // screen.
                                        setLoadingVisible(false)
                                        close()
                                    }

                                    override fun shouldInterceptRequest(
                                        view: IWebView?,
                                        url: String?
                                    ): IWebResourceResponse? {
                                        LogUtil.d("KFTransparentWebFragment shouldOverrideUrlLoading,url = $url")
                                        return super.shouldInterceptRequest(view, url)
                                    }
                                }
                            ) {
                                close()
                            }
                        }

                        // Settings are applied before loadUrl so the first page already runs with
                        // JavaScript and DOM storage on; every call here does nothing if webView
                        // is null.
                        val webSettings: IWebSettings? = webView?.webSettings
                        webSettings?.javaScriptEnabled = true
                        webSettings?.userAgentString
                        webSettings?.domStorageEnabled = true
                        webSettings?.loadsImagesAutomatically = true
                        // Together with the zero dim amount, the transparent background lets the
                        // screen behind show through wherever the page draws nothing.
                        webView?.view?.setBackgroundColor(Color.TRANSPARENT)
                        // The decorated URL replaces webUrl before loading, so afterwards the
                        // field holds the URL actually loaded.
                        webUrl = WebxNaSDK.router().addWebxParamsToH5Url(webUrl)
                        webView?.loadUrl(webUrl)

                        // 向 Fusion Module 注册一个方法, 允许H5调用此接口关闭本地webView
                        val fusionBridgeModule =
                            webView?.getExportModuleInstance(FusionBridgeModule::class.java) as? FusionBridgeModule
                        fusionBridgeModule?.addFunction(
                            "closeTransparentWebPage",
                            object : FusionBridgeModule.Function() {
                                // The payload is ignored, and an empty JSON object is always
                                // returned to the page.
                                override fun execute(jsonObject: JSONObject?): JSONObject {
                                    close()
                                    LogUtil.d("KFTransparentWebFragment addCancelJavaScriptBridge cancel")
                                    return JSONObject()
                                }
                            })

                        LogUtil.d("KFTransparentWebFragment addCancelJavaScriptBridge fusionBridgeModule：$fusionBridgeModule")
                    }
                }
            })
        }
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.d("KFTransparentWebFragment onDestroy ")
        // Fires on every destroy, whichever path dismissed the dialog, and only for the one
        // listener last set.
        dismissListener?.onDialogDismissed()
    }

    fun setOnDialogDismissListener(listener: OnDialogDismissListener) {
        dismissListener = listener
    }

    fun setWebUrl(url: String) {
        webUrl = url
    }

    interface OnDialogDismissListener {
        fun onDialogDismissed()
    }
}
