/*
 * Shared constants: a view-tag key with its tag values, the default corner radius for image
 * rounding, the two ARCore availability results that CheckUtils returns, and a group of
 * order-status codes.
 */
package com.didi.map.businessview.sdk;

public final class Constant {
    public static final int VIEW_TAG_KEY =
            R.id.map_biz_view_card_entrance_type_key;
    public static final String WEB_ACTIVITY_ACTION = "didi.passenger.intent.action.WebActivity";
    public static final int VIEW_TAG_VALUE_NONE = 0;
    public static final int VIEW_TAG_VALUE_AR = 1;
    public static final int VIEW_TAG_VALUE_POI = 2;
    /**
     * The value 3 equals the AR value 1 plus the POI value 2.
     */
    public static final int VIEW_TAG_VALUE_AR_AND_POI = 3;
    /**
     * In dp, not pixels: GlideRoundTransform passes it to CommonUtils.dp2px, so at a density of
     * 2.0 it becomes 16 px.
     */
    public static final int ROUNDED_CORNER_RADIUS = 8;
    public static final int AR_CORE_SUPPORTED = 1;
    public static final int AR_CORE_NOT_SUPPORTED = 0;

    public static final int ORDER_STATUS_CLOSE_ORDER_BY_MIS = 2001;
    public static final int ORDER_STATUS_CLOSE_ORDER_BY_CHANGE = 2002;
    public static final int ORDER_STATUS_CLOSE_ORDER_BY_SERVICE = 2003;
    public static final int ORDER_STATUS_DOING_ON_SERVICE = 4006;
    public static final int ORDER_STATUS_CANCEL_TRIP = 6;
    public static final int ORDER_STATUS_CANCEL_TRIP_NOPAY = 6001;
    public static final int ORDER_STATUS_CANCEL_TRIP_PAID = 6002;
}
