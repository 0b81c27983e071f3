/*
 * Builds DRN render entry points from a DynamicDrnConfig. One path is a KfDrnFragment that carries
 * the config and a built DRNInstanceConfig in its arguments. The other renders a view directly
 * through DRNInstance.renderInView. Both share createDrnInstanceConfig, which maps the bundle
 * name, URL, module name, initial properties and an optional useNewRouter query parameter. The
 * view path reports to the config's render callback and records an Omega event on the main thread:
 * a start code before rendering, then fail, view success, view failure or plain success.
 */
package com.lorretro.libdynamic.drn.render

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.didi.drn.DRNInstance
import com.didi.drn.business.delegate.BizProcessResponse
import com.didi.drn.business.delegate.DRNBusinessDelegate
import com.didi.drn.business.delegate.LoadResult
import com.didi.drn.container.DRNView
import com.didi.drn.core.DRNInstanceConfig
import com.didi.sdk.util.UiThreadHandler
import com.didichuxing.omega.sdk.Omega
import com.lorretro.libdynamic.drn.component.KfDrnFragment
import com.lorretro.libdynamic.drn.model.DynamicDrnConfig
import com.kwad.components.ad.splashscreen.monitor.d

object DrnRenderHelper {
    /**
     * Argument key under which renderInKfDrnFragment stores the serialized DynamicDrnConfig.
     */
    const val KF_DRN_CONFIG_WRAPPER = "kf_drn_config_wrapper"
    var debug = false

    // 界面DRN初始化状态事件
    const val RenderResultTypeFail = 0
    /**
     * These codes are sent as the "result" value of the tech_drn_render_result event.
     */
    const val RenderResultTypeSuc = 1

    //页面加载状态
    const val RenderResultTypeStart = 2 // DRN开始加载,尚未成功和失败

    //视图状态
    const val RenderResultTypeViewSuc = 3 //drn渲染成功回调，检查视图宽高都大于0
    const val RenderResultTypeViewFail = 4  //drn渲染成功，但是视图宽或高为0，算作非法视图

    const val InRenderingUserBack = 5
    /**
     * Set through setInitializeDrnTag; it is held on the singleton, so it is shared process-wide.
     */
    var initializeDrnFlag = false // 标记是否做过DRN的初始化

    // 创建一个Fragment包裹DRN渲染的Fragment容器
    fun createDrnFragment(context: Context, config: DynamicDrnConfig): Fragment? {
        return renderInKfDrnFragment(config)
    }

    // 创建DRN的实例配置
    fun createDrnInstanceConfig(dynamicConfig: DynamicDrnConfig): DRNInstanceConfig {
        val config = DRNInstanceConfig.Builder()
        config.apply {
            setBundleName(dynamicConfig.drnBundleName)
            setUrl(dynamicConfig.drnUrl)
            setModuleName(dynamicConfig.drnModuleName)
            dynamicConfig.drnBundle?.let {
                setInitialProperties(it)
            }
            // runCatching means a malformed or null URL leaves the router option unset instead of
            // throwing. A missing parameter becomes "" and is filtered out: "...?useNewRouter=1"
            // passes "1", while "...?foo=2" sets nothing.
            runCatching {
                Uri.parse(dynamicConfig.drnUrl).getQueryParameter("useNewRouter") ?: ""
            }.getOrNull()?.takeIf { !it.isNullOrEmpty() }?.let { setUseNewRouter(it) }
        }
        return config.build()
    }

    // 创建DRN的视图
    fun createDrnView(context: Context, config: DynamicDrnConfig): View {
        // 通知View开始渲染
        trackDrnRenderResultEvent(config, RenderResultTypeStart)
        // It is a var assigned from renderInView's result so the posted success block can read the
        // view later.
        var drnView: DRNView? = null
        drnView = DRNInstance.renderInView(
            context,
            createDrnInstanceConfig(config),
            object : DRNBusinessDelegate {
                // 切换到主线程回调错误并打点,同时该方法有返回值
                override fun onError(result: LoadResult?): BizProcessResponse? {
                    // The callback and tracking are posted to the main thread, so they run after
                    // this method has already returned the super delegate's response.
                    val handler = UiThreadHandler.getHandler()
                    handler.post {
                        val callBack = config.drnRenderCallBack
                        callBack?.onError(result?.errorCode, result?.errorMsg)
                        trackDrnRenderResultEvent(config, RenderResultTypeFail)
                    }
                    return super.onError(result)
                }

                override fun onSuccess(result: LoadResult?) {
                    super.onSuccess(result)
                    val handler = UiThreadHandler.getHandler()
                    handler.post {
                        val callBack = config.drnRenderCallBack
                        callBack?.onSuccess()
                        // If drnView is still null when the posted block runs, only the plain
                        // success code 1 is recorded.
                        val view = drnView
                        if (view != null) {
                            // 视图布局完成后检查宽高是否合法
                            view.post {
                                if ((drnView?.measuredWidth ?: 0) > 0 && (drnView?.measuredHeight ?: 0) > 0) {
                                    trackDrnRenderResultEvent(config, RenderResultTypeViewSuc)
                                } else {
                                    trackDrnRenderResultEvent(config, RenderResultTypeViewFail)
                                }
                            }
                        } else {
                            trackDrnRenderResultEvent(config, RenderResultTypeSuc)
                        }
                    }
                }
            })
        return drnView
    }

    // 基于自定义的KfDrnFragment来渲染DRN的Bundle
    fun renderInKfDrnFragment(config: DynamicDrnConfig): Fragment {
        // The instance config is built eagerly. It is stored with the raw config as Serializable
        // arguments, which the fragment keeps across recreation.
        val drnConfig = createDrnInstanceConfig(config)
        val drnFrag = KfDrnFragment()
        drnFrag.arguments = Bundle().apply {
            putSerializable(KF_DRN_CONFIG_WRAPPER, config)
            putSerializable("DRN_INSTANCE_CONFIG", drnConfig)
        }
        return drnFrag
    }

    fun setInitializeDrnTag(result: Boolean) {
        initializeDrnFlag = result
    }

    // DRN渲染结果
    fun trackDrnRenderResultEvent(
        config: DynamicDrnConfig?,
        result: Int,
    ) {
        // A null config records nothing.
        if (config == null) {
            return
        }
        val params = hashMapOf<String, Any>()
        params["drn_bundle"] = config.drnBundleName
        params["drn_page"] = config.drnModuleName
        // Missing initial properties are sent as an empty string rather than omitted.
        val drnInfo = config.drnBundle?.toString() ?: ""
        d.s(params, "drn_info", drnInfo, result, "result")
        params["url"] = config.drnUrl
        // Every result code uses this one event name; only the result value tells them apart.
        Omega.trackEvent("tech_drn_render_result", params)
    }
}
