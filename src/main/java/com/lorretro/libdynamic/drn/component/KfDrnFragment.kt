/*
 * Hosts a DRN page in a fragment. onCreate reads the DynamicDrnConfig from the arguments and
 * installs a business delegate that supplies the loading and error views and reports load results.
 * The delegate callbacks set loadStatus, pass success or error to the config's render callback on
 * the UI thread, and send render-result events through DrnRenderHelper. onKeyUp reads loadStatus,
 * backGestureDisabled and frontEndHandlesBack; the last is set once the page raises the
 * interceptSystemBackKey local event registered in onViewCreated. onDestroy passes
 * backGestureHandled, with the page's URL and module, to the config's destroy callback.
 */
package com.lorretro.libdynamic.drn.component

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.didi.drn.business.delegate.BizProcessResponse
import com.didi.drn.business.delegate.DRNBusinessDelegate
import com.didi.drn.business.delegate.LoadResult
import com.didi.drn.container.DRNFragment
import com.didi.drn.container.DRNView
import com.didi.drn.exception.DRNExceptionUtils
import com.didi.drn.exception.ExceptionDistributionCenter
import com.didi.drn.exception.interceptor.ExceptionRequest
import com.didi.drn.exception.type.DRNJavaFatalException
import com.didi.sdk.util.UiThreadHandler
import com.didichuxing.apollo.sdk.Apollo
import com.facebook.drn.api.ErrorViewDelegate
import com.facebook.react.bridge.Arguments
import com.zenvinia.onecar.base.IActivePageScopeProtocol
import com.zenvinia.onecar.utils.LogUtil
import com.lorretro.libdynamic.R
import com.lorretro.libdynamic.drn.model.DynamicDrnConfig
import com.lorretro.libdynamic.drn.render.DrnRenderHelper
import com.lorretro.libdynamic.log.DynamicLogger

import org.json.JSONObject

/**
 * The config must be in the arguments under kf_drn_config_wrapper before onCreate runs. Later code
 * reads it only through nullable access, so each use of it is skipped when it is absent.
 */
class KfDrnFragment : DRNFragment(), IActivePageScopeProtocol {

    // 加载状态 0:未知 1:加载成功 -1:加载失败
    private var loadStatus = 0

    /**
     * Set only in onCreate. It stays null when the argument is missing or of another class, and
     * then no delegate is installed.
     */
    private var drnConfig: DynamicDrnConfig? = null

    /**
     * 前端处理返回键事件
     */
    private var frontEndHandlesBack = false

    /**
     * 禁止返回手势
     */
    private var backGestureDisabled: Boolean? = null

    /**
     * 触发自定义返回手势
     */
    var backGestureHandled = false
    /**
     * The three activity hooks are empty; of this protocol, only isActivePage returns anything.
     */
    override fun setActive(isActive: Boolean) {}

    override fun didBecomeActive() {
    }

    override fun didResignActive() {
    }

    override val isActivePage: Boolean
        get() {
            // Missing arguments and a missing key both give false.
            return this.arguments?.getBoolean("is_active_page", false) ?: false
        }

    var debugLabel: TextView ? = null

    val drnBundleName: String?
        get() = drnConfig?.drnBundleName

    val drnModuleName: String?
        get() = drnConfig?.drnModuleName

    override fun onCreate(savedInstanceState: Bundle?) {
        // From API 33 the typed getSerializable overload is used. Older releases use the untyped
        // call with a safe cast, so a value of another class yields null.
        drnConfig = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.arguments?.getSerializable("kf_drn_config_wrapper", DynamicDrnConfig::class.java)
        } else {
            this.arguments?.getSerializable("kf_drn_config_wrapper") as? DynamicDrnConfig
        }

