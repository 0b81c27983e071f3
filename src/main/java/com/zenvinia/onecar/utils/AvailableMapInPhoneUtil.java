package com.zenvinia.onecar.utils;

/**
 * 手机上可用的地图导航软件
 */
public class AvailableMapInPhoneUtil {

}
