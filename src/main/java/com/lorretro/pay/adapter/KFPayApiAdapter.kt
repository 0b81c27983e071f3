/*
 * Routes prepay and verify requests either to an RN page in KFDrnTransparentActivity or to the
 * native UniversalPayAPI pages. The RN page is used when KFPayAdapterUtil returns an Apollo config
 * for the scene's key. The public startPrepayActivity overloads reduce to a scene constant and the
 * Int overload, which stores the order first. For the fullscreen scene with trafficId
 * "king_flower_dc", the Int overload shows the shared progress dialog and fetches the sign list,
 * and any successful signature downgrades the request to the popup scene. realStart then picks the
 * config key, builds the RN launch properties, and starts the page through the container or
 * through ActivityLauncher; render-failure codes 3 and 4 reopen the native page with the same sign
 * status.
 */
package com.lorretro.pay.adapter

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.didi.payment.base.proxy.CommonProxyHolder
import com.didi.payment.sign.constant.KFSignParms
import com.didi.payment.sign.server.SignCommonProxy
import com.didi.payment.sign.server.bean.SignInfo
import com.didi.payment.sign.server.bean.SignStatus
import com.didi.sdk.view.dialog.ProgressDialogFragment
import com.kf.universal.base.log.LogUtil
import com.kf.universal.base.omega.OrderStore
import com.kf.universal.base.router.ActivityLauncher
import com.kf.universal.open.SignListHelper
import com.kf.universal.open.UniversalPayAPI
import com.kf.universal.open.callback.PayCallback
import com.kf.universal.open.callback.VerifyCallback
import com.kf.universal.open.param.UniversalPayParams
import com.kf.universal.open.param.VerifyParam
import com.kf.universal.pay.onecar.view.act.UniversalPrePayActivity
import com.lorretro.pay.adapter.container.KFDrnTransparentActivity
import com.lorretro.pay.adapter.util.KFPayAdapterUtil
import com.lorretro.pay.adapter.util.KFPayRnInterface
import java.io.Serializable

/**
 *  Des com.kf.universal.open.UniversalPayAPI
 */

object KFPayApiAdapter {

    /**
     * 展示预付弹框
     */
    const val SCENE_PREPAY_POPUP = 1

    /**
     * 全屏预付
     */
    const val SCENE_PREPAY_FULLSCREEN = 2

    /**
     * 常规支付页
     */
    const val SCENE_GENERAL_PAY = 0

    /**
     * The dialog is created lazily on the first fullscreen "king_flower_dc" request, then kept on
     * the object and reused by later calls.
     */
    var progressDialog: ProgressDialogFragment? = null


    /**
     * 关闭预付页面
     */
    @JvmStatic
    fun closePrepayActivity() {
        // 关闭rn全屏容器
        KFDrnTransparentActivity.closeActivity()
        // 关闭na全屏容器
        UniversalPrePayActivity.initStatusBar()
    }

    /**
     * 预付支付（橙色预付）
     */
    @JvmStatic
    fun startPrepayActivity(activity: Activity, params: UniversalPayParams, callBack: PayCallback) {
        // Passing false resolves to SCENE_PREPAY_POPUP, so this entry never triggers the sign-list
        // query.
        startPrepayActivity(activity, false, params, callBack)
    }

    @JvmStatic
    fun startPrepayActivityForH5(
        activity: Activity,
        params: UniversalPayParams,
        callBack: PayCallback
    ) {
        // The general scene selects the "kf_pay_general_switch_rn" key in realStart and skips the
        // sign-list query.
        startPrepayActivity(activity, SCENE_GENERAL_PAY, params, callBack)
    }

