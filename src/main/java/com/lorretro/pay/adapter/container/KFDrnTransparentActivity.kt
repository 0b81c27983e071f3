/*
 * Hosts a React Native (DRN) page in a half-screen transparent activity and renders it into a
 * bottom container. The caller learns the outcome from a "code" extra in the result Intent: 1
 * success, 2 cancel, 3 render failure, 4 missing config. A companion list of weak references
 * tracks live instances, so closeActivity can cancel them all and startActivity can launch a
 * further page from the newest one. Results returned to an instance go through onActivityResult to
 * the single pending KFPayRnInterface callback as success, cancel or degrade. The DRNContainer
 * overrides forward to the rendered DRNView and return defaults when there is none.
 */
package com.lorretro.pay.adapter.container

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat
import com.didi.drn.DRNInstance
import com.didi.drn.api.DRNFunction
import com.didi.drn.api.core.DRNContainer
import com.didi.drn.business.delegate.BizProcessResponse
import com.didi.drn.business.delegate.DRNBusinessDelegate
import com.didi.drn.business.delegate.DRNDelegate
import com.didi.drn.business.delegate.DRNLoadResult
import com.didi.drn.business.delegate.LoadResult
import com.didi.drn.container.DRNView
import com.didi.drn.core.DRNInstanceConfig
import com.didi.drn.datamodel.DRNInstanceInfo
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.omega.sdk.Omega
import com.facebook.drn.api.ErrorViewDelegate
import com.facebook.react.ReactHost
import com.facebook.react.bridge.Arguments
import com.kf.universal.base.log.LogUtil
import com.kf.universal.base.utils.AnimationHelper
import com.didi.onehybrid.util.Util
import com.kf.universal.pay.onecar.view.UniversalLoadingStateView
import com.lorretro.pay.adapter.R
import com.lorretro.pay.adapter.util.KFPayRnInterface
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * 半屏弹窗类型的rn使用的activity
 */
class KFDrnTransparentActivity : FragmentActivity(), DRNContainer{

    /**
     * State shared by every instance of this activity.
     */
    companion object {
        /**
         * onActivityResult never compares against this value, so every result reaching it goes to
         * pendingCallback, whatever its request code.
         */
        const val KF_RN_ACTIVITY_REQUEST_CODE = 666
        const val EXTRA_NAME_DRN_CONFIG = "extra_name_drn_config"
        const val EXTRA_NAME_DRN_INIT_PROPERTIES = "extra_name_initial_properties"

        /**
         * 存储弹出的halfPopActivity
         */
        private val activityStack = ArrayList<WeakReference<KFDrnTransparentActivity>>()

        /**
         * 存储回调
         */
        private var pendingCallback: KFPayRnInterface? = null

        /**
         * 关闭所有halfPopActivity
         */
        fun closeActivity() {
            if (activityStack.isEmpty()) {
                return
            }

            LogUtil.fi("KFDrnHalfPopActivity closeActivity")

            // Entries whose activity has already been collected are skipped; each live one
            // finishes with cancel code 2.
            for (weakActivity in activityStack) {
                val activity = weakActivity.get()
                activity?.finishWithCancel()
            }
            // After clearing, the removeIf calls in the finishing activities' onDestroy find
            // nothing left to remove.
            activityStack.clear()
        }

        /**
         * 从最后一个halfPopActivity启动新的页面
         */
        fun startActivity(intent: Intent, callback: KFPayRnInterface) : Boolean {
            val lastWeakActivity = activityStack.lastOrNull()
            // Returns false when the list is empty or the newest activity was collected; in that
            // case the callback is not stored.
            val activity = lastWeakActivity?.get() ?: return false

            // The callback is stored before launching so that onActivityResult can find it when
            // the launched page returns.
            pendingCallback = callback
            activity.startActivityForResult(intent, KF_RN_ACTIVITY_REQUEST_CODE)
            return true
        }
    }

    var dynamicContainer: FrameLayout? = null

    var drnView: DRNView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Status bar lighting is applied before super.onCreate.
        StatusBarLightingCompat.setStatusBarBgLightning(this, true, 0)
        super.onCreate(savedInstanceState)
        // Registration happens before the config check, so an instance that finishes at once stays
        // in the list until onDestroy.
        activityStack.add(WeakReference(this))
        //设置进入动画
        overridePendingTransition(R.anim.alpha_in, 0)
        setContentView(R.layout.pay_adapter_layout_half_pop_activity)

