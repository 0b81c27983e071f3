/*
 * Converts an on-trip scene parameter into route-chooser parameters. It copies business, order,
 * passenger, driver, car, start/end point and map fields onto one builder, then builds the result
 * once. Most of the values come from the nested base parameter.
 */
package com.didi.map.flow.scene.ontrip.param

import com.didi.common.map.model.LatLng
import com.didi.map.flow.model.StartEndMarkerModel
import com.didi.sdk.psgroutechooser.ChooseRouteParams
import com.sdk.poibase.model.RpcPoiBaseInfo

fun OnTripSceneParam?.convert2ChooseRouteParams(): ChooseRouteParams? {
  // A null receiver yields null. Otherwise a result is always built, even when every nested
  // parameter is null.
  this ?: return null

  val builderBizType = ChooseRouteParams.Builder()
  // Each bizGetter block is skipped when the getter is missing, so the builder keeps its own
  // default for that field.
  onTripSceneBaseParam?.bizGetter?.let {
    builderBizType.bizType(it.bizId)
  }
  onTripSceneBaseParam?.bizGetter?.let {
    builderBizType.mapBizType(it.getMapBizType())
  }

  // The estimated-price flag is set only when chooseRouteParam exists. The other chooseRouteParam
  // fields further down are passed as null instead.
  chooseRouteParam?.run {
    builderBizType.isShowEstimatedPriceInfo(this.isShowEstimatedPriceInfo)
  }

  /**OrderId*/
  builderBizType.orderId(onTripSceneBaseParam?.orderGetter?.getOrderId())

  /**passengerId*/
  builderBizType.passengerId(onTripSceneBaseParam?.userId)

  /**DriverId*/
  builderBizType.driverId(onTripSceneBaseParam?.orderGetter?.getDriverId()?.toString())

  /**OriginLatlong*/
  startEndMarkerModel?.start?.run {
    // Coordinates are copied into a new LatLng only when the start marker exists. The name and POI
    // id below are passed through even when they are null.
    builderBizType.orderGetOnPosition(LatLng(this.lat, this.lng))
  }

  /**DestLatLng*/
  startEndMarkerModel?.end?.run {
    builderBizType.orderDestPosition(LatLng(this.lat, this.lng))
  }

  /**OrderFromName*/
  builderBizType.getOnPositionName(startEndMarkerModel?.start?.displayname)

  /**OrderFromPOIID*/
  builderBizType.getOnPositionPoiId(startEndMarkerModel?.start?.poi_id)

  /**OrderToName*/
  builderBizType.destPositionName(startEndMarkerModel?.end?.displayname)

  /**OrderToPOIID*/
  builderBizType.destPositionPoiId(startEndMarkerModel?.end?.poi_id)

  /**IMEI*/
  builderBizType.imei(onTripSceneBaseParam?.imei)

  /**UserToken*/
  builderBizType.token(onTripSceneBaseParam?.token)

  /**AppVersion*/
  builderBizType.appVersion(onTripSceneBaseParam?.appVersion)

  /**Phone*/
  builderBizType.phoneNum(onTripSceneBaseParam?.phoneNum)

  /**CarLicensePlate*/
  builderBizType.licensePlateNum(onTripSceneBaseParam?.carGetter?.getLicensePlateNum())

  /**CarColorAndBrand*/
  builderBizType.carColorAndBrand(onTripSceneBaseParam?.carGetter?.getCarColorAndBrand())

  /*OrderStageInfo*/
  builderBizType.orderStageInfo(chooseRouteParam?.orderStageInfo)

  /**CarMarkerBitmap*/
  builderBizType.carMarkerBitmap(chooseRouteParam?.carMarkerBitmap)

  /**TipContent*/
  builderBizType.tipContent(chooseRouteParam?.tipContent)

  /**========================map参数======================*/
  /**AccessKeyID*/
  val mapGetter = onTripSceneBaseParam?.mapGetter
  // Unlike the earlier fields, the map values fall back to 0 or an empty string rather than null,
  // and the integer getters are widened to Long.
  builderBizType.accessKeyId(mapGetter?.getAccessKeyId() ?: 0)
  builderBizType.originId(mapGetter?.getOriginId() ?: 0)
  builderBizType.clientType(mapGetter?.getClientType()?.toLong() ?: 0L)
  builderBizType.userType(mapGetter?.getUserType()?.toLong() ?: 0)
  builderBizType.terminalId(mapGetter?.getTerminalId()?.toLong() ?: 0)
  builderBizType.sdkMapType(mapGetter?.getSDKMapType() ?: "")

  /**travelId*/
  builderBizType.travelId(this.onTripSceneBaseParam?.orderGetter?.getTravelId() ?: "")

  return builderBizType.build()
}
