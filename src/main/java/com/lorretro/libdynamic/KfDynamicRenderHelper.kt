/*
 * Gives business code its entry points to dynamic content: a fragment or a view built by the DRN
 * renderer when DRN is requested, and null for any other render type. It also reports whether the
 * DRN SDK has been initialised. It declares the Serializable callback types for DRN page destroy,
 * gesture back, title-bar back and render results.
 */
package com.lorretro.libdynamic

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.lorretro.libdynamic.drn.model.DynamicDrnConfig
import com.lorretro.libdynamic.drn.render.DrnRenderHelper
import java.io.Serializable

/**
 * 对外只暴露 使用动态化 业务方 需要用到的接口
 */
object KfDynamicRenderHelper {

    /**
     * @param context 上下文
     * @param renderServiceType [KFDynamicRenderServiceType]
     * @param drnConfig [DynamicDrnConfig]
     * @return DRN 渲染时返回 Fragment, 否则为 null
     */
    @JvmStatic
    fun createKfDynamicFragment(
        context: Context,
        renderServiceType: KFDynamicRenderServiceType,
        drnConfig: DynamicDrnConfig
    ): Fragment? {
        // Casper has no branch here, so a Casper request returns null, and callers must handle
        // that.
        if (renderServiceType == KFDynamicRenderServiceType.DRN) {
            return DrnRenderHelper.createDrnFragment(context, drnConfig)
        }
        return null
    }

    @JvmStatic
    fun createKfDynamicView(
        context: Context,
        renderServiceType: KFDynamicRenderServiceType,
        drnConfig: DynamicDrnConfig
    ): View? {
        // Follows the same rule as the fragment factory: only DRN yields a view.
        if (renderServiceType == KFDynamicRenderServiceType.DRN) {
            return DrnRenderHelper.createDrnView(context, drnConfig)
        }
        return null
    }

    /**
     * desc 获取是否初始化drnSdk的标记
     */
    fun getInitializeDrnTag(): Boolean = DrnRenderHelper.initializeDrnFlag

    /**
     * Implementations are themselves serialized, so any state they capture must also be
     * serializable, or serialization fails with NotSerializableException.
     */
    interface DrnFragmentDestroyCallback : Serializable {
        fun onPageDestroy(drnUrl: String?, drnModuleName: String?, isUserBack: Boolean)
    }

    /**
     * DRN 页面手势返回回调
     */
    interface DrnGestureBackListener : Serializable {
        fun onGestureBack(drnUrl: String?, drnModuleName: String?)
    }

    /**
     * DRN 页面标题栏返回按钮回调
     */
    interface DrnNavigationBackListener : Serializable {
        fun onTitleBarBack(drnUrl: String?, drnModuleName: String?)
    }

    /**
     * DRN页面渲染事件回调
     */
    interface DrnRenderCallBack : Serializable {
        /**
         * 渲染结束
         */
        fun onSuccess()

        /**
         * 渲染失败
         * @param code  错误码
         * @param msg 错误信息
         */
        fun onError(code: String?, msg: String?)
    }
}
