/*
 * Decides, for one origin/destination snapshot, whether the start, end and passway points can be
 * used as they are or need a backend request. The companion builder creates a fresh instance and
 * picks checks by check scenario and producer type. It stores each partial result in its own flag,
 * then combines them into the three isAvailable flags. All flags start true, so any check a branch
 * skips counts as passed. Callers read isNeedRequestNet, which turns true as soon as one of the
 * three combined flags is false.
 */
package com.sdk.od.model

import com.didi.sdk.map.common.base.util.LatLngUtil
import com.didichuxing.bigdata.dp.locsdk.DIDILocation
import com.didichuxing.bigdata.dp.locsdk.Utils
import com.sdk.od.constant.ODOperationType
import com.sdk.od.constant.ODProducerType
import com.sdk.od.utils.getStartPointEffectiveDistanceLimit
import com.sdk.od.utils.isAnyCarProduct
import com.sdk.od.utils.isUserRec
import com.sdk.poibase.PoiBaseBamaiLog
import com.sdk.poibase.model.RpcPoiBaseInfo

/**
 * 检测Poi数据是否有效的拦截器
 * @property isAvailableStart     起始点在逻辑上是否有效
 * @property isAvailablePassway   途径点在逻辑上是否有效
 * @property isAvailableEnd       终点在逻辑上是否有效
 * @property locationAvailable  以定位为起点时，定位点与起点的距离是否在有效范围内
 * @property checkStartNotFakeData  检测起始点是否不是默认回填的假数据
 * @property checkEndNotFakeData    检测终点是否不是默认回填的假数据
 * @property checkPasswayNotFakeData    检测途径点是否不是默认回填的假数据
 * @property startRecData       起点是否有推荐数据
 * @property endRecData         终点是否有推荐数据
 * @property passwayRecData     途径点是否有推荐数据
 */
class ODCheckDataInterceptor private constructor() {
    /**
     * Combined start result, written only by the builder because the setter is private; for Anycar
     * in SwitchTab it is the AND of the location, not-fake and rec checks.
     */
    var isAvailableStart: Boolean = true
        private set
    /**
     * Stays true unless a branch that checks passways runs; the Bus, Multiple, Plan and Compare
     * branches leave it at its default.
     */
    var isAvailablePassway: Boolean = true
        private set
    /**
     * Combined end result, set per branch from the not-fake check, the rec check or both.
     */
    var isAvailableEnd: Boolean = true
        private set
    /**
     * Only meaningful when the start was filled from the user's location; otherwise the distance
     * check leaves it true.
     */
    private var locationAvailable: Boolean = true

    /**
     * These public properties share names with the private check functions below; Kotlin keeps
     * properties and functions apart, so each builder line calls the function and stores its
     * result in the same-named property.
     */
    var checkStartNotFakeData: Boolean = true
    var checkEndNotFakeData: Boolean = true
    var checkPasswayNotFakeData: Boolean = true

    /**
     * Partial rec results that feed the combined flags; they are private and otherwise only
     * logged.
     */
    private var startRecData: Boolean = true
    private var endRecData: Boolean = true
    private var passwayRecData: Boolean = true

    /**
     * 判断需要不需要请求后台 当前缺少任何地址都需要请求后台
     */
    val isNeedRequestNet: Boolean get() =  !isAvailableStart || !isAvailablePassway || !isAvailableEnd

    /**
     * The answer comes straight from isAnyCarProduct for the given type; no flag of this instance
     * is consulted.
     */
    fun isSupportConfirmPage(odProducerType: ODProducerType): Boolean = isAnyCarProduct(odProducerType)

    /**
     * 检测起点是否不是默认回填的假数据
     * @param poi   需要检测地址的模型
     * @param checkAllPoi 是否同时检测universalPoi
     */
    private fun checkStartNotFakeData(poi: ODInnerPoi, checkAllPoi: Boolean) : Boolean {
        // A point counts as fake when its srctag contains the substring android_default; any null
        // in the recPoi chain falls back to false, meaning not fake.
        var isFakeData = poi.poi.recPoi?.base_info?.srctag?.contains("android_default") ?: false
        if (checkAllPoi) {
            // With checkAllPoi the universalPoi tag is ORed in, so a fake tag on either poi marks
            // the point fake; Bus, Nav, Bicycle and Walking pass false and check recPoi only.
            isFakeData = (poi.poi.universalPoi?.base_info?.srctag?.contains("android_default") ?: false) || isFakeData
        }
        return !isFakeData
    }

