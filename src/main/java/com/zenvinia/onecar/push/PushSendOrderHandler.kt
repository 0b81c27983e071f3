/*
 * Turns a send-order deep link into a filled order form: the start and end poi_id query values are
 * each resolved to an address by a scene lookup, stored in FormStore, and then the confirm page is
 * opened. handlerSendOrder resets the shared reverseAddressModel. dealReverseStartLatLng resolves
 * the start and, only on success, calls dealReverseEndLatLng, which resolves the end and
 * navigates. A missing id, failed request or empty result leads to goHome instead. The singleton
 * instance holds the model between these asynchronous steps.
 */
package com.zenvinia.onecar.push

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.didi.casper.core.base.util.isNotNull
import com.didi.casper.core.base.util.isNotNullOrEmpty
import com.didi.map.flow.utils.MapUtil
import com.didi.one.login.CoreLoginFacade
import com.didi.sdk.address.address.entity.Address
import com.didi.sdk.map.language.LocaleCodeHolder
import com.didi.sdk.util.TextUtil
import com.didichuxing.foundation.rpc.RpcService
import com.zenvinia.onecar.base.Animations
import com.zenvinia.onecar.base.GlobalContext
import com.zenvinia.onecar.data.home.FormStore
import com.zenvinia.onecar.lorretro.net.LorreTroBaseService
import com.zenvinia.onecar.lorretro.net.refactor.KFApiRequestManager
import com.zenvinia.onecar.lorretro.net.refactor.repository.KFPreSaleApiRepository
import com.zenvinia.onecar.lorretro.template.confirm.ConfirmFragment
import com.zenvinia.onecar.lorretro.utils.asTrackEvent
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.sdk.KFConst
import com.zenvinia.sdk.app.BusinessContextManager
import com.zenvinia.sdk.app.INavigation
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.scene.SceneInfoParam
import java.io.IOException

class PushSendOrderHandler {
    /**
     * Each handlerSendOrder call sets a fresh model, and each lookup step reads it when it runs,
     * so a later link replaces the ids that an in-flight chain uses next.
     */
    private var reverseAddressModel: ReverseAddressModel? = null

    companion object {
        /**
         * One shared handler, created on first use, so router calls and request callbacks see the
         * same model.
         */
        val instance: PushSendOrderHandler by lazy {
            PushSendOrderHandler()
        }
    }

    private fun goHome() {
        LogUtil.logDebugRemote("goHome")
        // Skipped silently when there is no current business context or navigation.
        BusinessContextManager.getInstance().curBusinessContext?.navigation?.popBackStack(2)
    }

    /**
     * 根据poi_id请求
     */
    private fun reversePoiId(poiId: String, success: (RpcPoi?)->Unit) {
        // Builds query params from the scene defaults, the login uid when present, and the current
        // locale. poi_id and request_scene are added last, so they override any common keys with
        // the same names.
        val sceneParam = SceneInfoParam()
        if (!TextUtil.isEmpty(CoreLoginFacade.getUid())) {
            sceneParam.passengerId = CoreLoginFacade.getUid()
        }
        sceneParam.accKey = "YOUR_SCENE_ACC_KEY"
        sceneParam.productid = 430
        sceneParam.mapType = "dmap"
        sceneParam.requesterType = "1"
        sceneParam.accessKeyId = KFConst.ACCESS_KEY_ID.toInt()
        sceneParam.lang = LocaleCodeHolder.getInstance().currentLang
        val params = HashMap<String, Any>()
        params.putAll(sceneParam.getCommonParam(GlobalContext.getAppContext()))
        params.putAll(sceneParam.getParamMap(GlobalContext.getAppContext()))
        params["poi_id"] = poiId
        params["request_scene"] = "poi_detail"
        val callback = object : RpcService.Callback<SceneModel> {
            // success may receive null when the response has no poi list or an empty one, and
            // callers treat that like a failure.
            override fun onSuccess(sceneModel: SceneModel?) {
                if (sceneModel.isNotNull()) {
                    // 取第一个poi
                    val poi = sceneModel?.poiDetailList?.firstOrNull()
                    success.invoke(poi)
                } else {
                    goHome()
                }
            }

            // On failure the success callback never runs, so the chain stops here and returns
            // home.
            override fun onFailure(ioe: IOException?) {
                LogUtil.logDebugRemote(ioe.toString())
                goHome()
            }
        }
        // Both request paths take the same params, body and callback, so results are handled the
        // same way.
        if (KFApiRequestManager.newRequestStyle) {
            KFPreSaleApiRepository.getMapSceneInfo(params, sceneParam.getBodyMap(), callback)
        } else {
            val lorreTroService = LorreTroBaseService.getInstance(GlobalContext.getAppContext())
            lorreTroService.getSceneInfo(params, sceneParam.getBodyMap(), callback)
        }
    }

