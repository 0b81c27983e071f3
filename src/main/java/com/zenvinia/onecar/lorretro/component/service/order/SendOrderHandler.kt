package com.zenvinia.onecar.lorretro.component.service.order

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.didi.beatles.im.IMCommonContextInfoHelper
import com.didi.beatles.im.pref.IMPreference
import com.didi.sdk.map.mappoiselect.DepartureController
import com.didi.sdk.map.mappoiselect.DepartureLocationStore
import com.didi.unifylogin.store.LoginStore
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.zenvinia.onecar.business.car.model.AddressValidityResponse
import com.zenvinia.onecar.business.car.net.CarHttpParams
import com.zenvinia.onecar.data.home.FormStore
import com.zenvinia.onecar.lorretro.component.estimateform.model.EstimateDataForSendOrder
import com.zenvinia.onecar.lorretro.component.gonow.model.OrderUpgradeParam
import com.zenvinia.onecar.lorretro.component.pay.UniversalPayHelper
import com.zenvinia.onecar.lorretro.component.service.helper.OrderPoiCheckHelper
import com.zenvinia.onecar.lorretro.net.DefaultResponseListener
import com.zenvinia.onecar.lorretro.net.IKFlowerSpecialService
import com.zenvinia.onecar.lorretro.net.LorreTroBaseService
import com.zenvinia.onecar.lorretro.net.LorreTroRequest
import com.zenvinia.onecar.lorretro.net.refactor.KFApiRequestManager
import com.zenvinia.onecar.lorretro.net.refactor.repository.KFPreSaleApiRepository
import com.zenvinia.onecar.kit.TextKit
import com.zenvinia.onecar.lib.location.LocationController
import com.zenvinia.onecar.utils.ApolloBusinessUtil
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.travel.psnger.common.net.base.ResponseListener
import com.zenvinia.travel.psnger.core.order.OrderParams
import com.zenvinia.travel.psnger.model.response.CarPrepayOrder
import com.zenvinia.travel.psnger.model.response.PayWayModel
import com.zenvinia.travel.psnger.model.response.SendOrderResult
import com.kf.universal.open.callback.PayCallback
import org.json.JSONException
import org.json.JSONObject

/**
 * Drives order creation for the form. sendOrder optionally validates the start and end addresses
 * first, then requestSendOrder builds OrderParams from FormStore, the departure stores, the login
 * store and the estimate data, and posts them through one of two request paths. Failures go to a
 * lazily created OrderFailInterceptor, while progress and successes go to the caller's
 * OrderEventListener. Order upgrades and prepay-blocked orders take separate paths that report
 * through the same listener.
 */
