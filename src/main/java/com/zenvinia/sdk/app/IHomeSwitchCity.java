package com.zenvinia.sdk.app;

/**
 * 用于出行页面切换城市
 */
public interface IHomeSwitchCity {

}
