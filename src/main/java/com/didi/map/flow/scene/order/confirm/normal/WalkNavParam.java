/*
 * Scene parameters for a walking navigation confirm view, built on BaseConfirmSceneParam. The
 * constructor gives the base class the start/end base info, icons, and biz-id and user getters,
 * and keeps a padding getter and a best-view listener here. routeId is a boxed Long that stays
 * null until set.
 */
package com.didi.map.flow.scene.order.confirm.normal;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.didi.map.flow.scene.global.IBizIdGetter;
import com.didi.map.flow.scene.global.IPaddingGetter;
import com.didi.map.flow.scene.global.IUserInfoGetter;
import com.didi.map.flow.scene.order.confirm.BaseConfirmSceneParam;
import com.sdk.poibase.model.RpcPoi;

public class WalkNavParam extends BaseConfirmSceneParam {
    public IPaddingGetter getter;
    public INavMapListener navMapListener;
    /**
     * Boxed so that an unset route id is distinguishable from zero.
     */
    public Long routeId;

    /**
     * Same base setup as RideNavParam: base_info of both non-null RpcPoi, icons startIconRes and
     * endIconRes, and null for the last base argument.
     */
    public WalkNavParam(@NonNull RpcPoi startPoi, @DrawableRes int startIconRes, @NonNull RpcPoi endPoi, @DrawableRes int endIconRes, IPaddingGetter iPaddingGetter, IBizIdGetter iBizIdGetter, IUserInfoGetter iUserInfoGetter, INavMapListener iNavMapListener) {
        super(startPoi.base_info, startIconRes, endPoi.base_info, endIconRes, iBizIdGetter, iUserInfoGetter, null);
        this.getter = iPaddingGetter;
        this.navMapListener = iNavMapListener;
    }

    /**
     * Prints routeId together with local and inherited fields; a routeId never set prints as null,
     * not 0.
     */
    public String toString() {
        return "WalkNavParam{routeId=" + this.routeId + ", getter=" + this.getter + ", navMapListener=" + this.navMapListener + ", bizId=" + this.bizIdGetter + ", user=" + this.userInfoGetter + ", multiRouteInfoExchanger=" + this.routeInfoExchanger + ", startEndMarkerModel=" + this.startEndMarkerModel + ", isSupportRespectOldMode=" + this.isSupportRespectOldMode + ", isSingleLineRoute=" + this.isSingleLineRoute + '}';
    }
}
