/*
 * Base interactor that keeps an order page in step with the order status service looked up under
 * "KF_WYC". In viewDidLoad it subscribes to driver-info pushes, registers a delegate with the
 * service and requests the order detail once. A successful first request records the order id,
 * raises the shared per-order reference count and starts the service timer. After that,
 * didBecomeActive and willResignActive start and stop the timer. The delegate sends a new order to
 * the wait page, moves a topmost page on to the page for a status it does not allow, and refreshes
 * the detail when an allowed status changes. Detail updates reach subclasses through
 * orderDataChanged, and destroy lowers the reference count and may clear the cached order data.
 */
package com.lorretro.djcar.common.travel.orderstatus

import android.text.TextUtils
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.didi.bird.base.QUPresentable
import com.didi.bird.base.QURoutable
import com.didi.sdk.messagecenter.MessageCenter
import com.didi.travel.sdk.DTOrderServiceManager
import com.didi.travel.sdk.common.DTFlowStatus
import com.didi.travel.sdk.core.DTOrderStore
import com.didi.travel.sdk.core.DTOrderType
import com.didi.travel.sdk.service.orderstatus.DTBaseOrderStatusService
import com.didi.travel.sdk.service.orderstatus.IOrderServiceDelegate
import com.didi.travel.sdk.service.orderstatus.IOrderStatusService
import com.didi.travel.sdk.service.orderstatus.imodel.IOrderDetail
import com.didi.travel.sdk.service.orderstatus.imodel.IOrderStatus
import com.didi.travel.sdk.service.orderstatus.manager.wyc.DTOrderStatusTranslator
import com.didi.travel.sdk.service.orderstatus.manager.wyc.model.DTWYCOrderStatus
import com.didi.sdk.messagecenter.interfaces.IHandler
import com.zenvinia.sdk.app.navigation.OneNavigation
import com.zenvinia.sdk.util.LogUtil
import com.lorretro.djcar.business.common.push.PushUnify
import com.lorretro.djcar.common.travel.DJRefreshReason
import com.lorretro.djcar.common.travel.KFDJPageManager
import com.lorretro.djcar.common.travel.model.KFDJOrderDetailModel
import com.lorretro.djcar.common.util.gotoNativePage

/**
 * KFDJBaseOrderInteractor.kt
 * 页面统一遵守该规则，逻辑处理由子类处理，保证尽量少修改公共代码
 *
 * 通用处理逻辑：
 * newOrderId -> 下一步状态 -> 下一步状态 -> 当前页
 *
 * 注意：
 * 1、已经处理 相同状态跳转
 * 2、因在didBecomeActive 开启定时器，依赖viewLoad生命周期，所以页面勿重复addFragment
 */
 abstract class KFDJBaseOrderInteractor<P : QUPresentable<*>, R : QURoutable, L : QUListener, D : QUDependency>
