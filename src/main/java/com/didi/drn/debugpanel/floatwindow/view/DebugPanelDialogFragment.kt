/*
 * Shows the debug panel as a full-screen, non-cancelable dialog that embeds a DRNFragment
 * rendering the drn-debug-panel bundle. show stores an optional fatal error before the dialog
 * appears, so that onActivityCreated can flag it in the initial props. The render delegate records
 * whether loading failed, and the back-key listener uses that flag to close the panel or pass the
 * press to the panel's JavaScript.
 */
package com.didi.drn.debugpanel.floatwindow.view

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.didi.drn.DRNInstance
import com.didi.drn.R
import com.didi.drn.business.delegate.BizProcessResponse
import com.didi.drn.business.delegate.DRNDelegate
import com.didi.drn.business.delegate.DRNLoadResult
import com.didi.drn.container.DRNFragment
import com.didi.drn.core.DRNInstanceConfig
import com.didi.drn.debugpanel.floatwindow.DebugPanelManager
import com.didi.drn.debugpanel.model.FatalErrorInfo
import com.didi.drn.util.Logger
import org.json.JSONObject

/**
 * 在这里载入 Debug Panel， 并维护 debug panel 的一些 状态
 */
class DebugPanelDialogFragment : DialogFragment() {
  private lateinit var drnFragment: DRNFragment

  /**
   * Set by the render delegate: true after onDRNError and false after onDRNRenderSuccess. It
   * starts false, so a back press before either callback goes to JavaScript.
   */
  private var loadFailed: Boolean = false

  private var errorInfo: FatalErrorInfo? = null

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    Logger.log("DRN-Debug-Panel", "onActivityCreated----")
    dialog?.window?.let {
      it.setLayout(MATCH_PARENT, MATCH_PARENT)
      it.setGravity(Gravity.CENTER)
      isCancelable = false
    }

    // Acts only on the ACTION_DOWN of the back key. After a failed load the panel is closed
    // through DebugPanelManager, and returning false leaves the event to default handling.
    // Otherwise the press is sent to the page as DRN_DEBUG_PANEL_BACK_BUTTON_INTERCEPTED and
    // consumed, so the page decides what happens.
    dialog?.setOnKeyListener { dialog, keycode, event ->
      if (keycode == KeyEvent.KEYCODE_BACK && event != null && event.action == KeyEvent.ACTION_DOWN) {

        Logger.log("DRN-Debug-Panel", "setOnKeyListener----, keycode = $keycode")
        if (loadFailed) {
          DebugPanelManager.closeDebugPanel()
        } else {
          drnFragment.callJSFunction("DRN_DEBUG_PANEL_BACK_BUTTON_INTERCEPTED", JSONObject())
          return@setOnKeyListener true
        }
      }
      return@setOnKeyListener false
    }

    context?.let {
      val urlBuilder = DRNInstanceConfig.Builder()
        .setUrl("drn://router/page?drnBundle=drn-debug-panel&drnPage=modules-main-index&isNewBundleManager=1")
        .setModuleName("modules-main-index")
        .setBundleName("drn-debug-panel")

      //put extra initial props.
      val props = JSONObject()
      // errorInfo is set by show() before the dialog is shown. Only its presence is passed on, as
      // reason errorOccurred.
      if (null != errorInfo) {
        props.put("reason", "errorOccurred")
      }
      drnFragment = DRNInstance.renderInFragment(it, urlBuilder
        .setInitialProperties(props)
        .build(), object : DRNDelegate {
        override fun onDRNRenderSuccess(result: DRNLoadResult?) {
          super.onDRNRenderSuccess(result)
          loadFailed = false
          Logger.log("DRN-Debug-Panel", "onSuccess, result=$result")
        }

        override fun onDRNError(result: DRNLoadResult?): BizProcessResponse? {
          Logger.loge("DRN-Debug-Panel", "onError, result=$result")
          loadFailed = true
          return super.onDRNError(result)
        }
      })

      // The inflated drn_dialog_fragment_debug_panel layout must contain fragment_container,
      // because the child fragment is added into that id.
      childFragmentManager.beginTransaction().apply {
        this.add(
          R.id.fragment_container,
          drnFragment,
          "DRN_DEBUG_PANEL_TAG"
        )
      }.commit()
    }
  }

  // Override the Fragment.onCreate method to tailor customisations after the Fragment is constructed
  override fun onCreate(savedInstanceState: Bundle?) {
    // setStyle must run here, before the dialog is built, for the no-title full-screen theme to
    // apply.
    super.onCreate(savedInstanceState)
    //设置Fragment为全屏
    setStyle(STYLE_NO_TITLE, R.style.FullScreenDialogTheme)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ) = inflater.inflate(R.layout.drn_dialog_fragment_debug_panel, container, false)

  fun show(activity: FragmentActivity, errInfo: FatalErrorInfo? = null) {
    errorInfo = errInfo
    show(activity.supportFragmentManager, "Debug_panel")
  }
}
