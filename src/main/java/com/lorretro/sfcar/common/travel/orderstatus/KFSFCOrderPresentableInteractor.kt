/*
 * An abstract base interactor that ties an order page to the order status service for "KF_SFC".
 * When the view loads, it registers a delegate and requests the first status, then the order
 * detail. It starts and stops polling as the page becomes active or resigns, and it unregisters
 * the delegate on destroy. Status pushes either redirect to a replacement order, refresh the
 * detail when an allowed flow status changes, or open the scheme page for a new flow status while
 * this page is on top. A companion map counts interactors per order id so the shared DTOrderStore
 * entry is cleared when the count drops to zero or below.
 */
package com.lorretro.sfcar.common.travel.orderstatus

import android.text.TextUtils
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.didi.bird.base.QUPresentable
import com.didi.bird.base.QURoutable
import com.didi.travel.sdk.DTOrderServiceManager
import com.didi.travel.sdk.common.DTSFCFlowStatus
import com.didi.travel.sdk.core.DTOrderStore
import com.didi.travel.sdk.core.DTOrderType
import com.didi.travel.sdk.service.orderstatus.DTBaseOrderStatusService
import com.didi.travel.sdk.service.orderstatus.IOrderServiceDelegate
import com.didi.travel.sdk.service.orderstatus.imodel.IOrderDetail
import com.didi.travel.sdk.service.orderstatus.imodel.IOrderStatus
import com.didi.travel.sdk.service.orderstatus.imodel.IRealtimePrice
import com.didi.travel.sdk.service.orderstatus.manager.sfc.DTSFCOrderStatusTranslator
import com.didi.travel.sdk.service.orderstatus.manager.sfc.model.DTSFCOrderStatus
import com.zenvinia.sdk.app.navigation.OneNavigation
import com.zenvinia.sdk.recover.common.KFRecoveryExtData
import com.zenvinia.sdk.recover.common.OrderRecoveryManager
import com.zenvinia.sdk.recover.common.RecoveryBizTag
import com.zenvinia.sdk.util.LogUtil
import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel
import com.lorretro.sfcar.common.travel.PageManager
import com.lorretro.sfcar.common.travel.SFCRefreshReason
import com.lorretro.sfcar.common.util.gotoNativePage

