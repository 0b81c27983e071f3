/*
 * Plain holder of common page request fields with no behaviour; strings start null and ints start
 * at 0.
 */
package com.didi.map.businessview.sdk.base;

/**
 * 一句话描述该类的作用：页面通用入参
 */
public class CommonParam {
    public String productId;
    public String acckey;
    public int cityId;
    public int requestType;
    public String requestFrom;
}