class SendOrderHandler(
    private val mContext: Context,
    private val interceptorFactory: OrderFailInterceptor.Factory
) {

    /**
     * Monitor that guards creation of interceptorInstance in the failInterceptor getter.
     */
    private val lock = Object()
    private var interceptorInstance: OrderFailInterceptor? = null
    /**
     * The first access creates the interceptor from the factory, and later accesses return that
     * same instance until release clears it. The next access after that creates a new one. The
     * check and the creation both run while holding lock, so concurrent first accesses end up
     * sharing one instance.
     */
    private val failInterceptor : OrderFailInterceptor get() {
        synchronized(lock) {
            if (interceptorInstance == null) {
                synchronized(lock) {
                    interceptorInstance = interceptorFactory.create()
                }
            }
        }
        // The block above assigns interceptorInstance whenever it was null, so the assertion
        // relies on that assignment.
        return interceptorInstance!!
    }

    /**
     * Set at the very start of each sendOrder, before any address check. lastOrderData therefore
     * reflects the latest attempt even while validation is still pending or if no request is sent.
     */
    private var estimateData: EstimateDataForSendOrder? = null

    /**
     * The estimate data of the last sendOrder call, used to resend after an intercept.
     */
    val lastOrderData: EstimateDataForSendOrder?
        get() = estimateData

    /**
     * The upgrade the fail interceptor may retry; set when an upgrade is sent.
     */
    var pendingUpgradeParam: OrderUpgradeParam? = null

    /**
     * Upgrades the origin order by cancelling it and creating a new one with the guide's source
     * type (other/pCancelAndNewOrder).
     */
    fun upgradeOrder(param: OrderUpgradeParam, listener: OrderEventListener) {
        // Recorded before the request goes out, so it is already set when the response listener
        // runs. Nothing in this class clears it afterwards.
        pendingUpgradeParam = param
        listener.onOrderStart()
        // The listener carries param, so a success passes the origin order to onOrderUpgraded and
        // a failure passes it to handleSendOrderFailure.
        LorreTroRequest.sendOrderWithSource(mContext, param.originOid, param.sourceType,
            RequestCancelAndNewOrderListener(listener, param))
    }

    /**
     * errno 1049: the order is blocked until a fare is paid; the prepay page opens and a paid
     * order is then created through the prepay callback url.
     */
    fun handleBlockedOrder(activity: Activity, result: SendOrderResult, param: OrderUpgradeParam?, listener: OrderEventListener) {
        // Only result.prepayTraceId and the listener are used here. On payment success the
        // callback calls requestPrepayOrder with this same result, which then reads its
        // callBackUrl and orderTraceId.
        UniversalPayHelper.startPay(activity, result.prepayTraceId, GotoPrepayAndSendOrderCallback1(result, listener))
    }

    /**
     * Because failInterceptor is created lazily, forwarding a result here creates the interceptor
     * if none exists yet.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        failInterceptor.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Reads the backing field rather than failInterceptor, so no interceptor is created just to be
     * released. Any pending dialog is dismissed, and the next failure or activity result builds a
     * fresh interceptor from the factory.
     */
    fun release() {
        interceptorInstance?.dismissPendingDialog()
        interceptorInstance = null
    }

    /**
     * Validation runs only when verify is true and the start address, destination and
     * reverse-geocoded current location are all non-null. The current address only gates the check
     * and is not passed on. In every other case the order is requested at once.
     */
    @JvmOverloads
    fun sendOrder(
        estimateDataHelper: EstimateDataForSendOrder, verify: Boolean,
        listener: OrderEventListener
    ) {
        estimateData = estimateDataHelper
        val store = FormStore.getInstance()
        val startAddress = store.startAddress
        val endAddress = store.destAddress
        val currentAddress = LocationController.getReverseLocationAddress()
        if (verify && startAddress != null && endAddress != null && currentAddress != null) {
            //地址验证开始,UI显示
            listener.onAddressValidityStart()

            // Confirmation is needed only when a response arrived, its code is neither 0 nor 1000,
            // and the remote switch is on. For example, code 1000 or a null response goes straight
            // to requestSendOrder. With confirmation, the listener receives a callback that sends
            // the order with the same estimate data whenever it is invoked.
            val afterVerify : (AddressValidityResponse?) -> Unit = {
                //地址验证结束,UI隐藏
                listener.onAddressValidityEnd()


                LogUtil.log("sendOrder verify ${it?.code}")
                val needGotoConfirm =
                    it != null && it.code != 0 && it.code != 1000 && ApolloBusinessUtil.isUnusualCommunicationCopyEnabled()
                if (needGotoConfirm) {
                    // The non-null assertion holds because needGotoConfirm already requires it !=
                    // null.
                    listener.onAddressInvalid(it!!) {
                        requestSendOrder(estimateDataHelper, listener)
                    }

                } else {
                    requestSendOrder(estimateDataHelper, listener)
                }
            }

            val response = object : ResponseListener<AddressValidityResponse>() {
                override fun onFinish(result: AddressValidityResponse?) {
                    afterVerify(result)
                }
            }

            val orderPoiCheckHelper = OrderPoiCheckHelper(mContext)
            // Only onFinish is overridden, so afterVerify receives whatever result is delivered
            // there. A null result leads to sending without confirmation.
            orderPoiCheckHelper.checkAddressValidity(0, startAddress, endAddress, response)

        } else {
            LogUtil.log("sendOrder immediately")
            requestSendOrder(estimateDataHelper, listener)
        }
    }

    /**
     * Reads the addresses from FormStore again instead of reusing those checked in sendOrder, so a
     * deferred call from the confirmation callback uses the store's current values. If either
     * address is missing, nothing is sent, and the listener gets no event after onOrderStart.
     */
    private fun requestSendOrder(
        estimateDataHelper: EstimateDataForSendOrder,
        listener: OrderEventListener
    ) {
        val requestParam: OrderParams?
        LogUtil.log("sendOrder request")
        //获取下单参数开始 UI显示
        listener.onOrderStart()


        val store = FormStore.getInstance()
        val startAddress = store.startAddress
        val endAddress = store.destAddress
        if (startAddress != null && endAddress != null) {
            requestParam = OrderParams()
            requestParam.startAddress = startAddress
            requestParam.endAddress = endAddress

            // 终点的cateCoryCode和rawTag信息
            val formStore = FormStore.getInstance()
            // Throughout this method putExtra takes the value first and the key second. Each
            // destination tag is added only when non-empty.
            if (!TextUtils.isEmpty(endAddress.categoryCode)) {
                requestParam.putExtra(endAddress.categoryCode, "dest_poi_code")
            }
            if (!TextUtils.isEmpty(endAddress.rawtag)) {
                requestParam.putExtra(endAddress.rawtag, "dest_poi_tag")
            }
            // 能力位
            requestParam.putExtra(57, "feature_enable")
            // The cast expects a Boolean or nothing. When the value is absent no flag is sent;
            // otherwise true is sent as 1 and false as 0.
            val isCallerPriorValue = formStore.getStoreValue("key_daijiao_contact_contact_priority") as Boolean?

            if (isCallerPriorValue != null) {
                requestParam.putExtra(
                    if (isCallerPriorValue) 1 else 0,
                    "callcar_contact_rider_first"
                )
            }

            requestParam.putExtra("", "select_priv_ids")

            requestParam.location = DIDILocationManager.getInstance(mContext).getLastKnownLocation()
            // The cast is wrapped so that a stored value of the wrong type is treated as no pay
            // way.
            val payWay = try {
                formStore.getStoreValue("store_key_payway") as PayWayModel.PayWayItem?
            } catch (e: Exception) {
                null
            }
            if (payWay != null) {
                // A tag of 0 gives an empty string, and so does a JSONException. Any other tag
                // becomes a JSON object, e.g. tag 3 gives {"pay_type":3}. When no pay way is
                // stored, payTypeJson is left untouched.
                requestParam.payTypeJson = payWay.tag.takeIf { it != 0 }?.let {
                    val json = JSONObject()
                    try {
                        json.putOpt("pay_type", it)
                        return@let json.toString()

                    } catch (e: JSONException) {
                    }
                    return@let ""
                } ?: ""
            }
            val interceptData =
                formStore.getStoreValue("store_intercept_result_data") as String?
            if (!TextUtils.isEmpty(interceptData)) {
                // The intercept result data is copied only when the stored string is non-empty.
                requestParam.interceptResultData = interceptData
            }
            // The 412 parameters are always attached. With a selected departure POI, searchId is
            // copied, and poiId and srcTag are copied only when base_info is present. Without a
            // selected POI, all three are empty strings.
            val param = OrderParams.DTSDKOrder412Param()
            requestParam.order412Param = param
            val searchDepartureDetail =
                DepartureLocationStore.getInstance().selectedPoi
            if (searchDepartureDetail != null) {
                param.searchId = searchDepartureDetail.searchId
                val sSearchDepartureBaseDetail = searchDepartureDetail.base_info
                if (sSearchDepartureBaseDetail != null) {
                    param.poiId = sSearchDepartureBaseDetail.poi_id
                    param.srcTag = sSearchDepartureBaseDetail.srctag
                }
            } else {
                param.searchId = ""
                param.poiId = ""
                param.srcTag = ""
            }
            // Mirrors the global DepartureController flag at the moment the request is built.
            param.departureFlag = if (DepartureController.departureFlag) "1" else "0"
            val addressRecommendList = DepartureLocationStore.getInstance().getRecPoiList()
            // notAbsorbCluster becomes "1" as soon as any recommended point has
            // is_recommend_absorb other than 1. It is "0" when every flag is 1 or when the list is
            // null or empty. For example, flags [1, 0, 1] give "1".
            if (addressRecommendList != null && addressRecommendList.isNotEmpty()) {
                var isNotAbsorbCluster = false
                for (addressRecommendation in addressRecommendList) {
                    if (addressRecommendation.base_info.is_recommend_absorb != 1) {
                        isNotAbsorbCluster = true
                        break
                    }
                }
                param.notAbsorbCluster = if (isNotAbsorbCluster) "1" else "0"
            } else {
                param.notAbsorbCluster = "0"
            }
            // double_check falls back to 0 when the stored value is missing or is not an Int.
            try {
                val recallPopupParams = try {
                    formStore.getStoreValue("key_booking_recall") as Int?
                } catch (e: Exception) {
                    null
                }
                requestParam.putExtra(recallPopupParams ?: 0, "double_check")
            } catch (e: Exception) {
            }
            val startPoiParkingProperty =
                formStore.getStoreValue("key_start_parking_property") as String?
            if (!TextUtils.isEmpty(startPoiParkingProperty)) {
                requestParam.putExtra(startPoiParkingProperty, "specialPoiParkingProperty")
            }
            val sourceChannel = formStore.getStoreValue("key_source_channel") as String?
            if (!TextKit.isEmpty(sourceChannel)) {
                requestParam.putExtra(sourceChannel, "source_channel")
            }
            requestParam.putExtra(
                1,
                "force_emergency_contact_switch"
            )
            // Each map entry becomes a member of one JSON object sent as extensions. A
            // JSONException stops the loop, and the entries added before it are still sent.
            val stringMap =
                formStore.getStoreValue("key_like_wait_value_map") as Map<String?, String?>?
            if (stringMap != null) {
                val jsonObj = JSONObject()
                try {
                    for ((key, value) in stringMap) {
                        jsonObj.put(key, value)
                    }
                } catch (e: JSONException) {
                }
                requestParam.putExtra(jsonObj.toString(), "extensions")
            }
            // Entries supplied by the estimate are copied key by key. They are added after the
            // fixed extras above and before use_form_v1, openid and the multi-product keys.
            val extra = estimateDataHelper.sendOrderParams
            if (extra != null) {
                for ((key, value) in extra) {
                    requestParam.putExtra(value, key)
                }
            }
            requestParam.putExtra(2, "use_form_v1")
            val loginStore = LoginStore.getInstance()
            // When openId is not cached yet, it is loaded from the store's saved "open_id". It is
            // sent only when non-empty.
            if (loginStore.openId == null) {
                loginStore.openId = loginStore.getString("open_id")
            }
            if (!TextUtils.isEmpty(loginStore.openId)) {
                val loginStore = LoginStore.getInstance()
                if (loginStore.openId == null) {
                    loginStore.openId = loginStore.getString("open_id")
                }
                requestParam.putExtra(loginStore.openId, "openid")
            }
            val multiCarModel = estimateDataHelper.thirdPartyJsonStr
            // A third-party JSON string in the estimate turns this into a multi-product request.
            // The product category is 372, the single-product fields get fixed values, and the
            // JSON itself goes out as multi_require_product.
            if (multiCarModel != null) {
                requestParam.productCategory = 372
                requestParam.putExtra(0, "product_category")
                requestParam.putExtra("0", "require_level")
                requestParam.putExtra("26", "product_id")
                requestParam.putExtra("", "estimate_id")
                requestParam.putExtra(0.0f, "estimate_price")
                requestParam.putExtra(multiCarModel, "multi_require_product")
            }
        } else {
            requestParam = null
        }
        // requestParam is null only when an address was missing in the block above.
        if (requestParam == null) {
            return
        }

        // Routing of the response: errors, failures and successes with a non-zero errno all go to
        // handleFailure with a newly created fragment. Only errno 0 reaches onOrderCreated.
        val sendOrderListener = object : ResponseListener<SendOrderResult>() {
            override fun onError(result: SendOrderResult?) {
                val errorMap = failInterceptor.createFragment()
                failInterceptor.handleFailure(
                    errorMap, result
                )
            }

            override fun onFail(result: SendOrderResult?) {
                val errorMap = failInterceptor.createFragment()
                failInterceptor.handleFailure(
                    errorMap, result
                )
            }

            // onFinish reports onOrderFailed to the listener on its own, independent of the other
            // three callbacks.
            override fun onFinish(result: SendOrderResult?) {
                listener.onOrderFailed()
            }

            override fun onSuccess(result: SendOrderResult?) {
                if (result != null && result.errno == 0) {
                    //时间转成毫秒
                    val realTimeOrderCreateTimeStampMil = result.createTime * 1000
                    val editor = IMPreference.getInstance(
                        IMCommonContextInfoHelper.getAppContext()
                    ).preferences.edit()
                    editor.putString(
                        "realTimeOrder_CreateTime",
                        realTimeOrderCreateTimeStampMil.toString()
                    )
                    editor.apply()


                    listener.onOrderCreated(result)

                } else {
                    val errorMap = failInterceptor.createFragment()
                    failInterceptor.handleFailure(
                        errorMap, result
                    )
                }
            }

        }

        // The flag selects the request path. Both paths receive the same parameter map and the
        // same listener.
        if (KFApiRequestManager.newRequestStyle) {
            KFPreSaleApiRepository.createOrder(mContext, requestParam.toMap(), sendOrderListener)
        } else {
            LorreTroBaseService.getInstance(mContext).createOrder(requestParam.toMap(), sendOrderListener)
        }
    }

    /**
     * Runs after the prepay succeeds. It asks the server at result.callBackUrl to create the
     * order, identified by orderTraceId. On success it builds a SendOrderResult that carries only
     * the oid. A null url becomes "" on the new request path and is passed through unchanged on
     * the old one.
     */
    private fun requestPrepayOrder(
        context: Context,
        result: SendOrderResult,
        listener: OrderEventListener
    ) {
        listener.onOrderStart()
        val closePrepayUrl = result.callBackUrl
        val prepayOrderTraceId = result.orderTraceId
        val closeCallback: ResponseListener<CarPrepayOrder> = object : DefaultResponseListener<CarPrepayOrder>(context) {
            override fun onFinish(carPrepayOrder: CarPrepayOrder) {
                listener.onOrderFailed()
            }

            override fun onSuccess(carPrepayOrder: CarPrepayOrder) {
                val result = SendOrderResult()
                result.oid = carPrepayOrder.oid
                listener.onOrderCreated(result)
            }
        }
        val requestParam = CarHttpParams()
        requestParam.put("pneworder_trace_id", prepayOrderTraceId)
        requestParam.put("from", "android")
        if (KFApiRequestManager.newRequestStyle) {
            KFPreSaleApiRepository.prepayToCreateOrUpdateOrder(closePrepayUrl ?: "", requestParam, closeCallback)
        }else {
            LorreTroBaseService.getInstance(context).requestSpecialPrepayOrder(closePrepayUrl, requestParam, closeCallback as ResponseListener<CarPrepayOrder?>)
        }
    }

    /**
     * Callbacks the caller implements. The address validity start and end events bracket the
     * check, onOrderStart precedes each request, and onAddressInvalid hands over a callback that
     * proceeds with the order.
     */
    interface OrderEventListener {

        fun onAddressValidityStart()

        fun onAddressValidityEnd()

        fun onAddressInvalid(response: AddressValidityResponse, createOrderCallback :()->Unit)

        fun onOrderStart()

        fun onOrderCreated(result: SendOrderResult?)

        fun onOrderFailed()

        fun onOrderUpgraded(result: SendOrderResult?, originOrder: OrderUpgradeParam)

        fun onOrderCancelMatch()
    }

    /**
     * Pay callback used by handleBlockedOrder. Payment success continues to requestPrepayOrder.
     * Cancel only logs, so the listener receives no event.
     */
    private inner class GotoPrepayAndSendOrderCallback1(
        val result: SendOrderResult,
        private val listener: OrderEventListener
    ) :
        PayCallback {
        override fun onSuccess() {
            LogUtil.log("prepay callback onSuccess")
            requestPrepayOrder(mContext, result, listener)
        }

        override fun onCancel() {
            LogUtil.log("prepay callback onCancel")
        }
    }

    /**
     * Behaves the same as GotoPrepayAndSendOrderCallback1: success requests the prepay order and
     * cancel only logs.
     */
    private inner class GotoPrepayAndSendOrderCallback2(
        val result: SendOrderResult,
        private val listener: OrderEventListener
    ) :
        PayCallback {


        override fun onSuccess() {
            LogUtil.log("prepay callback onSuccess")

            requestPrepayOrder(mContext, result, listener)
        }

        override fun onCancel() {
            LogUtil.log("prepay callback onCancel")

        }

    }

    /**
     * Response listener for upgrades. Unlike the normal send path, failures go to
     * handleSendOrderFailure together with upgradeParam. Errno 0 reports onOrderCreated, then
     * onOrderUpgraded only when an upgrade param was given.
     */
    private inner class RequestCancelAndNewOrderListener(
        private val listener: OrderEventListener,
        private val upgradeParam: OrderUpgradeParam? = null
    ) : ResponseListener<SendOrderResult>() {
        override fun onError(result: SendOrderResult?) {
            val errorMap = failInterceptor.createFragment()
            failInterceptor.handleSendOrderFailure(errorMap, result, upgradeParam)
        }

        override fun onFail(result: SendOrderResult?) {
            val errorMap = failInterceptor.createFragment()
            failInterceptor.handleSendOrderFailure(errorMap, result, upgradeParam)

        }

        /**
         * As in the normal send path, onFinish reports onOrderFailed regardless of what the other
         * callbacks did.
         */
        override fun onFinish(result: SendOrderResult?) {
            listener.onOrderFailed()
        }

        override fun onSuccess(result: SendOrderResult?) {
            if (result != null && result.errno == 0) {
                listener.onOrderCreated(result)
                upgradeParam?.let { listener.onOrderUpgraded(result, it) }

            } else {
                val errorMap = failInterceptor.createFragment()
                failInterceptor.handleSendOrderFailure(errorMap, result, upgradeParam)
            }

        }
    }


}