@Suppress("LeakingThis")
abstract class KFSFCOrderPresentableInteractor<P : QUPresentable<*>, R : QURoutable, L : QUListener, D : QUDependency>
constructor(listener: L? = null, presenter: P? = null, dependency: D? = null) :
    QUInteractor<P, R, L, D>(listener, presenter, dependency) {

    companion object {
        //首次请求订单状态失败
        const val ORDER_STATUS_REFRESH_ERROR = "1"
        //首次请求订单详情失败
        const val ORDER_DETAIL_REFRESH_ERROR = "2"

        const val BUNDLE_KEY_NEW_ORDER_TYPE = "bundle_key_new_order_id"

        /**
         * Shared by every instance and keyed by order id. It goes up by one on each successful
         * first-status request and down by one in destroy.
         */
        private val referenceCountMap = mutableMapOf<String, Int>()
    }
    /**
     * Set from the page's "oid" argument in viewDidLoad, then overwritten by the first-status
     * result and by every status push; destroy uses its final value.
     */
    var uniqueId: String? = null
    /**
     * Starts at Default, so the first allowed status only records itself and never triggers a
     * detail refresh.
     */
    var lastStatusFlow: DTSFCFlowStatus = DTSFCFlowStatus.KFSFCFlowStatus_Default

    private var isClearOrderStore: Boolean = true

    /**
     * The lookup is deferred to first use and then cached, so register, unregister, start and stop
     * all act on the same service object.
     */
    private val orderStatusServiceLazy = lazy {
        DTOrderServiceManager.getOrderStatusService("KF_SFC")
    }

    private fun getOrderStatusService() = orderStatusServiceLazy.value

    abstract fun orderDataChanged(orderDetailModel: KFSFCOrderDetailModel?)

    abstract fun refreshDataSuccess(reason: SFCRefreshReason)

    /**
     * Returning true keeps the page in place for that status: the delegate may refresh the detail
     * but never navigates.
     */
    abstract fun isAllowFlowStatus(flowStatus: DTSFCFlowStatus): Boolean

    /**
     * Receives ORDER_STATUS_REFRESH_ERROR or ORDER_DETAIL_REFRESH_ERROR, which can be passed back
     * to firstRetryRefreshOrder.
     */
    abstract fun handleFirstRequestFailure(scene: String?)

    /**
     * Returning false ignores any new order id, and the push goes through normal flow handling.
     */
    open fun isHandleNewOrder(): Boolean = true
    /**
     * Gates the detail requests made after the first status and on an allowed status change;
     * refreshOrderStatus does not check it.
     */
    open fun isNeedRequestOrderDetail(): Boolean = true

    private val orderServiceDelegate = object : IOrderServiceDelegate {
        override fun dispatchOrderDetail(orderDetail: IOrderDetail, uniqueId: String) {
            super.dispatchOrderDetail(orderDetail, uniqueId)
            LogUtil.fi("KFSFCOrderPresentableInteractor  dispatchOrderDetail with: obj =[$this]")
            // The pushed detail object is not used; the model is read from KFSFCOrderService
            // instead.
            orderDataChanged(KFSFCOrderService.currentPsgDetailModel())
        }

        override fun dispatchOrderStatus(orderStatus: IOrderStatus, id: String) {
            // Assigned before the type check, so even a non-SFC status changes the id that destroy
            // decrements.
            uniqueId = id
            LogUtil.fi("KFSFCOrderPresentableInteractor  dispatchOrderStatus with: obj =[$this]")
            if (orderStatus !is DTSFCOrderStatus) {
                return
            }

            // A new order id causes a redirect in every flow status except WaitingReply.
            if (!TextUtils.isEmpty(orderStatus.dtNewOrderId()) && (orderStatus as DTSFCOrderStatus).flowStatus != DTSFCFlowStatus.KFSFCFlowStatus_WaitingReply) {
                if (isHandleNewOrder()) {
                    LogUtil.fi("KFSFCOrderPresentableInteractor status change new order id to wait page with: obj =[$this]")
                    isClearOrderStore = true

                    // When both-call is set, the new order is recovered under
                    // RecoveryBizTag.BIZ_TAG_WYC with isAddMode off; otherwise the SFC wait page
                    // opens.
                    if ((orderStatus as DTSFCOrderStatus).isBothSFCCall()) {
                        com.zenvinia.sdk.util.LogUtil.fi("KFSFCOrderPresentableInteractor jump wyc oid:${orderStatus.dtNewOrderId()}")
                        OrderRecoveryManager.recoveryOrder(
                            RecoveryBizTag.BIZ_TAG_WYC,
                            orderStatus.dtNewOrderId()!!, KFRecoveryExtData().apply {
                                isAddMode = false
                                loadingContent = "订单正在改派中..."
                                toastErrorMsg = "改派失败"
                            })
                    } else {
                        com.zenvinia.sdk.util.LogUtil.fi("KFSFCOrderPresentableInteractor jump sfc oid:${orderStatus.dtNewOrderId()}")
                        // The new id is passed under BUNDLE_KEY_NEW_ORDER_TYPE. The return below
                        // leaves lastStatusFlow unchanged.
                        gotoNativePage("kfhxztravel://sfc/wait", hashMapOf(BUNDLE_KEY_NEW_ORDER_TYPE to orderStatus.dtNewOrderId()) as HashMap<String, Any>, false) //predeparture wait
                    }
                    return
                }
            }
            // A null or Default flow status is dropped without touching lastStatusFlow.
            val flowStatus = (orderStatus as DTSFCOrderStatus).flowStatus ?: return
            if (flowStatus == DTSFCFlowStatus.KFSFCFlowStatus_Default) {
                return
            }
            if (isAllowFlowStatus(flowStatus = flowStatus)) {//redefine flow and check is need refresh
                LogUtil.fi("KFSFCOrderPresentableInteractor flowAndCheckIsNeedRefresh isContainsFlowStatus with: obj =[$this]")
                // Example: last is Default and allowed X arrives, so there is no refresh and last
                // becomes X. Next, allowed Y arrives; Y differs from X, so the detail is refreshed
                // with TravelUpdated.
                if (lastStatusFlow > DTSFCFlowStatus.KFSFCFlowStatus_Default && lastStatusFlow != flowStatus) {
                    if (isNeedRequestOrderDetail()) {
                        refreshOrderDetail(SFCRefreshReason.SFCRefreshReasonTravelUpdated)
                    }
                }
                lastStatusFlow = flowStatus
                return
            }


            // Repeated pushes of an already handled status that is not allowed do nothing, so the
            // same page is not reopened on every poll.
            if (lastStatusFlow == flowStatus) {
                return;
            }

            val topName = OneNavigation.getTopFragmentName()
            val currentName = getPageFragment()?.javaClass?.simpleName
            LogUtil.fi("KFSFCOrderPresentableInteractor isTopViewController topName = $topName, currentName = $currentName with: obj =[${this@KFSFCOrderPresentableInteractor}]")

            val topFragment = OneNavigation.getTopFragment()
            val currentFragment = getPageFragment()
            LogUtil.fi("KFSFCOrderPresentableInteractor isTopViewController topFragment = $topFragment, currentFragment = $currentFragment with: obj =[${this@KFSFCOrderPresentableInteractor}]")


            // This compares fragment instances. A page that is not on top neither navigates nor
            // records the status, so a later push can still jump once it is on top.
            if (topFragment != currentFragment) {
                return
            }
            LogUtil.fi("KFSFCOrderPresentableInteractor flowAndCheckIsNeedRefresh is not contains with: obj =[$this]")

            LogUtil.fi("KFSFCOrderPresentableInteractor  statusModel with: obj =[${this@KFSFCOrderPresentableInteractor}]")

            // The status stored for uniqueId is translated again; a null uniqueId passes null to
            // the translator.
            val statusModel = DTSFCOrderStatusTranslator.translateStatusByOrderStatus(uniqueId?.let { DTOrderStore.getOrderData(it, DTOrderType.ORDER_TYPE_STATUS) as DTSFCOrderStatus? })
            LogUtil.fi("KFSFCOrderPresentableInteractor  openNextStatusScheme status = $flowStatus , statusTemp = $statusModel  with: obj =[${this@KFSFCOrderPresentableInteractor}]")

            // A jump happens only when the stored status translates to the pushed flow status; a
            // blank scheme skips the jump but still counts as success.
            val success = if (statusModel == flowStatus) {
                //根据状态信息，拼接跳转schem
                val nextStatusJumpSchem = PageManager.getScheme(flowStatus)
                if (!nextStatusJumpSchem.isNullOrBlank()) {
                    //告诉root container，当前状态下是否需要清除OrderStore，根据实际状态值区分
                    isClearOrderStore = flowStatus <= DTSFCFlowStatus.KFSFCFlowStatus_Default

                    LogUtil.fi("KFSFCOrderPresentableInteractor  openNextStatusScheme by scheme current fragment = ${OneNavigation.getTopFragmentFullName()} with: obj =[${this@KFSFCOrderPresentableInteractor}]")
                    gotoNativePage(nextStatusJumpSchem)
                }
                true
            } else {
                false
            }
            // Recorded even when the translation disagreed, so an identical later push stops at
            // the equality check above.
            lastStatusFlow = flowStatus

            LogUtil.fi("KFSFCOrderPresentableInteractor openNextStatusScheme return $success with: obj =[$this]")
        }

        // These overrides only forward to the interface defaults.
        override fun dispatchFlowStatus(flowStatus: Int, uniqueId: String) {
            super.dispatchFlowStatus(flowStatus, uniqueId)
        }

        override fun dispatchPollTimeout() {
            super.dispatchPollTimeout()
        }

        override fun dispatchRealtimePrice(price: IRealtimePrice) {
            super.dispatchRealtimePrice(price)
        }

        override fun dispatchCommonMessage(msgId: Int, msg: String) {
            super.dispatchCommonMessage(msgId, msg)
        }

    }

    /**
     * Called from viewDidLoad and from a status retry. On success it counts the id, runs
     * firstOrderStatusSuc and then requests the detail, in that order.
     */
    fun refreshFirstStatus() {
        LogUtil.fi("refreshFirstStatus with: obj =[$this]")
        (getOrderStatusService() as? DTBaseOrderStatusService)?.requestOrderStatusWithSuccess({
            LogUtil.fi("refreshFirstStatus success with: obj =[$this]")
            // A null result or null id leaves uniqueId null and skips counting.
            uniqueId = it?.dtOrderId()
            var data = 0
            if (!uniqueId.isNullOrBlank()) {
                // Example: an empty map gives 1; a second interactor on the same id gives 2.
                data = (referenceCountMap[uniqueId] ?: 0) + 1
                referenceCountMap[uniqueId!!] = data
            }
            LogUtil.d("wsg KFSFCOrderPresentableInteractor incrementReferenceCount() $uniqueId, $referenceCountMap with: obj =[$this]")

            firstOrderStatusSuc(it)

            if (isNeedRequestOrderDetail()) {
                refreshOrderDetail(SFCRefreshReason.SFCRefreshReasonFirstTime)
            }
        }, { i, error ->
            LogUtil.fi("refreshFirstStatus error with: obj =[$this]")
            // The status request failed, so its scene is reported for a retry through
            // firstRetryRefreshOrder.
            handleFirstRequestFailure(ORDER_STATUS_REFRESH_ERROR)
        })
    }

    private fun refreshOrderDetail(reason: SFCRefreshReason) {
        (getOrderStatusService() as? DTBaseOrderStatusService)?.requestOrderDetailWithSuccess({
            LogUtil.fi("KFSFCOrderPresentableInteractor  refreshOrderDetail success with: obj =[$this]")
            // The reason tells the subclass whether this was the first load, a travel update or an
            // explicit refresh.
            refreshDataSuccess(reason)
        }, { _, error ->
            LogUtil.fi("KFSFCOrderPresentableInteractor  refreshOrderDetail error$error with: obj =[$this]")
            // only a failure of the first detail request is reported for retry
            if (reason == SFCRefreshReason.SFCRefreshReasonFirstTime) {
                handleFirstRequestFailure(ORDER_DETAIL_REFRESH_ERROR)
            }
        })
    }

    /**
     * Decrements the count for uniqueId, then unregisters the delegate so no pushes reach this
     * destroyed instance.
     */
    override fun destroy(isManualRemoveView: Boolean) {
        super.destroy(isManualRemoveView)
        LogUtil.fi("KFSFCOrderPresentableInteractor  destroy $this with: obj =[$this]")

        if (!uniqueId.isNullOrBlank()) {
            var data = referenceCountMap[uniqueId] ?: 0
            LogUtil.d("wsg KFSFCOrderPresentableInteractor decrementReferenceCount() isClearOrderStore=$isClearOrderStore, $referenceCountMap with: obj =[$this]")
            // Example: a count of 2 becomes 1 and is stored; a count of 1 becomes 0, removes the
            // entry and clears the store. A missing entry becomes -1 and also clears it.
            if (--data <= 0) {
                LogUtil.d("wsg KFSFCOrderPresentableInteractor decrementReferenceCount() clearData ${uniqueId} with: obj =[$this]")
                referenceCountMap.remove(uniqueId)
                DTOrderStore.clearOrderData(uniqueId!!)
            } else {
                referenceCountMap[uniqueId!!] = data
            }
        }
        //lifecycle
        getOrderStatusService()?.unRegisterOrderServiceDelegate(orderServiceDelegate)

    }

    override fun didBecomeActive() {
        super.didBecomeActive()

        LogUtil.fi("KFSFCOrderPresentableInteractor  didBecomeActive with: obj =[$this]")

        // Polling restarts only after the view has loaded; willResignActive stops it.
        if (getViewLoaded()) {
            //lifecycle
            getOrderStatusService()?.startService()
        }

    }

    /**
     * By default, polling starts as soon as the first status arrives. An override that skips super
     * leaves the start to didBecomeActive.
     */
    open fun firstOrderStatusSuc(orderStatus: IOrderStatus) {
        getOrderStatusService()?.startService()
    }

    /**
     * Maps a failure scene back to the request that failed; null or unknown scenes are ignored.
     */
    fun firstRetryRefreshOrder(scene: String?) {
        when (scene) {
            ORDER_STATUS_REFRESH_ERROR -> {
                refreshFirstStatus()
            }

            ORDER_DETAIL_REFRESH_ERROR -> {
                refreshOrderDetail(SFCRefreshReason.SFCRefreshReasonFirstTime)
            }

            else -> {
            }
        }
    }

    /**
     * Failures are only logged. The detail uses RefreshIntent, so its failure never reaches
     * handleFirstRequestFailure.
     */
    fun refreshOrderStatus(isRefreshDetail: Boolean) {
        LogUtil.fi("KFSFCOrderPresentableInteractor refreshOrderStatus with: obj =[$this]")
        (getOrderStatusService() as? DTBaseOrderStatusService)?.requestOrderStatusWithSuccess({
            LogUtil.fi("KFSFCOrderPresentableInteractor refresh order status success with: obj =[$this]")
            if (isRefreshDetail) {
                refreshOrderDetail(SFCRefreshReason.SFCRefreshReasonRefreshIntent)
            }

        }, { i, error ->
            LogUtil.fi("KFSFCOrderPresentableInteractor  refresh order status error with: obj =[$this]")
        })
    }

    override fun viewDidAppear() {
        super.viewDidAppear()
    }

    override fun viewDidDisappear() {
        LogUtil.fi("KFSFCOrderPresentableInteractor  viewDidDisappear with: obj =[$this]")
        super.viewDidDisappear()
    }

    override fun viewDidLoad(isRecover: Boolean) {
        super.viewDidLoad(isRecover)

        LogUtil.fi("KFSFCOrderPresentableInteractor  viewDidLoad with: obj =[$this]")

        // An id from the arguments is put into DTOrderStore and used as uniqueId before any
        // request is made.
        val oid = getPageFragment()?.arguments?.getString("oid")
        if (!oid.isNullOrBlank()) {
            DTOrderStore.putUniqueId(oid)
            uniqueId = oid
            LogUtil.fi("KFSFCOrderPresentableInteractor viewDidLoad putUniqueId from arguments: $oid with: obj =[$this]")
        }

        //lifecycle
        getOrderStatusService()?.registerOrderServiceDelegate(orderServiceDelegate)

        // Runs after the delegate is registered, so the delegate is in place when
        // firstOrderStatusSuc starts polling.
        refreshFirstStatus()
    }

    /**
     * Stops polling while inactive; didBecomeActive starts it again once the view is loaded.
     */
    override fun willResignActive() {
        super.willResignActive()
        LogUtil.fi("KFSFCOrderPresentableInteractor  willResignActive with: obj =[$this]")
        //lifecycle

        getOrderStatusService()?.stopService()
    }

}
