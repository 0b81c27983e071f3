package com.zenvinia.onecar.business.car.util;

public class CancelTripConstant {

    /**
     * A mutable process-wide switch that starts off; every reader sees the last write.
     */
    public static boolean cancelTripFlag = false;//取消行程开关

}
