/*
 * Sends in-app navigation requests on the king_flower host to the native ride-flow fragment for
 * the link path. For the wait, trip-begin and trip-end paths, handle first calls
 * checkOrderRecovery. That method checks the request's oid and the current order's status against
 * the page. If they do not match, it interrupts the chain and reloads the order. The cancel and
 * payment-finished paths can instead forward to a DRN page through openDRNFragment, which
 * interrupts this request and starts a new navigation. A request continues down the interceptor
 * chain only when no branch has interrupted or redirected it.
 */
package com.zenvinia.onecar.navigation

import android.net.Uri
import android.os.Bundle

import androidx.annotation.Keep
import androidx.fragment.app.Fragment

import com.didi.drouter.annotation.Service
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.business.car.recovery.RecoveryDetail
import com.zenvinia.onecar.business.car.recovery.RecoveryOptions
import com.zenvinia.onecar.lorretro.template.canceled.CanceledFragmentV2
import com.zenvinia.onecar.lorretro.template.confirm.ConfirmFragment
import com.zenvinia.onecar.lorretro.template.endservice.EndServiceFragmentV2
import com.zenvinia.onecar.lorretro.template.home.BronzeDoorHomeFragment
import com.zenvinia.onecar.lorretro.template.onserviceng.OnServiceABHelper
import com.zenvinia.onecar.lorretro.template.waitrsp.WaitRspFragment
import com.zenvinia.sdk.app.navigation.NavigationRequest
import com.zenvinia.sdk.app.navigation.OneNavigation
import com.zenvinia.sdk.app.navigation.interceptor.INavigationInterceptor
import com.zenvinia.sdk.app.navigation.interceptor.InterceptorFilter
import com.zenvinia.sdk.util.KFOmegaHelper
import com.zenvinia.sdk.util.LogUtil
import com.zenvinia.travel.psnger.model.response.CarOrder

/**
 * DC拦截器，主要用于DC侧的导航分发处理
 */
@Keep
@Service(function = [INavigationInterceptor::class])
@InterceptorFilter(
    scheme = ["kfhxztravel"],
    host = ["king_flower"],
    path = [
        "/home",
        "/confirm",
        "/waitForResponse",
        "/tripBegin",
        "/tripEnd",
        "/tripPaymentCompleted",
        "/cancelService"
    ]
)
class KFDCNavigationInterceptor : INavigationInterceptor {
    override fun handle(request: NavigationRequest) {
        val uri = request.intent.data
        LogUtil.fi("DC导航拦截器 当前scheme为 $uri")
        // With no link data, the request is neither continued nor interrupted here.
        if (uri == null) {
            return
        }
        val host = uri.host
        val patch = uri.path
        if (host == "king_flower") {
            // This stays null for a king_flower path not matched below, and the request then
            // continues without a component being set.
            var targetFragment: Fragment? = null
            when (patch) {
                "/home" -> {
                    targetFragment = BronzeDoorHomeFragment()
                }
                "/confirm" -> {
                    targetFragment = ConfirmFragment()
                }
                "/waitForResponse" -> {
                    // When recovery is needed it has already interrupted the chain and starts
                    // reloading the order, so return before onContinue.
                    if (checkOrderRecovery(request, patch)) return
                    targetFragment = WaitRspFragment()
                }
                "/cancelService" -> {
                    // Null means the helper already forwarded to DRN or started order recovery, so
                    // return without continuing the chain.
                    targetFragment = getCancelFragment(request, uri, patch) ?: return
                }
                "/tripPaymentCompleted" -> {
                    // The contract is the same as the cancel branch: null means the request was
                    // redirected or handed to recovery.
                    targetFragment = getPayFinishFragment(request, uri, patch) ?: return
                }
                "/tripBegin" -> {
                    if (checkOrderRecovery(request, patch)) return
                    targetFragment = OnServiceABHelper.getOnServiceFragment()
                }
                "/tripEnd" -> {
                    if (checkOrderRecovery(request, patch)) return
                    targetFragment = EndServiceFragmentV2()
                }
                else -> {}
            }
            if (null != targetFragment) {
                LogUtil.fi("DC导航拦截器 目标页面为 $targetFragment")
                // Keeps any arguments the fragment already had and only adds the map flag on top.
                val bundle = targetFragment.arguments ?: Bundle()
                bundle.putBoolean("BUNDLE_KEY_MAP_NEED", true)
                targetFragment.arguments = bundle
                request.component = targetFragment
            }
        } else {
            // Only a host other than king_flower is tracked as a miss; a known host with an
            // unmatched path just continues without a page.
            LogUtil.fi("DC导航拦截器 未找到目标页 $uri")
            KFOmegaHelper.trackEvent(
                "tech_navigate_target_miss",
                mapOf(
                    "scheme" to uri.toString(),
                    "type" to "NA",
                    "module" to "dache"
                )
            )
        }
        // Reached after a fragment was assigned, after an unmatched path, or for a foreign host;
        // every interrupting branch returned earlier.
        request.interceptor?.onContinue()
    }

