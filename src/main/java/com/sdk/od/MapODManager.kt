/*
 * Keeps one shared set of trip points (a start, an ordered list of pass-way points and an end) for
 * several ride, transit and navigation producers, and turns them into the models each producer
 * reads. Points arrive through the setters, through the results of address pages this class opens,
 * and through a tab-handle network call made when a tab switch, a swap of the two ends or a picked
 * point needs the server. Setters, page results and network replies finish in dispatchPoiByEvent
 * or in a second confirm page, and each listener call is posted to the UI thread. The fields
 * isLoading and currentProducerModel are shared by all of these paths: getPoi and getMultiPoi
 * return null while a request is pending, and replies for a tab that is no longer current are
 * dropped. Address pages open either through the view-stack API with request code 200 or through
 * an intent launched from the activity's result registry.
 */
package com.sdk.od

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import com.didi.address.search.result.ISearchCallback
import com.didi.address.search.result.SearchCallbackProvider
import com.didi.address.search.result.SearchResultCallback
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider
import com.zenvinia.sdk.util.KotlinUtils
import com.didi.nav.driving.sdk.base.utils.LoginScene
import com.didi.sdk.map.mappoiselect.DepartureLocationStore
import com.didi.sdk.util.SystemUtil
import com.didi.sdk.util.UiThreadHandler
import com.didi.sdk.util.collection.CollectionUtil
import com.didichuxing.bigdata.dp.locsdk.DIDILocation
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.didichuxing.bigdata.dp.locsdk.Utils
import com.sdk.address.DidiAddressApiFactory
import com.sdk.address.address.AddressResult
import com.sdk.address.address.viewstack.util.DidiAddressApi
import com.sdk.address.waypoint.enetity.WayPointResult
import com.sdk.od.constant.ODAddressType
import com.sdk.od.constant.ODAddressType.End
import com.sdk.od.constant.ODAddressType.PassWay
import com.sdk.od.constant.ODAddressType.Start
import com.sdk.od.constant.ODChangeEventType
import com.sdk.od.constant.ODChangeEventType.CustomChange
import com.sdk.od.constant.ODOperationType
import com.sdk.od.constant.ODOperationType.Other
import com.sdk.od.constant.ODOperationType.RecSug
import com.sdk.od.constant.ODOperationType.UserLocation
import com.sdk.od.constant.ODProducerType.Anycar
import com.sdk.od.constant.ODProducerType.Bicycle
import com.sdk.od.constant.ODProducerType.Bus
import com.sdk.od.constant.ODProducerType.Carpool
import com.sdk.od.constant.ODProducerType.Compare
import com.sdk.od.constant.ODProducerType.Multiple
import com.sdk.od.constant.ODProducerType.Nav
import com.sdk.od.constant.ODProducerType.Plan
import com.sdk.od.constant.ODProducerType.Unknown
import com.sdk.od.constant.ODProducerType.Walking
import com.sdk.od.listener.IMapOdApi
import com.sdk.od.listener.IPoiModelListener
import com.sdk.od.model.ODCheckDataInterceptor
import com.sdk.od.model.ODCheckDataType
import com.sdk.od.model.ODInnerPoi
import com.sdk.od.model.ODMultiPoi
import com.sdk.od.model.ODMultiPoiModel
import com.sdk.od.model.ODPoi
import com.sdk.od.model.ODPoiModel
import com.sdk.od.model.ODProducerModel
import com.sdk.od.model.ODSelectPoiConfig
import com.sdk.od.utils.dolphinSendHistory
import com.sdk.od.utils.isDolphinProduct
import com.sdk.od.utils.isUserRec
import com.sdk.poibase.AddressManagerCallback
import com.sdk.poibase.AddressResultCallback
import com.sdk.poibase.AddressSearchCallback
import com.sdk.poibase.AddressSharePoiCallback
import com.sdk.poibase.BizUtil
import com.sdk.poibase.IPoiBaseApi
import com.sdk.poibase.PoiBaseApiFactory
import com.sdk.poibase.PoiBaseBamaiLog
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.PoiSelectPointPair
import com.sdk.poibase.WayPointDataPair
import com.sdk.poibase.model.CommonAddressControlType
import com.sdk.poibase.model.IHttpListener
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.search.RpcPoiWithParent
import com.sdk.poibase.model.search.SearchResult
import com.sdk.poibase.model.tabhandle.TabHandleParam
import com.sdk.poibase.model.tabhandle.TabHandleResponse
import java.io.IOException
import java.io.Serializable

/**
 * Singleton behind IMapOdApi. The start, pass-way and end fields below are overwritten in place by
 * every setter, page result and network reply, so all producers read the same points. Every
 * listener event goes to the single registered IPoiModelListener.
 */
class MapODManager : IMapOdApi {
    companion object {
        /**
         * Created on the first getInstance call under a lock. Every caller shares this one manager
         * and its points, including PoiSelectDolphinResultCallback, which reaches it without a
         * reference.
         */
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            MapODManager()
        }

        /**
         * Returns the interface type. Code that needs the manager's own members, such as
         * onSearchFinished, casts the result back to MapODManager.
         */
        fun getInstance(): IMapOdApi {
            return lazyInstance.value
        }

        /**
         * Picks the address page for a producer and address type and returns its intent. For
         * Anycar, Carpool, Plan, Bus, Multiple, Compare and Unknown it first writes the manager's
         * current points into the given param through fillPoiSelectParam. For Nav, Bicycle and
         * Walking it derives a separate search-page param and registers
         * PoiSelectDolphinResultCallback, whose onSearchFinished later feeds parsePoiDataFromSug.
         * isDestinationConfirm only changes the result for End under Anycar, Carpool and Plan.
         */
        private fun buildPoiSelectIntent(
            mapODManager: MapODManager,
            isAutoAddWayPoint: Boolean,
            forceWayPointFocusIndex: Int,
            activity: FragmentActivity,
            param: PoiSelectParam<*, *>,
            odProducerModel: ODProducerModel,
            addressType: ODAddressType,
            isDestinationConfirm: Boolean = false,
            sharePoiCallback: AddressSharePoiCallback? = null
        ): Intent {

            when (odProducerModel.producerType) {
                Anycar, Carpool, Plan -> {
                    when (addressType) {
                        ODAddressType.Start -> {
                            mapODManager.fillPoiSelectParam(
                                isAutoAddWayPoint,
                                forceWayPointFocusIndex,
                                param, odProducerModel,
                                addressType, isDestinationConfirm, sharePoiCallback
                            )
                            // A callerId of "minibus" sends the start to the plain point-select
                            // page instead of the departure confirm page. The same callerId check
                            // is repeated for End below and again in startSelectPoi.
                            return if (!TextUtils.isEmpty(param.callerId) && "minibus" == param.callerId) {
                                DidiAddressApiFactory.createDidiAddress(activity).getPoiSelectIntent(activity, param)
                            } else {
                                DidiAddressApiFactory.createDidiAddress(activity)
                                    .getDepartureConfirmIntent(activity, param)
                            }
                        }
                        ODAddressType.End -> {

                            // isDestinationConfirm is true only when startPoiSelectPage opens a
                            // second confirm page for an end flagged by the server or by
                            // setEndPoi. In that case fillPoiSelectParam fills the end from its
                            // universal poi, not its rec poi.
                            if (isDestinationConfirm) {
                                mapODManager.fillPoiSelectParam(
                                    isAutoAddWayPoint,
                                    forceWayPointFocusIndex,
                                    param,
                                    odProducerModel,
                                    addressType,
                                    isDestinationConfirm, sharePoiCallback
                                )
                                return DidiAddressApiFactory.createDidiAddress(activity).getDestinationConfirmIntent(
                                    activity,
                                    param,
                                    11135,
                                    "rec_map_choose_t",
                                    "n"
                                )
                            } else {
                                // Without confirmation, End uses the way-point page, so the user
                                // edits pass-way points together with the end. The exception is
                                // callerId "minibus", which gets the plain point-select page.
                                mapODManager.fillPoiSelectParam(
                                    isAutoAddWayPoint,
                                    forceWayPointFocusIndex,
                                    param, odProducerModel,
                                    addressType, isDestinationConfirm, sharePoiCallback
                                )
                                return if (!TextUtils.isEmpty(param.callerId) && "minibus" == param.callerId) {
                                    DidiAddressApiFactory.createDidiAddress(activity).getPoiSelectIntent(activity, param)
                                } else {
                                    DidiAddressApiFactory.createDidiAddress(activity)
                                        .getWayPointsSelectIntent(activity, param)
                                }
                            }
                        }
                        ODAddressType.PassWay -> {
                            mapODManager.fillPoiSelectParam(
                                isAutoAddWayPoint,
                                forceWayPointFocusIndex,
                                param,
                                odProducerModel,
                                addressType,
                                isDestinationConfirm, sharePoiCallback
                            )
                            return DidiAddressApiFactory.createDidiAddress(activity).getWayPointsSelectIntent(
                                activity, param
                            )
                        }
                    }
                }
                // These producers all get the plain point-select page, with start and end
                // pre-filled from the stored universal pois.
                Bus, Multiple, Compare, Unknown -> {
                    mapODManager.fillPoiSelectParam(
                        isAutoAddWayPoint,
                        forceWayPointFocusIndex,
                        param,
                        odProducerModel,
                        addressType,
                        isDestinationConfirm, sharePoiCallback
                    )
                    return DidiAddressApiFactory.createDidiAddress(activity).getPoiSelectIntent(activity, param)
                }
                // Walking, cycling and navigation use the search-address page. That page takes the
                // start, the pass-way points and the end as separate RpcPoiWithParent wrappers
                // passed to the intent call at the end of this branch, not through the param.
                Nav, Bicycle, Walking -> {
                    val addressParam = BizUtil.getAddressFromPoiselectParam(param)
                    val rpcPoiWithParentStartPoi = RpcPoiWithParent()
                    val currentPoi = RpcPoi(
                        mapODManager.startPoi?.poi?.universalPoi?.base_info?.clone(),
                        mapODManager.startPoi?.poi?.universalPoi?.extend_info?.clone()
                    )
                    rpcPoiWithParentStartPoi.currentPoi = currentPoi
                    // When the start came from the user's location and the last fix is valid, the
                    // page shows the fixed my-location label instead of the stored name.
                    // lastLocation holds whatever dispatchPoiByEvent, switchToTab or
                    // transposeAllPoi read last, so it can be null before any of them has run.
                    if (mapODManager.startPoi?.operationType == UserLocation &&
                        Utils.isValidDidiLocation(mapODManager.lastLocation)
                    ) {
                        rpcPoiWithParentStartPoi.currentPoi?.base_info?.displayname = "我的位置"

                    }
                    val rpcPoiWithParentRPTSearchPoi = RpcPoiWithParent()
                    rpcPoiWithParentRPTSearchPoi.currentPoi = mapODManager.endPoi?.poi?.universalPoi
                    // Bicycle and Walking keep a limit of 2 pass-way points and pass no pass-way
                    // list. Nav raises the limit to 4 and passes every stored pass-way point in
                    // order. With no points stored, Nav passes an empty list rather than null.
                    addressParam.wayPointMaxNum = 2
                    val rpcPoiWithParentPassways =
                        if (odProducerModel.producerType == Nav) {
                            addressParam.wayPointMaxNum = 4
                            val passWays = ArrayList<RpcPoiWithParent>()
                            for (odInnerPoi in mapODManager.passWayPois ?: emptyList()) {
                                val rpcPoiWithParentD = RpcPoiWithParent()
                                rpcPoiWithParentD.currentPoi = odInnerPoi.poi.universalPoi
                                passWays.add(rpcPoiWithParentD)
                            }
                            passWays

                        } else {
                            null
                        }
                    addressParam.is80BubblePageInto = true
                    addressParam.targetAddress = mapODManager.startPoi?.poi?.universalPoi?.base_info
                    addressParam.callerId = "dolphin"

                    addressParam.accKey = "YOUR_DOLPHIN_ACC_KEY"
                    addressParam.productid = 30023
                    addressParam.openAddressKey = addressParam.getOpenAddressKey()

                    // 起点终点模式
                    addressParam.isShowLocation = true
                    addressParam.isShowCollection = true
                    // These three checks run in order, and a later match overwrites an earlier
                    // one. PassWay, or an auto-add request, gives addressType 5 with searchMode 2.
                    // End gives 2 with 1, and Start gives 1 with 1. For example, End with
                    // isAutoAddWayPoint true first becomes 5/2 and then 2/1.
                    if (isAutoAddWayPoint || addressType == ODAddressType.PassWay) {
                        addressParam.addressType = 5
                        addressParam.searchMode = 2
                    }
                    if (addressType == ODAddressType.End) {
                        addressParam.addressType = 2
                        addressParam.searchMode = 1
                    }
                    if (addressType == ODAddressType.Start) {
                        addressParam.addressType = 1
                        addressParam.searchMode = 1
                    }

                    //收藏夹地址模式
                    addressParam.favouritePageModel = "default_favourite"
                    addressParam.isEditingFavourite = true
                    addressParam.isSupportVoiceAssistant = true
                    // 更多功能
                    addressParam.isSupportAddWayPoint = false
                    // 搜索的提示词是否来自后台
                    addressParam.isSupportHintFromServer = true
                    // 点击手机返回键和空白分，是否退出页面
                    addressParam.isClosePage = true

                    addressParam.entrance = "routeselection"

                    // The key is read again after every field is set. That value is stored on the
                    // param and also used to register the result callback, so the search page and
                    // SearchCallbackProvider use the same key.
                    val openAddressKey = addressParam.getOpenAddressKey()
                    addressParam.openAddressKey = openAddressKey
                    SearchCallbackProvider.setSearchFinished(
                        openAddressKey,
                        PoiSelectDolphinResultCallback(activity)
                    )
                    // The three nested classes below supply the result, item-click and sign-in
                    // behaviour. The chosen points themselves come back through the search
                    // callback registered just above, not through resultCallback.
                    addressParam.resultCallback = SearchResultCallback()
                    addressParam.searchCallback = SugAddressSearchItemCallback()
                    addressParam.managerCallback = PoiSelectDolphinManagerCallback()

                    // The device's last known fix, when there is one, becomes the current address,
                    // with only latitude and longitude set. With no fix, currentAddress stays as
                    // BizUtil produced it.
                    val defaultLocation =
                        DIDILocationManager.getInstance(activity).lastKnownLocation
                    if (null != defaultLocation) {
                        val baseInfo = RpcPoiBaseInfo()
                        baseInfo.lat = defaultLocation.latitude
                        baseInfo.lng = defaultLocation.longitude
                        addressParam.currentAddress = baseInfo
                    }

                    return com.didi.address.DidiAddressApiFactory.createDidiAddress(activity).getSearchAddressIntent(
                        activity,
                        addressParam,
                        rpcPoiWithParentStartPoi,
                        rpcPoiWithParentPassways,
                        rpcPoiWithParentRPTSearchPoi
                    )


                }
            }
        }

