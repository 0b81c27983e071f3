/*
 * Holds the caller's identity values (app version, IMEI, phone, token, user id) and four getter
 * objects through which business, map, order and car details are read on demand. Fields are plain
 * nullable vars with no checks, so any of them can be unset. toString flattens all of it into one
 * readable line.
 */
package com.didi.map.flow.scene.sfcar.param

import com.didi.map.flow.scene.global.IBizIdGetter

import java.io.Serializable

class OnTripSceneBaseParam : Serializable {

    var appVersion: String? = null
    var imei: String? = null
    var phoneNum: String? = null
    var token: String? = null
    var userId: String? = null
    /**
     * The four getters are read only when the values are needed, so later changes behind a getter
     * show up in the next read.
     */
    var bizGetter: IBizIdGetter? = null
    var mapGetter: IMapGetter? = null
    var orderGetter: IOrderGetter? = null
    var carGetter: ICarGetter? = null

    /**
     * A null field or getter still prints, because string concatenation turns null into the text
     * "null", so an unset orderGetter gives "orderId: 'null'".
     */
    override fun toString(): String {
        return "OnTripSceneBaseParam {" +
                "productId: '" + bizGetter?.bizId +
                "', accKey: '" + bizGetter?.acckey +
                "', userId: '" + userId +
                "', phone: '" + phoneNum +
                "', orderId: '" + orderGetter?.orderId +
                "', driverId: '" + orderGetter?.driverId +
                "', imei: '" + imei +
                "', token: '" + token +
                "', appVersion: '" + appVersion +
                "', travelId: '" + orderGetter?.travelId +
                "', licensePlateNum: '" + carGetter?.licensePlateNum +
                "', carColorAndBrand: '" + carGetter?.carColorAndBrand +
                "', getCarColor: '" + carGetter?.carColor +
                "', getCarModel: '" + carGetter?.carModel +
                "', getAccessKeyId: '" + mapGetter?.accessKeyId +
                "', getOriginId: '" + mapGetter?.originId +
                "', getClientType: '" + mapGetter?.clientType +
                "', getUserType: '" + mapGetter?.userType +
                "', getTerminalId: '" + mapGetter?.terminalId +
                "', getSDKMapType: '" + mapGetter?.getSDKMapType() +
                "'}"
    }

}