        // With no config, the fatal exception is reported and the base onCreate still runs. The
        // delegate, the code 2 event and the back-gesture flag are all skipped.
        if (drnConfig == null) {
            ExceptionDistributionCenter.handleException(
                ExceptionRequest(
                    DRNJavaFatalException(
                        "DRNInstanceConfig is null",
                        "DRN引擎错误（DRN实例配置为空）"
                    ),
                    this,
                    DRNExceptionUtils.offerExtra(true, "KfDrnFragment onCreate,DRNInstanceConfig is null")
                )
            )
            super.onCreate(savedInstanceState)
            return
        }

        // Set current DRNDelegate
        setDelegate(object : DRNBusinessDelegate {
            // Records success, then on the UI thread notifies the render callback and reports an
            // event. The code is 3 when the DRNView has a nonzero measured width and height, 4
            // when either is zero, and 1 when the fragment's view is not a DRNView.
            override fun onSuccess(result: LoadResult?) {
                super.onSuccess(result)
                loadStatus = 1
                // Posted so the callback and the view measurements run on the UI thread, after the
                // current message.
                UiThreadHandler.getHandler().post {
                    drnConfig?.drnRenderCallBack?.onSuccess()
                    // 此时view已经渲染
                    val drnView = view as? DRNView
                    if (drnView != null) {
                        val width = drnView.measuredWidth
                        val height = drnView.measuredHeight
                        if (drnView.measuredWidth > 0 && drnView.measuredHeight > 0) {
                            DrnRenderHelper.trackDrnRenderResultEvent(drnConfig, 3)
                        } else {
                            DrnRenderHelper.trackDrnRenderResultEvent(drnConfig, 4)
                        }
                    } else {
                        DrnRenderHelper.trackDrnRenderResultEvent(drnConfig, 1)
                    }
                }
            }

            override fun onError(result: LoadResult?): BizProcessResponse? {
                // The code 0 event is sent at once on the calling thread; only the config callback
                // is posted, unlike onSuccess.
                loadStatus = -1
                UiThreadHandler.getHandler().post {
                    drnConfig?.drnRenderCallBack?.onError(result?.errorCode, result?.errorMsg)
                }
                DrnRenderHelper.trackDrnRenderResultEvent(drnConfig, 0)
                return super.onError(result)
            }

            // Returns null without a context. Otherwise it inflates the loading layout with no
            // parent and has Glide play the raw GIF, showing the placeholder drawable while
            // loading and on failure.
            override fun fetchLoadingViewDelegate(context: Context?): View? {
                if (context == null) {
                    return null
                }
                val loadingView = LayoutInflater.from(context).inflate(R.layout.kf_drn_loading_layout, null)
                loadingView?.findViewById<ImageView>(R.id.loading_gif_view)?.apply {
                    val placeholder = R.drawable.kf_icon_loading_placeholder
                    Glide.with(context)
                        .asGif()
                        .load(R.raw.loading)
                        .placeholder(placeholder)
                        .error(placeholder)
                        .into(this)
                }
                return loadingView
            }

            // A new delegate is built on each call. Its view wires the reload text's click to the
            // onClick supplied by the container.
            override fun fetchErrorViewDelegate(): ErrorViewDelegate? {
                val errorViewDelegate: ErrorViewDelegate = object : ErrorViewDelegate {
                    override fun createContentView(
                        context: Context,
                        onClick: () -> Any
                    ): View {
                        val logView: View = LayoutInflater.from(context).inflate(R.layout.kf_drn_error_layout, null)
                        logView.findViewById<ImageView>(R.id.rn_error_image).setImageResource(R.drawable.kf_icon_drn_error)
                        logView.findViewById<TextView>(R.id.rn_error_reload).setOnClickListener {
                            onClick.invoke()
                        }
                        return logView
                    }
                }
                return errorViewDelegate
            }
        })

        // Removed once drnConfig has been read, so the base class and any later read of this key
        // see no config.
        this.arguments?.remove("kf_drn_config_wrapper")