(listener: L? = null, presenter: P? = null, dependency: D? = null) : QUInteractor<P, R, L, D>(listener, presenter, dependency) {

    /**
     * Shared by every instance and subclass, so pages showing the same order id all read and write
     * one counter map.
     */
    companion object {
        const val BUNDLE_KEY_NEW_ORDER_TYPE = "bundle_key_new_order_id"

        /**
         * firstRetryRefreshOrder retries only for ORDER_DETAIL_REFRESH_ERROR, so a scene of "1"
         * passed to it does nothing.
         */
        const val ORDER_STATUS_REFRESH_ERROR = "1"

        /** 订单详情请求失败 */
        const val ORDER_DETAIL_REFRESH_ERROR = "2"

        /** 订单id -> 引用该订单的页面数 */
        @JvmField
        val referenceCounts = LinkedHashMap<String, Int>()
    }

    /** 销毁时引用数归零是否清除订单缓存 */
    private var clearOrderStoreOnDestroy: Boolean = true

    /** 注意：判断是否处理newOrderId**/
    open fun isHandleNewOrder() = true

    /**
     * Created in viewDidLoad; destroy drops the subscription through MessageCenter.release(this),
     * which is keyed by this interactor rather than by the handler.
     */
    private var driverInfoHandler: IHandler<PushUnify.DriverInfoMsg>? = null

    /**
     * Lazy, so the lookup runs on first use and the same service, or null, is used to register,
     * start, stop and unregister the delegate.
     */
    private val orderStatusServiceLazy: Lazy<IOrderStatusService?> = lazy {
        DTOrderServiceManager.getOrderStatusService("KF_WYC")
    }

    fun getOrderStatusService(): IOrderStatusService? {
        return orderStatusServiceLazy.value
    }

    /**
     * Null until the first detail request succeeds. Until then destroy leaves referenceCounts
     * alone, and openNextStatusScheme passes a null status to the translator.
     */
    var uniqueId: String? = null

    /** 定时器代理，orderStatusInfo/orderDetailModel的改变 */
    private val orderServiceDelegate = object : IOrderServiceDelegate {
        // The passed orderDetail is not forwarded; subclasses get
        // KFDJOrderService.currentPsgDetailModel() together with the reason of the most recent
        // request, so a timer-driven dispatch repeats the last reason that was set.
        override fun dispatchOrderDetail(orderDetail: IOrderDetail, uniqueId: String) {
            super.dispatchOrderDetail(orderDetail, uniqueId)
            LogUtil.fi("KFDJBaseOrderInteractor dispatchOrderDetail ${refreshReason.name} with: obj =[${this@KFDJBaseOrderInteractor}]")
            orderDataChanged(KFDJOrderService.currentPsgDetailModel(), refreshReason)
        }

        // Checks run in order: new order first, then null or default status, then statuses this
        // page does not allow, and last the change check for allowed statuses.
        override fun dispatchOrderStatus(orderStatus: IOrderStatus, id: String) {
            LogUtil.fi("KFDJBaseOrderInteractor dispatchOrderStatus with: obj =[${this@KFDJBaseOrderInteractor}]")
            if (orderStatus !is DTWYCOrderStatus) {
                return
            }
            val newOrderId = orderStatus.dtNewOrderId()
            // 优先处理newOrderId
            if (!TextUtils.isEmpty(newOrderId)
                    && orderStatus.flowStatus != DTFlowStatus.KFFlowStatus_WaitingReply
                    && isHandleNewOrder()) {
                // This branch returns before lastFlowStatus is updated, so the status is not
                // recorded for this page.
                LogUtil.fi("KFDJBaseOrderInteractor has newOrderId to WaitPage with: obj =[${this@KFDJBaseOrderInteractor}]")
                // 更新本地存储的当前订单id
                KFDJOrderService.saveCurOrderId(newOrderId)
                // 销毁时清除当前页面订单数据
                clearOrderStoreOnDestroy = true
                gotoNativePage("kfhxztravel://dj/wait", null, false)
                return
            }
            // A null status and KFFlowStatus_Default both return without touching lastFlowStatus.
            val curFlowStatus = orderStatus.flowStatus ?: run {
                LogUtil.fi("KFDJBaseOrderInteractor curFlowStatus null or default with: obj =[${this@KFDJBaseOrderInteractor}]")
                return
            }
            if (curFlowStatus == DTFlowStatus.KFFlowStatus_Default) {
                LogUtil.fi("KFDJBaseOrderInteractor curFlowStatus null or default with: obj =[${this@KFDJBaseOrderInteractor}]")
                return
            }
            LogUtil.fi("KFDJBaseOrderInteractor curFlow=$curFlowStatus, lastFlow=${lastFlowStatus}" + " with: obj =[${this@KFDJBaseOrderInteractor}]")
            /** 状态不属于当前页面且状态未改变 return */
            if (!isAllowFlowStatus(curFlowStatus)) {
                // A status the page does not allow is acted on once per distinct value. For
                // example, if status B arrives twice while the page is topmost, the first arrival
                // tries navigation and records B, and the second arrival returns here.
                if (lastFlowStatus == curFlowStatus) {
                    LogUtil.fi("KFDJBaseOrderInteractor flowStatus equal return with: obj =[${this@KFDJBaseOrderInteractor}]")
                    return
                }
                // 当前是否处于top
                val topController = run controller@{
                    LogUtil.fi("KFDJBaseOrderInteractor isTopViewController topName=${OneNavigation.getTopFragmentName()}, currentName=${getPageFragment()?.javaClass?.simpleName}" + " with: obj =[${this@KFDJBaseOrderInteractor}]")
                    val topFragment = OneNavigation.getTopFragment()
                    val currentFragment = getPageFragment()
                    LogUtil.fi("KFDJBaseOrderInteractor isTopViewController topFragment=$topFragment, currentFragment=$currentFragment" + " with: obj =[${this@KFDJBaseOrderInteractor}]")
                    return@controller topFragment == currentFragment
                }
                // If the page is not topmost, lastFlowStatus stays unchanged, so the same status
                // is tried again on the next dispatch.
                if (topController) {
                    LogUtil.fi("KFDJBaseOrderInteractor curPageInTop with: obj =[${this@KFDJBaseOrderInteractor}]")
                    // 当前页面在top页面 push下一页
                    val openNext = openNextStatusScheme(curFlowStatus)
                    // The status is recorded even when openNextStatusScheme returns false because
                    // the cached status differs, so that status will not trigger navigation again.
                    lastFlowStatus = curFlowStatus
                    LogUtil.fi("openNextStatusScheme return $openNext" + " with: obj =[${this@KFDJBaseOrderInteractor}]")
                }
                return
            }
            LogUtil.fi("KFDJBaseOrderInteractor CurPageAllowFlowStatus with: obj =[${this@KFDJBaseOrderInteractor}]")
            // 状态改变时刷新订单详情
            if (lastFlowStatus.compareTo(DTFlowStatus.KFFlowStatus_Default) > 0
                    && lastFlowStatus != curFlowStatus
                    && statusChangedToRequestOrderDetail()) {
                // A refresh happens only when an earlier status declared after
                // KFFlowStatus_Default in the enum differs from the current one. For example, with
                // lastFlowStatus at Default and then A, the first dispatch only records A; a later
                // allowed B triggers this refresh.
                refreshOrderDetail(DJRefreshReason.DJRefreshReasonStatusUpdated)
            }
            // Recorded whether or not a refresh was requested.
            lastFlowStatus = curFlowStatus
        }
    }

    /**
     * Starts at Default, which the change check above treats as having no previous status.
     */
    var lastFlowStatus: DTFlowStatus = DTFlowStatus.KFFlowStatus_Default
    /**
     * Set just before each detail request and read when the delegate forwards the detail.
     */
    private var refreshReason: DJRefreshReason = DJRefreshReason.DJRefreshReasonUnknown

    /** IOrderStatusService 事件监听，状态改变impl -> 刷新页面  */
    abstract fun orderDataChanged(orderDetailModel: KFDJOrderDetailModel?,
                                  refreshReason :DJRefreshReason)

    /** 状态改变时是否请求订单详情 **/
    open fun statusChangedToRequestOrderDetail(): Boolean = true

    /**
     * In the code shown it receives ORDER_DETAIL_REFRESH_ERROR. An implementation can pass that
     * scene back to firstRetryRefreshOrder to retry.
     */
    abstract fun handleFirstRequestFailure(scene: String?)

    fun firstRetryRefreshOrder(scene: String?) {
        if (ORDER_DETAIL_REFRESH_ERROR == scene) {
            firstRequestOrderDetail()
        }
    }

    override fun destroy(isManualRemoveView: Boolean) {
        super.destroy(isManualRemoveView)
        LogUtil.fi("KFDJBaseOrderInteractor destroy() with: obj =[$this]")
        uniqueId?.takeIf { it.isNotBlank() }?.let {
            // A missing entry counts as 0. For example, with two pages on order X the count is 2;
            // the first destroy stores 1, and the second reaches 0 and clears X if
            // clearOrderStoreOnDestroy is true. Otherwise the count 0 (or lower) stays in the map.
            var referenceCount = referenceCounts[it] ?: 0
            LogUtil.d("wsg KFDJBaseOrderInteractor decrementReferenceCount() isClearOrderStore=$clearOrderStoreOnDestroy, $referenceCounts" + " with: obj =[$this]")
            referenceCount --
            if (referenceCount <= 0 && clearOrderStoreOnDestroy) {
                LogUtil.d("wsg KFDJBaseOrderInteractor decrementReferenceCount() clearData $uniqueId" + " with: obj =[$this]")
                referenceCounts.remove(it)
                DTOrderStore.clearOrderData(it)
            } else {
                referenceCounts[it] = referenceCount
            }
        }
        // remove handler
        MessageCenter.release(this)
        // Unregisters the same delegate instance that viewDidLoad registered.
        getOrderStatusService()?.unRegisterOrderServiceDelegate(orderServiceDelegate)
    }

    /**
     * 【生命周期调用】didBecomeActive
     */
    override fun didBecomeActive() {
        super.didBecomeActive()
        // 页面已加载时开启定时器
        if (getViewLoaded()) {
            // On first load the timer is started by firstOrderDetailSuc instead, after the detail
            // request succeeds.
            getOrderStatusService()?.startService(false)
        }
    }

    /**
     * 【生命周期调用】willResignActive
     * 停止定时器
     */
    override fun willResignActive() {
        super.willResignActive()
        LogUtil.fi("KFDJBaseOrderInteractor willResignActive() with: obj =[$this]")
        // Stops the shared service timer whenever this page resigns.
        getOrderStatusService()?.stopService()
    }

    /** 当前页面状态有效状态定义 */
    abstract fun isAllowFlowStatus(flowStatus: DTFlowStatus): Boolean

    /**
     * 【生命周期调用】viewDidLoad
     */
    override fun viewDidLoad(isRecover: Boolean) {
        super.viewDidLoad(isRecover)

        // 注册司机信息推送
        // A driver-info push refreshes the order detail.
        driverInfoHandler = IHandler { refreshOrderDetail(DJRefreshReason.DJRefreshReasonRefreshPush) }
        // The subscription belongs to this interactor as owner, which matches the release(this)
        // call in destroy.
        MessageCenter.create(this).subscribe(PushUnify.DriverInfoMsg::class.java).handler(driverInfoHandler)

        //  注册代理，监控status和data的变化，刷新页面
        getOrderStatusService()?.registerOrderServiceDelegate(orderServiceDelegate)
        // 首次请求订单详情
        firstRequestOrderDetail()
    }

    /**
     * 订单详情数据请求成功
     */
    open fun firstOrderDetailSuc() {
        // Subclasses that override this and skip super leave the timer off until didBecomeActive
        // runs with the view loaded.
        getOrderStatusService()?.startService(isDelay = false)
    }

    fun firstRequestOrderDetail() {
        LogUtil.fi("KFDJBaseOrderInteractor firstRequestOrderDetail with: obj =[$this]")
        // Set before the request, so a detail dispatched for it is reported as the first-time
        // reason.
        refreshReason = DJRefreshReason.DJRefreshReasonFirstTime
        (getOrderStatusService() as? DTBaseOrderStatusService)?.let { service ->
            service.requestOrderDetailWithSuccess({ orderDetail ->
                LogUtil.fi("KFDJBaseOrderInteractor firstRequestOrderDetail success with: obj =[$this]")
                // Each successful call overwrites uniqueId and raises the count once, while
                // destroy lowers it once.
                uniqueId = orderDetail.dtOrderId()
                uniqueId?.takeIf { it.isNotBlank() }?.let {
                    var referenceCount = referenceCounts[it] ?: 0
                    // Pre-increment stores the new value: an absent entry becomes 1.
                    referenceCounts[it] = ++referenceCount
                }
                LogUtil.d("wsg KFDJBaseOrderInteractor incrementReferenceCount() $uniqueId, $referenceCounts" + " with: obj =[$this]")
                firstOrderDetailSuc()
            }, { _, _ ->
                LogUtil.fi("KFDJBaseOrderInteractor firstRequestOrderDetail error with: obj =[$this]")
                // On failure uniqueId and the reference count are left unchanged.
                handleFirstRequestFailure(ORDER_DETAIL_REFRESH_ERROR)
            })
        }
    }

    /** 当前状态与订单缓存状态一致时跳转该状态对应页面 */
    private fun openNextStatusScheme(status: DTFlowStatus): Boolean {
        // Reads this order's cached status from DTOrderStore and translates it to a flow status;
        // navigation happens only when that matches the incoming status.
        val orderStatus = uniqueId?.let { DTOrderStore.getOrderData(it, DTOrderType.ORDER_TYPE_STATUS) as DTWYCOrderStatus? }
        val statusTemp = DTOrderStatusTranslator.translateStatusByOrderStatus(orderStatus)
        LogUtil.fi("KFDJBaseOrderInteractor openNextStatusScheme status=${status.name} , statusTemp=${statusTemp.name}" + " with: obj =[$this]")
        var opened = false
        if (statusTemp == status) {
            val scheme = KFDJPageManager.getScheme(status)
            if (!scheme.isNullOrBlank()) {
                // True only for statuses declared at or before Default. For any later status it is
                // false, so this page's destroy keeps the order data in DTOrderStore even when the
                // count reaches zero.
                clearOrderStoreOnDestroy = status <= DTFlowStatus.KFFlowStatus_Default
                LogUtil.fi("KFDJBaseOrderInteractor openNextStatusScheme getScheme $scheme" + " with: obj =[$this]")
                gotoNativePage(scheme, null, false)
            }
            // Returns true whenever the statuses match, even when no scheme was found and no page
            // was opened.
            opened = true
        }
        return opened
    }

    /**
     * The success callback only logs, so any page update is left to the delegate's
     * dispatchOrderDetail with the reason set here.
     */
    private fun refreshOrderDetail(reason: DJRefreshReason) {
        LogUtil.fi("KFDJBaseOrderInteractor refreshOrderDetail() ${reason.name} with: obj =[$this]")
        refreshReason = reason
        (getOrderStatusService() as? DTBaseOrderStatusService)?.requestOrderDetailWithSuccess({
            LogUtil.fi("KFDJBaseOrderInteractor refreshOrderDetail() success with: obj =[$this]")
        }, { _, e ->
            LogUtil.fi("KFDJBaseOrderInteractor refreshOrderDetail() error, $e with: obj =[$this]")
            if (reason == DJRefreshReason.DJRefreshReasonFirstTime) {
                // 数据刷新失败
                handleFirstRequestFailure(ORDER_DETAIL_REFRESH_ERROR)
            }
        })
    }

    /**
     * Requests the status and, only after success and when asked, a detail refresh with the
     * refresh-intent reason. Errors are only logged.
     */
    fun refreshOrderStatus(isRefreshDetail: Boolean) {
        LogUtil.fi("KFDJBaseOrderInteractor refreshOrderStatus with: obj =[$this]")
        (getOrderStatusService() as? DTBaseOrderStatusService)?.let { service ->
            service.requestOrderStatusWithSuccess({
                LogUtil.fi("KFDJBaseOrderInteractor refreshOrderStatus success with: obj =[$this]")

                if (isRefreshDetail) {
                    refreshOrderDetail(DJRefreshReason.DJRefreshReasonRefreshIntent)
                }
            }, { _, _ ->
                LogUtil.fi("KFDJBaseOrderInteractor refreshOrderStatus error with: obj =[$this]")

            })
        }
    }

}