        // The loading view stays visible until onSuccess hides it; on failure the activity
        // finishes with it still showing.
        val loadingView = findViewById<UniversalLoadingStateView>(R.id.kf_drn_activity_loading)
        loadingView.setState(UniversalLoadingStateView.State.LOADING_STATE)
        AnimationHelper.doBottomIn(loadingView)

        dynamicContainer = findViewById(R.id.kf_drn_activity_bottom_container)

        // If the config is absent or not a DRNInstanceConfig, the activity finishes with code 4,
        // which a parent instance's onActivityResult treats as a render failure and reports with
        // onDegrade.
        val drnInstanceConfig = intent?.getSerializableExtra(EXTRA_NAME_DRN_CONFIG) as? DRNInstanceConfig
        if (drnInstanceConfig == null) {
            val intent = Intent()
            intent.putExtra("code", 4)
            setResult(RESULT_CANCELED, intent)
            finish()
            return
        }
        // Anything other than a Map yields null, and the config keeps its own initial properties.
        val initialProperties: Map<String, Any?>? =
            intent?.getSerializableExtra(EXTRA_NAME_DRN_INIT_PROPERTIES) as? Map<String, Any?>
        if (initialProperties != null) {
            drnInstanceConfig.initialProperties = Arguments.makeNativeMap(initialProperties)
        }