        super.onCreate(savedInstanceState)
        arguments?.let {
            kotlin.runCatching {
                JSONObject(Arguments.fromBundle(it).toHashMap())
            }.onFailure {
                LogUtil.logErrorRemote("KfDrnFragment onCreate arguments to Json error: $it")
            }
        }
        // enter
        DrnRenderHelper.trackDrnRenderResultEvent(drnConfig, 2)
        // True only for the exact string "1"; any other value or a missing key gives false. After
        // onCreate the flag is non-null unless the config was missing.
        backGestureDisabled = this.arguments?.getString("disableBackGesture") == "1"
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after the base onDestroy. backGestureHandled tells the callback whether onKeyUp
        // took the gesture-back listener path.
        drnConfig?.drnFragmentDestroyCallback?.onPageDestroy(drnConfig?.drnUrl, drnConfig?.drnModuleName, backGestureHandled)
    }

    override fun onDestroyView() {
        // The label was added to the view's parent rather than the view, so it is detached here
        // before the fragment view goes.
        debugLabel?.let {
            (it.parent as? ViewGroup)?.removeView(it)
        }
        super.onDestroyView()
    }

    /**
     * For the back key, a code 5 event is sent first if loading has not finished. Then the
     * disabled flag, front-end handling and the gesture-back listener are checked in that order,
     * and the first that applies consumes the key. Other keys, and a back key none of them
     * handles, go to the base class.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (loadStatus == 0) {
                // 还在加载过程中 , 按返回键退出
                DrnRenderHelper.trackDrnRenderResultEvent(drnConfig, 5)
            }

            if (backGestureDisabled == true) {
                DynamicLogger.i("禁止返回事件")
                // 禁止返回时间
                return true
            }

            if (frontEndHandlesBack) {
                DynamicLogger.i("前端处理返回事件")
                // 让前端自行处理返回事件
                callJSFunction("onSystemBackKey", JSONObject())
                return true
            }

            if (this.drnConfig?.drnGestureBackListener != null) {
                // Set before calling through. The base class then handles the key and the listener
                // is told, but the base return value is ignored and true is returned.
                backGestureHandled = true
                super.onKeyUp(keyCode, event)
                this.drnConfig?.drnGestureBackListener?.onGestureBack(drnConfig?.drnUrl, drnConfig?.drnModuleName)
                return true
            }
        }
        return super.onKeyUp(keyCode, event)
    }


    /**
     * Called immediately after {@link #onCreateView} has returned, but before any saved state
     * is restored in to the view.
     *
     * @param view               The View returned by {@link #onCreateView}.
     * @param savedInstanceState If non-null, this Fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @see #onCreateView(LayoutInflater, ViewGroup, Bundle)
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 前端通知要处理返回键事件
        this.addLocalEvent("interceptSystemBackKey") { _, _ ->
            frontEndHandlesBack = true
            // The handler returns null. Once the event fires, frontEndHandlesBack stays true for
            // the fragment's life, since nothing resets it.
            null
        }

        // The debug label is shown when DrnRenderHelper.debug is set or the kf_DRN_flag toggle
        // allows it; the toggle defaults to off.
        if (DrnRenderHelper.debug || Apollo.getToggle("kf_DRN_flag", false).allow()) {
            debugLabel = TextView(context).apply {
                setTextColor(Color.BLACK)
                textSize = 12f
                // The text comes from the first substring the URL contains, checked in the order
                // fake, assets, http. A URL matching none gets empty text, and a null URL leaves
                // the text unset.
                drnConfig?.drnUrl?.let { url ->
                    text = when {
                        url.contains("fake") -> {
                            "离线包"
                        }
                        url.contains("assets") -> {
                            "本地包"
                        }
                        url.contains("http") -> {
                            "http链接"
                        }
                        else -> ""
                    }
                }
                gravity = Gravity.CENTER
                setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.kf_drn_debug_logo, 0, 0)
            }

            (debugLabel?.parent as? ViewGroup)?.removeView(debugLabel)

            (view.parent as? ViewGroup)?.also {
                // Added to the fragment view's parent with a 200-pixel top margin, so it sits over
                // the page. Nothing is added when the view has no ViewGroup parent.
                it.addView(
                    debugLabel,
                    ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        topMargin = 200
                    })
            }
        }
    }
}
