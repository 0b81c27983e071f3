/*
 * Scene parameters for a ride navigation confirm view, built on BaseConfirmSceneParam. The
 * constructor gives the base class the start and end base info, icons, and biz-id and user
 * getters. It keeps a padding getter, a ride-selection callback and a best-view listener in this
 * class. mapInfo stays null until assigned. toString joins local and inherited fields into one
 * line.
 */
package com.didi.map.flow.scene.order.confirm.normal;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.didi.map.flow.scene.global.IBizIdGetter;
import com.didi.map.flow.scene.global.IPaddingGetter;
import com.didi.map.flow.scene.global.IUserInfoGetter;
import com.didi.map.flow.scene.order.confirm.BaseConfirmSceneParam;
import com.sdk.poibase.model.RpcPoi;

public class RideNavParam extends BaseConfirmSceneParam {
    public IPaddingGetter getter;
    public String mapInfo;
    public INavMapListener navMapListener;
    public RideSelectedCallBack rideSelectedCallBack;

    /**
     * Implemented by callers to receive a string for the selected ride; this class only stores the
     * callback.
     */
    public interface RideSelectedCallBack {
        void updateRideSelectedInfo(String str);
    }

    /**
     * Only base_info of each RpcPoi reaches the base class, along with drawable ids startIconRes
     * and endIconRes. Both RpcPoi must be non-null or reading base_info throws. The last base
     * argument is always null here.
     */
    public RideNavParam(@NonNull RpcPoi startPoi, @DrawableRes int startIconRes, @NonNull RpcPoi endPoi, @DrawableRes int endIconRes, IPaddingGetter iPaddingGetter, IBizIdGetter iBizIdGetter, IUserInfoGetter iUserInfoGetter, RideSelectedCallBack rideSelectedCallBack2, INavMapListener iNavMapListener) {
        super(startPoi.base_info, startIconRes, endPoi.base_info, endIconRes, iBizIdGetter, iUserInfoGetter, null);
        this.getter = iPaddingGetter;
        this.rideSelectedCallBack = rideSelectedCallBack2;
        this.navMapListener = iNavMapListener;
    }

    /**
     * Vehicle kinds with int codes 1 and 2. setType changes the code on the shared enum constant,
     * so every holder of BICYCLE or E_BICYCLE then sees the new value.
     */
    public enum VehicleType {
        BICYCLE(1),
        E_BICYCLE(2);
        
        private int type;

        private VehicleType(int i) {
            this.type = i;
        }

        public int getType() {
            return this.type;
        }

        public void setType(int i) {
            this.type = i;
        }
    }

    /**
     * Inherited fields are included, with routeInfoExchanger printed under the label
     * multiRouteInfoExchanger; any null field prints as the text null.
     */
    public String toString() {
        return "RideNavParam{mapInfo='" + this.mapInfo + '\'' + ", getter=" + this.getter + ", rideSelectedCallBack=" + this.rideSelectedCallBack + ", navMapListener=" + this.navMapListener + ", bizId=" + this.bizIdGetter + ", user=" + this.userInfoGetter + ", multiRouteInfoExchanger=" + this.routeInfoExchanger + ", startEndMarkerModel=" + this.startEndMarkerModel + ", isSupportRespectOldMode=" + this.isSupportRespectOldMode + ", isSingleLineRoute=" + this.isSingleLineRoute + '}';
    }
}
