/*
 * Mutable holder of the values an AR navigation card request needs;
 * IArNaviExchangeContract.getArNaviCardReqParam hands it over. phoneNum starts as an empty string,
 * the other references start null and the ints start at 0.
 */
package com.didi.map.businessview.sdk.biz.arnavi;

import com.didi.common.map.model.LatLng;

/**
 * 一句话描述该类的作用：Responsible for receiving request params of AR Navi Card
 */
public class ArNaviCardReqParam {
    public String phoneNum = "";
    public String userId;
    public String orderId;
    public LatLng orderStartLatLng;
    public int cityId;
    public int poiId;
    public String arGuideParam;
    public String token;
    public String cardTittle;

    public String startPointPoiName;

    @Override
    public String toString() {
        // String fields print in single quotes, except cardTittle, which prints bare.
        // orderStartLatLng prints through LatLng's own toString, and null fields print as null.
        return "ArNaviCardReqParam{" +
                "phoneNum='" + phoneNum + '\'' +
                ", userId='" + userId + '\'' +
                ", orderId='" + orderId + '\'' +
                ", orderStartLatLng=" + orderStartLatLng +
                ", cityId=" + cityId +
                ", poiId=" + poiId +
                ", arGuideParam='" + arGuideParam + '\'' +
                ", cardTittle=" + cardTittle+
                ", startPointPoiName='" + startPointPoiName + '\'' +
                '}';
    }
}
