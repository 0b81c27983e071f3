/*
 * Mutable bundle of inputs for the no-map main page scene. It holds business config, id, user and
 * start/destination getters, a Context, location and departure-change listeners, and four boolean
 * flags that all default to false.
 */
package com.didi.map.flow.scene.mainpage;

import android.content.Context;

import com.didi.loc.business.LocationHelper;
import com.didi.map.flow.component.departure.IDepartureChangeListener;
import com.didi.map.flow.model.BusinessConfig;
import com.didi.map.flow.scene.global.IBizIdGetter;
import com.didi.map.flow.scene.global.IStartDestPoiGetter;
import com.didi.map.flow.scene.global.IUserInfoGetter;

/**
 * Fields are public and set directly, with no constructor or validation, so any field left unset
 * stays null or false.
 */
public class NoMapMainPageSceneParam {

    /**
     * 业务配置
     */
    public BusinessConfig config;

    /**
     * 业务id
     */
    public IBizIdGetter bizId;

    /**
     * 当前app所使用的context
     */
    public Context context;

    /**
     * 提供位置监听
     */
    public LocationHelper.LocationListener locchange;

    /**
     * 当前用户是否在国外
     */
    public boolean isRoaming = false;

    /**
     * 起点变化回调
     */
    public IDepartureChangeListener departurechange;

    /**
     * 提供起点和终点静态信息
     */
    public IStartDestPoiGetter startend;

    /**
     * 提供用户静态信息
     */
    public IUserInfoGetter userinfo;

    /**
     * 标记是否取消定位请求
     */
    public boolean isCancelLocationRequest = false;

    /**
     * 标记是否使用了v6版本接口
     */
    public boolean isVersion6 = false;

    /**
     * 标记是否支持沿用旧模式
     */
    public boolean isSupportRespectOldMode = false;
}
