package com.zenvinia.onecar.business.car.util;

public class CancelTripConstant {

    /**
     * A mutable process-wide switch that starts off; every reader sees the last write.
     */
    public static boolean cancelTripFlag = false;//取消行程开关

    /** Whether the cancel-trip reason page is to be shown; the in-service page clears it on back. */
    public static boolean showCancelTripReasonPage = false;

}
