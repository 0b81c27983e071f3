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
     * The constructor never sets routeId, so it stays null until assigned and toString prints
     * null.
     */
    public Long routeId;

    /**
     * Same base setup as RideNavParam: base_info of both non-null RpcPoi, icons i and i2, and null
     * for the last base argument.
     */
    public WalkNavParam(@NonNull RpcPoi rpcPoi, @DrawableRes int i, @NonNull RpcPoi rpcPoi2, @DrawableRes int i2, IPaddingGetter iPaddingGetter, IBizIdGetter iBizIdGetter, IUserInfoGetter iUserInfoGetter, INavMapListener iNavMapListener) {
        super(rpcPoi.base_info, i, rpcPoi2.base_info, i2, iBizIdGetter, iUserInfoGetter, null);
        this.getter = iPaddingGetter;
        this.navMapListener = iNavMapListener;
    }

    public String toString() {
        return "WalkNavParam{routeId=" + this.routeId + ", getter=" + this.getter + ", navMapListener=" + this.navMapListener + ", bizId=" + this.bizIdGetter + ", user=" + this.userInfoGetter + ", multiRouteInfoExchanger=" + this.routeInfoExchanger + ", startEndMarkerModel=" + this.startEndMarkerModel + ", isSupportRespectOldMode=" + this.isSupportRespectOldMode + ", isSingleLineRoute=" + this.isSingleLineRoute + '}';
    }
}
