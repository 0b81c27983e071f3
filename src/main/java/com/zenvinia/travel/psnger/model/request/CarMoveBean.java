package com.zenvinia.travel.psnger.model.request;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.messagecenter.pb.OrderStat;

/**
 * 车辆移动相关字段
 */
public class CarMoveBean {

    /**
     * Plain field holder; nothing in this class fills or checks these values.
     */
    public LatLng latLng;

    public int moveType;

    public int moveCount;

    public String moveText;

    public String orderId;

    public OrderStat orderStat;

    /** Product line of the cars asked for (channel / product_id). */
    public int businessId;

    /** Coordinate system of latLng (sdkmaptype). */
    public String coordinateType;

    /** Extra request parameters (JSON text of the estimate). */
    public String extraParams;

    /** Car level (type) of the cars asked for. */
    public int carLevelType;
}
