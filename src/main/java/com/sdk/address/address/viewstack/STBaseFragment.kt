/*
 * Provides a base fragment for the address-selection screens: onCreateView inflates a shared shell
 * layout, optionally under a stored font scale, then inflates the subclass's getContentLayoutId
 * layout into its content frame and attaches a keyboard head view unless
 * isNeedSoftKeyboardHeadView returns false. It also owns one progress dialog whose visibility is
 * tracked in progressDialogShowing. It hides the keyboard on pause, view destruction and leave,
 * and starts and stops myLocation with resume and pause. Location events arrive through
 * locationListener and go to overridable handle hooks, and the toast helpers choose long or short
 * display by message length.
 */
package com.sdk.address.address.viewstack

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.Fragment

import com.didi.sdk.apm.SystemUtils
import com.didi.sdk.map.common.base.location.MyLocation
import com.didi.sdk.util.ToastHelper
import com.didichuxing.bigdata.dp.locsdk.DIDILocation
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener
import com.didichuxing.bigdata.dp.locsdk.ErrInfo
import com.sdk.address.R
import com.sdk.address.fastframe.IView
import com.sdk.address.fastframe.ProgressDialogFragmentV2
import com.sdk.address.util.LogUtils
import com.sdk.address.util.PoiSelectApollo
import com.sdk.address.util.PoiSelectUtils
import com.sdk.address.util.PoiSelectorCommonUtil
import com.sdk.address.widget.SoftkeyboardHeadView

abstract class STBaseFragment : Fragment(), IView, KeyEvent.Callback {
    @JvmField
    var progressDialog: ProgressDialogFragmentV2? = null
    @JvmField
    var progressDialogShowing = false
    @JvmField
    var rootView: View? = null
    @JvmField
    var baseContentLayout: FrameLayout? = null
    @JvmField
    var keyboardHeadContainer: FrameLayout? = null
    var myLocation: MyLocation? = null
    var isDisplayMapLogo = false
    var mapLogoLeft = 0
    /**
     * False from onCreate until onDestroy sets it true.
     */
    var isSelfDestroy = false
    var keyBoardHeadView: SoftkeyboardHeadView? = null
    @JvmField
    var sharedPreferences: SharedPreferences? = null
    /**
     * 0.0 means the stored scale has not been read yet; onCreateView loads it once, and it stays
     * nonzero afterwards because the fallback is 1.0.
     */
    @JvmField
    var fontSizeScale = 0.0f
    var mFragmentTag = ""

    override fun dismissProgressDialog() {
        try {
            // Cleared before dismissing so the flag is reset even if dismiss throws.
            progressDialogShowing = false
            progressDialog?.dismiss()
        } catch (ignored: Exception) {
        }
    }

    open fun onBack() {}

    /** Called from the keyboard head view's feedback entry; a subclass shows its feedback page. */
    open fun onShowFeedback() {}
    open fun onLeave() {
        PoiSelectorCommonUtil.hideKeyboard(context, view)
    }

    open fun onHideLight() {}
    open fun onShowLight() {}

    /**
     * Each key callback returns false, so no key event is consumed here.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    override fun onKeyLongPress(keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    override fun onKeyMultiple(keyCode: Int, count: Int, event: KeyEvent?): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mFragmentTag = ""
        }
        isSelfDestroy = false
        // The dialog is created once per fragment instance and reused by every show call.
        if (progressDialog == null) {
            progressDialog = ProgressDialogFragmentV2()
        }
        isDisplayMapLogo = PoiSelectApollo.isAllowDisplayMapLog()
        // Left offset of the map logo: 10 dp converted to pixels for the current density.
        mapLogoLeft = PoiSelectUtils.dip2px(context, 10f)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val configuration = resources.configuration
        if (fontSizeScale == 0.0f) {
            if (sharedPreferences == null) {
                val context = context
                val applicationContext = context?.applicationContext
                // With no context or application context the preferences stay null, and the scale
                // falls back to 1.0 below.
                if (context == null || applicationContext == null) {
                    sharedPreferences = null
                } else {
                    sharedPreferences = SystemUtils.getSharedPreferences(
                        applicationContext, "didi_setting", Context.MODE_PRIVATE
                    )
                }
            }
            fontSizeScale =
                sharedPreferences?.getFloat("font_size_scale", 1.0f)
                    ?: 1.0f
        }
        // If the system font scale already matches the stored one, the shell is inflated normally.
        // Otherwise, for example system 1.0 against stored 1.15, it is inflated through a context
        // whose configuration comes from ResourcesFontExpand with 1.15.
        if (configuration.fontScale == fontSizeScale) {
            rootView =
                LayoutInflater.from(context)
                    .inflate(R.layout.fragment_st_base_layout, null, false)
        } else {
            val resources = requireContext().resources
            val expand = ResourcesFontExpand(resources, fontSizeScale)
            rootView = inflater.cloneInContext(
                requireContext().createConfigurationContext(expand.configuration)
            ).inflate(R.layout.fragment_st_base_layout, null, false)
        }
        baseContentLayout = rootView?.findViewById(R.id.base_content)
        keyboardHeadContainer = rootView?.findViewById(R.id.keyboard_head_view)
        try {
            // The subclass layout is inflated with the shell's own context, so it inherits any
            // font-scale configuration, and is attached to the content frame; a failure is only
            // logged and the shell is still returned.
            rootView?.let {
                baseContentLayout?.let { baseContent ->
                    LayoutInflater.from(it.context)
                        .inflate(getContentLayoutId(), baseContent, true)
                }
            }
        } catch (exception: Exception) {
            LogUtils.e("STBaseFragment", "initContent $exception")
        }
        // 如果不需要键盘上面的搜索框 则不需要初始化
        if (isNeedSoftKeyboardHeadView()) {
            try {
                if (rootView != null) {
                    // Without the head container, the view is returned with no keyboard head view
                    // attached.
                    val container = keyboardHeadContainer ?: return rootView
                    val softKeyBoardHeadView = SoftkeyboardHeadView(context)
                    keyBoardHeadView = softKeyBoardHeadView
                    // The head view's feedback entry forwards to onShowFeedback.
                    softKeyBoardHeadView.setOnFeedbackCallback { onShowFeedback() }
                    container.addView(softKeyBoardHeadView)
                }
            } catch (exception2: Exception) {
                LogUtils.e("STBaseFragment", "initKeyboardHeadView $exception2")
            }
        }
        return rootView
    }

    /**
     * 在此提供该界面的Layout布局
     *
     * @return 提供一个布局Id
     */
    abstract fun getContentLayoutId(): Int

