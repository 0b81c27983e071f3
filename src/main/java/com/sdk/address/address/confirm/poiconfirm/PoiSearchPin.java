/*
 * Wraps a PoiSearchController that drives the map pin used to pick a destination, and passes the
 * controller's address events on to one outside listener. init must run first. It builds a
 * CommonSelectorParamConfig from the PoiSelectParam (product id, access key, caller, user id and
 * token, start and end points) and the confirm mode, creates the controller and registers this
 * object as the controller's address-change listener. The on* callbacks log each event and forward
 * it to pinListener, which may be null or replaced at any time. The location setters move the pin
 * inside getDefaultPadding. destroy clears the listener, unregisters from the controller and stops
 * it.
 */
package com.sdk.address.address.confirm.poiconfirm;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.sdk.map.common.base.OnCommonAddressChangeListener;
import com.didi.sdk.map.common.base.bubble.BaseBubble;
import com.didi.sdk.map.common.base.model.CommonAddressResult;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.poi.PoiSearchController;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.address.util.LocationUtil;
import com.sdk.address.util.PoiSelectUtils;
import com.sdk.poibase.AddressGetUserInfoCallback;
import com.sdk.poibase.CommonParam;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.PoiSelectPointPair;
import com.sdk.poibase.model.RpcPoi;

import java.util.List;

/**
 * Poi搜索大头针
 */
public class PoiSearchPin implements OnCommonAddressChangeListener {

    public final Context context;
    public final Map map;
    public PoiSelectParam selectParam;
    public PoiSearchController poiController;

    /**
     * Default mode passed to the controller and to the bubble factory; init replaces it with its
     * own argument.
     */
    public String confirmMode = "destination_confirm_mode";
    /**
     * Receives every forwarded callback; while it is null, events are only logged.
     */
    public OnCommonAddressChangeListener pinListener;

    public PoiSearchPin(Context context, Map map) {
        this.context = context;
        this.map = map;
    }

    /**
     * The cast is unchecked. The caller chooses T, and if the controller returns another type, a
     * ClassCastException is thrown at the call site. Needs init to have run and uses the
     * confirmMode that init set.
     */
    public <T extends BaseBubble> T createDestinationBubble(Class tClass) {
        return (T) poiController.createDestinationBubble(tClass, confirmMode);
    }

    public void destroy() {
        PoiBaseLog.i("SearchPin", "destroy");
        pinListener = null;
        // pinListener is cleared before unregistering and stopping, so any callback that arrives
        // during teardown is only logged.
        poiController.removeDestinationAddressChangedListener(this);
        stop();
    }

    public void doGuideBestView(Padding padding, LatLng latLng, List<IMapElement> iMapElements, String source) {
        // The size is used only in the log line; a null or empty list logs as 0, and the list is
        // passed on unchanged.
        int size = CollectionUtil.isEmpty(iMapElements) ? 0 : iMapElements.size();
        PoiBaseLog.i("SearchPin", "doGuideBestView--source:" + source + "--padding=" + padding + "--iMapElements.size=" + size);
        // Before init, nothing happens apart from the log.
        if (poiController != null) {
            poiController.doGuideBestView(padding, latLng, iMapElements);
        }
    }

    /**
     * With a context, the second and fourth values are converted from dp to pixels for the screen
     * density, and the second gets 20 extra pixels. Without a context, fixed pixel values are
     * returned.
     */
    public Padding getDefaultPadding() {
        if (context != null) {
            return new Padding(20, PoiSelectUtils.dip2px(context, 64.0F) + 20, 20,
                    PoiSelectUtils.dip2px(context, 198.0F));
        }
        return new Padding(20, 212, 20, 594);
    }

    /**
     * Each call builds a new controller and replaces poiController. An earlier controller stays
     * registered to this object unless destroy ran first.
     */
    public void init(PoiSelectParam param, String confirmMode) {
        this.confirmMode = confirmMode;
        selectParam = param;
        int productId = param.productid;
        String accessKey = param.accKey;

        CommonSelectorParamConfig.Builder builder = new CommonSelectorParamConfig.Builder(context, map, productId, accessKey, confirmMode);
        // callerId comes straight from the param.
        builder.callerId(this.selectParam.callerId);
        AddressGetUserInfoCallback infoCallback = this.selectParam.getUserInfoCallback;
        // Without a user-info callback, passenger id and token are left unset in the config.
        if (infoCallback != null) {
            builder.passengerId(infoCallback.getUid());
            builder.token(this.selectParam.getUserInfoCallback.getToken());
        }
        PoiSelectPointPair startPair = this.selectParam.startPoiAddressPair;
        // Start and end are passed only when the pair holds a non-empty poi; otherwise the builder
        // keeps its own values.
        if (startPair != null && startPair.isRpcPoiNotempty()) {
            builder.start(this.selectParam.startPoiAddressPair.rpcPoi);
        }
        PoiSelectPointPair endPair = this.selectParam.endPoiAddressPair;
        if (endPair != null && endPair.isRpcPoiNotempty()) {
            builder.dest(this.selectParam.endPoiAddressPair.rpcPoi);
        }
        // Always false here, whatever the param holds.
        builder.setDestinationPage(false);
        builder.setTransnationalType(this.selectParam.transnationalType);
        CommonSelectorParamConfig config = builder.build();

        PoiSearchController controller = new PoiSearchController(config);
        poiController = controller;
        // This registration is what routes the controller's events into the on* methods below.
        poiController.addDestinationAddressChangedListener(this);
    }

