/*
 * Maps a native route to a DRN bundle URL through a delegate loaded by ServiceLoader, and builds
 * DRN fragments for remote bundles. If rendering fails, the user is sent back to the native page
 * for the scheme.
 */
package com.zenvinia.sdk.drn

import android.net.Uri
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.didichuxing.foundation.spi.ServiceLoader
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.sdk.app.BusinessContextManager
import com.zenvinia.sdk.app.navigation.IKFPageNewVersionDelegate
import com.zenvinia.sdk.app.navigation.util.KFFrameNavigationUtil
import com.zenvinia.sdk.util.LogUtil
import com.lorretro.libdynamic.KFDynamicRenderServiceType
import com.lorretro.libdynamic.KfDynamicRenderHelper
import com.lorretro.libdynamic.drn.model.DynamicDrnConfig

import kotlin.jvm.JvmStatic

object KfDrnFragmentHelperV2 {

    @JvmStatic
    fun getMainMenuDrnBundleUrl(nativeRoutePath: String?): String {
        // The debuggable state of the build picks which registered delegate implementation is
        // loaded.
        val implType = if (ConstantKit.isDebuggable()) {
            "debug_impl"
        } else {
            "release_impl"
        }
        val pageNewVersionDelegate =
            ServiceLoader.load(IKFPageNewVersionDelegate::class.java, implType).get()
        // The delegate is loaded before this null check. A null path and a null delegate result
        // both give "", which callers treat as having no DRN page.
        val nativeRouteUri = Uri.parse(nativeRoutePath ?: return "")
        return pageNewVersionDelegate.getMainMenuDrnBundleUrl(nativeRouteUri) ?: ""
    }

    @JvmStatic
    fun loadDrnFragmentForRemote(
        drnModuleName: String,
        drnBundleName: String,
        drnUrl: String,
        nativeScheme: String?, bundle:Bundle?,
        initBundle: Bundle? = null
    ): Fragment? {
        val drnBackListenerImp = DrnBackListenerImp()
        val businessContext =
            BusinessContextManager.getInstance().curBusinessContext
        // Returns null when there is no context, so callers must handle a missing fragment.
        if (businessContext?.context == null) {
            LogUtil.fi("DrnFragmentHelperV2 context null")
            return null
        }
        // Same timeout rule as preCheckToLoadDrnFragment: 15 s for debuggable builds with an http
        // URL, else 5 s.
        val timeout =
            if (ConstantKit.isDebuggable() && drnUrl.contains("http")) 15 * 1000L else 5 * 1000L
        val dynamicDrnConfig = DynamicDrnConfig(
            drnUrl, drnBundleName, drnModuleName, initBundle, timeout, null,
            object : KfDynamicRenderHelper.DrnRenderCallBack {
                override fun onError(code: String?, msg: String?) {
                    LogUtil.d("DrnFragmentHelperV2 loadDrnFragmentForRemote fail drnUrl: $drnUrl")
                    nativeScheme?.apply {
                        // A non-null bundle from the caller is changed in place, so it keeps the
                        // ignore_check_drn flag. With a null nativeScheme the error is only
                        // logged.
                        val newBundle = bundle ?: Bundle()
                        newBundle.putBoolean("ignore_check_drn", true)
                        KFFrameNavigationUtil.gotoNativePage(nativeScheme, false, newBundle)
                    }
                }

                override fun onSuccess() {
                    LogUtil.d("DrnFragmentHelperV2 loadDrnFragmentForRemote success")
                }
            }, drnBackListenerImp, drnBackListenerImp, drnBackListenerImp
        )
        // Can be null when the render helper creates no fragment.
        return KfDynamicRenderHelper.createKfDynamicFragment(
            businessContext.context,
            KFDynamicRenderServiceType.DRN, dynamicDrnConfig
        )
    }
}
