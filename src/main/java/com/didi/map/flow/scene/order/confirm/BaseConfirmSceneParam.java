package com.didi.map.flow.scene.order.confirm;

import androidx.annotation.DrawableRes;

import com.didi.map.flow.model.StartEndMarkerModel;
import com.didi.map.flow.scene.global.IBizIdGetter;
import com.didi.map.flow.scene.global.IMultiRouteInfoExchanger;
import com.didi.map.flow.scene.global.IUserInfoGetter;
import com.sdk.poibase.model.RpcPoiBaseInfo;

/**
 * 叫车前 scene 参数，包括必选参数和可选参数.
 */
public class BaseConfirmSceneParam {

    /**
     * 起始点和终点marker模型.
     */
    public StartEndMarkerModel startEndMarkerModel;

    /**
     * 获取 业务线id
     */
    public IBizIdGetter bizIdGetter;

    /**
     * 获取 用户信息.
     */
    public IUserInfoGetter userInfoGetter;

    public IMultiRouteInfoExchanger routeInfoExchanger;

    /** Whether the elder-friendly (respect old) display mode is supported. */
    public boolean isSupportRespectOldMode = false;

    /** Whether only a single route line is drawn. */
    public boolean isSingleLineRoute = false;

    /**
     * Leaves every field null for the caller to fill.
     */
    public BaseConfirmSceneParam() {
    }

    /**
     * Builds startEndMarkerModel from both endpoints and their drawable resource ids; the getters and
     * exchanger are stored as given, without null checks.
     */
    public BaseConfirmSceneParam(RpcPoiBaseInfo from, @DrawableRes int startIconRes,
                                 RpcPoiBaseInfo to, @DrawableRes int endIconRes,
                                 IBizIdGetter bizIdGetter,
                                 IUserInfoGetter userInfoGetter,
                                 IMultiRouteInfoExchanger routeInfoExchanger) {
        startEndMarkerModel = new StartEndMarkerModel(from, startIconRes, to, endIconRes);
        this.bizIdGetter = bizIdGetter;
        this.userInfoGetter = userInfoGetter;
        this.routeInfoExchanger = routeInfoExchanger;
    }
}