    /**
     * 检查是否需要订单恢复
     *
     * @return true 需要恢复，false 无需恢复
     */
    private fun checkOrderRecovery(request: NavigationRequest, patch: String): Boolean {
        // Recovery is considered only when the request carries a non-blank oid; without one, false
        // is returned. Example: request oid A with current order B, or with no current order,
        // gives true. The same oid gives true when the order's status maps to /tripEnd but the
        // path is /tripBegin.
        var needRecovery = false
        //请求的订单id与当前订单不一致或订单状态不匹配时，需要进行订单恢复
        var requestOid = request.intent.extras?.getString("oid")
        if (!requestOid.isNullOrBlank()) {
            val curOrder = CarOrderHelper.getCurrentOrder()
            needRecovery = curOrder == null || requestOid != curOrder.oid || !isOrderStatusMatch(
                curOrder,
                patch
            )
        }
        // When true, the chain has already been interrupted, so callers must neither continue it
        // nor return a fragment.
        if (needRecovery) {
            LogUtil.fi("DC导航拦截器 需要崩溃恢复订单")
            recoveryOrderDetail(request, requestOid)
        }
        return needRecovery
    }

    private fun getCancelFragment(
        request: NavigationRequest,
        uri: Uri,
        patch: String
    ): Fragment? {
        // Missing extras become an empty bundle, so each lookup below falls back to its default.
        val requestBundle = request.intent.extras ?: Bundle()
        // Callers can force the native canceled page, which skips the status check, the DRN lookup
        // and recovery.
        val ignoreDRN = requestBundle.getBoolean("ignore_check_drn", false)
        if (ignoreDRN) {
            return CanceledFragmentV2()
        }

        // Each status comes from the request when its key is present, otherwise from the current
        // order's status pair, and is -1 if neither exists.
        val status = if (requestBundle.containsKey("param_order_status"))
            requestBundle.getInt("param_order_status", -1) else {
            CarOrderHelper.getOrderStatus()?.first ?: -1
        }
        val subStatus =
            if (requestBundle.containsKey("param_sub_order_status")) requestBundle.getInt(
                "param_sub_order_status", -1
            ) else CarOrderHelper.getOrderStatus()?.second ?: -1
        //订单状态为5且子状态大于5001时，直接展示取消页面
        if (status == 5 && subStatus > 5001) {
            // Example: status 5 with sub-status 5002 lands here without consulting DRN. Sub-status
            // 5001 does not, which matches the trip-end mapping in KFDCOrderFlowManager.
            return CanceledFragmentV2()
        }

        // A blank URL means no DRN page is configured for this link.
        val naUrl = KFPageVersionManager.getMainFlowDrnBundleUrl(uri)
        // With no DRN page, the native canceled page is returned only if no recovery was started.
        if (naUrl.isBlank()) {
            //DRN配置为空，走NA页面兜底
            if (!checkOrderRecovery(request, patch)) {
                return CanceledFragmentV2()
            }
        } else {
            //DRN配置不为空，走DRN页面
            openDRNFragment(request, naUrl, uri)
        }
        // Null here means DRN navigation or order recovery has taken over this request.
        return null
    }

