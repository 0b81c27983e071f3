/*
 * Holds the basic identity data for the on-trip map scene: plain string fields set directly, plus
 * getter interfaces that are asked for business, map, car, order and walk-navigation values.
 * Nothing here caches what the getters return, so every read, including toString, sees their
 * current answers.
 */
package com.didi.map.flow.scene.ontrip.param

import com.didi.map.flow.component.push.model.ClientData
import com.didi.map.flow.scene.global.IBizIdGetter
import java.io.Serializable

/**
 * 行程中地图场景，基本信息参数类
 */
class OnTripSceneBaseParam: Serializable {
    /**
     * Supplies the map-side values (access key, origin, client and user type, terminal, SDK map
     * type) that toString reads.
     */
    var mapGetter: IMapGetter? = null
    /**
     * Supplies the walk-navigation arriving and arrived messages and the car-number-size flag read
     * by toString.
     */
    var walkNavGetter: IWalkNavGetter? = null
    /**
     * Supplies the business id and access key; toString prints them as productId and accKey.
     */
    var bizGetter: IBizIdGetter? = null
    /**
     * Supplies the license plate, color, brand and model read by toString.
     */
    var carGetter: ICarGetter? = null
    /**
     * Supplies the order, driver and travel ids read by toString.
     */
    var orderGetter: IOrderGetter? = null
    /**
     * 用户ID，乘客ID或者司机Id
     */
    var userId: String? = null

    /**
     * 用户手机号
     */
    var phoneNum: String? = null

    // 设备标识
    var imei: String? = null

    // 定位SDK  token
    var token: String? = null

    /**
     * 客户端使用的版本号
     */
    var appVersion: String? = null
    /**
     * Despite the name, this holds a ClientData value, not a getter, and toString does not include
     * it.
     */
    var clientDataGetter: ClientData? = null
    /**
     * Builds the string by calling every getter at call time; each call goes through a safe call,
     * so an unset getter prints as null instead of throwing.
     */
    override fun toString(): String {
        return "OnTripSceneBaseParam {" +
                "productId: '" + bizGetter?.getBizId() + "', " +
                "accKey: '" + bizGetter?.getAcckey() + "', " +
                "userId: '" + userId + "', " +
                "phone: '" + phoneNum + "', " +
                "orderId: '" + orderGetter?.getOrderId() + "', " +
                "driverId: '" + orderGetter?.getDriverId() + "', " +
                "imei: '" + imei + "', " +
                "token: '" + token + "', " +
                "appVersion: '" + appVersion + "', " +
                "travelId: '" + orderGetter?.getTravelId() + "', " +
                "licensePlateNum: '" + carGetter?.getLicensePlateNum() + "', " +
                "carColorAndBrand: '" + carGetter?.getCarColorAndBrand() + "', " +
                "getCarColor: '" + carGetter?.getCarColor() + "', " +
                "getCarModel: '" + carGetter?.getCarModel() + "', " +
                "getAccessKeyId: '" + mapGetter?.getAccessKeyId() + "', " +
                "getOriginId: '" + mapGetter?.getOriginId() + "', " +
                "getClientType: '" + mapGetter?.getClientType() + "', " +
                "getUserType: '" + mapGetter?.getUserType() + "', " +
                "getTerminalId: '" + mapGetter?.getTerminalId() + "', " +
                "getSDKMapType: '" + mapGetter?.getSDKMapType() + "', " +
                "getArrivingMsg: '" + walkNavGetter?.getArrivingMsg() + "', " +
                "getArrivedMsg: '" + walkNavGetter?.getArrivedMsg() + "', " +
                "getIsCarNumSameSize: '" + walkNavGetter?.getIsCarNumSameSize() + "'" +
                "}"
    }
}