        /**
         * Builds the base param that every page path starts from. It takes its identity fields
         * from the producer model and sets the map and coordinate types, start address type 1 and
         * display defaults. fillPoiSelectParam later overrides many of these per producer and
         * address type. The city id and name are fixed defaults, and the producer's city list
         * replaces them only when that list is non-empty.
         */
        private fun createPoiSelectParam(odProducerModel: ODProducerModel): PoiSelectParam<Any, Any> {
            val param = PoiSelectParam<Any, Any>()
            param.productid = odProducerModel.productId
            param.accKey = odProducerModel.accKey
            param.callerId = odProducerModel.callId
            param.getUserInfoCallback = odProducerModel.getUserInfoCallback
            param.mapType = "dmap"
            param.coordinateType = "gcj02"
            param.requesterType = "1"
            param.addressType = 1

            // 不展示交通疏导选项
            param.isDisplayTrafficReport = false
            // 关闭常用地址
            param.isShowCommonAddress = false
            param.isShowLocation = false
            // 展示地图引导
            param.isDispalyDestinationMapEntranceV6 = true
            param.isDisplayDepartureMapEntranceV8 = true
            // 城市id
            param.city_id = 1
            // 城市名称
            param.city_name = "北京"
            // 通知外部页面状态
            param.isSendLocalBroadcast = true
            if (!CollectionUtil.isEmpty(odProducerModel.cities)) {
                param.setCities(odProducerModel.cities)
            }
            return param
        }
    }

    /**
     * Used both as the log tag and as the key under which startSelectPoi and startPoiSelectPage
     * register their result launchers with the activity's result registry.
     */
    private val tag = "MapODManager"
    /**
     * Current start, null until a setter, a page result or a network reply fills it. Its
     * operationType decides whether readers substitute getMyLocationPoi and which last operation
     * is recorded in DepartureLocationStore.
     */
    private var startPoi: ODInnerPoi? = null
    /**
     * Ordered pass-way points. Null and empty both mean none: readers go through isNotNullOrEmpty
     * or ?: emptyList, and writers store null for an empty input.
     */
    private var passWayPois: ArrayList<ODInnerPoi>? = null
    /**
     * Current end. cancelBubbleRequest and clearAllWayEndPoi reset it to null, while they leave
     * the start in place.
     */
    private var endPoi: ODInnerPoi? = null
    /**
     * The only listener. Every event is posted to it through UiThreadHandler, so it is called on
     * the UI thread after the triggering method has returned.
     */
    private var poiModelListener: IPoiModelListener? = null
    /**
     * Created lazily by the first requestPoiFromNet and reused afterwards. cancelBubbleRequest
     * drops it, so the next request creates a new one.
     */
    private var poiBaseApi: IPoiBaseApi? = null
    /**
     * Set by switchToTab and transposeAllPoi, and cleared by the network callbacks and at the top
     * of dispatchPoiByEvent. While it is true, getPoi and getMultiPoi return null.
     */
    private var isLoading = false
    /**
     * The tab the manager is serving. startSelectPoi, switchToTab and transposeAllPoi set it.
     * Network replies and dispatches for a different producer type are ignored, and
     * onSearchFinished requires it to be non-null.
     */
    private var currentProducerModel: ODProducerModel? = null
    /**
     * Address type from the last startSelectPoi call. onSearchFinished reads it back, because the
     * search page's result does not carry it.
     */
    private var currentAddressType: ODAddressType? = null
    /**
     * Last known device fix. It can be null or invalid, so every use either checks its validity
     * first or falls back to 0.0.
     */
    private var lastLocation: DIDILocation? = null


    /**
     * 判断当前是否是 tab
     */
    private fun checkIsNowTab(odProducerModel: ODProducerModel): Boolean {
        // Returns true when no tab has been chosen yet. For example, a reply to a request made for
        // Nav is discarded if switchToTab moved to Bus before the reply arrived.
        return currentProducerModel == null || currentProducerModel!!.producerType == odProducerModel.producerType
    }

    /**
     * 处理假数据
     */
    private fun dealFakeData(toProducer: ODProducerModel, checkNotAvailableName: ODCheckDataInterceptor) {
        // Runs when the tab-handle request fails or returns an error. Each point the check marked
        // unavailable keeps its coordinates but gets a new producer model built from the target's
        // type and pass-way flag. After that, the getPoi and getMultiPoi branches that compare
        // producerType treat the point as the target's own.
        PoiBaseBamaiLog.i(tag, "dealFakeData Producer:$toProducer")
        if (!checkNotAvailableName.isAvailableStart) {
            PoiBaseBamaiLog.i(tag, "dealFakeData isAvailableStart false")
            // For user-rec producers, the start's rec point is set to the same universal poi, so
            // readers of recPoi still get a value without a server rec point.
            if (isUserRec(toProducer.producerType)) {
                startPoi?.poi =
                    ODMultiPoi(
                        startPoi?.poi?.universalPoi,
                        startPoi?.poi?.universalPoi
                    )
            }
            startPoi?.producerModel =
                ODProducerModel(toProducer.producerType, toProducer.isNeedPassWayPoi)
        }

        if (!checkNotAvailableName.isAvailableEnd) {
            PoiBaseBamaiLog.i(tag, "dealFakeData isAvailableEnd false")
            endPoi?.producerModel =
                ODProducerModel(toProducer.producerType, toProducer.isNeedPassWayPoi)
        }

        if (!checkNotAvailableName.isAvailablePassway) {
            PoiBaseBamaiLog.i(tag, "dealFakeData isAvailablePassway false")

            if (passWayPois != null) {
                for (innerPoi in passWayPois!!) {
                    innerPoi.producerModel = ODProducerModel(
                        toProducer.producerType,
                        toProducer.isNeedPassWayPoi
                    )
                }
            }
        }
    }

    /**
     * 解析返回的数据
     *
     * @return Boolean[ 索引 0：是否触发起点   1：是否触发终点  ]
     */
    private fun parsePoiDataFromNet(
        tabHandleResponse: TabHandleResponse,
        odProducerModel: ODProducerModel
    ): BooleanArray {
        // Each section is parsed only when its rgeoResult list is non-empty, and only the first
        // rgeo result is used. A missing section leaves that stored point untouched and its flag
        // false.
        val triggerPoints = BooleanArray(2)
        if (tabHandleResponse.startPoi != null &&
            KotlinUtils.isNotNullOrEmpty(tabHandleResponse.startPoi.rgeoResult)
        ) {
            triggerPoints[0] = tabHandleResponse.startPoi.isTriggerStartPoint

            // 上车点
            val recPoint1 =
                if (tabHandleResponse.startPoi.recStartPoints != null &&
                    tabHandleResponse.startPoi.recStartPoints.size > 0
                ) {
                    tabHandleResponse.startPoi.recStartPoints[0]
                } else null
            // Uses the first recommended start point, or else a new RpcPoi from the first rgeo
            // result's base info. This rec point is kept only for user-rec producers; every other
            // producer stores a null rec point.
            val rpcPiontStart = recPoint1 ?: RpcPoi(tabHandleResponse.startPoi.rgeoResult[0].base_info.clone())

            // The previous start's operation type carries over, with RecSug when there was no
            // start. The server's trigger flag becomes triggerConfirmPoi, which dispatchPoiByEvent
            // reads to open the confirm page for Anycar and Carpool.
            startPoi =
                ODInnerPoi(
                    ODMultiPoi(
                        tabHandleResponse.startPoi.rgeoResult[0], if (isUserRec(odProducerModel.producerType)) {
                            rpcPiontStart
                        } else null
                    ),
                    odProducerModel, startPoi?.operationType ?: RecSug, Start,
                    tabHandleResponse.startPoi.isTriggerStartPoint
                )
            // Both the rec poi and the universal poi get the reply's search_id, so either one can
            // be traced back to this response.
            startPoi?.poi?.recPoi?.searchId =
                tabHandleResponse.search_id

            startPoi?.poi?.universalPoi?.searchId =
                tabHandleResponse.search_id

        }


        if (tabHandleResponse.endPoi != null &&
            KotlinUtils.isNotNullOrEmpty(tabHandleResponse.endPoi.rgeoResult)
        ) {
            triggerPoints[1] = tabHandleResponse.endPoi.isTriggerEndPoint
            // 下车点
            val recPoint2 = if (tabHandleResponse.endPoi.recEndPoints != null &&
                tabHandleResponse.endPoi.recEndPoints.size > 0
            ) {
                tabHandleResponse.endPoi.recEndPoints[0]
            } else null

            // Unlike the start, the end has no fallback rec point. When the reply has no
            // recommended end point, the rec point is null even for user-rec producers.
            val endNew =
                ODMultiPoi(
                    tabHandleResponse.endPoi.rgeoResult[0], if (isUserRec(odProducerModel.producerType)) {
                        recPoint2
                    } else null
                )
            endPoi =
                ODInnerPoi(
                    endNew,
                    odProducerModel, endPoi?.operationType ?: RecSug, End,
                    tabHandleResponse.endPoi.isTriggerEndPoint
                )
            endPoi?.poi?.recPoi?.searchId =
                tabHandleResponse.search_id
            endPoi?.poi?.universalPoi?.searchId = tabHandleResponse.search_id

        }
        // Pass-way points from the reply replace the whole stored list. Operation types carry over
        // by position: with two points stored and three returned, the third gets RecSug. Pass-way
        // points never set triggerConfirmPoi.
        if (KotlinUtils.isNotNullOrEmpty(tabHandleResponse.passWayPoi)) {
            val mutableListOf: MutableList<ODInnerPoi> = ArrayList()
            for (i in tabHandleResponse.passWayPoi.indices) {
                val recPoint = if (tabHandleResponse.passWayPoi[i].recPassbyPoi != null &&
                    tabHandleResponse.passWayPoi[i].recPassbyPoi.size > 0
                ) {
                    tabHandleResponse.passWayPoi[i].recPassbyPoi[0]
                } else null
                val multiPoi = ODMultiPoi(
                    tabHandleResponse.passWayPoi[i].rgeoResult[0], if (isUserRec(odProducerModel.producerType)) {
                        recPoint
                    } else null
                )
                val innerPoi =
                    ODInnerPoi(
                        multiPoi, odProducerModel,
                        passWayPois?.getOrNull(i)?.operationType ?: RecSug, PassWay, false
                    )
                innerPoi.poi?.recPoi?.searchId = tabHandleResponse.search_id
                innerPoi.poi?.universalPoi?.searchId = tabHandleResponse.search_id
                mutableListOf.add(innerPoi)
            }
            passWayPois = ArrayList(mutableListOf)
        }
        return triggerPoints
    }


    /**
     * 获取我的位置
     */
    fun getMyLocationPoi(): RpcPoi {
        // If the last fix is not valid, returns the stored start's universal poi, or an empty
        // RpcPoi when there is no start. Otherwise it builds a fresh poi with the fixed label,
        // poi_id "my_location", the fix's coordinates and city_id -1.
        if (!Utils.isValidDidiLocation(lastLocation)) {
            return startPoi?.poi?.universalPoi ?: RpcPoi()
        }
        val myLocationPoi = RpcPoi()
        val myLocationInfo = RpcPoiBaseInfo()
        myLocationInfo.displayname = "我的位置"
        myLocationInfo.poi_id = "my_location"
        myLocationInfo.address = "我的位置"
        myLocationInfo.addressAll = "我的位置"
        myLocationInfo.lat = lastLocation?.latitude ?: 0.0
        myLocationInfo.lng = lastLocation?.longitude ?: 0.0
        myLocationInfo.city_id = -1
        myLocationInfo.city_name = "城市"
        myLocationPoi.base_info = myLocationInfo
        return myLocationPoi
    }

    /**
     * Only RESULT_OK is handled, so a cancelled page leaves every point unchanged and notifies no
     * one. Any of the three extras may be absent. parsePoiDataFromSug checks the address result
     * first, then the way-point result, and always receives a null search result from here.
     */
    fun onSelectPoiResult(resultCode: Int, data: Intent?, productModel: ODProducerModel, config: ODSelectPoiConfig) {
        if (resultCode == Activity.RESULT_OK) {
            val addressResult = data?.getSerializableExtra("ExtraAddressResult") as AddressResult?

            val wayPointResult = data?.getSerializableExtra("ExtraWayPointResult") as WayPointResult?

            val universalPoi = data?.getSerializableExtra("ExtraUniverseAddress") as RpcPoi?
            parsePoiDataFromSug(config.activity, productModel, config.addressType, universalPoi, addressResult, wayPointResult, null)
        }
    }

    /**
     * Fan-out point for every change. It does nothing unless no tab is set or toProducer has the
     * current tab's type. isLoading is cleared first so the getPoi and getMultiPoi calls below
     * return data. With a null activity, which is what the setters pass, the last location is not
     * refreshed.
     */
    fun dispatchPoiByEvent(fragmentActivity: FragmentActivity?, toProducer: ODProducerModel, changeEventType: ODChangeEventType) {
        isLoading = false
        if (currentProducerModel == null || currentProducerModel!!.producerType == toProducer.producerType) {
            fragmentActivity?.let {
                lastLocation = DIDILocationManager.getInstance(it).lastKnownLocation
            }

            when (toProducer.producerType) {
                Anycar, Carpool -> {
                    // For Anycar and Carpool, a start or end flagged triggerConfirmPoi opens the
                    // confirm page instead of notifying the listener, and the start wins when both
                    // are flagged. When the page's address result replaces the start, the new
                    // start has the flag false, so the next dispatch opens the page for a
                    // still-flagged end.
                    if (startPoi != null && startPoi!!.triggerConfirmPoi ||
                        endPoi != null && endPoi!!.triggerConfirmPoi
                    ) {
                        PoiBaseBamaiLog.i(tag, "dispatchPoiByEvent enterSecondConfirmPage")
                        val addressType =
                            if (startPoi != null && startPoi!!.triggerConfirmPoi) Start else End
                        // Without an activity, a flagged point opens no page and the listener is
                        // not called, so a setter call in this state produces no event.
                        if (fragmentActivity != null) {
                            startPoiSelectPage(
                                fragmentActivity,
                                toProducer,
                                addressType
                            )
                        }
                    } else {
                        val odPoiModel = getPoi(toProducer)
                        PoiBaseBamaiLog.i(
                            tag,
                            "dispatchPoiByEvent eventType：" + changeEventType.name + " toProducer:" + toProducer + "_ODPoiModel:" + odPoiModel + "iPoiModelListener:" + poiModelListener
                        )
                        // The listener is captured before posting. The posted onFinish still runs
                        // even if cancelBubbleRequest clears the field before the UI thread gets
                        // to it.
                        poiModelListener?.let { listener ->
                            PoiBaseBamaiLog.i("MapODManager", "runOnUiThread 1")
                            UiThreadHandler.post {
                                listener.onFinish(changeEventType, toProducer, odPoiModel, null)
                            }
                        }
                    }
                }

                Plan, Multiple, Compare -> {
                    val odPoiModel = getPoi(toProducer)
                    PoiBaseBamaiLog.i(
                        tag,
                        "dispatchPoiByEvent eventType：" + changeEventType.name + " toProducer:" + toProducer + "_ODPoiModel:" + odPoiModel + "iPoiModelListener:" + poiModelListener
                    )

                    val params = HashMap<String, Any>()
                    // Plan, Multiple and Compare also get the multi-poi model under the key
                    // "multi_poi". getMultiPoi has a non-null branch for each of these types, and
                    // isLoading was cleared above, so the non-null assertion holds.
                    params["multi_poi"] = getMultiPoi(toProducer)!!
                    poiModelListener?.let { listener ->
                        PoiBaseBamaiLog.i("MapODManager", "runOnUiThread 1")
                        UiThreadHandler.post {
                            listener.onFinish(changeEventType, toProducer, odPoiModel, params)
                        }
                    }
                }
                // These producers receive only the single-poi model. getPoi picks my-location or
                // universal pois for them instead of rec pois.
                Nav, Bicycle, Walking, Bus -> {
                    val odPoiModel = getPoi(toProducer)
                    PoiBaseBamaiLog.i(
                        tag,
                        "dispatchPoiByEvent eventType：" + changeEventType.name + " toProducer:" + toProducer + "_ODPoiModel:" + odPoiModel + "iPoiModelListener:" + poiModelListener
                    )
                    poiModelListener?.let { listener ->
                        PoiBaseBamaiLog.i("MapODManager", "runOnUiThread 1")
                        UiThreadHandler.post {
                            listener.onFinish(changeEventType, toProducer, odPoiModel, null)
                        }
                    }
                }
                // Unknown gets the stored universal start and end with no extra params, the same
                // event shape as the branch above.
                Unknown -> {
                    val odPoiModel = getPoi(toProducer)
                    PoiBaseBamaiLog.i(
                        tag,
                        "dispatchPoiByEvent eventType：" + changeEventType.name + " toProducer:" + toProducer + "_ODPoiModel:" + odPoiModel + "iPoiModelListener:" + poiModelListener
                    )
                    poiModelListener?.let { listener ->
                        PoiBaseBamaiLog.i("MapODManager", "runOnUiThread 1")
                        UiThreadHandler.post {
                            listener.onFinish(changeEventType, toProducer, odPoiModel, null)
                        }
                    }
                }
            }
        }
    }


    /**
     * Drops the network API, the listener, the pass-way points and the end, but keeps the start,
     * currentProducerModel and isLoading. Until setPoiModelListener is called again, dispatches
     * reach no one.
     */
    override fun cancelBubbleRequest() {
        poiBaseApi = null
        poiModelListener = null
        passWayPois = null
        endPoi = null
        PoiBaseBamaiLog.i(tag, "cancelBubbleRequest")
    }

    /**
     * Keeps the start and does not dispatch, so the listener only sees the change at the next
     * event.
     */
    override fun clearAllWayEndPoi() {
        PoiBaseBamaiLog.i(tag, "clearAllWayEndPoi")
        passWayPois = null
        endPoi = null
    }

    /**
     * Clears every pass-way point. No dispatch follows, so the listener is not told until the next
     * event.
     */
    override fun clearPassWayPoiList(producerType: ODProducerModel) {
        PoiBaseBamaiLog.i(tag, "clearPassWayPoiList")
        passWayPois = null
    }


    /**
     * Opens the second confirm page for a point flagged by the server or a setter. A result
     * launcher is registered under tag, and the intent is built with isDestinationConfirm true. On
     * RESULT_OK the page's extras go to parsePoiDataFromSug. The launcher unregisters itself after
     * its first result, whether OK or not.
     */
    fun startPoiSelectPage(
        activity: FragmentActivity,
        odProducerModel: ODProducerModel,
        addressType: ODAddressType
    ) {
        var activityResultLauncher: ActivityResultLauncher<Intent>? = null
        val launcher = activity.activityResultRegistry.register(
            tag,
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data
                parsePoiDataFromSug(
                    activity,
                    odProducerModel,
                    addressType,
                    data?.getSerializableExtra("ExtraUniverseAddress") as RpcPoi?,
                    data?.getSerializableExtra("ExtraAddressResult") as AddressResult?,
                    data?.getSerializableExtra("ExtraWayPointResult") as WayPointResult?,
                    null
                )
            }
            activityResultLauncher?.unregister()
        }
        // Assigned after register returns. The callback can only run after launch, by which time
        // it sees this launcher and can unregister it.
        activityResultLauncher = launcher


        launcher.launch(
            buildPoiSelectIntent(
                mapODManager = this@MapODManager,
                isAutoAddWayPoint = false,
                forceWayPointFocusIndex = 0,
                activity = activity,
                param = createPoiSelectParam(odProducerModel),
                odProducerModel = odProducerModel,
                addressType = addressType,
                isDestinationConfirm = true,
                sharePoiCallback = null
            )
        )
        // Applies a slide-in entry animation with no exit animation right after launching.
        // startSelectPoi applies its animations the same way after its own launch.
        activity.overridePendingTransition(R.anim.poi_one_address_right_in, 0)
    }
    /**
     * Writes the current points into param for the given producer and address type, and returns
     * the same param object. Each branch decides which stored pois are shown, which one the map
     * centres on and which one is pre-selected. Nav, Bicycle and Walking fall through to else and
     * get param back unchanged. buildPoiSelectIntent and startSelectPoi are the callers.
     */
    fun fillPoiSelectParam(
        isAutoAddWayPoint: Boolean,
        forceWayPointFocusIndex: Int,
        param: PoiSelectParam<*, *>,
        odProducerModel: ODProducerModel,
        addressType: ODAddressType,
        isDestinationConfirm: Boolean,
        sharePoiCallback: AddressSharePoiCallback?,
        isShowFavoritesManagerEntrance: Boolean = false
    ): PoiSelectParam<*, *> {
        when (odProducerModel.producerType) {
            Anycar, Carpool, Plan -> {
                when (addressType) {
                    ODAddressType.Start -> {
                        param.showCommonAddress = true
                        // 展示语音助手
                        param.isVoiceAssistant = true
                        // 展示交通疏导
                        param.isDisplayTrafficReport = true
                        // 展示起点
                        param.addressType = 1
                        param.startPoiAddressPair =
                            PoiSelectPointPair(startPoi?.recPoi)
                        // 地图必须选中的红点地址
                        param.searchTargetAddress = startPoi?.recPoi?.base_info
                        // 默认选点的中心点位置
                        param.currentAddress = startPoi?.recPoi?.base_info
                        // Records how the start was obtained. UserLocation maps to
                        // "follow_location", RecSug to "rec_poi", and any other type, including a
                        // missing start, to "drag_map". parsePoiDataFromSug reads this back when
                        // the departure page returns and uses it to decide what to store as the
                        // start.
                        DepartureLocationStore.getInstance().setmLastOperation(
                            when (startPoi?.operationType) {
                                UserLocation -> {
                                    "follow_location"
                                }
                                RecSug -> {
                                    "rec_poi"
                                }
                                else -> {
                                    "drag_map"
                                }
                            }
                        )
                        // At most one of the two stored pois is non-null. A RecSug start is saved
                        // as the sug rec poi, and any other start is saved as the rgeo poi.
                        DepartureLocationStore.getInstance().setmLastSugRecPoi(
                            if (startPoi?.operationType == RecSug) {
                                startPoi?.poi?.universalPoi
                            } else {
                                null
                            }
                        )
                        DepartureLocationStore.getInstance().setmLastRgeoPoi(
                            if (startPoi?.operationType != RecSug) {
                                startPoi?.poi?.universalPoi
                            } else {
                                null
                            }
                        )
                        if (!TextUtils.isEmpty(param.callerId) && "minibus" == param.callerId) {
                            param.commonAddressControlType =
                                CommonAddressControlType.SHOW_COMMON_ADDRESS_VIEW
                        }
                        return param
                    }
                    ODAddressType.PassWay -> {
                        // Builds the way-point list with every stored pass-way point as type 5,
                        // then the end as type 2, always last, even when no end is stored. For
                        // example, two pass-way points and an end give the types 5, 5, 2.
                        param.wayPointMaxNum = 2
                        param.addressType = 5
                        param.isShowWayPointCompleteButton = true
                        param.isAutoAddWayPoint = isAutoAddWayPoint
                        // A focus index of 0 leaves the param's existing value in place, so only
                        // non-zero indexes are written.
                        if (forceWayPointFocusIndex != 0) {
                            param.forceWayPointFocusIndex = forceWayPointFocusIndex
                        }

                        // 始终显示常用语
                        param.commonAddressControlType =
                            CommonAddressControlType.SHOW_COMMON_ADDRESS_VIEW
                        param.showCommonAddress = true
                        // 展示语音助手
                        param.isVoiceAssistant = true
                        // 展示交通疏导
                        param.isDisplayTrafficReport = true
                        // 有起点
                        param.startPoiAddressPair = PoiSelectPointPair(startPoi?.poi?.universalPoi)
                        // 所有途经点
                        param.wayPointDataPairList =
                            ArrayList<WayPointDataPair>()
                        for (odInnerPoi in passWayPois ?: ArrayList<ODInnerPoi>()) {
                            param.wayPointDataPairList.add(
                                WayPointDataPair(
                                    5,
                                    false,
                                    odInnerPoi.poi.mRecPoi
                                )
                            )
                        }

                        param.wayPointDataPairList.add(
                            WayPointDataPair(
                                2,
                                false,
                                endPoi?.poi?.mRecPoi
                            )
                        )

                        param.endPoiAddressPair = PoiSelectPointPair(endPoi?.recPoi)
                        // 默认选点的中心点位置
                        param.currentAddress = startPoi?.recPoi?.base_info
                        // 选中的点
                        param.searchTargetAddress = startPoi?.recPoi?.base_info
                        // Carpool gets neither the share callback nor the favourites manager
                        // entrance; every other producer in this group does.
                        if (odProducerModel.producerType != Carpool) {
                            param.sharePoiCallback = sharePoiCallback
                            param.isShowFavoritesManagerEntrance = isShowFavoritesManagerEntrance
                        }
                        return param
                    }
                    ODAddressType.End -> {
                        // In the confirm page, the end's universal poi is used for the end pair,
                        // the map centre and the pre-selected point, while the start pair still
                        // uses the rec poi.
                        if (isDestinationConfirm) {

                            // 从地图进入功能
                            param.is80BubblePageInto = true
                            param.showCommonAddress = true
                            // 展示语音助手
                            param.isVoiceAssistant = true
                            // 展示交通疏导
                            param.isDisplayTrafficReport = true
                            param.addressType = 2
                            param.startPoiAddressPair =
                                PoiSelectPointPair(startPoi?.recPoi)
                            param.endPoiAddressPair =
                                PoiSelectPointPair(endPoi?.poi?.universalPoi)
                            // 默认选点的中心点位置
                            param.currentAddress = endPoi?.poi?.universalPoi?.base_info
                            // 地图必须选中的地址
                            param.searchTargetAddress = endPoi?.poi?.universalPoi?.base_info
                        } else {
                            // The producer's isNeedPassWayPoi flag decides whether the end page
                            // can add pass-way points. When true, the limit is 2 and the list is
                            // filled the same way as in PassWay. When false, the limit is 0 and
                            // there is no complete button.
                            if (odProducerModel.isNeedPassWayPoi) {
                                param.wayPointMaxNum = 2
                                param.isShowWayPointCompleteButton = true
                                param.wayPointDataPairList =
                                    ArrayList()
                                for (odInnerPoi in passWayPois ?: emptyList()) {
                                    param.wayPointDataPairList.add(
                                        WayPointDataPair(
                                            5,
                                            false,
                                            odInnerPoi.poi.mRecPoi
                                        )
                                    )
                                }
                                param.wayPointDataPairList.add(
                                    WayPointDataPair(
                                        2,
                                        false,
                                        endPoi?.poi?.mRecPoi
                                    )
                                )
                            } else {
                                param.wayPointMaxNum = 0
                                param.isShowWayPointCompleteButton = false
                            }

                            if (forceWayPointFocusIndex != 0) {
                                param.forceWayPointFocusIndex = forceWayPointFocusIndex
                            }

                            param.commonAddressControlType =
                                CommonAddressControlType.SHOW_COMMON_ADDRESS_VIEW
                            param.showCommonAddress = true
                            // 展示语音助手
                            param.isVoiceAssistant = true
                            // 展示交通疏导
                            param.isDisplayTrafficReport = true
                            param.addressType = 2
                            param.startPoiAddressPair = PoiSelectPointPair(startPoi?.recPoi)
                            param.endPoiAddressPair = PoiSelectPointPair(endPoi?.recPoi)
                            // 选中的点
                            param.searchTargetAddress = endPoi?.recPoi?.base_info
                            // 默认选点的中心点位置
                            param.currentAddress = startPoi?.recPoi?.base_info
                            // The share callback and favourites entrance are set only when
                            // callerId is not "minibus" and the producer is not Carpool.
                            if ((TextUtils.isEmpty(param.callerId) || "minibus" != param.callerId)
                                && odProducerModel.producerType != Carpool) {
                                param.sharePoiCallback = sharePoiCallback
                                param.isShowFavoritesManagerEntrance = isShowFavoritesManagerEntrance
                            }
                        }
                        return param
                    }
                }
            }
            // Bus, Multiple, Compare and Unknown use universal pois for both ends, turn many
            // display options off, then set the hint, map centre and pre-selected point per
            // address type. For PassWay only the shared defaults apply, so the centre stays on the
            // start's universal base info.
            Bus, Multiple, Compare, Unknown -> {
                param.startPoiAddressPair = PoiSelectPointPair(startPoi?.poi?.universalPoi)
                param.endPoiAddressPair = PoiSelectPointPair(endPoi?.poi?.universalPoi)
                // 地图必须选中的起点终点地址
                param.currentAddress = startPoi?.poi?.universalPoi?.base_info
                param.isShowLocation = false
                // 始终显示常用语
                param.showCommonAddress = true
                param.isShowCommonAddress = false
                // 目的地地图确认按钮
                param.isDispalyDestinationMapEntranceV6 = false
                // 起点表面按钮
                param.isDisplayDepartureMapEntranceV8 = false
                // 展示语音助手
                param.isVoiceAssistant = true
                // 展示交通疏导
                param.isDisplayTrafficReport = true
                // 隐藏标签
                param.hidePoiTag = true
                // 隐藏提示信息
                param.hideAllTips = true
                // 从地图进入功能
                param.is80BubblePageInto = true
                // 城市列表显示 "全国"
                param.showAllCity = true
                when (addressType) {
                    ODAddressType.Start -> {
                        // 开启定位按钮
                        param.isShowLocation = true
                        param.addressType = 1
                        // sug提示词
                        param.searchHint = "请输入起点"
                        // 默认选点的中心点位置
                        param.currentAddress = startPoi?.poi?.universalPoi?.base_info
                        // 选中的点
                        param.searchTargetAddress = startPoi?.poi?.universalPoi?.base_info
                    }
                    ODAddressType.End -> {
                        param.addressType = 2
                        // sug提示词
                        param.searchHint = "请输入终点"
                        // 默认选点的中心点位置
                        param.currentAddress = endPoi?.poi?.universalPoi?.base_info
                        // 选中的点
                        param.searchTargetAddress = endPoi?.poi?.universalPoi?.base_info
                    }
                    else -> {}
                }
                return param
            }
            else -> return param
        }
    }

    /**
     * Returns, for each point, both its universal poi and its rec poi in a new ODMultiPoiModel. It
     * returns null while isLoading is set and for Unknown. Pass-way points are included only when
     * the producer needs them and some are stored, and then the stored ODMultiPoi objects are put
     * in directly.
     */
    override fun getMultiPoi(producerModel: ODProducerModel): ODMultiPoiModel? {
        if (isLoading) {
            return null
        }
        val passWayUniversalPois = if (producerModel.isNeedPassWayPoi &&
            KotlinUtils.isNotNullOrEmpty(passWayPois)
        ) {
            val passWayUniversal = ArrayList<ODMultiPoi>()
            for (odInnerPoi in passWayPois!!) {
                passWayUniversal.add(odInnerPoi.poi)
            }
            passWayUniversal
        } else {
            null
        }
        when (producerModel.producerType) {
            Anycar, Carpool, Multiple, Compare -> {
                val odMultiPoiModel = ODMultiPoiModel(
                    ODMultiPoi(
                        startPoi?.poi?.universalPoi,
                        startPoi?.recPoi
                    ),
                    passWayUniversalPois,
                    ODMultiPoi(
                        endPoi?.poi?.universalPoi,
                        endPoi?.recPoi
                    )

                )
                // For a user-location start, the start's display name, address and full address
                // are set to the fixed my-location label before returning.
                if (startPoi?.operationType == UserLocation) {
                    odMultiPoiModel.startPoi?.universalPoi?.base_info?.displayname = "我的位置"
                    odMultiPoiModel.startPoi?.universalPoi?.base_info?.address = "我的位置"
                    odMultiPoiModel.startPoi?.universalPoi?.base_info?.addressAll = "我的位置"
                }
                PoiBaseBamaiLog.i(
                    tag,
                    "getMultiPoi producerModel:$producerModel" +
                            "_return ODMultiPoiModel:$odMultiPoiModel"
                )
                return odMultiPoiModel
            }
            Nav -> {
                // Nav replaces a user-location start with getMyLocationPoi. It keeps a rec point
                // only when the stored point was tagged Nav, so rec points picked under another
                // producer are not passed to navigation.
                var currentPoiStart = if (startPoi?.operationType == UserLocation) {
                    getMyLocationPoi()
                } else {
                    startPoi?.poi?.universalPoi
                }

                val rpcPoiBaseInfo = ODMultiPoiModel(
                    ODMultiPoi(
                        currentPoiStart,
                        if (startPoi?.producerModel?.producerType == Nav) {
                            startPoi?.poi?.recPoi
                        } else {
                            null
                        }
                    ),
                    passWayUniversalPois,
                    ODMultiPoi(
                        endPoi?.poi?.universalPoi,
                        if (endPoi?.producerModel?.producerType == Nav) {
                            endPoi?.poi?.recPoi
                        } else {
                            null
                        }
                    )
                )
                PoiBaseBamaiLog.i(
                    tag,
                    "getMultiPoi producerModel:$producerModel" +
                            "_return ODMultiPoiModel:$rpcPoiBaseInfo"
                )
                return rpcPoiBaseInfo
            }

            // Bicycle and Walking fall back to the chosen start when there is no rec point.
            // getMyLocationPoi never returns null, so a user-location start always has both
            // values.
            Bicycle, Walking -> {
                var currentPoiStart = if (startPoi?.operationType == UserLocation) {
                    getMyLocationPoi()
                } else {
                    startPoi?.poi?.universalPoi
                }
                val rpcPoiBaseInfo = ODMultiPoiModel(
                    ODMultiPoi(
                        currentPoiStart,
                        startPoi?.poi?.recPoi ?: currentPoiStart
                    ),
                    passWayUniversalPois,
                    ODMultiPoi(
                        endPoi?.poi?.universalPoi,
                        endPoi?.recPoi
                    )
                )
                return rpcPoiBaseInfo
            }
            Plan -> {
                val rpcPoiBaseInfo = ODMultiPoiModel(
                    ODMultiPoi(
                        startPoi?.poi?.universalPoi,
                        startPoi?.recPoi
                    ),
                    passWayUniversalPois,
                    ODMultiPoi(
                        endPoi?.poi?.universalPoi,
                        endPoi?.recPoi
                    )
                )
                PoiBaseBamaiLog.i(
                    tag,
                    "getMultiPoi producerModel:$producerModel" +
                            "_return ODMultiPoiModel:$rpcPoiBaseInfo"
                )

                return rpcPoiBaseInfo
            }
            // Bus builds the same shape as Bicycle and Walking but also logs the model it returns.
            Bus -> {
                var currentPoiStart = if (startPoi?.operationType == UserLocation) {
                    getMyLocationPoi()
                } else {
                    startPoi?.poi?.universalPoi
                }
                val rpcPoiBaseInfo = ODMultiPoiModel(
                    ODMultiPoi(
                        currentPoiStart,
                        startPoi?.poi?.recPoi ?: currentPoiStart
                    ),
                    passWayUniversalPois,
                    ODMultiPoi(
                        endPoi?.poi?.universalPoi,
                        endPoi?.recPoi
                    )
                )
                PoiBaseBamaiLog.i(
                    tag,
                    "getMultiPoi producerModel:$producerModel" +
                            "_return ODMultiPoiModel:$rpcPoiBaseInfo"
                )
                return rpcPoiBaseInfo
            }
            else -> {
                PoiBaseBamaiLog.i(
                    tag,
                    "getMultiPoi producerModel:$producerModel" +
                            "_return ODMultiPoiModel:null"
                )
                return null
            }
        }
    }

    /**
     * Returns one RpcPoi per point, chosen per producer, or null while isLoading is set. Anycar,
     * Carpool and Plan read rec pois. The others read universal pois, or the my-location poi for a
     * user-location start. Every producer type has a branch.
     */
    override fun getPoi(producerModel: ODProducerModel): ODPoiModel?{
        if (isLoading) {
            return null
        }
        when (producerModel.producerType) {
            // 含数据源
            Anycar, Carpool, Plan -> {
                // This local shadows the field only after its initializer, so the condition and
                // the loop still read the stored list. Points without a rec poi are skipped: with
                // three stored and one missing its rec poi, two are returned.
                var passWayPois = if (producerModel.isNeedPassWayPoi &&
                    KotlinUtils.isNotNullOrEmpty(passWayPois)
                ) {
                    val passWayUniversal = ArrayList<RpcPoi>()
                    for (odInnerPoi in passWayPois ?: emptyList()) {
                        odInnerPoi.poi.mRecPoi?.let {
                            passWayUniversal.add(
                                it
                            )
                        }
                    }
                    passWayUniversal
                } else {
                    null
                }
                val rpcPoiBaseInfo = ODPoiModel(
                    startPoi?.recPoi,
                    passWayPois,
                    endPoi?.recPoi
                )
                PoiBaseBamaiLog.i(
                    tag,
                    "getPoi producerModel:$producerModel" +
                            "_return ODMultiPoiModel:$rpcPoiBaseInfo"
                )
                return rpcPoiBaseInfo
            }
            // Bicycle and Walking never receive pass-way points here, even when the producer's
            // flag asks for them.
            Bicycle, Walking -> {
                var currentPoiStart = if (startPoi?.operationType == UserLocation) {
                    getMyLocationPoi()
                } else {
                    startPoi?.poi?.universalPoi
                }
                val rpcPoiBaseInfo = ODPoiModel(
                    currentPoiStart,
                    null,
                    endPoi?.poi?.universalPoi
                )
                PoiBaseBamaiLog.i(
                    tag,
                    "getPoi producerModel:$producerModel" +
                            "_return ODMultiPoiModel:$rpcPoiBaseInfo"
                )
                return rpcPoiBaseInfo
            }
            // Bus uses the two-argument constructor, so its model carries only a start and an end.
            Bus -> {
                var currentPoiStart = if (startPoi?.operationType == UserLocation) {
                    getMyLocationPoi()
                } else {
                    startPoi?.poi?.universalPoi
                }
                val rpcPoiBaseInfo = ODPoiModel(
                    currentPoiStart,
                    endPoi?.poi?.universalPoi
                )
                PoiBaseBamaiLog.i(
                    tag,
                    "getPoi producerModel:$producerModel" +
                            "_return ODMultiPoiModel:$rpcPoiBaseInfo"
                )
                return rpcPoiBaseInfo
            }
            // As in getMultiPoi, a user-location start gets the fixed label written into its
            // display name, address and full address.
            Multiple, Compare -> {
                val odPoiModel = ODPoiModel(
                    startPoi?.poi?.universalPoi,
                    endPoi?.poi?.universalPoi
                )
                if (startPoi?.operationType == UserLocation) {
                    odPoiModel.startPoi?.base_info?.displayname = "我的位置"
                    odPoiModel.startPoi?.base_info?.address = "我的位置"
                    odPoiModel.startPoi?.base_info?.addressAll = "我的位置"
                }
                PoiBaseBamaiLog.i(
                    tag,
                    "getPoi producerModel:$producerModel" +
                            "_return ODMultiPoiModel:$odPoiModel"
                )
                return odPoiModel
            }
            Nav -> {
                val passWayPois = if (producerModel.isNeedPassWayPoi &&
                    KotlinUtils.isNotNullOrEmpty(passWayPois)
                ) {
                    val mutableListOf = ArrayList<RpcPoi>()
                    for (odInnerPoi in passWayPois ?: emptyList()) {
                        // Navigation pass-way points use each stored universal poi and assert that
                        // it is non-null.
                        mutableListOf.add(odInnerPoi.poi.universalPoi!!)
                    }
                    mutableListOf
                } else {
                    null
                }
                var currentPoiStart = if (startPoi?.operationType == UserLocation) {
                    getMyLocationPoi()
                } else {
                    startPoi?.poi?.universalPoi
                }
                // The end is the rec poi when the stored end was tagged Nav, and the universal poi
                // otherwise.
                val rpcPoiBaseInfo = ODPoiModel(
                    currentPoiStart,
                    passWayPois,
                    if (endPoi?.producerModel?.producerType == Nav) {
                        endPoi?.poi?.mRecPoi
                    } else {
                        endPoi?.poi?.universalPoi
                    }
                )
                PoiBaseBamaiLog.i(
                    tag,
                    "getPoi producerModel:$producerModel" +
                            "_return ODMultiPoiModel:$rpcPoiBaseInfo"
                )
                return rpcPoiBaseInfo
            }
            Unknown -> {
                val rpcPoiBaseInfo = ODPoiModel(
                    startPoi?.poi?.universalPoi,
                    endPoi?.poi?.universalPoi
                )
                PoiBaseBamaiLog.i(
                    tag,
                    "getPoi producerModel:$producerModel" +
                            "_return ODMultiPoiModel:$rpcPoiBaseInfo"
                )
                return rpcPoiBaseInfo
            }
        }
    }

    /**
     * When no start is stored, this returns null pois with operation type UserLocation and time 0.
     */
    override fun getStartPoiInFirstPage(): ODPoi {
        return ODPoi(
            startPoi?.poi?.universalPoi,
            startPoi?.poi?.recPoi,
            startPoi?.operationType ?: UserLocation,
            startPoi?.poiTime ?: 0L
        )
    }

    fun parsePoiDataFromSug(
        activity: FragmentActivity?,
        producerModel: ODProducerModel,
        addressType: ODAddressType,
        rpcPoi: RpcPoi?,
        addressResult: AddressResult?,
        wayPointResult: WayPointResult?,
        searchResult: SearchResult?
    ) {
        // 单地址点结果回调
        if (addressResult != null && addressResult.address != null) {
            // An address result with an address wins over the other two sources. Under this branch
            // only Start and End change; a PassWay address result is ignored, although the
            // dispatch below still runs.
            when (addressType) {
                Start -> {
                    if (producerModel.producerType == Anycar ||
                        producerModel.producerType == Carpool ||
                        producerModel.producerType == Plan
                    ) {
                        // 起点结合上次选点操作确定
                        val lastOperation = DepartureLocationStore.getInstance().getmLastOperation()
                        var operationType = UserLocation
                        var address: RpcPoi?
                        if (TextUtils.equals(lastOperation, "follow_location")) { // 定位
                            address = if (DepartureLocationStore.getInstance().getmLastRgeoPoi() != null) {
                                DepartureLocationStore.getInstance().getmLastRgeoPoi()
                            } else {
                                rpcPoi
                            }
                        } else if (TextUtils.equals(lastOperation, "drag_map")) {   // 拖动地图
                            operationType = Other
                            address = if (DepartureLocationStore.getInstance().getmLastRgeoPoi() != null) {
                                DepartureLocationStore.getInstance().getmLastRgeoPoi()
                            } else {
                                rpcPoi
                            }
                        } else if (TextUtils.equals(lastOperation, "rec_poi")) {  // 推荐
                            operationType = RecSug
                            address = DepartureLocationStore.getInstance().getmLastSugRecPoi()
                        } else {
                            address = rpcPoi
                        }

                        // 没有可用起点或为默认逆地理结果时取 address
                        if (null == address || TextUtils.equals("rgeo_default", addressResult.address.base_info.poi_id)) {
                            address = addressResult.address
                        }
                        startPoi = ODInnerPoi(
                            ODMultiPoi(
                                address
                                , addressResult.address
                            ),
                            producerModel, operationType, addressType, false
                        )
                    } else {
                        startPoi = ODInnerPoi(
                            ODMultiPoi(
                                addressResult.address,
                                null
                            ),
                            producerModel, if (addressResult.type == 60) UserLocation else RecSug, addressType, false
                        )
                    }
                }
                End -> {
                    endPoi = ODInnerPoi(
                        ODMultiPoi(
                            addressResult.address,
                            null
                        ),
                        producerModel, if (addressResult.type == 60) UserLocation else RecSug, addressType, false
                    )
                }
                else -> {}
            }
        } else if (wayPointResult != null && !wayPointResult.results.isEmpty()) {
            // Every entry but the last is a pass-way point, and the last is the end. A single
            // entry clears pass-way points only when the producer needs them. With three entries,
            // entries 0 and 1 become pass-way points, and entry 2 is stored as the end only if
            // isChangedEnd is set.
            if (wayPointResult.results.size == 1) { // 只有终点，没有途经点
                if (producerModel.isNeedPassWayPoi) {
                    passWayPois = null
                }
            } else {
                passWayPois = ArrayList()
                for (i in 0 until wayPointResult.results.size - 1) {
                    // The universal poi is originRpcPoi when present, else rpcPoi, and the rec poi
                    // is always rpcPoi. op "drag_map" maps to Other, and anything else to RecSug.
                    val oriPoi = wayPointResult.results[i].originRpcPoi ?: wayPointResult.results[i].rpcPoi
                    val passWayPoi =
                        ODInnerPoi(
                            ODMultiPoi(
                                oriPoi,
                                wayPointResult.results[i].rpcPoi
                            ),
                            producerModel, if (TextUtils.equals(
                                    wayPointResult.results[i].op,
                                    "drag_map"
                                )
                            ) Other else RecSug,
                            PassWay, false
                        )
                    passWayPois!!.add(passWayPoi)
                }
            }
            if (wayPointResult.isChangedEnd) {
                PoiBaseBamaiLog.i(tag, "parsePoiDataFromSug wayPointResult.isChangedEnd true")
                val oriPoi = wayPointResult.results.last().originRpcPoi ?: wayPointResult.results.last().rpcPoi
                endPoi = ODInnerPoi(
                    ODMultiPoi(
                        oriPoi,
                        wayPointResult.results.last().rpcPoi
                    ),
                    producerModel, RecSug, End, false
                )
            }
        } else if (searchResult != null) {
            // A search result comes from the search-address page used by Nav, Bicycle and Walking.
            // Start and end are replaced only when flagged as changed, and they get no rec poi.
            if (searchResult.isChangedStart) {
                PoiBaseBamaiLog.i(tag, "parsePoiDataFromSug searchResult.isChangedStart true")
                startPoi = ODInnerPoi(
                    ODMultiPoi(

                        searchResult.wayPointInfo.startWayPoint.currentPoi
                        ,
                        null
                    ),
                    producerModel, if (searchResult.wayPointInfo.startWayPoint.isUserLocation) UserLocation else RecSug, Start, false
                )
            }

            if (searchResult.isChangedEnd) {
                PoiBaseBamaiLog.i(tag, "parsePoiDataFromSug searchResult.isChangedEnd true")
                endPoi = ODInnerPoi(
                    ODMultiPoi(
                        searchResult.wayPointInfo.endWayPoint.currentPoi
                        ,
                        null
                    ),
                    producerModel, if (searchResult.wayPointInfo.endWayPoint.isUserLocation) UserLocation else RecSug, End, false
                )
            }

            // Only Nav takes pass-way points from the search result. An empty or missing list
            // clears them.
            if (producerModel.producerType == Nav) {
                val wayPoints = searchResult.wayPointInfo.wayPointList
                if (wayPoints != null && !wayPoints.isEmpty()) {
                    passWayPois = ArrayList()
                    for (parentWayPoint in wayPoints) {
                        val passWayPoi =
                            ODInnerPoi(
                                ODMultiPoi(

                                    parentWayPoint.currentPoi
                                    ,
                                    null
                                ),
                                producerModel, if (parentWayPoint.isUserLocation) UserLocation else RecSug,
                                PassWay, false
                            )
                        passWayPois!!.add(passWayPoi)
                    }
                } else {
                    passWayPois = null
                }
            }
        }
        // For Multiple and Compare, once an activity and both ends exist, the availability check
        // may require the server. In that case the request goes out with this producer as both
        // source and target, and the method returns. The reply then does the dispatch instead of
        // the line at the end.
        if ((producerModel.producerType == Multiple ||
            producerModel.producerType == Compare) && activity != null &&
            startPoi != null && endPoi != null) {
            PoiBaseBamaiLog.i(
                tag,
                "parsePoiDataFromSug ODProducerType Multiple switchToTab"
            )
            val checkNotAvailableName = ODCheckDataInterceptor.buildCheckAvailableDataModel(
                null,
                startPoi!!,
                passWayPois,
                endPoi!!,
                producerModel,
                ODCheckDataType.SelectPoi
            )
            if (checkNotAvailableName.isNeedRequestNet) {
                // http 请求
                requestPoiFromNet(
                    activity,
                    producerModel,
                    producerModel,
                    checkNotAvailableName,
                    ODChangeEventType.SelectPoi,
                    "switch_tab"
                )
                return
            }
        }
        PoiBaseBamaiLog.i(
            tag,
            "parsePoiDataFromSug dispatchPoiByEvent"
        )
        dispatchPoiByEvent(activity, producerModel, ODChangeEventType.SelectPoi)
    }

    /**
     * 请求接口
     */
    private fun requestPoiFromNet(
        activity: FragmentActivity,
        fromProducer: ODProducerModel,
        toProducer: ODProducerModel,
        checkNotAvailableName: ODCheckDataInterceptor,
        changeEventType: ODChangeEventType,
        requestScene: String
    ) {

        // Sends the points the availability check marked unavailable to the tab-handle API and
        // applies the reply. The listener first gets onLoading for fromProducer. A reply is
        // ignored when the tab has changed since. Failures and error replies fall back to
        // dealFakeData. A success goes through parsePoiDataFromNet and then either opens the
        // confirm page or dispatches.
        PoiBaseBamaiLog.i(
            tag, "requestPoiFromNet fromProducer:$fromProducer" +
                    "_toProducer:$toProducer"
        )
        // 传递假数据
        PoiBaseBamaiLog.i(
            tag,
            "requestPoiFromNet onLoading ODChangeEventType.SwitchTab fromProducer:$fromProducer"
        )
        poiModelListener?.let { listener ->
            PoiBaseBamaiLog.i("MapODManager", "runOnUiThread 1")
            UiThreadHandler.post {
                listener.onLoading(ODChangeEventType.SwitchTab, fromProducer)
            }
        }
        // request data
        if (poiBaseApi == null) {
            poiBaseApi = PoiBaseApiFactory.createDidiApi(activity)
        }
        if (poiBaseApi != null) {
            val tabHandleParam = TabHandleParam()
            // The tabs are sent as the product ids of the two producer types, so switching from
            // Nav to Bus sends Nav's id as fromTab.
            tabHandleParam.fromTab = fromProducer.producerType.productId
            tabHandleParam.toTab = toProducer.producerType.productId
            tabHandleParam.requestScene = requestScene
            val defaultLocation = DIDILocationManager.getInstance(
                activity
            ).lastKnownLocation
            if (null != defaultLocation) {
                tabHandleParam.userLocAccuracy = defaultLocation.accuracy
                tabHandleParam.userLocProvider = defaultLocation.provider
                tabHandleParam.userLocTimestamp = defaultLocation.time
            }
            tabHandleParam.channel = SystemUtil.getChannelId()
            tabHandleParam.productid = 90001
            tabHandleParam.accKey = "YOUR_TAB_HANDLE_ACC_KEY"
            // 用户
            tabHandleParam.requesterType = "1"
            if (toProducer.getUserInfoCallback != null) {
                tabHandleParam.token = toProducer.getUserInfoCallback?.getToken()

                tabHandleParam.userId = toProducer.getUserInfoCallback?.getUid()
            }
            // Only points the check found unavailable are sent; available points are left unset in
            // the request.
            if (!checkNotAvailableName.isAvailableStart) {
                // 起点假数据
                val start = startPoi
                if (start != null) {
                    tabHandleParam.startPoi =
                        start.poi.universalPoi?.base_info?.clone()
                    tabHandleParam.startPoi.fromBusiness =
                        start.producerModel.producerType.productId

                    // All three kinds of point use the same rule: poiType 4 unless the matching
                    // check flag is set, and then the operation type's poiType. The end below
                    // writes the same rule with the condition reversed.
                    tabHandleParam.startPoi.poiType =
                        if (!checkNotAvailableName.checkStartNotFakeData) 4 else start.operationType.poiType
                    tabHandleParam.startPoi.addressType =
                        start.addressType.addressType

                    // For a user-location start, the device's current coordinates replace the
                    // stored ones and poi_id is sent empty.
                    if (start.operationType == UserLocation && defaultLocation != null) {
                        tabHandleParam.startPoi.lat =
                            defaultLocation.latitude
                        tabHandleParam.startPoi.lng =
                            defaultLocation.longitude
                        tabHandleParam.startPoi.poi_id = ""
                    }
                }
            }

            if (!checkNotAvailableName.isAvailablePassway) {
                // 途经点假数据
                if (passWayPois != null && passWayPois?.size ?: 0 > 0) {
                    tabHandleParam.passWayPoiList = ArrayList()
                    for (odInnerPoi in passWayPois ?: emptyList()) {
                        val passWayInfo = odInnerPoi.poi.universalPoi?.base_info?.clone()
                        passWayInfo?.fromBusiness = odInnerPoi.producerModel.producerType.productId
                        passWayInfo?.poiType =
                            if (!checkNotAvailableName.checkPasswayNotFakeData) 4
                            else odInnerPoi.operationType.poiType
                        passWayInfo?.addressType = odInnerPoi.addressType.addressType
                        tabHandleParam.passWayPoiList.add(passWayInfo)
                    }
                }
            }

            if (!checkNotAvailableName.isAvailableEnd) {
                // 终点假数据
                val end = endPoi
                if (end != null) {
                    tabHandleParam.endPoi = end.poi.universalPoi?.base_info?.clone()
                    tabHandleParam.endPoi.fromBusiness = end.producerModel.producerType.productId
                    tabHandleParam.endPoi.poiType =
                        if (checkNotAvailableName.checkEndNotFakeData) end.operationType.poiType else 4
                    tabHandleParam.endPoi.addressType = end.addressType.addressType
                }
            }
            poiBaseApi?.tabHandle(tabHandleParam, object : IHttpListener<TabHandleResponse?> {
                override fun onFail(e: IOException) {
                    // Checks the current tab before touching any state. If the user has switched
                    // tabs, neither isLoading nor the points change.
                    if (!checkIsNowTab(toProducer)) return
                    isLoading = false
                    dealFakeData(toProducer, checkNotAvailableName)
                    PoiBaseBamaiLog.i(
                        tag,
                        "requestPoiFromNet onFail " + e.message
                    )
                    dispatchPoiByEvent(activity, toProducer, changeEventType)
                }

                override fun onSuccess(tabHandleResponse: TabHandleResponse?) {
                    if (!checkIsNowTab(toProducer)) return
                    // A null reply or a non-zero errno is handled like a network failure: the
                    // points are re-tagged through dealFakeData and dispatched.
                    if (tabHandleResponse == null || tabHandleResponse.errno != 0) {
                        dealFakeData(toProducer, checkNotAvailableName)
                        isLoading = false
                        PoiBaseBamaiLog.i(
                            tag,
                            "requestPoiFromNet onSuccess fail result:$tabHandleResponse"
                        )
                        dispatchPoiByEvent(activity, toProducer, changeEventType)
                    } else {
                        isLoading = false
                        PoiBaseBamaiLog.i(
                            tag,
                            "requestPoiFromNet onSuccess $tabHandleResponse"
                        )
                        val recPoints = parsePoiDataFromNet(
                            tabHandleResponse,
                            toProducer
                        )
                        // The flags come from parsePoiDataFromNet: index 0 is the start and index
                        // 1 the end. For example, [false, true] with confirm pages supported opens
                        // the End page, and [true, true] opens the Start page.
                        if ((recPoints[0] || recPoints[1]) &&
                            checkNotAvailableName.isSupportConfirmPage(toProducer.producerType)
                        ) {
                            // 触发二次确认页
                            startPoiSelectPage(
                                activity, toProducer,
                                if (recPoints[0]) Start else End
                            )
                        } else {
                            dispatchPoiByEvent(activity, toProducer, changeEventType)
                        }
                    }
                }


            })
        }
    }


    /**
     * Same as the four-argument overload below, with triggerConfirm false, so the end never opens
     * a confirm page.
     */
    override fun setEndPoi(
        producerModel: ODProducerModel,
        operationType: ODOperationType,
        poi: ODMultiPoi
    ) {
        setEndPoi(producerModel, operationType, poi, false)
    }

    /**
     * Replaces the whole pass-way list. A null or empty list clears it, and each item is wrapped
     * with the same operation type. The dispatch has no activity, so the last location is not
     * refreshed.
     */
    override fun setPassWayPoiList(
        producerModel: ODProducerModel,
        operationType: ODOperationType,
        passWayPoiList: List<ODMultiPoi>?
    ) {
        PoiBaseBamaiLog.i(
            tag, "setPassWayPoiList producerModel:$producerModel" +
                    "_operationType:$operationType" +
                    "_passWayPoiList:$passWayPoiList"
        )

        if (passWayPoiList == null || passWayPoiList.isEmpty()) {
            passWayPois = null
        } else {
            val mutableListOf = ArrayList<ODInnerPoi>()
            for (odMultiPoi in passWayPoiList) {
                mutableListOf.add(
                    ODInnerPoi(odMultiPoi, producerModel, operationType, PassWay, false)
                )
            }
            passWayPois = ArrayList(mutableListOf)
        }
        dispatchPoiByEvent(null, producerModel, CustomChange)
    }

    /**
     * Replaces any earlier listener; null stops all events until a new listener is set.
     */
    override fun setPoiModelListener(iPoiModelListener: IPoiModelListener?) {
        PoiBaseBamaiLog.i(tag, "setPoiModelListener iPoiModelListener:$iPoiModelListener")
        this.poiModelListener = iPoiModelListener
    }

    /**
     * The new start always has triggerConfirm false, so the dispatch goes straight to the
     * listener.
     */
    override fun setStartPoi(
        producerModel: ODProducerModel,
        operationType: ODOperationType,
        poi: ODMultiPoi
    ) {
        PoiBaseBamaiLog.i(
            tag,
            "setStartPoi producerModel:$producerModel" +
                    "_operationType:$operationType" +
                    "_poi:$poi"
        )
        startPoi = ODInnerPoi(poi, producerModel, operationType, Start,false)
        dispatchPoiByEvent(null, producerModel, CustomChange)
    }

    /**
     * Records the tab and address type, which onSearchFinished reads back, and then opens the page
     * by one of two routes. The view-stack route selects through the address API with request code
     * 200, and PoiSelectAddressCallback returns the result. The other route launches an intent
     * from buildPoiSelectIntent. Both routes deliver to onSelectPoiResult.
     */
    override fun startSelectPoi(
        producerModel: ODProducerModel,
        selectPoiConfig: ODSelectPoiConfig
    ) {
        this.currentProducerModel = producerModel
        this.currentAddressType = selectPoiConfig.addressType

        val param = createPoiSelectParam(producerModel)
        param.isShowFavoritesManagerEntrance = selectPoiConfig.isShowFavoritesManagerEntrance

        PoiBaseBamaiLog.i(
            tag,
            "startSelectPoi producerModel:$producerModel" +
                    "_selectPoiConfig:$selectPoiConfig"
        )
        // The view-stack route is used only when the param is a view-stack one or shows the
        // favourites entrance, the producer is not Nav, Bicycle or Walking, and callerId is not
        // "minibus". For example, Bus with a view-stack param takes it, and Nav never does.
        if ((DidiAddressApi.isViewStack(param) || param.isShowFavoritesManagerEntrance) &&
            producerModel.producerType != Nav &&
            producerModel.producerType != Bicycle &&
            producerModel.producerType != Walking &&
            !("minibus" == param.callerId)) {
            // This callback holds the manager and config. The config's activity is used by
            // parsePoiDataFromSug, and a null activity stops Multiple and Compare from making
            // their network check.
            param.addressResultCallback =
                PoiSelectAddressCallback(this, producerModel, selectPoiConfig)
            if (param.isShowFavoritesManagerEntrance) {
                param.entrancePageId = "confirmpage"
            }
            val forceTriggerAutoAddWayPoint = selectPoiConfig.isAddPassWayButton
            val forceWayPointFocusIndex = selectPoiConfig.selectPassWayIndex
            val activity = selectPoiConfig.activity
            val addressType = selectPoiConfig.addressType
            val sharePoiCallback = selectPoiConfig.sharePoiCallback
            val isShowFavoritesManagerEntrance = selectPoiConfig.isShowFavoritesManagerEntrance
            when (producerModel.producerType) {
                Anycar, Carpool, Plan -> when (addressType) {
                    ODAddressType.Start -> {
                        if (!TextUtils.isEmpty(param.callerId) && "minibus" == param.callerId) {
                            fillPoiSelectParam(
                                forceTriggerAutoAddWayPoint, forceWayPointFocusIndex,
                                param, producerModel, addressType, false, sharePoiCallback, isShowFavoritesManagerEntrance
                            )
                            // Request code 200 must match the check in
                            // PoiSelectAddressCallback.onResult, or the result is dropped.
                            DidiAddressApi.selectPoiSelect(activity, param, 200, false)
                        } else {
                            fillPoiSelectParam(
                                forceTriggerAutoAddWayPoint, forceWayPointFocusIndex,
                                param, producerModel, addressType, false, sharePoiCallback, isShowFavoritesManagerEntrance
                            )
                            DidiAddressApi.selectDepartureConfirm(activity, param, 200, false)
                        }
                    }
                    ODAddressType.End -> {
                        if (!TextUtils.isEmpty(param.callerId) && "minibus" == param.callerId) {
                            fillPoiSelectParam(
                                forceTriggerAutoAddWayPoint, forceWayPointFocusIndex,
                                param, producerModel, addressType, false, sharePoiCallback, isShowFavoritesManagerEntrance
                            )
                            DidiAddressApi.selectPoiSelect(activity, param, 200, false)
                        } else {
                            fillPoiSelectParam(
                                forceTriggerAutoAddWayPoint, forceWayPointFocusIndex,
                                param, producerModel, addressType, false, sharePoiCallback, isShowFavoritesManagerEntrance
                            )
                            DidiAddressApi.selectWayPoint(activity, param, 200, false)
                        }
                    }
                    ODAddressType.PassWay -> {
                        fillPoiSelectParam(
                            forceTriggerAutoAddWayPoint, forceWayPointFocusIndex,
                            param, producerModel,
                            addressType, false, sharePoiCallback, isShowFavoritesManagerEntrance
                        )
                        DidiAddressApi.selectWayPoint(activity, param, 200, false)
                    }
                }
                Bus, Multiple, Compare, Unknown -> {
                    fillPoiSelectParam(
                        forceTriggerAutoAddWayPoint, forceWayPointFocusIndex,
                        param, producerModel, addressType, false, sharePoiCallback, isShowFavoritesManagerEntrance
                    )
                    DidiAddressApi.selectPoiSelect(activity, param, 200, false)
                }
                else -> {
                }
            }
        } else {
            // The intent route builds a new param from createPoiSelectParam, so the favourites
            // flag set on param above does not reach this page. The launcher unregisters itself
            // after the first result.
            var activityResultLauncher: ActivityResultLauncher<Intent>? = null
            val activity = selectPoiConfig.activity
            val launcher = activity.activityResultRegistry.register(
                tag,
                ActivityResultContracts.StartActivityForResult()
            ) { result ->
                onSelectPoiResult(result.resultCode, result.data, producerModel, selectPoiConfig)
                activityResultLauncher?.unregister()
            }
            activityResultLauncher = launcher
            launcher.launch(
                buildPoiSelectIntent(
                    mapODManager = this,
                    isAutoAddWayPoint = selectPoiConfig.isAddPassWayButton,
                    forceWayPointFocusIndex = selectPoiConfig.selectPassWayIndex,
                    activity = activity,
                    param = createPoiSelectParam(producerModel),
                    odProducerModel = producerModel,
                    addressType = selectPoiConfig.addressType,
                    isDestinationConfirm = false,
                    sharePoiCallback = selectPoiConfig.sharePoiCallback
                )
            )

            // 特殊业务的入场、出场动画需要与其他业务区分
            if (isDolphinProduct(producerModel.producerType)) {
                // Products matched by isDolphinProduct slide in from the bottom; all others slide
                // in from the right.
                selectPoiConfig.activity.overridePendingTransition(R.anim.poi_one_address_bottom_in, 0)
            } else {
                selectPoiConfig.activity.overridePendingTransition(R.anim.poi_one_address_right_in, 0)
            }
        }
    }

    /**
     * Does nothing when a start or an end is missing; even currentProducerModel stays as it was.
     * Otherwise it sets isLoading, the tab and the last location. It calls the network only when
     * the check requires it and the source type differs from the target; otherwise it dispatches,
     * which clears isLoading.
     */
    override fun switchToTab(
        activity: FragmentActivity,
        fromProducer: ODProducerModel?,
        toProducer: ODProducerModel
    ) {
        PoiBaseBamaiLog.i(
            tag, "switchToTab fromProducer:$fromProducer" +
                    "_toProducer:$toProducer"
        )
        if (startPoi == null || endPoi == null) {
            return
        }
        isLoading = true
        currentProducerModel = toProducer
        lastLocation = DIDILocationManager.getInstance(activity).lastKnownLocation

        val buildCheckAvailableDataModel =
            ODCheckDataInterceptor.buildCheckAvailableDataModel(
                lastLocation,
                startPoi!!,
                passWayPois,
                endPoi!!,
                toProducer,
                ODCheckDataType.SwitchTab
            )
        if (buildCheckAvailableDataModel.isNeedRequestNet &&
            fromProducer != null && fromProducer.producerType != toProducer.producerType
        ) {
            // http 请求
            if (fromProducer != null && fromProducer.producerType != Unknown) {
                requestPoiFromNet(
                    activity,
                    fromProducer,
                    toProducer,
                    buildCheckAvailableDataModel,
                    ODChangeEventType.SwitchTab,
                    "switch_tab"
                )
            } else {
                requestPoiFromNet(
                    activity,
                    toProducer,
                    toProducer,
                    buildCheckAvailableDataModel,
                    ODChangeEventType.SwitchTab,
                    "switch_tab"
                )
            }
        } else {
            dispatchPoiByEvent(activity, toProducer, ODChangeEventType.SwitchTab)
        }
    }

    /**
     * Needs both ends. It clears every rec poi, because those were chosen for the old direction,
     * then swaps the start and end and reverses the pass-way points. The listener gets onTranspose
     * right away with getPoi's model, and the network check then either sends a request or re-tags
     * the points and dispatches.
     */
    override fun transposeAllPoi(activity: FragmentActivity, producerModel: ODProducerModel) {
        PoiBaseBamaiLog.i(tag, "transposeAllPoi()")

        val start = startPoi ?: return
        val end = endPoi ?: return

        this.currentProducerModel = producerModel
        start.poi.recPoi = null
        end.poi.recPoi = null
        passWayPois?.forEach { poi -> poi.poi.recPoi = null }

        val temp = startPoi
        startPoi = endPoi
        endPoi = temp
        // Only a list with more than one entry needs reversing; for example, pass-way points A, B
        // become B, A between the swapped ends.
        if ((passWayPois?.size ?: 0) > 1) {
            //说明中间点有途经点，需要反转
            passWayPois?.reverse()
        }

        // getPoi runs before isLoading is set here, so it returns a model unless an earlier
        // request is still pending. In that case onTranspose is not posted.
        val fakePoiModel = getPoi(producerModel)
        isLoading = true
        if (fakePoiModel != null) {
            poiModelListener?.let { listener ->
                PoiBaseBamaiLog.i("MapODManager", "runOnUiThread 1")
                UiThreadHandler.post {
                    listener.onTranspose(ODChangeEventType.TransposePoi, producerModel, fakePoiModel)
                }
            }
        }

        // request http
        lastLocation = DIDILocationManager.getInstance(activity).lastKnownLocation
        val buildCheckAvailableDataModel = ODCheckDataInterceptor.buildCheckAvailableDataModel(
            lastLocation,
            start,
            passWayPois,
            end,
            producerModel,
            ODCheckDataType.TransposePoi
        )
        PoiBaseBamaiLog.i(
            tag,
            "transposeAllPoi() isNeedRequestNet== " + buildCheckAvailableDataModel.isNeedRequestNet
        )
        if (buildCheckAvailableDataModel.isNeedRequestNet) {
            // http 请求
            requestPoiFromNet(
                activity,
                producerModel,
                producerModel,
                buildCheckAvailableDataModel,
                ODChangeEventType.TransposePoi,
                "reverse_point"
            )
        } else {
            // Without a request, every point is re-tagged with the current producer. The Nav
            // checks in getPoi and getMultiPoi then treat them as its own.
            startPoi?.producerModel = ODProducerModel(producerModel.producerType, producerModel.isNeedPassWayPoi)
            endPoi?.producerModel = ODProducerModel(producerModel.producerType, producerModel.isNeedPassWayPoi)
            passWayPois?.forEach { poi -> poi.producerModel = ODProducerModel(producerModel.producerType, producerModel.isNeedPassWayPoi) }
            dispatchPoiByEvent(activity, producerModel, ODChangeEventType.TransposePoi)
        }
    }

    /**
     * Indexes run over the pass-way points followed by the end. With two pass-way points and an
     * end, the last index is 2+1-1=2: index 2 replaces the end, 0 and 1 replace pass-way points,
     * and 3 is ignored. No dispatch follows.
     */
    override fun updateWayPoiOrEndPoiByIndex(poi: RpcPoi, addressIndex: Int, triggerConfirm: Boolean) {
        val oldIndex = (passWayPois?.size ?: 0) + (if (endPoi != null) 1 else 0) - 1
        if (addressIndex > oldIndex) {
            return
        }
        if (addressIndex == oldIndex && endPoi != null) {
            endPoi = ODInnerPoi(ODMultiPoi(poi, null), ODProducerModel(Anycar), Other, End, triggerConfirm)
        } else {
            passWayPois?.set(addressIndex, ODInnerPoi(ODMultiPoi(poi, null), ODProducerModel(Anycar), Other, PassWay, triggerConfirm))
        }
    }

    /**
     * The trigger flag only matters for Anycar and Carpool. Because this dispatch has no activity,
     * a flagged end under those producers opens no page and the listener is not called.
     */
    override fun setEndPoi(
        producerModel: ODProducerModel,
        operationType: ODOperationType,
        poi: ODMultiPoi,
        triggerConfirm: Boolean
    ) {
        PoiBaseBamaiLog.i(
            tag, "setEndPoi producerModel:$producerModel" +
                    "_operationType:$operationType" +
                    "_poi:$poi"
        )
        endPoi = ODInnerPoi(poi, producerModel, operationType, End, triggerConfirm)
        dispatchPoiByEvent(null, producerModel, CustomChange)
    }

    /**
     * Each pair keeps originRpcPoi as the universal poi when present, else rpcPoi, and always uses
     * rpcPoi as the rec poi. op "drag_map" maps to Other, and anything else to RecSug.
     */
    override fun setPassWayPoiList(
        producerModel: ODProducerModel,
        passWayPoiList: List<WayPointDataPair>?
    ) {
        PoiBaseBamaiLog.i(
            tag, ("setPassWayPoiList producerModel:$producerModel" +
                    "_passWayPoiList:$passWayPoiList")
        )
        if (passWayPoiList == null || passWayPoiList.isEmpty()) {
            passWayPois = null
        } else {
            val newODInnerPois = ArrayList<ODInnerPoi>()

            for (wayPointDataPair in passWayPoiList) {
                newODInnerPois.add(
                    ODInnerPoi(
                        ODMultiPoi(
                            if (wayPointDataPair.originRpcPoi == null) {
                                wayPointDataPair.rpcPoi
                            } else {
                                wayPointDataPair.originRpcPoi
                            },
                            wayPointDataPair.rpcPoi
                        ),
                        producerModel,
                        if (TextUtils.equals(
                                wayPointDataPair.op,
                                "drag_map"
                            )
                        ) Other else RecSug,
                        PassWay, false
                    )
                )
            }

            passWayPois = newODInnerPois
        }
        dispatchPoiByEvent(null, producerModel, CustomChange)
    }


    /**
     * 搜索页选点结果回调
     */
    class PoiSelectDolphinResultCallback(val activity: FragmentActivity?) : ISearchCallback {


        override fun onSearchCreateView() {
        }

        override fun onSearchDestroyView() {
        }

        /**
         * Only results with way-point info are used. This callback requires startSelectPoi to have
         * set currentProducerModel and currentAddressType, since the non-null assertions below
         * throw otherwise.
         */
        override fun onSearchFinished(searchResult: SearchResult?) {
            if (null == searchResult ||
                null == searchResult.wayPointInfo) {
                return
            }
            val odMapManager = getInstance() as MapODManager
            val producerModel = odMapManager.currentProducerModel!!
            val addressType = odMapManager.currentAddressType!!
            odMapManager.parsePoiDataFromSug(
                activity,
                producerModel,
                addressType,
                null,
                null,
                null,
                searchResult
            )
        }
    }

    /**
     * Result of a page opened on the view-stack path (request code 200): handed to
     * onSelectPoiResult. The manager and config live only in this process, so they are not
     * serialized with the param.
     */
    class PoiSelectAddressCallback(
        @Transient private val manager: MapODManager?,
        @Transient private val producerModel: ODProducerModel?,
        @Transient private val config: ODSelectPoiConfig?
    ) : AddressResultCallback, Serializable {
        /**
         * Results for other request codes are ignored. The transient fields come back null if this
         * callback is serialized and restored, and then nothing happens.
         */
        override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
            if (requestCode != 200 || producerModel == null || config == null) {
                return
            }
            manager?.onSelectPoiResult(resultCode, data, producerModel, config)
        }
    }

    class SugAddressSearchItemCallback : AddressSearchCallback, Serializable {
        /**
         * Only address types 1, 2 and 5, which this class uses for start, end and pass-way points,
         * are recorded through dolphinSendHistory; any other type is ignored.
         */
        override fun onItemClick(context: Context, rpcPoi: RpcPoi, addressType: Int) {
            if (1 == addressType || 2 == addressType || 5 == addressType) {
                // 历史记录
                dolphinSendHistory(context, rpcPoi, addressType)
            }
        }

        // Sign-in state and page are the same as for the dolphin manager callback.
        override fun isLogined(): Boolean = PoiSelectDolphinManagerCallback().isLogined()

        /**
         * Opens the same sign-in page as the manager callback, and any exception it throws is
         * swallowed there.
         */
        override fun toLogin(context: Context, lat: Double, lng: Double, packageName: String) {
            PoiSelectDolphinManagerCallback().toLogin(context, lat, lng, packageName)
        }

        companion object {
            private const val TAG = "SugAddressSearchItemCallback"
        }
    }

    class PoiSelectDolphinManagerCallback : AddressManagerCallback, Serializable {
        /**
         * If the provider throws, the user is reported as signed in.
         */
        override fun isLogined(): Boolean {
            return try {
                SelfDrivingProvider.getBaseProvider().isLogined(LoginScene.DEFAULT)
            } catch (e: Exception) {
                true
            }
        }

        /**
         * Any exception from the provider is swallowed, so a failed call opens nothing and the
         * caller is not told.
         */
        override fun toLogin(context: Context, lat: Double, lng: Double, packageName: String) {
            try {
                SelfDrivingProvider.getBaseProvider().gotoLoginPage(true)
            } catch (e: Exception) {
            }
        }
    }
}