    public boolean isDragState() {
        if (poiController != null) {
            return poiController.isDragState();
        } else {
            return false;
        }
    }

    @Override
    public void onCityChanged(CommonAddressResult result) {
        if (pinListener != null) {
            pinListener.onCityChanged(result);
        }
    }

    @Override
    public void onCommonAddressChanged(CommonAddressResult result) {
        // base_info is logged only when result, address and base info are all present. Forwarding
        // happens either way, including for a null result.
        if (result != null && result.getAddress() != null && result.getAddress().isBaseInforNotEmpty()) {
            PoiBaseLog.i("SearchPin", "onCommonAddressChanged: " + result.getAddress().base_info);
        }
        if (pinListener != null) {
            pinListener.onCommonAddressChanged(result);
        }
    }

    @Override
    public void onFetchAddressFailed(LatLng latLng, String reason) {
        PoiBaseLog.i("SearchPin", "onFetchAddressFailed");
        if (pinListener != null) {
            pinListener.onFetchAddressFailed(latLng, reason);
        }
    }

    @Override
    public void onLoading(LatLng center, String operation) {
        PoiBaseLog.i("SearchPin", "onLoading: " + center);
        if (pinListener != null) {
            pinListener.onLoading(center, operation);
        }
    }

    @Override
    public void onStartDragging() {
        PoiBaseLog.i("SearchPin", "onStartDragging");
        if (pinListener != null) {
            pinListener.onStartDragging();
        }
    }

    public void removeDestinationBubble(boolean animator) {
        poiController.removeDestinationBubble(animator);
    }

    /**
     * isAutoSearch is negated before it is passed, so true here arrives as false at the
     * controller. This variant takes a LatLng, while the NoReverse variant below takes an RpcPoi.
     */
    public void setDestinationLocation(LatLng position, boolean isAutoSearch, Float zoom, boolean isAnim, String source) {
        PoiBaseLog.i("SearchPin", "setDestinationLocation set loc move to: " + position);
        Padding padding = getDefaultPadding();
        poiController.changeDestinationLocation(position, source, padding, isAnim, !isAutoSearch, zoom);
    }

    public void setDestinationLocationNoReverse(RpcPoi rpcPoi, boolean isAutoSearch, Float zoom, boolean isAnim, String source) {
        PoiBaseLog.i("SearchPin", "setDestinationLocation set loc move to: " + rpcPoi);
        Padding padding = getDefaultPadding();
        poiController.changeDestinationLocationNoReverse(rpcPoi, source, padding, isAnim, !isAutoSearch, zoom);
    }

    /**
     * Moves the pin to the point from LocationUtil.getBeijingDefaultPosition, passing null and
     * false for the middle arguments. Skipped when map or that point is null.
     */
    public void setDestinationLocationToXinChengHaiNoReverse(Float zoom) {
        PoiBaseLog.i("SearchPin", "setDestinationLocationToXinChengHaiNoReverse");
        LatLng latLng = LocationUtil.getBeijingDefaultPosition();
        if (map != null && latLng != null) {
            poiController.changeDestinationLocationNoReverse(latLng, null, false, zoom);
        }
    }

    public void setGuideAbsorbAddress(RpcPoi rpcPoi, String formName) {
        if (poiController != null) {
            poiController.setGuideAbsorbAddress(rpcPoi, formName);
            PoiBaseLog.i("SearchPin", "setAbsorbAddress...: " + rpcPoi);
        }
    }

    public void setPinListener(OnCommonAddressChangeListener listener) {
        pinListener = listener;
    }

    public void setPinOperation(String op) {
        if (poiController != null) {
            poiController.setOperation(op);
            PoiBaseLog.i("SearchPin", "setPinOperation op: " + op);
        }
    }

    public void setSugRecPoi(RpcPoi rpcPoi) {
        if (poiController != null) {
            poiController.setSugRecPoi(rpcPoi);
            PoiBaseLog.i("SearchPin", "setSugRecPoi poi: " + rpcPoi);
        }
    }

    public void start() {
        if (poiController != null) {
            poiController.start();
        }
    }

    /**
     * Also called by destroy; does nothing before init.
     */
    public void stop() {
        if (poiController != null) {
            poiController.stop();
            PoiBaseLog.i("SearchPin", "stop...");
        }
    }
}
