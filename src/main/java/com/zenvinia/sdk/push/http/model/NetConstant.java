package com.zenvinia.sdk.push.http.model;

/**
 * 相应的网络层解析json的常见字段
 */
public class NetConstant {
    /**
     * 状态码
     */
    public static String errnoKey = "errno";

    /**
     * 和上面的状态码搭配使用
     */
    public static String errmsgKey = "errmsg";

    /**
     * 状态码外层的字段，一般为一个字典
     */
    public static String errorKey = "error";

    /**
     * 服务器时间记载戳
     */
    public static String timeoffsetKey = "timeoffset";
}