    @JvmStatic
    fun startVerifyActivity(activity: Activity, params: VerifyParam, callBack: VerifyCallback?) {
        // 此处拿到rn的配置
        val rnConfig = KFPayAdapterUtil.getDrnConfigWithApollo("kf_pay_verify_switch_rn")
        // A null config means the RN page is not enabled for verify, so the native verify page
        // opens directly.
        if (rnConfig != null) {
            val intent = Intent(activity, KFDrnTransparentActivity::class.java)
            intent.putExtra("extra_name_drn_config", rnConfig)
            LogUtil.fi("KFPayApiAdapter start签约rn页面")
            val launcher = ActivityLauncher.forActivity(activity)
            // Unlike prepay, verify always goes through ActivityLauncher and never through the
            // transparent container's startActivity.
            launcher.startActivityForResult(intent) { resultCode, data ->
                // Same protocol as the prepay page: RESULT_OK with code 1 succeeds, code 3/4
                // (render failure) degrades to the native verify page, anything else fails.
                val code = data?.getIntExtra("code", 2) ?: 2
                // Missing data gives code 2, so a result with no intent reaches onVerifyError(0,
                // 2).
                when {
                    resultCode == Activity.RESULT_OK && code == 1 -> callBack?.onVerifySuccess(0, null)
                    // The fallback receives the same callback, so the caller gets the native
                    // page's outcome instead.
                    resultCode == Activity.RESULT_CANCELED && (code == 3 || code == 4) ->
                        UniversalPayAPI.startVerifyActivity(activity, params, callBack)
                    else -> callBack?.onVerifyError(0, code)
                }
            }
        } else {
            // 降级，走na的方式
            LogUtil.fi("KFPayApiAdapter start签约na页面")
            UniversalPayAPI.startVerifyActivity(activity, params, callBack)
        }
    }

    /**
     * 加签，预付支付，如果需要切换全屏RN版，请传入isFullScreen = true
     */
    @JvmStatic
    fun startPrepayActivity(
        activity: Activity,
        isFullScreen: Boolean = false,
        params: UniversalPayParams,
        callBack: PayCallback
    ) {
        // true maps to SCENE_PREPAY_FULLSCREEN and false to SCENE_PREPAY_POPUP; then everything
        // goes through the Int overload.
        startPrepayActivity(
            activity,
            if (isFullScreen) SCENE_PREPAY_FULLSCREEN else SCENE_PREPAY_POPUP,
            params,
            callBack
        )
    }

    /**
     * @param sceneType 指定场景，是否参与全屏 apollo 的配置
     * @param params 透传的支付参数
     * @param callBack 回调
     */
    @JvmStatic
    fun startPrepayActivity(
        activity: Activity,
        sceneType: Int,
        params: UniversalPayParams,
        callBack: PayCallback
    ) {
        // The order is stored before any branching, so it is recorded even when the sign-list
        // query delays the launch.
        OrderStore.setOrder(params)
        // Only this combination queries the sign list; a fullscreen request with any other
        // trafficId goes straight to realStart with the fullscreen key.
        if (sceneType == SCENE_PREPAY_FULLSCREEN && params.trafficId == "king_flower_dc") {
            // 免密推荐的全屏，还要查询免密列表再决定前往哪个rn页面
            val loadingTip = activity.getString(R.string.prepay_sign_srecommend_loading)
            // Any dialog left showing is dismissed before the shared instance is reused.
            progressDialog?.dismiss()
            if (progressDialog == null) {
                val progressDialogFragment = ProgressDialogFragment()
                progressDialog = progressDialogFragment
            }
            // For a non-FragmentActivity no dialog is shown, but the sign-list query still runs.
            if (activity is FragmentActivity) {
                progressDialog?.let { dialog ->
                    if (!dialog.isAdded) {
                        progressDialog?.progressDrawableRes = R.drawable.wallet_loading_progress_bar
                        progressDialog?.setMessage(loadingTip, false)
                        progressDialog?.show(activity.supportFragmentManager, "ProgressDialogFragment")
                    }
                }
            }
            // The proxy is built from the out token and registered before getSignList is called
            // with that same token.
            val mSignParams = KFSignParms()
            mSignParams.token = params.outToken
            CommonProxyHolder.setProxy(SignCommonProxy(mSignParams));
            SignListHelper.getSignList(activity, params.outToken) {
                // The dialog is dismissed whatever the response; `it` may be null.
                progressDialog?.dismiss()
                // Only SIGN_SUCCESS entries are kept; a null response or a null list gives null
                // here.
                val list = it?.signInfoArrayList?.filter { info ->
                    info.signStatus == SignInfo.SIGN_SUCCESS
                }
                // Example: a null response or zero successful signatures opens the fullscreen
                // scene carrying `it` as status, while one success opens the popup scene with null
                // status.
                if (list.isNullOrEmpty()) {
                    // 无签约，走全屏预付
                    realStart(activity, SCENE_PREPAY_FULLSCREEN, it, params, callBack)
                } else {
                    // 已有签约，走预付弹框
                    realStart(activity, SCENE_PREPAY_POPUP, null, params, callBack)
                }
            }
        } else {
            // 非全屏切橙色或是已经是橙色不查询直接走
            realStart(activity, sceneType, null, params, callBack)
        }
    }

