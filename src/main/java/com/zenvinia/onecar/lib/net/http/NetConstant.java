/*
 * Key names for the error code, error message, failure flag and time-sync fields of an HTTP
 * response body.
 */
package com.zenvinia.onecar.lib.net.http;

public class NetConstant {
    /**
     * 请求出错的错误码的key值
     */
    public static String errnoKey = "errno";
    /**
     * 请求出错的错误信息的key
     */
    public static String errmsgKey = "errmsg";
    /**
     * 请求出错的请求失败标志key
     */
    public static String errorKey = "error";
    /**
     * 请求成功返回时间同步的标志
     */
    public static String timeOffsetKey ="timeoffset";
}
