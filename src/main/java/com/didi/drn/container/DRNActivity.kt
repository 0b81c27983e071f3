/*
 * Hosts a DRN page inside a FragmentActivity. onCreate looks up an optional delegate by the name
 * given in the intent and applies its screen orientation. It then either renders a
 * DRNInstanceConfig taken from the intent into a DRNFragment, or adds a bare DRNFragment and
 * reports a fatal exception. Every DRNContainer call is forwarded to that fragment, so the
 * fragment field, set only during onCreate, is the state they all depend on. Permission and
 * activity results are passed on to the fragment, and the back key can be redirected to the
 * ReactHost.
 */
package com.didi.drn.container

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.KeyEvent
import androidx.fragment.app.FragmentActivity
import com.didi.drn.DRNEngine
import com.didi.drn.DRNInstance
import com.didi.drn.R
import com.didi.drn.api.DRNFunction
import com.didi.drn.api.core.DRNContainer
import com.didi.drn.business.delegate.DRNDelegate
import com.didi.drn.business.delegate.DRNDelegateManager
import com.didi.drn.business.delegate.DRNLoadResult
import com.didi.drn.business.delegate.DRNScreenOrientation
import com.didi.drn.core.DRNInstanceConfig
import com.didi.drn.datamodel.DRNInstanceInfo
import com.didi.drn.exception.DRNExceptionUtils
import com.didi.drn.exception.ExceptionDistributionCenter
import com.didi.drn.exception.interceptor.ExceptionRequest
import com.didi.drn.exception.type.DRNJavaFatalException
import com.didi.drn.util.Logger
import com.facebook.drn.api.ErrorViewDelegate
import com.facebook.react.ReactHost
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.bridge.WritableNativeMap
import org.json.JSONException
import org.json.JSONObject

/**
 * While fragment is null, each forwarding method falls back to a default: no-op, null, an empty
 * JSONObject, -1 or false.
 */
class DRNActivity : FragmentActivity(), DRNContainer {
  @JvmField
  var fragment: DRNFragment? = null
  @JvmField
  var delegate: DRNDelegate? = null
  override fun setDRNDelegate(delegate: DRNDelegate) {
    fragment?.setDRNDelegate(delegate)
  }

  override fun getDRNDelegate(): DRNDelegate? {
    return fragment?.getDRNDelegate()
  }

  override fun addLocalEvent(event: String, function: DRNFunction) {
    fragment?.addLocalEvent(event, function)
  }

  override fun attachReactNative(reactHost: ReactHost) {
    fragment?.attachReactNative(reactHost)
  }

  override fun acquirePageInfo(): JSONObject {
    return fragment?.acquirePageInfo() ?: JSONObject()
  }

  override fun callJSFunction(eventName: String, args: JSONObject) {
    fragment?.callJSFunction(eventName, args)
  }

  override fun getReactHost(): ReactHost? {
    return fragment?.getReactHost()
  }
  /**
   * -1 signals that there is no fragment to ask.
   */
  override fun getContainerState(): Int {
    return fragment?.getContainerState()?:-1
  }

  override fun showErrorView(errorViewDelegate: ErrorViewDelegate) {
    fragment?.showErrorView(errorViewDelegate)
  }

  override fun reload(context: Context, reason: String): Boolean {
    // Comparing with true turns a missing fragment (null) into false.
    return fragment?.reload(context,reason) == true
  }

  override fun fetchArguments(
    drnInstanceInfo: DRNInstanceInfo,
    args: JSONObject?
  ) {
    fragment?.fetchArguments(drnInstanceInfo,args)
  }

