package com.didi.map.flow.scene.order.confirm.normal;

import android.app.Activity;

import androidx.annotation.DrawableRes;

import com.didi.common.mapview.model.LocationStatus;
import com.didi.map.flow.mvc.IConfigInfoCallback;
import com.didi.map.flow.scene.global.IBizIdGetter;
import com.didi.map.flow.scene.global.IConfirmGetter;
import com.didi.map.flow.scene.global.IMultiRouteInfoExchanger;
import com.didi.map.flow.scene.global.IPaddingGetter;
import com.didi.map.flow.scene.global.IUserInfoGetter;
import com.didi.map.flow.scene.mainpage.car.ICapacitiesGetter;
import com.didi.map.flow.scene.mainpage.car.ICarBitmapDescriptor;
import com.didi.map.flow.scene.order.confirm.BaseConfirmSceneParam;
import com.didi.map.flow.widget.IRouteSelectView;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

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

    /** Receives the bubble text fetched for the start (or end) point. */
    public BubbleInfoCallBack bubbleInfoCallBack;

    /** Route-preference state and route-select view exchanged with the confirm page. */
    public IOrderConfirmCallback orderConfirmCallback;

    /** Access key id of the product line, sent with the start/end info requests. */
    public String accessKeyId;
    /** Gives the caller id sent with poi selection requests; may be null. */
    public IConfirmGetter confirmGetter;
    /** Activity hosting the confirm page; null when the host is not an Activity. */
    public Activity mActivity;
    /** Start/end bubbles in the new style. */
    public boolean isNewStartEndBubbleUi = false;
    /** Draws only one route, or always several; the host sets exactly one of them. */
    public boolean isForceSingleRoute = false;
    public boolean isForceMultiRoute = false;
    /** Whether the car route is drawn. */
    public boolean isShowCarRoute = false;
    /** Whether the surrounding cars are hidden. */
    public boolean isDisableCarSliding = false;
    /** Interval (ms) between car-sliding requests; 0 or less uses the default. */
    public int slidingInterval;
    /** Font scale type of the elder-friendly mode; 0 is the normal size. */
    public int elderFontType;
    /** Which kind of confirm page this is (normal, another confirm, go-back confirm). */
    public IOrderConfirmTypeGetter orderConfirmTypeGetter;
    /** Told when the start and end are reverse-geocoded for a go-back confirm. */
    public IOrderConfirmReverseCallback orderConformReverseCallback;
    /** Page settings such as the best-view type. */
    public IConfigInfoCallback configInfoCallback;
    /** Told the location status (normal, weak signal, permission off) the scene settled on; the second argument is the component tag, null for the scene itself. */
    public Function2<LocationStatus, String, Unit> onLocationStatusChange;

    /** Kind of confirm page. */
    public enum OrderConfirmType {
        NORMAL_CONFIRM,
        ANOTHER_CONFIRM,
        GO_BACK_CONFIRM
    }

    public interface IOrderConfirmTypeGetter {
        OrderConfirmType getOrderConfirmType();

        /** Whether start and end must be reverse-geocoded before the page is drawn. */
        boolean isNeedReverse();
    }

    public interface IOrderConfirmReverseCallback {
        void onStartReverse();

        void onReverseSuccess(RpcPoi start, RpcPoi end);
    }

    /** Which point a bubble text belongs to. */
    public enum BubbleInfoType {
        START,
        END
    }

    /** Called with the bubble info (raw JSON text, may be empty) of the given point. */
    public interface BubbleInfoCallBack {
        void getBubbleInfo(BubbleInfoType type, String otherInfo);
    }

    /** Route-preference bridge between the confirm map and the business page. */
    public interface IOrderConfirmCallback {
        int getOrderConfirmRoutePreferencesSelect();

        void onOrderConfirmRoutePreferencesSelect(int prefType, String prefName);

        void orderConfirmSelectRouteView(IRouteSelectView routeSelectView);

        void onOrderConfirmRouteDataUpdate();
    }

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
        // the descriptor, radius and route flag are kept as passed in
        this.carBitmapDescriptor = carBitmapDescriptor;
        this.defaultRadius = defaultRadius;
        this.showRoute = showRoute;
    }
}
