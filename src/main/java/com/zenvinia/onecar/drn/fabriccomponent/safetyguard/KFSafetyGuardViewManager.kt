/*
 * Exposes SafetyGuardView to React Native under the name KFDRNSafeGuardView. The props-aware
 * createViewInstance parses the initSafeGuardParams JSON into mSafetyGuardParams, then calls
 * super, which builds the view through the single-argument overload that reads those params for
 * shield style and icon. Each created view gets a wrapper stored in mViewWrappers. Later prop
 * updates reach setInitSafeGuardParams through the delegate and are forwarded to that view's
 * wrapper, and invalidate releases every wrapper.
 */
package com.zenvinia.onecar.drn.fabriccomponent.safetyguard

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.StateWrapper
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewManagerDelegate
import com.facebook.react.viewmanagers.KFDRNSafeGuardViewManagerDelegate
import com.facebook.react.viewmanagers.KFDRNSafeGuardViewManagerInterface
import com.zenvinia.onecar.utils.GsonUtil
import com.zenvinia.onecar.utils.OmegaUtils
import com.zenvinia.sdk.app.BusinessContextManager
import com.zenvinia.sdk.util.LogUtil
import com.dalterio.sdk.safetyguard.api.SafetyGuardView

@ReactModule(name = KFSafetyGuardViewManager.REACT_CLASS_SAFETY_GUARD_VIEW)
class KFSafetyGuardViewManager(val reactContext: ReactApplicationContext) : SimpleViewManager<SafetyGuardView>(),
    KFDRNSafeGuardViewManagerInterface<SafetyGuardView> {

    companion object {
        private const val TAG = "KFSafetyGuardViewManager"
        const val REACT_CLASS_SAFETY_GUARD_VIEW = "KFDRNSafeGuardView"
    }

    /**
     * Holds the wrapper of the most recently created view. setInitSafeGuardParams and invalidate
     * act on the wrappers kept per view in mViewWrappers.
     */
    private var mKFSafetyGuardViewWrapper: KFSafetyGuardViewWrapper? = null
    /**
     * Keyed by view instance; entries are added on creation and removed only when invalidate
     * clears the map.
     */
    private val mViewWrappers = mutableMapOf<SafetyGuardView, KFSafetyGuardViewWrapper>()
    /**
     * Shared by all views of this manager and overwritten on each props-aware creation, so it
     * holds the params of the latest view.
     */
    private var mSafetyGuardParams: KFSafetyGuardViewParams? = null

    override fun getDelegate(): ViewManagerDelegate<SafetyGuardView>? {
        // The delegate routes incoming props to this class's setters, such as
        // setInitSafeGuardParams.
        return KFDRNSafeGuardViewManagerDelegate(this)
    }

    override fun getName(): String {
        return REACT_CLASS_SAFETY_GUARD_VIEW
    }

    override fun invalidate() {
        super.invalidate()
        // Wrappers are released before the map is cleared so no entry is dropped unreleased.
        mViewWrappers.values.forEach { it.onRelease() }
        mViewWrappers.clear()
    }

    override fun setInitSafeGuardParams(view: SafetyGuardView?, params: String?) {
        LogUtil.fi("$TAG: setInitSafeGuardParams() $params")
        // A null view, or one not created by this manager, has no wrapper, so the update is
        // skipped.
        view?.let { mViewWrappers[it] }?.setOrUpdateParams(params)
    }

    override fun createViewInstance(
        reactTag: Int,
        reactContext: ThemedReactContext,
        initialProps: ReactStylesDiffMap?,
        stateWrapper: StateWrapper?
    ): SafetyGuardView {
        LogUtil.fi("$TAG: createViewInstanceWithInitialProps: $initialProps")
        // This must run before the super call, because super creates the view through the overload
        // below, which reads these params.
        mSafetyGuardParams =
            GsonUtil.fromJson(initialProps?.getString("initSafeGuardParams"), KFSafetyGuardViewParams::class.java)
        return super.createViewInstance(reactTag, reactContext, initialProps, stateWrapper)
    }

    override fun createViewInstance(context: ThemedReactContext): SafetyGuardView {
        LogUtil.fi("$TAG: createViewInstance()")
        val activity = context.currentActivity
        // A missing activity is only logged and tracked; creation continues with the contexts
        // below.
        if (activity == null) {
            LogUtil.fi("$TAG: createViewInstance() get curActivity null")
            OmegaUtils.trackEvent("tech_safety_guard_get_activity_null")
        }
        // The business context is preferred over the React context when one is present.
        val curBusinessContext = BusinessContextManager.getInstance().curBusinessContext?.context
        val view = SafetyGuardView(
            curBusinessContext ?: context,
            mSafetyGuardParams?.transShieldStyle() ?: 3,
            mSafetyGuardParams?.iconUrl
        )
        view.layoutParams = android.view.ViewGroup.LayoutParams(
            android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
            android.view.ViewGroup.LayoutParams.WRAP_CONTENT
        )
        view.removeMargin(true)
        mKFSafetyGuardViewWrapper = KFSafetyGuardViewWrapper(view)
        // Registering the wrapper lets setInitSafeGuardParams and invalidate reach this view
        // later.
        mViewWrappers[view] = mKFSafetyGuardViewWrapper!!
        return view
    }
}
