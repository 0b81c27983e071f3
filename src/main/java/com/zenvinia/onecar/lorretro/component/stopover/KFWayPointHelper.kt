/*
 * Helpers for the waypoint flow: reading the waypoint picker's result intent, storing waypoints in
 * FormStore, picking waypoint icons, and mapping an address type to the target type and request
 * code for the address input page. Type 5 marks a waypoint and 2 the end point. The output of
 * getConfirmToSugTargetAddressType is meant to feed getConfirmToSugRequestCode.
 * dealWithWayPointBack writes to the FormStore and ExpressShareStore singletons only when
 * saveAddressAndWayPoint is true.
 */
package com.zenvinia.onecar.lorretro.component.stopover

import android.app.Activity
import android.content.Intent
import com.didi.sdk.address.address.entity.Address
import com.zenvinia.onecar.R
import com.zenvinia.onecar.data.home.FormStore
import com.zenvinia.onecar.lorretro.component.mapflow.util.DataConverter
import com.zenvinia.onecar.lorretro.component.stopover.entry.KFStopoverModel
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.sdk.component.express.ExpressShareStore
import com.sdk.address.waypoint.enetity.WayPointResult
import com.sdk.poibase.WayPointDataPair
import com.sdk.poibase.model.RpcPoi

/**
 * 途经点工具辅助类
 */
object KFWayPointHelper {

    /**
     * 处理途经点选择页返回结果
     */
    fun dealWithWayPointBack(resultCode: Int,
                             data: Intent?,
                             saveAddressAndWayPoint: Boolean = true,
                             endAddressCallback: ((Address) -> Unit)? = null,
                             endAddressPoiCallback: ((RpcPoi?) -> Unit)? = null) {

        // A cancelled picker or a missing intent is logged and ignored, leaving stored waypoints
        // untouched.
        if (resultCode != Activity.RESULT_OK || data == null) {
            LogUtil.logDebugRemote("dealWithWayPointBack error resultCode=$resultCode data=$data")
            return
        }

        val dataResult = data.getSerializableExtra("ExtraWayPointResult")
        // An extra of any other type, or no extra at all, turns the rest into a no-op.
        val wayPointResult = if (dataResult is WayPointResult) {
            dataResult
        } else {
            null
        }
        wayPointResult?.run {
            val wayPointModels: ArrayList<WayPointDataPair> = ArrayList()
            // Walks results in order, collecting waypoints as they come, while each end entry
            // replaces the accumulator. With two end entries the later one wins, yet
            // endAddressPoiCallback fires for both. A null results list yields a pair of nulls.
            val endPair: Pair<RpcPoi?, Address?> = results?.fold(Pair<RpcPoi?, Address?>(null, null)) {
                acc: Pair<RpcPoi?, Address?>, pair ->
                when (pair.addressType) {
                    5 -> {
                        // 途经点类型为5
                        wayPointModels.add(pair)
                        acc
                    }
                    2 -> {
                        // 终点类型为2
                        val end = Pair<RpcPoi?, Address?>(pair.rpcPoi, DataConverter.convertRpcPoi(pair.rpcPoi))
                        endAddressPoiCallback?.invoke(end.first)
                        end
                    }
                    else -> acc
                }
            } ?: Pair(null, null)
            if (saveAddressAndWayPoint) {
                // An empty list is still passed, so the store receives no waypoints in that case.
                FormStore.getInstance().setWayPointModels(ArrayList<KFStopoverModel>().apply {
                    // Numbers are the position among collected waypoints plus one, so the first is
                    // 1. Entries lacking rpcPoi or base_info are skipped but still use up a
                    // number.
                    wayPointModels.forEachIndexed { idx, paire ->
                        paire.rpcPoi?.base_info?.let {
                            this.add(DataConverter.convert(it, idx+1, paire.addressType))
                        }
                    }
                })
                // The end POI is stored only when its conversion to Address produced a value.
                endPair.second?.let {
                    ExpressShareStore.getInstance().endRpcPoi = endPair.first
                }
            }

            // Runs whether or not saving was requested, and only for a non-null converted end
            // address.
            endPair.second?.let {
                endAddressCallback?.invoke(it)
            }
        }
    }

    /**
     * 保存途经点
     */
    fun saveWayPoints(wayPointModels: ArrayList<KFStopoverModel>?, endAddress: Address) {
        // A null list is stored as an empty one.
        FormStore.getInstance().setWayPointModels(wayPointModels ?: ArrayList())
    }

    /**
     * 根据途经点序号获取图标资源
     */
    fun getWayPointResId(stopId: Int): Int {
        // Any id other than 2, such as 0 or 3, falls back to the first icon.
        return when (stopId) {
            1 -> {
                R.drawable.kf_onservice_way_point_1
            }
            2 -> {
                R.drawable.kf_onservice_way_point_2
            }
            else -> {
                R.drawable.kf_onservice_way_point_1
            }
        }
    }

    /**
     * 获取跳转地址输入页时的目标地址类型
     *
     * @param originAddressType 原地址类型
     * @param selectedCarsSupportWayPoint 已选车型是否支持途经点
     * @return 目标地址类型，不支持时为-1
     */
    fun getConfirmToSugTargetAddressType(originAddressType: Int, selectedCarsSupportWayPoint: Boolean = false): Int {

        // 传入终点时，已添加过途经点或已选车型支持途经点则输入途经点
        return when (originAddressType) {
            1 -> {
                1
            }
            // An end address becomes a waypoint input once FormStore already holds a waypoint or
            // the selected car supports one. For example, type 2 with no waypoint and false
            // support stays 2.
            2 -> {
                if (FormStore.getInstance().haveAddedWayPoint() || selectedCarsSupportWayPoint) {
                    5
                } else {
                    2
                }
            }
            5 -> {
                5
            }
            else -> {
                -1
            }
        }
    }

    /**
     * 获取途经点输入页RequestCode
     */
    fun getConfirmToSugRequestCode(targetAddressType: Int): Int {
        // Types 1, 2 and 5 map to 101, 102 and 103. An unsupported -1 from
        // getConfirmToSugTargetAddressType maps to -1 again.
        return when (targetAddressType) {
            1 -> {
                101
            }
            2 -> {
                102
            }
            5 -> {
                103
            }
            else -> {
                -1
            }
        }
    }
}
