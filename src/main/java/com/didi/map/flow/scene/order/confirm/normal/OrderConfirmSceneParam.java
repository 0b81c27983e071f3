package com.didi.map.flow.scene.order.confirm.normal;

import androidx.annotation.DrawableRes;

import com.didi.map.flow.scene.global.IBizIdGetter;
import com.didi.map.flow.scene.global.IMultiRouteInfoExchanger;
import com.didi.map.flow.scene.global.IPaddingGetter;
import com.didi.map.flow.scene.global.IUserInfoGetter;
import com.didi.map.flow.scene.mainpage.car.ICapacitiesGetter;
import com.didi.map.flow.scene.mainpage.car.ICarBitmapDescriptor;
import com.didi.map.flow.scene.order.confirm.BaseConfirmSceneParam;
import com.sdk.poibase.model.RpcPoiBaseInfo;

/**
 * Params for the standard confirm scene: sliding-car radius, route flag and getters for
 * capacities, padding and car icon.
 */
public class OrderConfirmSceneParam extends BaseConfirmSceneParam {
    public int defaultRadius;
    public boolean showRoute;

    public ICapacitiesGetter capacitiesGetter;
    public IPaddingGetter paddingGetter;
    public ICarBitmapDescriptor carBitmapDescriptor;

    /**
     * Leaves defaultRadius 0 and showRoute false, so enter() slides at 10000 and draws no route
     * unless the fields are set.
     */
    public OrderConfirmSceneParam() {

    }

    public OrderConfirmSceneParam(RpcPoiBaseInfo startAddress, @DrawableRes int startAddressIcon,
            RpcPoiBaseInfo endAddress, @DrawableRes int endAddressIcon,
            IPaddingGetter paddingGetter, IBizIdGetter bizIdGetter,
            ICapacitiesGetter capacitiesGetter, ICarBitmapDescriptor carBitmapDescriptor,
            IUserInfoGetter userInfoGetter, IMultiRouteInfoExchanger multiRouteInfoExchanger,
            int defaultRadius, boolean showRoute) {
        super(startAddress, startAddressIcon, endAddress, endAddressIcon, bizIdGetter,
                userInfoGetter, multiRouteInfoExchanger);
        this.paddingGetter = paddingGetter;
        this.capacitiesGetter = capacitiesGetter;
        // the descriptor, radius and route flag passed in are ignored; fixed defaults apply
        this.carBitmapDescriptor = null;
        this.defaultRadius = 10000;
        this.showRoute = true;
    }
}