    /**
     * 检测终点是否不是默认回填的假数据
     * @param poi   需要检测地址的模型
     * @param checkAllPoi 是否同时检测universalPoi
     */
    private fun checkEndNotFakeData(poi: ODInnerPoi, checkAllPoi: Boolean) : Boolean {
        // Same test as checkStartNotFakeData, applied to the end point.
        var isFakeData = poi.poi.recPoi?.base_info?.srctag?.contains("android_default") ?: false
        if (checkAllPoi) {
            isFakeData = (poi.poi.universalPoi?.base_info?.srctag?.contains("android_default") ?: false) || isFakeData
        }
        return !isFakeData
    }

    /**
     * 检测途径点是否不是默认回填的假数据
     * @param passwayList   需要检测地址的列表
     * @param checkAllPoi 是否同时检测recPoi
     */
    private fun checkPasswayNotFakeData(passwayList: List<ODInnerPoi>?, checkAllPoi: Boolean) : Boolean {
        // Unlike start and end, passways are always checked on universalPoi, and checkAllPoi adds
        // recPoi; one fake entry makes the whole result false, and a null or empty list returns
        // true.
        var isFakeData = false
        passwayList?.forEach {
            isFakeData = (it.poi.universalPoi?.base_info?.srctag?.contains("android_default") ?: false) || isFakeData
            if (checkAllPoi) {
                isFakeData = (it.poi.recPoi?.base_info?.srctag?.contains("android_default") ?: false) || isFakeData
            }
        }
        return !isFakeData
    }

    /**
     * 判断推荐poi的base_info是否存在，且产品不是Nav
     *
     * @param poi  需要检测地址的模型
     * @return true 可以使用
     */
    private fun checkRecData(poi: ODInnerPoi) : Boolean {
        // Looks only at recPoi, with no fallback to universalPoi; Nav producers fail this check
        // even when base_info is present.
        val baseInfo: RpcPoiBaseInfo? = poi.poi.recPoi?.base_info
        return baseInfo != null && poi.producerModel.producerType != ODProducerType.Nav
    }

    private fun checkHasRec(poi: ODInnerPoi) : Boolean {
        // Depends only on the producer type, not on any poi content; SwitchTab uses it, while
        // TransposePoi uses checkRecData instead.
        return isUserRec(poi.producerModel.producerType)
    }

    private fun checkPasswayHasRec(passwayList: List<ODInnerPoi>?) : Boolean {
        // Starts true, so a null or empty list passes; one entry whose producer type fails
        // isUserRec turns it false. For example, two entries with one failing give false.
        var hasData = true
        passwayList?.forEach {
            if (!isUserRec(it.producerModel.producerType)) {
                hasData = false
            }
        }
        return hasData
    }

    /**
     * 判断自定义上车点是否可以用
     * @param lastLocation  最后一次定位
     * @param startInnerPoi 起点
     */
    private fun checkLocationAvailable(
        lastLocation: DIDILocation?,
        startInnerPoi: ODInnerPoi
    ): Boolean {
        // Defaults to true, so starts not taken from the location, and invalid fixes, are never
        // rejected here.
        var flag = true
        val didiLatLng: DIDILocation? = lastLocation
        // 如果拿定位当起点，需手动判定定位点与起点的有效距离
        if (startInnerPoi.operationType == ODOperationType.UserLocation && Utils.isValidDidiLocation(didiLatLng)) {
            PoiBaseBamaiLog.i(TAG,"checkLocationAvailable lng1:${startInnerPoi.poi.universalPoi?.base_info?.lng}_lat1:${startInnerPoi.poi.universalPoi?.base_info?.lat}_lng2:${didiLatLng?.longitude}_lat2:${didiLatLng?.latitude}")
            val startPoint = startInnerPoi.poi.universalPoi
            // Missing coordinates become 0.0, so a start without base_info is measured from the
            // point at longitude 0, latitude 0.
            val lng1 = startPoint?.base_info?.lng ?: 0.0
            val lat1 = startPoint?.base_info?.lat ?: 0.0
            val lng2 = didiLatLng?.longitude ?: 0.0
            val lat2 = didiLatLng?.latitude ?: 0.0
            // Both points are passed longitude first, then latitude.
            val checkDistance = LatLngUtil.getDistance(lng1, lat1, lng2, lat2)
            PoiBaseBamaiLog.i(TAG,"checkLocationAvailable:${checkDistance}")
            // The comparison is strict, so a distance exactly equal to the limit marks the
            // location start as unavailable.
            flag = checkDistance < getStartPointEffectiveDistanceLimit()
        }
        return flag
    }

