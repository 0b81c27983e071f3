/*
 * Drives a passenger's change of destination on a running order through a chain of server checks
 * and bottom dialogs. A routed URL opens a POI selector with request code 3, and the selected
 * result returns through onActivityResult into checkOrderPoi. That runs an address check, then a
 * fare estimate, and only after the user confirms the estimate does updateDestination send the
 * change. The update reply can finish at once, require a price top-up followed by a dispatch call,
 * or show a help dialog. Success reaches the listener from the update path and also from any
 * pushed UpdateDestMsg. toAddress and the three dialog fields are shared across these steps.
 */
package com.lorretro.djcar.business.common.drivercard.modifydest

import android.app.Activity
import android.content.Intent
import android.view.View
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.didi.bird.base.QUContext
import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.didi.one.login.CoreLoginFacade
import com.didi.sdk.address.address.entity.Address
import com.didi.sdk.kf.KFBottomContainerDialog
import com.didi.sdk.location.DIDILocationManager
import com.didi.sdk.map.mappoiselect.DepartureLocationStore
import com.didi.sdk.messagecenter.MessageCenter
import com.didi.sdk.messagecenter.pb.CoordinateType
import com.didi.sdk.util.ToastHelper
import com.didichuxing.bigdata.dp.locsdk.impl.v3.DIDILocationManagerImpl
import com.didichuxing.security.safecollector.WsgSecInfo
import com.didi.sdk.messagecenter.interfaces.IHandler
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lib.location.LocationController
import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.sdk.component.express.ExpressShareStore
import com.zenvinia.sdk.map.Location
import com.zenvinia.sdk.util.LogUtil as SdkLogUtil
import com.kf.universal.open.callback.PayCallback
import com.lorretro.djcar.R
import com.lorretro.djcar.business.common.drivercard.modifydest.model.AddressValidityResponse
import com.lorretro.djcar.business.common.drivercard.modifydest.model.CarPrepayOrderResponse
import com.lorretro.djcar.business.common.drivercard.modifydest.model.EstimateForUpdateDestModelResponse
import com.lorretro.djcar.business.common.drivercard.modifydest.model.UpdateDestinationResponse
import com.lorretro.djcar.business.common.map.util.convertToTheOneAddress
import com.lorretro.djcar.business.common.push.PushUnify
import com.lorretro.djcar.common.net.repository.KFDJOrderApiRepository
import com.lorretro.djcar.common.travel.orderstatus.KFDJOrderService
import com.lorretro.djcar.common.util.KFDJLogUtil
import com.lorretro.djcar.common.util.KFDJPayHelper
import com.lorretro.djcar.common.util.context
import com.lorretro.pubmodule.utils.KFPubProgressDialog
import com.lorretro.pubmodule.utils.launch
import com.sdk.address.address.AddressResult
import com.sdk.poibase.model.RpcPoiBaseInfo

/**
 * Acts as the interactor, the presenter listener and a bird URL listener at once, so routing,
 * activity results and lifecycle callbacks all reach this one object and share its fields.
 */