        drnView = DRNInstance.renderInView(
            this,
            drnInstanceConfig,
            object: DRNBusinessDelegate, DRNDelegate {
                override fun onError(result: LoadResult?): BizProcessResponse? {
                    LogUtil.fi("KFDrnHalfPopActivity 渲染失败 result:${result}")

                    // Tracking uses only the first URL, or an empty string when the config has
                    // none.
                    val url = drnInstanceConfig.url().firstOrNull()
                    trackDrnRenderResultEvent(url ?: "", drnInstanceConfig.moduleName, 0)

                    // Code 3 makes the parent's callback degrade instead of cancel.
                    finishWithFailResult()
                    return super<DRNDelegate>.onError(result)
                }

                override fun onSuccess(result: LoadResult?) {
                    super<DRNDelegate>.onSuccess(result)
                    LogUtil.fi("KFDrnHalfPopActivity 渲染成功 ${Thread.currentThread()}")

                    val url = drnInstanceConfig.url().firstOrNull()
                    trackDrnRenderResultEvent(url ?: "", drnInstanceConfig.moduleName, 1)

                    // Posting queues hiding the loader, event registration and adding the logo on
                    // the container's UI thread, whichever thread onSuccess is called on.
                    dynamicContainer?.post {
                        runOnSuccess(loadingView, this@KFDrnTransparentActivity)
                    }
                }

                private fun runOnSuccess(
                    loadingView: UniversalLoadingStateView,
                    kfDrnHalfPopActivity: KFDrnTransparentActivity
                ) {
                    loadingView.visibility = View.GONE
                    //注册事件
                    kfDrnHalfPopActivity.registerCallbackEvent()
                    //添加debug logo
                    kfDrnHalfPopActivity.addRnLogo()
                }
            }
        )
        drnView?.also {
            // The page fills the container's width and takes its own content height.
            dynamicContainer?.addView(it, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            )
        }
    }

    private fun addRnLogo() {
        //添加debug水印
        if (Util.isApkDebug(this) || Apollo.getToggle("kf_DRN_flag").allow()) {
            val layout = findViewById<ViewGroup>(R.id.kf_drn_activity_root)
            val imageView = ImageView(this)
            imageView.setImageResource(R.drawable.kf_drn_debug_logo)
            val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layout.addView(imageView, params)
        }
    }

    private fun finishWithFailResult() {
        // Code 3 marks a render failure and is distinct from user cancel code 2.
        val intent = Intent()
        intent.putExtra("code", 3)
        setResult(RESULT_CANCELED, intent)
        finish()
    }


    private fun registerCallbackEvent() {
        // The page closes itself with a result code: 1 is success, any other code a cancel.
        drnView?.addLocalEvent("closeCallBack") { params, _ ->
            val code = params?.optInt("code", 2) ?: 2
            // A missing params object or code gives 2. For example, {"code":1} returns RESULT_OK
            // with code 1, while {"code":5} returns RESULT_CANCELED and still carries 5.
            runOnUiThread {
                setResult(if (code == 1) RESULT_OK else RESULT_CANCELED, Intent().putExtra("code", code))
                finish()
            }
            // The handler returns nothing to the JS side.
            null
        }
    }

    private fun trackDrnRenderResultEvent(url: String, from: String, result: Int) {
        val paramMap = HashMap<String, Any>()
        // bundle_source is always 0, and result is 1 on render success or 0 on failure.
        paramMap["bundle_source"] = 0
        paramMap["page"] = from
        paramMap["result"] = result
        paramMap["url"] = url
        Omega.trackEvent("tech_drn_render_result", paramMap)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        LogUtil.fi("KFDrnHalfPopActivity onActivityResult $requestCode, $resultCode, $data")

        // Maps the launched page's result onto the callback. Only RESULT_OK with code 1 counts as
        // success.
        when (resultCode) {
            RESULT_OK -> {
                // With no data or no extra, the code is -1, which leads to onCancel.
                val code = data?.getIntExtra("code", -1)
                LogUtil.fi("KFDrnHalfPopActivity RESULT_OK $code")
                when (code) {
                    1 -> {
                        pendingCallback?.onSuccess()
                    }
                    else -> {
                        pendingCallback?.onCancel()
                    }
                }
            }
            RESULT_CANCELED -> {
                // For example, a child that finishes through finishWithFailResult sends 3, which
                // gives onDegrade. finishWithCancel sends 2, which gives onCancel. Null data gives
                // a null code, which also gives onCancel.
                val code = data?.getIntExtra("code", 2)
                val renderFail = code == 3 || code == 4
                LogUtil.fi("KFDrnHalfPopActivity renderFail=${renderFail}")
                if (renderFail) {
                    pendingCallback?.onDegrade()
                } else {
                    pendingCallback?.onCancel()
                }
            }
            else -> {
                pendingCallback?.onCancel()
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finishWithCancel()
    }

    /**
     * 关闭并返回取消结果
     */
    fun finishWithCancel() {
        // Code 2 is the same cancel code that closeActivity produces for every stacked instance.
        val intent = Intent()
        intent.putExtra("code", 2)
        setResult(RESULT_CANCELED, intent)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the entry whose referent is this instance; entries for other instances, live or
        // collected, stay in place.
        activityStack.removeIf { it.get() == this }
    }

    /**
     * The container lifecycle calls go straight to the rendered view and do nothing before it
     * exists.
     */
    override fun onPause(activity: Activity?) {
        drnView?.onPause(activity)
    }

    override fun onResume(activity: Activity?) {
        drnView?.onResume(activity)
    }

    override fun onDestroy(activity: Activity?) {
        drnView?.onDestroy(activity)
    }

    override fun callJSFunction(eventName: String, args: JSONObject) {
        drnView?.callJSFunction(eventName, args)
    }

    override fun getContainerState(): Int {
        // Returns -1 when no view has been rendered.
        return drnView?.getContainerState() ?: -1
    }

    override fun setDelegate(delegate: DRNBusinessDelegate) {
        drnView?.setDelegate(delegate)
    }

    override fun setDRNDelegate(delegate: DRNDelegate) {
        drnView?.setDRNDelegate(delegate)
    }

    override fun getDRNDelegate(): DRNDelegate? {
        return drnView?.getDRNDelegate()
    }

    override fun getDelegate(): DRNBusinessDelegate? {
        return drnView?.getDelegate()
    }

    override fun reload(context: Context, reason: String): Boolean {
        // Returns false when there is no view to reload.
        return drnView?.reload(context, reason) ?: false
    }

    override fun getReactHost(): ReactHost? {
        return drnView?.getReactHost()
    }

    override fun attachReactNative(reactHost: ReactHost) {
        drnView?.attachReactNative(reactHost)
    }

    override fun showErrorView(errorViewDelegate: ErrorViewDelegate) {
        drnView?.showErrorView(errorViewDelegate)
    }

    override fun acquirePageInfo(): JSONObject {
        // Returns an empty JSON object when no view exists.
        return drnView?.acquirePageInfo() ?: JSONObject()
    }

    override fun addLocalEvent(event: String, function: DRNFunction) {
        drnView?.addLocalEvent(event, function)
    }

    override fun fetchArguments(drnInstanceInfo: DRNInstanceInfo, args: JSONObject?) {
        drnView?.fetchArguments(drnInstanceInfo, args)
    }

    fun handleException(result: LoadResult, errorViewDelegate: ErrorViewDelegate?) {
        // Converts the LoadResult to the DRNLoadResult form that the view's handleException
        // expects.
        drnView?.handleException(DRNLoadResult.fromLoadResult(result), errorViewDelegate)
    }
}