    /**
     * rpcPoi转为Address
     */
    fun convert(rpcPoi: RpcPoi?): Address? {
        // Returns null if the poi or its base_info is missing. searchId comes from the poi itself,
        // which SceneModel fills from the response.
        val rbi = (rpcPoi ?: return null).base_info ?: return null
        val address = Address()
        address.cityId = rbi.city_id
        address.cityName = rbi.city_name
        address.latitude = rbi.lat
        address.longitude = rbi.lng
        address.address = rbi.address
        address.displayName = rbi.displayname
        address.srcTag = rbi.srctag
        address.uid = rbi.poi_id
        address.weight = rbi.weight
        address.searchId = rpcPoi.searchId
        address.fullName = rbi.fullname
        address.cotype = MapUtil.parseCoordType(rbi.coordinate_type)
        address.category = rbi.category
        address.categoryCode = rbi.categoryCode
        // extend_info fields are optional and stay unset on the Address when absent.
        if (rpcPoi.extend_info != null) {
            address.business_district = rpcPoi.extend_info.business_district
            address.count = rpcPoi.extend_info.count
            address.rawtag = rpcPoi.extend_info.rawtag
        }
        return address
    }

    /**
     * 根据终点poi_id反查地址信息并赋值; 失败前往主页
     */
    fun dealReverseEndLatLng() {
        LogUtil.logDebugRemote("dealReverseEndLatLng")
        // Nothing happens without a model. A missing end id returns home even though the start
        // address is already stored in FormStore.
        val model = reverseAddressModel ?: return
        if (!model.endPoiId.isNotNullOrEmpty())  {
            goHome()
            return
        }
        reversePoiId(model.endPoiId!!) { poi ->
            if (poi == null) {
                goHome()
                return@reversePoiId
            }
            "kf_load_end_success_st".asTrackEvent()
            FormStore.getInstance().destAddress = convert(poi)

            BusinessContextManager.getInstance().curBusinessContext?.let { businessContext ->
                businessContext.context?.let { context ->
                    val intent = Intent()
                    // ConfirmFragment is opened with BUNDLE_KEY_MAP_NEED true and
                    // BUNDLE_KEY_TRASACTION_ADD false. Nothing opens if the business context or
                    // its Android context is null.
                    val bundle = Bundle()
                    bundle.putBoolean("BUNDLE_KEY_MAP_NEED", true)
                    bundle.putBoolean("BUNDLE_KEY_TRASACTION_ADD", false)
                    intent.putExtras(bundle)
                    intent.setClass(context, ConfirmFragment::class.java)
                    val animations = Animations()
                    val animation = INavigation.TransactionAnimation(animations.enterAnim(),
                        animations.exitAnim(),
                        animations.enterPopAnim(),
                        animations.exitPopAnim())
                    businessContext.navigation?.transition(businessContext, intent, animation)
                }
            }
        }
    }

    /**
     * 根据起点poi_id反查地址信息并赋值; 失败前往主页
     */
    private fun dealReverseStartLatLng() {
        LogUtil.logDebugRemote("dealReverseStartLatLng")

        val model = reverseAddressModel
        // A null model ends without going home. Otherwise the end lookup starts only after the
        // start address is stored, so the two requests run one after the other.
        if (model != null) {
            if (model.startPoiId.isNotNullOrEmpty()) {
                reversePoiId(model.startPoiId!!) { poi ->
                    if (poi == null) {
                        goHome()
                        return@reversePoiId
                    }
                    FormStore.getInstance().departAddress = convert(poi)
                    "kf_load_start_success_st".asTrackEvent()
                    dealReverseEndLatLng()
                }
            } else {
                goHome()
            }
        }
        LogUtil.logDebugRemote("dealReverseStartLatLng")
    }

    fun handlerSendOrder(uri: Uri) {
        // A new model per link discards the ids from any earlier link. Both query values may be
        // null.
        reverseAddressModel = ReverseAddressModel()
        reverseAddressModel?.startPoiId = uri.getQueryParameter("start_poi_id")
        reverseAddressModel?.endPoiId = uri.getQueryParameter("end_poi_id")
        if (reverseAddressModel?.startPoiId.isNotNullOrEmpty()) {
            dealReverseStartLatLng()
        } else {
            goHome()
        }
    }
}