    /**
     * 真正的前往
     */
    private fun realStart(
        activity: Activity,
        scene: Int,
        status: SignStatus?,
        params: UniversalPayParams,
        callback: PayCallback
    ) {
        LogUtil.fi("KFPayApiAdapter realStart scene=$scene, params=$params")
        // 通过预付场景，拿到rn的配置
        val rnConfigKey = when (scene) {
            SCENE_PREPAY_FULLSCREEN -> "kf_pay_fullscreen_switch_rn"
            SCENE_GENERAL_PAY -> "kf_pay_general_switch_rn"
            else -> "kf_pay_general_prepay_switch_rn"
        }
        LogUtil.fi("KFPayApiAdapter 场景Apollo $rnConfigKey")
        // Unlike verify, the lookup also receives the trafficId.
        val rnConfig = KFPayAdapterUtil.getDrnConfigWithApollo(rnConfigKey, params.trafficId)
        if (rnConfig != null) {
            // 这里打开rn全屏容器
            val intent = Intent(activity, KFDrnTransparentActivity::class.java)
            intent.putExtra("extra_name_drn_config", rnConfig)
            // 传递rn页面的启动参数
            val initialProperties = mapOf(
                "out_trade_id" to params.outTradeId,
                "sceneType" to if (scene == SCENE_PREPAY_FULLSCREEN) 7 else 1,
                "source" to params.source,
                "extra_data" to (if (params.extraData != null) params.extraData else "")
            )
            // The map is cast with `as?`, so a non-Serializable map would put a null extra.
            intent.putExtra(
                "extra_name_initial_properties",
                initialProperties as? Serializable
            )
            LogUtil.fi("KFPayApiAdapter start预付rn页面")
            // The return value tells whether the container took the intent; the listener passes
            // the RN outcome to the caller's callback.
            val isTransparent = KFDrnTransparentActivity.startActivity(intent, object : KFPayRnInterface {
                override fun onFailure() {
                    callback.onFailure()
                }

                override fun onDegrade() {
                    // The degrade path reopens native prepay with the same sign status that was
                    // passed to realStart.
                    UniversalPayAPI.startPrepayActivity(activity, params, status, callback)
                }

                override fun onSuccess() {
                    callback.onSuccess()
                }
            })
            // Only when this is false does the ActivityLauncher path below start the intent and
            // map its result.
            if (isTransparent) {
                LogUtil.fi("KFPayApiAdapter 通过全屏容器start")
            } else {
                // 全屏容器未启动时，通过ActivityLauncher启动rn页面
                val launcher = ActivityLauncher.forActivity(activity)
                launcher.startActivityForResult(intent) { resultCode, data ->
                    // RESULT_OK with code 1 succeeds; code 3/4 (render failure) reopens native
                    // prepay with the same status; anything else is a cancel.
                    val code = data?.getIntExtra("code", 2) ?: 2
                    when {
                        resultCode == Activity.RESULT_OK && code == 1 -> callback.onSuccess()
                        resultCode == Activity.RESULT_CANCELED && (code == 3 || code == 4) ->
                            UniversalPayAPI.startPrepayActivity(activity, params, status, callback)
                        else -> callback.onCancel()
                    }
                }
            }
        } else {
            // 降级，走na的方式
            LogUtil.fi("KFPayApiAdapter start预付na页面")
            // status is non-null only on the fullscreen path where the sign list had no successful
            // signature.
            UniversalPayAPI.startPrepayActivity(activity, params, status, callback)
        }
    }



}