    /**
     * 当前页面是否需要显示屏幕吸附的搜索框
     * 默认是显示
     *
     * @return true -需要 false -不需要
     */
    open fun isNeedSoftKeyboardHeadView(): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // isSelfDestroy marks the fragment as destroyed; myLocation and the dialog are released
        // along with it.
        isSelfDestroy = true
        myLocation?.destroy()
        progressDialog?.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        PoiSelectorCommonUtil.hideKeyboard(context, view)
        progressDialog?.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Location updates run only while resumed, and only when myLocation has been assigned.
        myLocation?.stop()
        PoiSelectorCommonUtil.hideKeyboard(context, view)
    }

    override fun onResume() {
        super.onResume()
        myLocation?.start()
    }

    /**
     * Forwards each location callback to the matching open hook, so a subclass overrides the hooks
     * rather than replacing this listener.
     */
    var locationListener: DIDILocationListener = object : DIDILocationListener {
        override fun onLocation(location: DIDILocation) {
            handleLocationChanged(location)
        }

        override fun onError(errorCode: Int, errInfo: ErrInfo) {
            handleLocationError(errorCode, errInfo)
        }

        override fun onStatusUpdate(name: String, status: Int, desc: String) {
            handleStatusUpdate(name, status, desc)
        }
    }

    open fun handleLocationChanged(location: DIDILocation?) {
        // 若子类未重写，这里不处理
    }

    open fun handleLocationError(errorCode: Int, errInfo: ErrInfo?) {
        // 若子类未重写，这里不处理
    }

    open fun handleStatusUpdate(name: String?, status: Int, desc: String?) {
        // 若子类未重写，这里不处理
    }

    override fun showProgressDialog(hasCancel: Boolean) {
        showProgressDialog(
            getString(R.string.poi_one_address_base_activity_waiting),
            hasCancel
        )
    }

    override fun showProgressDialog(msg: String?, hasCancel: Boolean) {
        try {
            progressDialog?.apply {
                // Message and cancelability are updated first, so a call while the dialog is
                // showing changes the visible text without showing it again.
                setMessageAndCancelable(msg, hasCancel)
                if (progressDialogShowing) return
                // Shows only when the dialog is not already added to a fragment manager.
                if (!isAdded) {
                    progressDialogShowing = true
                    show(
                        requireActivity().supportFragmentManager,
                        "ProgressDialogFragmentV2"
                    )
                    // Inside apply the innermost receiver is the dialog, so cancelling calls the
                    // dialog's own onDestroy.
                    setCancelListener{
                        onDestroy()
                    }
                }
            }
        } catch (e: Exception) {
            // If showing failed, the fragment manager's private mStateSaved flag is set to false
            // by reflection and show is tried again under the dialog class's simple name; if that
            // also fails, the showing flag is cleared.
            try {
                progressDialog?.apply {
                    val filed = Class.forName("androidx.fragment.app.FragmentManagerImpl")
                        .getDeclaredField("mStateSaved")
                    filed.isAccessible = true
                    filed.set(requireActivity().supportFragmentManager, false)
                    setMessageAndCancelable(msg, hasCancel)
                    show(requireActivity().supportFragmentManager, javaClass.simpleName)
                }
            } catch (ignored: Exception) {
                progressDialogShowing = false
            }
        }
    }

    override fun showToast(content: String?) {
        if (content != null) {
            // Messages longer than 20 characters use the long display: a 25-character message
            // shows long, a 20-character one short.
            showToast(content, content.length > 20)
        }
    }

    override fun showToast(content: String?, isLongInfo: Boolean) {
        // Nothing is shown when the fragment has no context, which keeps requireContext from
        // throwing.
        if (content != null && context != null) {
            if (isLongInfo) {
                ToastHelper.showLongInfo(requireContext(), content)
            } else {
                ToastHelper.showShortInfo(requireContext(), content)
            }
        }
    }

    override fun showToastError(error: String?) {
        if (error != null && context != null) {
            if (error.length > 20) {
                ToastHelper.showLongError(requireContext(), error)
            } else {
                ToastHelper.showShortError(requireContext(), error)
            }
        }
    }

    /**
     * Unlike showToastError, this always uses the short error display regardless of length.
     */
    override fun showToastErrorV2(error: String?) {
        if (error != null && context != null) {
            ToastHelper.showShortError(requireContext(), error)
        }
    }

    /**
     * The V2 variants delegate to the same dialog logic and flag.
     */
    override fun showProgressDialogV2(message: String?, cancelable: Boolean) {
        showProgressDialog(message, cancelable)
    }

    override fun dismissProgressDialogV2() {
        dismissProgressDialog()
    }

    /**
     * No-op by default, as is showContentView.
     */
    override fun showEmptyView() {

    }

    override fun showContentView() {

    }

    companion object {
    }
}