    companion object {
        private const val TAG = "MapODManager"

        /**
         * This is the only way to create an instance, since the constructor is private; each call
         * starts from a fresh all-true object, so results never carry over between calls.
         */
        fun buildCheckAvailableDataModel(
            lastLocation: DIDILocation?,
            start: ODInnerPoi, passwayList: List<ODInnerPoi>?, end: ODInnerPoi,
            producerModel: ODProducerModel,
            checkDataType: ODCheckDataType,
        ): ODCheckDataInterceptor {
            val poiDatIntercept = ODCheckDataInterceptor()
            PoiBaseBamaiLog.i(TAG, "CheckAvailableData producerType:${producerModel.producerType.name}_checkDataType:${checkDataType.name}")
            // The check scenario picks the rule set first, then the producer type; products not
            // listed in a branch fall to else and keep every flag true, so isNeedRequestNet stays
            // false.
            when (checkDataType) {
                ODCheckDataType.SwitchTab, ODCheckDataType.TransposePoi -> {
                    when(producerModel.producerType) {
                        // Full check: location distance, not-fake on both pois, and rec data for
                        // start and end, plus passways.
                        ODProducerType.Anycar,
                        ODProducerType.Carpool ->{
                            /**
                             * 一口价、顺路拼车的起点
                             */
                            poiDatIntercept.locationAvailable = poiDatIntercept.checkLocationAvailable(lastLocation,start)
                            poiDatIntercept.checkStartNotFakeData = poiDatIntercept.checkStartNotFakeData(start, true)
                            // TransposePoi requires real recPoi base_info through checkRecData,
                            // while SwitchTab only asks whether the producer type uses rec data.
                            poiDatIntercept.startRecData = if (checkDataType == ODCheckDataType.TransposePoi) poiDatIntercept.checkRecData(start) else poiDatIntercept.checkHasRec(start)
                            PoiBaseBamaiLog.i(TAG,"checkLocationAvailable:${poiDatIntercept.locationAvailable}_checkStartNotFakeData:${poiDatIntercept.checkStartNotFakeData}_checkStartRecData:${poiDatIntercept.startRecData}")
                            // All three must hold; for example, a real, rec-backed start that was
                            // filled from a location too far away still gives false.
                            poiDatIntercept.isAvailableStart =
                                poiDatIntercept.locationAvailable && poiDatIntercept.checkStartNotFakeData && poiDatIntercept.startRecData
                            /**
                             * 一口价、顺路拼车的终点
                             */
                            poiDatIntercept.checkEndNotFakeData = poiDatIntercept.checkEndNotFakeData(end, true)
                            poiDatIntercept.endRecData = if (checkDataType == ODCheckDataType.TransposePoi) poiDatIntercept.checkRecData(end) else poiDatIntercept.checkHasRec(end)
                            PoiBaseBamaiLog.i(TAG,"checkEndNotFakeData:${poiDatIntercept.checkEndNotFakeData}_checkEndRecData:${poiDatIntercept.endRecData}")
                            poiDatIntercept.isAvailableEnd = poiDatIntercept.checkEndNotFakeData && poiDatIntercept.endRecData
                            /**
                             * 一口价、顺路拼车的途径点
                             */
                            poiDatIntercept.checkPasswayNotFakeData = poiDatIntercept.checkPasswayNotFakeData(passwayList, true)
                            poiDatIntercept.passwayRecData = poiDatIntercept.checkPasswayHasRec(passwayList)
                            PoiBaseBamaiLog.i(TAG,"isNeedPassWayPoi:${producerModel.isNeedPassWayPoi}_checkPasswayNotFakeData:${poiDatIntercept.checkPasswayNotFakeData}_checkPasswayHasRec:${poiDatIntercept.passwayRecData}")
                            // Passways count only if the product needs them: with isNeedPassWayPoi
                            // false the result is true whatever the list holds; otherwise both
                            // passway checks must pass.
                            poiDatIntercept.isAvailablePassway =
                                !producerModel.isNeedPassWayPoi || (poiDatIntercept.checkPasswayNotFakeData && poiDatIntercept.passwayRecData)
                        }
                        // Bus checks only recPoi for fake tags on start and end; the passway flag
                        // keeps its default of true.
                        ODProducerType.Bus -> {
                            /**
                             * 公交起点
                             */
                            poiDatIntercept.checkStartNotFakeData = poiDatIntercept.checkStartNotFakeData(start, false)
                            PoiBaseBamaiLog.i(TAG,"checkStartNotFakeData:${poiDatIntercept.checkStartNotFakeData}")
                            poiDatIntercept.isAvailableStart = poiDatIntercept.checkStartNotFakeData
                            /**
                             * 公交终点
                             */
                            poiDatIntercept.checkEndNotFakeData = poiDatIntercept.checkEndNotFakeData(end, false)
                            PoiBaseBamaiLog.i(TAG,"checkEndNotFakeData:${poiDatIntercept.checkEndNotFakeData}")
                            poiDatIntercept.isAvailableEnd = poiDatIntercept.checkEndNotFakeData
                        }
                        // Same recPoi-only fake checks as Bus, plus a passway fake check with no
                        // rec requirement.
                        ODProducerType.Nav, ODProducerType.Bicycle, ODProducerType.Walking -> {
                            /**
                             * Nav、骑行、步行起点
                             */
                            poiDatIntercept.checkStartNotFakeData = poiDatIntercept.checkStartNotFakeData(start, false)
                            PoiBaseBamaiLog.i(TAG,"checkStartNotFakeData:${poiDatIntercept.checkStartNotFakeData}")
                            poiDatIntercept.isAvailableStart = poiDatIntercept.checkStartNotFakeData
                            /**
                             * Nav、骑行、步行终点
                             */
                            poiDatIntercept.checkEndNotFakeData = poiDatIntercept.checkEndNotFakeData(end, false)
                            PoiBaseBamaiLog.i(TAG,"checkEndNotFakeData:${poiDatIntercept.checkEndNotFakeData}")
                            poiDatIntercept.isAvailableEnd = poiDatIntercept.checkEndNotFakeData
                            /**
                             * Nav、骑行、步行途径点
                             */
                            poiDatIntercept.checkPasswayNotFakeData = poiDatIntercept.checkPasswayNotFakeData(passwayList, false)
                            PoiBaseBamaiLog.i(TAG,"isNeedPassWayPoi:${producerModel.isNeedPassWayPoi}_checkPasswayNotFakeData:${poiDatIntercept.checkPasswayNotFakeData}")
                            poiDatIntercept.isAvailablePassway = !producerModel.isNeedPassWayPoi || (poiDatIntercept.checkPasswayNotFakeData)
                        }
                        // Start and end follow the Anycar rules, but passways are not checked, so
                        // isAvailablePassway stays true.
                        ODProducerType.Multiple, ODProducerType.Plan, ODProducerType.Compare -> {
                            poiDatIntercept.locationAvailable = poiDatIntercept.checkLocationAvailable(lastLocation,start)
                            poiDatIntercept.checkStartNotFakeData = poiDatIntercept.checkStartNotFakeData(start, true)
                            poiDatIntercept.startRecData = if (checkDataType == ODCheckDataType.TransposePoi) poiDatIntercept.checkRecData(start) else poiDatIntercept.checkHasRec(start)
                            PoiBaseBamaiLog.i(TAG,"checkLocationAvailable:${poiDatIntercept.locationAvailable}_checkStartNotFakeData:${poiDatIntercept.checkStartNotFakeData}_checkStartRecData:${poiDatIntercept.startRecData}")
                            poiDatIntercept.isAvailableStart =
                                poiDatIntercept.locationAvailable && poiDatIntercept.checkStartNotFakeData && poiDatIntercept.startRecData
                            /**
                             * 终点
                             */
                            poiDatIntercept.checkEndNotFakeData = poiDatIntercept.checkEndNotFakeData(end, true)
                            poiDatIntercept.endRecData = if (checkDataType == ODCheckDataType.TransposePoi) poiDatIntercept.checkRecData(end) else poiDatIntercept.checkHasRec(end)
                            PoiBaseBamaiLog.i(TAG,"checkEndNotFakeData:${poiDatIntercept.checkEndNotFakeData}_checkEndRecData:${poiDatIntercept.endRecData}")
                            poiDatIntercept.isAvailableEnd = poiDatIntercept.checkEndNotFakeData && poiDatIntercept.endRecData
                        }
                        else -> {}
                    }
                }
                // Selecting a poi checks only Multiple and Compare, and only whether recPoi
                // base_info exists; fake tags and location distance are not examined here.
                ODCheckDataType.SelectPoi -> {
                    when(producerModel.producerType) {
                        ODProducerType.Multiple, ODProducerType.Compare -> {
                            // Set explicitly, though it already defaults to true.
                            poiDatIntercept.isAvailablePassway = true
                            // 判断终点
                            poiDatIntercept.endRecData = poiDatIntercept.checkRecData(end)
                            PoiBaseBamaiLog.i(TAG,"checkEndRecData:${poiDatIntercept.endRecData}")
                            poiDatIntercept.isAvailableEnd = poiDatIntercept.endRecData
                            // 判断起点
                            poiDatIntercept.startRecData = poiDatIntercept.checkRecData(start)
                            PoiBaseBamaiLog.i(TAG,"checkStartRecData:${poiDatIntercept.startRecData}")
                            poiDatIntercept.isAvailableStart = poiDatIntercept.startRecData
                        }
                        else -> {}
                    }
                }
            }
            // The caller reads isNeedRequestNet or the individual flags from the returned object.
            return poiDatIntercept
        }
    }
}