  @Throws(JSONException::class)
  override fun handleException(
    result: DRNLoadResult,
    errorViewDelegate: ErrorViewDelegate?
  ) {
    fragment?.handleException(result,errorViewDelegate)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // Passing null instead of savedInstanceState keeps the fragment manager from restoring
    // fragments saved by an earlier instance. Only the fragment added below then occupies
    // root_view. The delegate still receives the real saved state.
    super.onCreate(null)
    setContentView(R.layout.activity_rn_layout)
    // The extra names a delegate registered with DRNDelegateManager. An absent or empty name means
    // the page runs without a delegate.
    val delegateName = intent?.getStringExtra("DRN_CONTAINER_DELEGATE")
    if (!delegateName.isNullOrEmpty()) {
      delegate = DRNDelegateManager.INSTANCE.getDRNDelegate(delegateName)
      if (null == delegate) {
        try {
          // No delegate class is resolved here, so this check fails and the error is logged
          val delegateClass: Class<*>? = null
          if (DRNDelegate::class.java.isAssignableFrom(delegateClass)){
            delegate = null
          }
        } catch (e: Exception) {
          Logger.log("DRNContainerDelegate auto newInstance is error, msg is " + e.message)
        }
      }
      // The delegate is given an empty argument object before its own onCreate runs, since no
      // arguments are parsed from the intent at this point.
      delegate?.let {
        Logger.log("DRNContainerDelegate get and begin init")
        it.fetchArguments(JSONObject())
        it.onCreate(savedInstanceState)
      }
    }
    // With no delegate the orientation is DEFAULT, which falls to the empty else branch and leaves
    // the requested orientation untouched.
    val orientation = delegate?.getDRNScreenOrientation()?:DRNScreenOrientation.DEFAULT

    when (orientation) {
      DRNScreenOrientation.PORTRAIT -> {
        Logger.log("DRNActivity: set orientation PORTRAIT")
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
      }
      DRNScreenOrientation.LANDSCAPE -> {
        Logger.log("DRNActivity: set orientation LANDSCAPE")
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
      }
      else -> {}
    }
    // Rendering needs both an initialised engine and the config extra. If either is missing, the
    // else branch adds an empty fragment and reports a fatal exception.
    if (DRNEngine.isEngineInit() && intent.hasExtra("DRN_INSTANCE_CONFIG")) {
      try {
        val instanceConfig = intent?.getSerializableExtra("DRN_INSTANCE_CONFIG") as? DRNInstanceConfig
        if (instanceConfig != null) {
          // The two control keys are removed so that only page data becomes initial properties.
          // For example, extras {DRN_INSTANCE_CONFIG, DRN_CONTAINER_DELEGATE, id="42"} leave
          // {id="42"}.
          val bundleInfo = intent.extras
          bundleInfo?.remove("DRN_INSTANCE_CONFIG")
          bundleInfo?.remove("DRN_CONTAINER_DELEGATE")
          // The safe cast yields null if fromBundle does not return a WritableNativeMap. In that
          // case no delegate properties are merged and the config gets null initial properties.
          var initialProperties: WritableMap? = Arguments.fromBundle(bundleInfo) as? WritableNativeMap

          val extraInitialProperties = delegate?.fetchInitialProperties()
          // The merge happens only when both maps are native maps. Otherwise the delegate's extra
          // properties are dropped.
          if(extraInitialProperties is WritableNativeMap && initialProperties!=null){
            initialProperties.merge(extraInitialProperties)
          }

          instanceConfig.initialProperties = initialProperties as? WritableNativeMap
          // The delegate is passed along so the rendered fragment uses the same delegate that set
          // the orientation.
          fragment = DRNInstance.renderInFragment(this@DRNActivity, instanceConfig, delegate)
          supportFragmentManager.beginTransaction()
            .add(
              R.id.root_view,
              fragment!!).commit()
        } else {
          // The extra exists but is not a DRNInstanceConfig. No fragment is created, so every
          // forwarded container call falls back to its default.
          ExceptionDistributionCenter.handleException(
            ExceptionRequest(
              DRNJavaFatalException(
                msg = "DRNInstanceConfig is null",
                title = "DRN引擎错误（DRN实例配置为空）"
              ),
              container = this,
              extra = DRNExceptionUtils.offerExtra(true,"DRNActivity onCreate,DRNInstanceConfig is null")
            )
          )
        }
      } catch (e: Exception) {
        // Any failure while building properties or the fragment is reported as fatal. Fragment may
        // remain null.
        ExceptionDistributionCenter.handleException(
          ExceptionRequest(
            DRNJavaFatalException(
              msg = "DRNActivity is error",
              title = "DRN引擎错误（DRNActivity发生错误）"
            ),
            container = this,
            extra = DRNExceptionUtils.offerExtra(true,"DRNActivity onCreate")
          )
        )
      }
    }else{
      // The fragment is attached before the report is handled, so forwarding calls made on this
      // container during handling find a fragment.
      fragment = DRNFragment()
      delegate?.let {
        fragment?.setDRNDelegate(it)
      }
      supportFragmentManager.beginTransaction().add(
        R.id.root_view,
        fragment!!).commit()
      ExceptionDistributionCenter.handleException(
        ExceptionRequest(
          DRNJavaFatalException(
            msg = "DRNInstanceConfig is not set",
            title = "DRN引擎错误（DRN实例配置未设置）"
          ),
          container = this,
          extra = DRNExceptionUtils.offerExtra(true,"DRNActivity onCreate,DRNInstanceConfig is not set")
        )
      )
    }
  }

  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<out String>,
    grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    // super runs first so the activity's own dispatch happens before the fragment sees the result.
    fragment?.onRequestPermissionsResult(requestCode, permissions, grantResults)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    fragment?.onActivityResult(requestCode,resultCode,data)
  }

  override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean
  {
    // When DRN_DISABLE_SWIPE_BACK is true, the back key is consumed and handed to the ReactHost.
    // Returning true stops the default handling that would finish the activity.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      val shouldDisable =
        intent?.getBooleanExtra(
          "DRN_DISABLE_SWIPE_BACK",
          false
        ) == true

      if (shouldDisable) {
        Logger.log("DRNActivity: 禁用系统物理返回键 / 手势")
        getReactHost()?.onBackPressed()
        return true
      }
    }
    return super.onKeyDown(keyCode, event)
  }

  /**
   * Each lifecycle callback also invokes the matching overload taking an Activity, which is empty
   * here.
   */
  override fun onDestroy() {
    super.onDestroy()
    this.onDestroy(this)
  }

  override fun onPause() {
    super.onPause()
    this.onPause(this)
  }

  override fun onResume() {
    super.onResume()
    this.onResume(this)
  }

  override fun onResume(activity: Activity?) {
  }

  override fun onPause(activity: Activity?) {
  }

  override fun onDestroy(activity: Activity?) {
  }

  companion object {
    const val placeholderCode = 0
  }
}