    private fun getPayFinishFragment(
        request: NavigationRequest,
        uri: Uri,
        patch: String
    ): Fragment? {
        val requestBundle = request.intent.extras ?: Bundle()
        val ignoreDRN = requestBundle.getBoolean("ignore_check_drn", false)
        // As on the cancel path, ignore_check_drn forces the native end-of-service fragment.
        if (ignoreDRN) {
            return EndServiceFragmentV2()
        }

        val naUrl = KFPageVersionManager.getMainFlowDrnBundleUrl(uri)
        // Unlike the cancel path, any non-empty URL goes to DRN, and no status short-cut is
        // checked first.
        if (naUrl.isNotEmpty()) {
            //DRN配置不为空，走DRN页面
            openDRNFragment(request, naUrl, uri)
            return null
        }

        //DRN配置为空，走NA页面兜底
        return when (checkOrderRecovery(request, patch)) {
            // If recovery was started, no fragment is returned; otherwise the native
            // end-of-service page is the fallback.
            true -> null
            else -> EndServiceFragmentV2()
        }
    }

    /**
     * 本地订单状态与待跳转的页面scheme是否匹配
     */
    private fun isOrderStatusMatch(storageCarOrder: CarOrder, patch: String): Boolean {
        // Builds the scheme that the stored order's status leads to and compares only its path.
        // Example: status 3 yields .../tripPaymentCompleted, which matches patch
        // "/tripPaymentCompleted". A null or blank scheme, such as for status 7 with sub-status
        // 7003, counts as a mismatch.
        val pageUrl = KFDCOrderFlowManager.getPageSchemeWithOrderStatus(storageCarOrder)
        LogUtil.d("DC导航拦截器 patch=$patch, pageScheme=$pageUrl")
        if (pageUrl.isNullOrBlank()) {
            return false
        }
        val pageScheme = Uri.parse(pageUrl)
        return pageScheme.path == patch
    }

    //命中DRN配置，采用转发DRN导航
    private fun openDRNFragment(
        request: NavigationRequest,
        drnUrl: String,
        naUri: Uri,
        appendOrderId: Boolean = true
    ) {
        // The flags are written back with replaceExtras before navigating, so the forwarded
        // request carries them.
        val requestBundle = request.intent.extras ?: Bundle()
        requestBundle.putBoolean("is_active_page", true)
        requestBundle.putBoolean("BUNDLE_KEY_FROM_DC_MAIN_FLOW", true)
        // An oid already in the request is kept; otherwise the current order id is added.
        if (appendOrderId && !requestBundle.containsKey("oid")) {
            requestBundle.putString("oid", CarOrderHelper.getOrderId())
        }
        request.intent.replaceExtras(requestBundle)

        // The current chain is interrupted before the request is retargeted. The native link is
        // saved as originalLink, the intent data is swapped for the DRN URL, and the same request
        // is navigated again.
        request.interceptor?.onInterrupt()
        request.originalLink = naUri.toString()
        request.intent.data = Uri.parse(drnUrl)
        OneNavigation.navigate(request)
    }

    /** * 恢复订单
     *
     * @param requestOid 恢复的订单id
     */
    private fun recoveryOrderDetail(request: NavigationRequest, requestOid: String?) {
        // The chain is interrupted first, so a blank oid ends the request here with nothing shown.
        request.interceptor?.onInterrupt()
        if (requestOid.isNullOrBlank()) {
            LogUtil.fi("DC导航拦截器 订单id为空")
            return
        }
        // Transaction add mode defaults to true when the extra is absent.
        val addModel =
            request.intent.getBooleanExtra("BUNDLE_KEY_TRASACTION_ADD", true)
        // Recovery runs without a loading indicator and with a retry count of 3.
        RecoveryDetail().recoveryOrderDetail(requestOid, RecoveryOptions().apply {
            showLoading = false
            retryCount = 3
            this.addModel = addModel
        })
    }
}