class KFDJChangeDestinationInteractor(
    listener: KFDJChangeDestinationListener? = null,
    presenter: KFDJChangeDestinationPresentable? = null,
    dependency: KFDJChangeDestinationDependency? = null
) :
    QUInteractor<
            KFDJChangeDestinationPresentable,
            KFDJChangeDestinationRoutable,
            KFDJChangeDestinationListener,
            KFDJChangeDestinationDependency>(listener, presenter, dependency),
    KFDJChangeDestinationInteractable,
    QUListener,
    KFDJChangeDestinationPresentableListener {

    /**
     * Destination chosen in the confirmed estimate dialog, stored on the express share store only
     * after the server reports the update status as 1; it stays null until a user confirms an
     * estimate.
     */
    private var toAddress: Address? = null
    /**
     * Kept in a field so the same handler instance that was registered with the message center
     * stays referenced for the life of the interactor.
     */
    private var updateDestHandler: IHandler<PushUnify.UpdateDestMsg>? = null
    /**
     * Dialogs are kept in fields so their own button listeners can dismiss them and
     * willResignActive can close any that are still open; each new dialog replaces the previous
     * reference without dismissing it.
     */
    private var interceptDialog: KFBottomContainerDialog? = null
    private var estimateDialog: KFBottomContainerDialog? = null
    private var helpInterceptDialog: KFBottomContainerDialog? = null
    /**
     * Requests a fare estimate for the selected destination and shows one of three dialogs: a
     * fallback retry dialog when both title and subtitle are empty, a rich confirmation dialog
     * otherwise, or the same fallback when the reply is null or not available. A transport failure
     * only hides the progress dialog and shows nothing.
     */
    private fun estimateForUpdateDest(addressResult: AddressResult?) {
        var paramMap: HashMap<String, Any?> = buildToAddressParams(addressResult)
        KFPubProgressDialog.showDialog(
            context as? FragmentActivity,
            ConstantKit.asString(R.string.loading_txt), false
        )
        launch {
            KFDJOrderApiRepository.pEstimateForUpdateDest(paramMap)
                .onSuccess { estimateForUpdateDestModel: EstimateForUpdateDestModelResponse? ->
                    KFPubProgressDialog.dismissProgressDialogFragmentSafely()
                    // A null reply is handled by the else branch below, together with a reply that
                    // is present but not available.
                    if (estimateForUpdateDestModel != null && estimateForUpdateDestModel.isAvailable) {
                        // Both texts empty means the server gave nothing to show, so built-in
                        // Chinese fallback texts are used for any field that is null.
                        if (TextUtils.isEmpty(estimateForUpdateDestModel.data?.title)
                            && TextUtils.isEmpty(estimateForUpdateDestModel.data?.subTitle)
                        ) {
                            LogUtil.logDebugRemote("estimateForUpdateDest fail estimateForUpdateDestModel = $estimateForUpdateDestModel")
                            // A non-null but empty title stays empty here, because the fallback
                            // applies only when the field is null.
                            var title: String =
                                if (estimateForUpdateDestModel.data?.title != null) estimateForUpdateDestModel.data?.title.toString() else "本单暂时无法修改终点"
                            var subTitle: String =
                                if (estimateForUpdateDestModel.data?.subTitle != null) estimateForUpdateDestModel.data?.subTitle.toString() else "请稍后重试，如有需要可与司机友好协商"
                            var negativeBtn: String =
                                if (estimateForUpdateDestModel.data?.negativeBtn != null) estimateForUpdateDestModel.data?.negativeBtn.toString() else "返回"
                            var positiveBtn: String =
                                if (estimateForUpdateDestModel.data?.positiveBtn != null) estimateForUpdateDestModel.data?.positiveBtn.toString() else "重试"
                            // 标题为空时 isRefresh 取 1，否则取后台下发的值
                            var isRefresh: Int? = if (TextUtils.isEmpty(estimateForUpdateDestModel.data?.title)) 1 else estimateForUpdateDestModel.data?.isRefresh
                            // Inside this branch the title is always empty, so isRefresh is always
                            // 1 and the right button always reruns the estimate with the same
                            // address result.
                            estimateDialog = KFBottomContainerDialog.Builder()
                                .setTitle(title)
                                .setSubtitle(subTitle)
                                .setLeftButton(
                                    negativeBtn,
                                    View.OnClickListener { estimateDialog?.dismissAllowingStateLoss() }
                                )
                                .setRightButton(
                                    positiveBtn,
                                    View.OnClickListener {
                                        estimateDialog?.dismissAllowingStateLoss()
                                        // Retrying recurses through the whole estimate request,
                                        // including a new progress dialog, rather than reshowing
                                        // the old reply.
                                        if (isRefresh == 1) estimateForUpdateDest(addressResult)
                                    }
                                )
                                .build()
                            (context as? FragmentActivity)?.supportFragmentManager?.let {
                                estimateDialog?.show(
                                    it,
                                    "estimateDialog"
                                )
                            }
                        } else {
                            // Rich confirmation: title, subtitle and body pass through the
                            // highlight helper, and the discount is shown as a title tag.
                            estimateDialog = KFBottomContainerDialog.Builder()
                                .setTitle(HighlightUtil.highlightWithDefaultColor(context, estimateForUpdateDestModel.data?.title))
                                .setSubtitle(HighlightUtil.highlightWithDefaultColor(context, estimateForUpdateDestModel.data?.subTitle))
                                .setTitleTag(estimateForUpdateDestModel.data?.discount)
                                .setContent(HighlightUtil.highlightWithDefaultColor(context, estimateForUpdateDestModel.data?.text))
                                .setLeftButton(estimateForUpdateDestModel.data?.negativeBtn,
                                    View.OnClickListener { estimateDialog?.dismissAllowingStateLoss() }
                                )
                                .setRightButton(estimateForUpdateDestModel.data?.positiveBtn,
                                    View.OnClickListener {
                                        estimateDialog?.dismissAllowingStateLoss()
                                        // The progress dialog opened here is closed by
                                        // updateDestination's success or failure callbacks, not by
                                        // this listener.
                                        KFPubProgressDialog.showDialog(
                                            context as? FragmentActivity,
                                            ConstantKit.asString(R.string.car_update_destination_processing), false
                                        )
                                        // toAddress must be set before updateDestination runs,
                                        // because its errNo 0 branch reads it; a null address
                                        // result leaves it null.
                                        toAddress = addressResult?.address?.let { convertToTheOneAddress(it) }
                                        // Parameters are built again at confirm time, so the lat
                                        // and lng fields carry the last location known when the
                                        // button is pressed, not when the estimate was requested.
                                        updateDestination(buildToAddressParams(addressResult))
                                    }
                                )
                                .build()
                            context?.let {
                                (context as? FragmentActivity)?.supportFragmentManager?.let {
                                    estimateDialog?.show(
                                        it,
                                        "estimateDialog"
                                    )
                                }
                            }
                            LogUtil.logDebugRemote("estimateForUpdateDest success estimateForUpdateDestModel = $estimateForUpdateDestModel")
                        }
                    } else {
                        // Fallback for a null or unavailable reply. Every field uses the server
                        // value when it is non-null and a built-in text otherwise.
                        var title: String =
                            if (estimateForUpdateDestModel?.data?.title != null) estimateForUpdateDestModel?.data?.title.toString() else "本单暂时无法修改终点"
                        var subTitle: String =
                            if (estimateForUpdateDestModel?.data?.subTitle != null) estimateForUpdateDestModel?.data?.subTitle.toString() else "请稍后重试，如有需要可与司机友好协商"
                        var negativeBtn: String =
                            if (estimateForUpdateDestModel?.data?.negativeBtn != null) estimateForUpdateDestModel?.data?.negativeBtn.toString() else "返回"
                        var positiveBtn: String =
                            if (estimateForUpdateDestModel?.data?.positiveBtn != null) estimateForUpdateDestModel?.data?.positiveBtn.toString() else "重试"
                        // 标题为空时 isRefresh 取 1，否则取后台下发的值
                        var isRefresh: Int? =
                            if (TextUtils.isEmpty(estimateForUpdateDestModel?.data?.title)) 1 else estimateForUpdateDestModel?.data?.isRefresh
                        estimateDialog = KFBottomContainerDialog.Builder()
                            .setTitle(title)
                            .setSubtitle(subTitle)
                            .setLeftButton(negativeBtn, View.OnClickListener { estimateDialog?.dismissAllowingStateLoss() })
                            .setRightButton(
                                positiveBtn,
                                View.OnClickListener {
                                    estimateDialog?.dismissAllowingStateLoss()
                                    // Here isRefresh is 1 when the title is null or empty, for
                                    // example for a null reply, and otherwise the server value;
                                    // with any other value the right button only closes the
                                    // dialog.
                                    if (isRefresh == 1) estimateForUpdateDest(addressResult)
                                }
                            )
                            .build()
                        (context as? FragmentActivity)?.supportFragmentManager?.let {
                            estimateDialog?.show(
                                it,
                                "estimateDialog"
                            )
                        }
                    }
                }
                .onFailure { throwable: Throwable? ->
                    KFPubProgressDialog.dismissProgressDialogFragmentSafely()
                }

        }
    }


    /**
     * Builds the destination request body: current order id, name, address, coordinates and POI id
     * of the selected place, with null values when the result or its base info is missing.
     */
    private fun buildToAddressParams(addressResult: AddressResult?): HashMap<String, Any?> {
        var rpcPoiBaseInfo: RpcPoiBaseInfo? = addressResult?.address?.base_info
        var paramMap = hashMapOf<String, Any?>(
            "oid" to KFDJOrderService.curOrderId(),
            "toName" to rpcPoiBaseInfo?.displayname,
            "toAddress" to rpcPoiBaseInfo?.address,
            "tlat" to rpcPoiBaseInfo?.lat,
            "tlng" to rpcPoiBaseInfo?.lng,
            "to_poi_id" to rpcPoiBaseInfo?.poi_id
        )
        // The user's own position is added only when a last location exists; otherwise the lat and
        // lng keys are left out of the map entirely.
        var location = DIDILocationManagerImpl.getInstance(context).getLastLocation()
        location?.let {
            paramMap.put("lat", it.getLatitude())
            paramMap.put("lng", it.getLongitude())
        }
        return paramMap
    }

    /**
     * Validates the pickup and newly selected destination with the server before estimating. A
     * null result returns silently, and a missing pickup or destination is only logged and stops
     * the flow before any dialog is shown.
     */
    private fun checkOrderPoi(addressResult: AddressResult?) {
        if (addressResult == null) return
        var orderInfo = KFDJOrderService.currentPsgDetailModel()?.data
        // The pickup comes from the cached passenger detail model of the current order, so it is
        // null until that model has been loaded.
        val startPoi: Address? = orderInfo?.basicData?.orderInfo?.toFromAddress()
        // RpcPoi 转 OneAddress
        val rpcPoi = addressResult.address
        val endPoi: Address? = if (rpcPoi != null) convertToTheOneAddress(rpcPoi) else null
        // Both ends are needed because their coordinates, ids and names fill most of the request
        // below.
        if (startPoi == null || endPoi == null) {
            SdkLogUtil.fi("checkOrderPoi startAddress == null || endAddress == null with: obj =[$KFDJLogUtil]")
            return
        }
        KFPubProgressDialog.showDialog(
            context as? FragmentActivity,
            ConstantKit.asString(R.string.loading_txt), false
        )
        launch {
            // Location provider comes from the platform location manager, while accuracy and
            // coordinates come from the location controller, so the fields may come from different
            // fixes.
            var myLocation = DIDILocationManager.getInstance(context).location
            val paramMap = hashMapOf<String, Any?>(
                "caller_id" to "",
                "user_loc_accuracy" to LocationController.getInstance()
                    .getAccuracy(context),
                "user_loc_provider" to myLocation?.provider,
                "user_loc_lat" to LocationController.getInstance()
                    .getLatitude(context),
                "user_loc_lng" to LocationController.getInstance()
                    .getLongitude(context),
                "select_lng" to startPoi.longitude, // 经度
                "select_lat" to startPoi.latitude, // 纬度
                "app_id" to WsgSecInfo.packageName(), // 应用id
                "requester_type" to 1, // 请求者类型
                "start_lat" to startPoi.latitude,
                "start_lng" to startPoi.longitude,
                "end_lat" to endPoi.latitude,
                "end_lng" to endPoi.longitude,
                "token" to CoreLoginFacade.getToken(),
                "start_poi_id" to startPoi.uid,
                "end_poi_id" to endPoi.uid,
                "start_displayname" to startPoi.displayName,
                "end_displayname" to endPoi.displayName,
                "start_address" to startPoi.address,
                "end_address" to endPoi.address,
                "start_srctag" to startPoi.srcTag.orEmpty(),
                "end_srctag" to endPoi.srcTag.orEmpty(),
                "start_is_recommend_absorb" to startPoi.isRecommendTag,
                "end_is_recommend_absorb" to endPoi.isRecommendTag,
                "start_weight" to startPoi.weight,
                "end_weight" to endPoi.weight,
                "start_city_id" to startPoi.cityId,
                "end_city_id" to endPoi.cityId,
                "start_city_name" to startPoi.cityName,
                "end_city_name" to endPoi.cityName,
                "choose_f_searchid" to startPoi.searchId,
                "choose_f_uid" to startPoi.uid,
                "default_t_searchid" to endPoi.searchId,
                "choose_t_searchid" to endPoi.searchId,
                "choose_t_uid" to endPoi.uid,
                "extra" to "",
                "product_id" to 430,
                "platform" to 2,
                "acc_key" to "YOUR_ACC_KEY"
            )
            // The coordinate system is optional: any exception while reading the last location is
            // swallowed and the key is simply left out.
            try {
                var location = Location.getLastLocation(context)
                if (location != null) {
                    // A coordinate type of 0 maps to WGS_84 and any other value to GCJ_02.
                    paramMap["coordinate_type"] =
                        if (location.coordinateType == 0) CoordinateType.WGS_84 else CoordinateType.GCJ_02
                }
            } catch (e: Exception) {
                // 取不到定位时不传坐标系
            }
            // The first departure POI recorded by the departure store fills the default pickup
            // fields; the search id falls back to an empty string while srctag and uid are omitted
            // when it is absent.
            val firstDepartureAddress = DepartureLocationStore.getInstance().initialPoi
            paramMap["default_f_searchid"] = if (firstDepartureAddress == null) "" else firstDepartureAddress.searchId
            if (firstDepartureAddress != null) {
                paramMap["default_f_srctag"] = firstDepartureAddress.base_info.srctag
                paramMap["default_f_uid"] = firstDepartureAddress.base_info.poi_id
            }
            // Every outcome here except codes above 1000 continues to the estimate: a null or
            // unavailable reply, a code of 1000 or lower, and a transport failure.
            KFDJOrderApiRepository.pCheckOrderPoi(paramMap)
                .onSuccess { estimatePriceResponse: AddressValidityResponse? ->
                    KFPubProgressDialog.dismissProgressDialogFragmentSafely()
                    if (estimatePriceResponse != null && estimatePriceResponse.isAvailable) {
                        SdkLogUtil.fi("checkOrderPoi pCheckOrderPoi code ${estimatePriceResponse.data?.code} with: obj =[$KFDJLogUtil]")

                        // Code 1003 shows a single-button dialog whose button reopens the POI
                        // selector, so this branch never reaches the estimate.
                        if (estimatePriceResponse.data != null && estimatePriceResponse.data?.code == 1003) {
                            // code == 1003 强拦截弹窗
                            interceptDialog = KFBottomContainerDialog.Builder()
                                .setTitle(estimatePriceResponse.data?.title)
                                .setSubtitle(estimatePriceResponse.data?.msg)
                                .setLeftButton(
                                    estimatePriceResponse.data?.confirmButton,
                                    View.OnClickListener {
                                        // Reuses request code 3 so the new selection comes back
                                        // through onActivityResult and starts the check again.
                                        listener?.startPoiSelector(3)
                                    }
                                )
                                .build()
                            (context as? FragmentActivity)?.supportFragmentManager?.let {
                                interceptDialog?.show(
                                    it,
                                    "interceptDialog"
                                )
                            }
                        } else {
                            // 其他 code > 1000 弱拦截弹窗
                            if ((estimatePriceResponse.data?.code ?: 0) > 1000) {
                                // Any other code above 1000, for example 1002, offers a choice:
                                // cancel reopens the selector and confirm proceeds to the
                                // estimate.
                                interceptDialog = KFBottomContainerDialog.Builder()
                                    .setTitle(estimatePriceResponse.data!!.title)
                                    .setSubtitle(estimatePriceResponse.data!!.msg)
                                    .setLeftButton(
                                        estimatePriceResponse.data!!.cancelButton,
                                        View.OnClickListener {
                                            listener?.startPoiSelector(
                                                3
                                            )
                                        }

                                    )
                                    .setRightButton(
                                        estimatePriceResponse.data!!.confirmButton,
                                        View.OnClickListener {
                                            interceptDialog?.dismissAllowingStateLoss()
                                            // The dialog is dismissed before estimating so it does
                                            // not stay under the estimate dialog.
                                            estimateForUpdateDest(addressResult)
                                        }
                                    )
                                    .build()
                                (context as? FragmentActivity)?.supportFragmentManager?.let {
                                    interceptDialog?.show(
                                        it,
                                        "interceptDialog"
                                    )
                                }
                            } else {
                                // A null code counts as 0 in the comparison above, so a reply
                                // without a code proceeds here to the estimate.
                                estimateForUpdateDest(addressResult)
                            }
                        }
                    } else {
                        // A null or unavailable check reply does not block the change; the flow
                        // proceeds to the estimate.
                        estimateForUpdateDest(addressResult)
                    }
                }
                .onFailure { throwable: Throwable? ->
                    KFDJLogUtil.d("checkOrderPoi pCheckOrderPoi failure")
                    KFPubProgressDialog.dismissProgressDialogFragmentSafely()
                    // A failed check also proceeds to the estimate, after hiding the progress
                    // dialog.
                    estimateForUpdateDest(addressResult)
                }
        }
    }

    /**
     * Entry point of the flow: only this exact URL opens the POI selector, and any other URL is
     * ignored.
     */
    override fun birdCallWithUrl(url: String, context: QUContext?) {
        if (url == "kfhxztravel://dj/bird/change/destination") {
            listener?.startPoiSelector(3)
        }
    }

    /**
     * Handles the selector result that birdCallWithUrl and the intercept dialogs request with code
     * 3.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled selections, other request codes and a null intent are ignored without
        // feedback.
        if (requestCode == 3
            && resultCode == Activity.RESULT_OK && data != null
        ) {
            // A failed read or cast of the extra, or any exception thrown synchronously inside
            // checkOrderPoi, shows a retry toast instead of crashing; a value of a different type
            // becomes null through the safe cast and ends silently in checkOrderPoi.
            try {
                var addressResult: AddressResult? =
                    data.getSerializableExtra("ExtraAddressResult") as? AddressResult?
                checkOrderPoi(addressResult)
            } catch (e: Exception) {
                ToastHelper.showShortInfo(context, "终点选中失败，请重试...")
            }
        }
    }

    override fun viewDidLoad(isRecover: Boolean) {
        super.viewDidLoad(isRecover)
        // The handler ignores the pushed message content and reports success to the listener, so a
        // server push finishes the flow even without a local update reply.
        updateDestHandler = IHandler { listener?.modifyDestSucceed() }
        MessageCenter.create(this)
            .subscribe(PushUnify.UpdateDestMsg::class.java).handler(updateDestHandler)
    }

    /**
     * Closes any of the three dialogs still showing when the interactor becomes inactive;
     * dismissAllowingStateLoss lets this run after the host state has been saved.
     */
    override fun willResignActive() {
        super.willResignActive()
        interceptDialog?.dismissAllowingStateLoss()
        estimateDialog?.dismissAllowingStateLoss()
        helpInterceptDialog?.dismissAllowingStateLoss()
    }

    /**
     * Sends the destination change and branches on errNo: 0 completes, 1080 starts a price top-up,
     * 1081 shows a help dialog, and any other value shows a generic failure toast. The progress
     * dialog is expected to be showing from the caller and is closed in both callbacks.
     */
    fun updateDestination(paramMap: java.util.HashMap<String, Any?>) {
        launch {
            KFDJOrderApiRepository.pUpdateDest(paramMap)
                .onSuccess { updateDestinationResponse: UpdateDestinationResponse? ->
                    KFPubProgressDialog.dismissProgressDialogFragmentSafely()
                    // A reply without data is dropped after the progress dialog closes, so no
                    // branch, toast or listener call runs for it.
                    if (updateDestinationResponse != null && updateDestinationResponse.data != null) {
                        val data = updateDestinationResponse.data
                        when (updateDestinationResponse.errNo) {
                            0 -> {

                                // 成功
                                LogUtil.logDebugRemote("updateDestinationOnService success")
                                if (data != null) {
                                    // Only an update status of 1 stores the new destination and
                                    // tells the listener; any other status ends silently.
                                    if (data.isUpdateStatus == 1) {
                                        ExpressShareStore.getInstance().setToAddress(toAddress)
                                        listener?.modifyDestSucceed()
                                    }
                                }
                            }
                            // A top-up is needed: the payment page opens only when the reply
                            // carries a non-empty out trade id.
                            1080 -> {
                                if (data != null) {
                                    if (!TextUtils.isEmpty(data.outTradeId)) {
                                        // 补差价弹窗
                                        KFDJPayHelper.openPrepayActivity(context as? Activity?, data.outTradeId, object : PayCallback {
                                            override fun onSuccess() {
                                                // After a successful payment a callback URL is
                                                // required to confirm the change; without one the
                                                // error is logged and the flow stops with no
                                                // listener call.
                                                if (TextUtils.isEmpty(data.callbackUrl)) {
                                                    LogUtil.logErrorRemote("REQUEST_CODE_PREPAY illegal   updateDestination = $data")
                                                } else {
                                                    KFPubProgressDialog.showDialog(
                                                        context as? FragmentActivity,
                                                        ConstantKit.asString(R.string.car_update_destination_processing), false
                                                    )
                                                    // The trace id from the update reply links the
                                                    // dispatch call to this destination change, together
                                                    // with the current order id.
                                                    var paramMap = hashMapOf<String, Any?>(
                                                        "pupdate_trace_id" to data.pupdateTraceId,
                                                        "source_type" to 1,
                                                        "oid" to KFDJOrderService.curOrderId()
                                                    )

                                                    launch {
                                                        // The callback URL is checked for null again inside
                                                        // the coroutine so it can be passed as a non-null
                                                        // value.
                                                        val callbackUrl = data.callbackUrl ?: return@launch
                                                        KFDJOrderApiRepository.prepayOrderAssignDispatch(callbackUrl, paramMap)
                                                            .onSuccess { carPrepayOrderResponse: CarPrepayOrderResponse? ->
                                                                KFPubProgressDialog.dismissProgressDialogFragmentSafely()
                                                                LogUtil.logDebugRemote("prepayOrderAssignDispatch success tips = " + carPrepayOrderResponse?.errMsg)
                                                                // Only an available dispatch reply counts as
                                                                // success; otherwise the message is logged above and
                                                                // the flow ends.
                                                                if (carPrepayOrderResponse != null && carPrepayOrderResponse.isAvailable) {
                                                                    listener?.modifyDestSucceed()
                                                                }
                                                            }
                                                            .onFailure { throwable: Throwable? ->
                                                                KFPubProgressDialog.dismissProgressDialogFragmentSafely()
                                                            }
                                                    }
                                                }
                                            }

                                            // A failed or cancelled payment leaves the order
                                            // unchanged and shows nothing.
                                            override fun onFailure() {
                                            }
                                        })
                                    }
                                }
                            }
                            // Shows a help dialog only when both title and text are non-empty;
                            // otherwise this branch does nothing.
                            1081 -> {
                                // 求助拦截弹窗
                                val data1 =
                                    KFDJOrderService.currentPsgDetailModel()?.data
                                val oid = data1?.basicData?.orderInfo?.oid
                                val businessId = data1?.basicData?.orderInfo?.businessId
                                if (!data?.title.isNullOrEmpty() && !data?.text.isNullOrEmpty()) {
                                    helpInterceptDialog = KFBottomContainerDialog.Builder()
                                        .setTitle(data?.title)
                                        .setSubtitle(data?.text)
                                        .setLeftButton(
                                            data?.helpTxt,
                                            View.OnClickListener {
                                                // Help: call customer service on the number given with the reply.
                                                helpInterceptDialog?.dismissAllowingStateLoss()
                                                // The phone app opens with the service number filled
                                                // in only when a non-empty number was sent; the dial
                                                // itself is left to the user.
                                                data?.servicePhone?.takeIf { it.isNotEmpty() }?.let { phone ->
                                                    context?.startActivity(Intent(Intent.ACTION_DIAL, android.net.Uri.parse("tel:$phone")))
                                                }
                                            }
                                        )
                                        .setRightButton(
                                            data?.confirmBtn,
                                            View.OnClickListener { helpInterceptDialog?.dismissAllowingStateLoss() }
                                        )
                                        .build()
                                    (context as? FragmentActivity)?.supportFragmentManager?.let {
                                        helpInterceptDialog?.show(it, "helpInterceptDialog")
                                    }
                                }
                            }
                            else -> {
                                // Unknown error numbers close the progress dialog and show the
                                // default load failure text as a toast.
                                KFPubProgressDialog.dismissProgressDialogFragmentSafely()
                                ConstantKit.showToast(
                                    ConstantKit.getString(R.string.load_fail_def_text),
                                    0
                                )
                            }
                        }

                    }
                }
                .onFailure {
                    // A transport failure only closes the progress dialog, with no toast and no
                    // retry.
                    KFPubProgressDialog.dismissProgressDialogFragmentSafely()
                }
        }
    }
}
