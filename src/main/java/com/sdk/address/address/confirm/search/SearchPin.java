/*
 * Wraps a SearchController as the destination pin on the map. init builds a
 * CommonSelectorParamConfig from the PoiSelectParam and registers this object as the controller's
 * destination listener. Each callback is then forwarded to pinListener if one is set. Calls need
 * an order: construct, then init, before createDestinationBubble, removeDestinationBubble,
 * setDestinationLocation or destroy, because those use the controller without a null check; the
 * setters with checks and stop skip quietly before init. onBottomCardMove and
 * updatePinBottomPadding share pinBottomPadding so the destination is recentered only when the
 * covered map height changes.
 */
package com.sdk.address.address.confirm.search;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.sdk.map.common.base.OnCommonAddressChangeListener;
import com.didi.sdk.map.common.base.bubble.BaseBubble;
import com.didi.sdk.map.common.base.model.CommonAddressResult;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.base.model.ISearchReverseCallback;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.map.common.search.SearchController;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.poibase.CommonParam;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;

import java.util.List;

public class SearchPin implements OnCommonAddressChangeListener {

    /**
     * Selector mode passed to the config builder and to createDestinationBubble; init replaces it.
     */
    public String mode = "destination_confirm_mode";
    public final Context context;
    public final Map map;
    /**
     * Target of every forwarded callback; while null, callbacks are dropped. destroy sets it back
     * to null.
     */
    public OnCommonAddressChangeListener pinListener;
    public PoiSelectParam selectParam;
    public SearchController searchController;

    public SearchPin(final Context context, final Map map) {
        this.context = context;
        this.map = map;
    }

    /**
     * selectParam must be non-null because productid is read from it before any check. mode and
     * selectParam are stored first so the builder and later bubble creation see the new values.
     */
    public void init(final PoiSelectParam selectParam, final String mode) {
        this.mode = mode;
        this.selectParam = selectParam;
        final int productid = selectParam.productid;
        final String accKey = selectParam.accKey;
        final Context context = this.context;
        final Map map = this.map;
        final CommonSelectorParamConfig.Builder builder = new CommonSelectorParamConfig.Builder(context, map, productid, accKey, mode);
        builder.callerId(this.selectParam.callerId);
        // Passenger id and token are set only when a user info callback exists.
        if (this.selectParam.getUserInfoCallback != null) {
            builder.passengerId(this.selectParam.getUserInfoCallback.getUid());
            builder.token(this.selectParam.getUserInfoCallback.getToken());
        }
        // Start and destination pois are passed only when their pairs carry a non-empty RpcPoi.
        if (this.selectParam.startPoiAddressPair != null && this.selectParam.startPoiAddressPair.isRpcPoiNotempty()) {
            builder.start(this.selectParam.startPoiAddressPair.rpcPoi);
        }
        if (this.selectParam.endPoiAddressPair != null && this.selectParam.endPoiAddressPair.isRpcPoiNotempty()) {
            builder.dest(this.selectParam.endPoiAddressPair.rpcPoi);
        }
        builder.setDestinationPage(true);
        if (this.selectParam != null) {
            builder.setAccessKeyId(String.valueOf(this.selectParam.accessKeyId));
            builder.setTransnationalType(this.selectParam.transnationalType);
        }
        // pinListener is read when the hook fires, not when it is built, so a listener set after
        // init still receives beforeDrawMapElements.
        builder.setReverseCallback(new ISearchReverseCallback() {
            @Override
            public final void beforeDrawMapElements(final RpcPoi rpcPoi) {
                if (SearchPin.this.pinListener != null) {
                    SearchPin.this.pinListener.beforeDrawMapElements(rpcPoi);
                }
            }
        });
        final CommonSelectorParamConfig build = builder.build();
        this.searchController = new SearchController(build);
        // This wrapper is registered instead of pinListener. destroy can then unregister one fixed
        // object while the forwarding target changes freely.
        this.searchController.addDestinationAddressChangedListener(this);
    }

    /**
     * Unchecked cast: the caller picks T and must pass a matching class. The current mode is
     * passed along with it.
     */
    public <T extends BaseBubble> T createDestinationBubble(final Class clazz) {
        return (T) this.searchController.createDestinationBubble(clazz, mode);
    }

    public void destroy() {
        PoiBaseLog.i("SearchPin", "destroy");
        // The listener is cleared before unregistering and stopping, so any callback fired during
        // teardown is dropped.
        this.pinListener = null;
        this.searchController.removeDestinationAddressChangedListener(this);
        this.stop();
    }

    public boolean isDragState() {
        return this.searchController != null && this.searchController.isDragState();
    }

    @Override
    public void onCityChanged(final CommonAddressResult commonAddressResult) {
        if (this.pinListener != null) {
            this.pinListener.onCityChanged(commonAddressResult);
        }
    }

    @Override
    public void onCommonAddressChanged(final CommonAddressResult commonAddressResult) {
        // base_info is logged only for a result with a non-empty address. The forwarding below
        // happens for every result, null included.
        if (commonAddressResult != null && commonAddressResult.getAddress() != null && commonAddressResult.getAddress().isBaseInforNotEmpty()) {
            PoiBaseLog.i("SearchPin", "onDestinationAddressChanged: " + commonAddressResult.getAddress().base_info);
        }
        if (this.pinListener != null) {
            this.pinListener.onCommonAddressChanged(commonAddressResult);
        }
    }

    @Override
    public void onFetchAddressFailed(final LatLng latLng, final String source) {
        PoiBaseLog.i("SearchPin", "onFetchAddressFailed");
        if (this.pinListener != null) {
            this.pinListener.onFetchAddressFailed(latLng, source);
        }
    }

    @Override
    public void onLoading(final LatLng latLng, final String source) {
        PoiBaseLog.i("SearchPin", "onDestinationLoading: " + latLng);
        if (this.pinListener != null) {
            this.pinListener.onLoading(latLng, source);
        }
    }

    @Override
    public void onStartDragging() {
        PoiBaseLog.i("SearchPin", "onStartDragging");
        if (this.pinListener != null) {
            this.pinListener.onStartDragging();
        }
    }

    public void removeDestinationBubble(final boolean animate) {
        this.searchController.removeDestinationBubble(animate);
    }

    public void setDestinationLocation(final LatLng latLng, final boolean keepPosition, final Float zoom, final boolean animate, final String source) {
        PoiBaseLog.i("SearchPin", "setDestinationLocation set loc move to: " + latLng);
        // keepPosition is passed inverted, together with the default destination padding for this
        // context.
        this.searchController.changeDestinationLocation(latLng, source, CommonPoiSelectUtil.getDestinationDefaultPadding(this.context), animate, !keepPosition, zoom);
    }

    public void setGuideAbsorbAddress(final RpcPoi rpcPoi, final String source) {
        if (this.searchController != null) {
            this.searchController.setGuideAbsorbAddress(rpcPoi, source);
            PoiBaseLog.i("SearchPin", "setAbsorbAddress...: " + rpcPoi);
        }
    }

    public void setPinListener(final OnCommonAddressChangeListener pinListener) {
        this.pinListener = pinListener;
    }

    public void setPinOperation(final String str) {
        if (this.searchController != null) {
            this.searchController.setOperation(str);
            PoiBaseLog.i("SearchPin", "setPinOperation op: " + str);
        }
    }

    public void setSugRecPoi(final RpcPoi rpcPoi) {
        if (this.searchController != null) {
            this.searchController.setSugRecPoi(rpcPoi);
            PoiBaseLog.i("SearchPin", "setSugRecPoi poi: " + rpcPoi);
        }
    }

    public void stop() {
        if (this.searchController != null) {
            this.searchController.stop();
            PoiBaseLog.i("SearchPin", "stop...");
        }
    }

    /**
     * Bottom map padding the pin was last placed with, in px; -1 until updatePinBottomPadding runs.
     */
    private int pinBottomPadding = -1;

    /**
     * Keeps the destination under the pin when the free map area changes: the camera moves back onto
     * the destination with the given bottom padding. Does nothing before init or before a
     * destination is known.
     */
    public void updatePinBottomPadding(final int bottomPadding) {
        this.pinBottomPadding = bottomPadding;
        // pinBottomPadding is stored before this check. A value sent before a destination is known
        // is therefore remembered, and onBottomCardMove will not resend the same value later.
        if (this.searchController == null || this.searchController.destinationLatLng == null) {
            return;
        }
        // Starts from the default destination padding and overrides only the bottom. For example,
        // a bottomPadding of 600 recenters the destination as if the lowest 600 px of the map were
        // covered.
        Padding padding = new Padding(CommonPoiSelectUtil.getDestinationDefaultPadding(this.context));
        padding.bottom = bottomPadding;
        PoiBaseLog.i("SearchPin", "updatePinBottomPadding bottom: " + bottomPadding);
        this.searchController.moveCameraTo(this.searchController.destinationLatLng, padding, false, null);
    }

    /**
     * Follows the bottom card while it slides: the map below cardTop (in the map view's
     * coordinates) counts as covered, and the pin moves only when that height changes.
     */
    public void onBottomCardMove(final int cardTop) {
        // Skips while the map has no height yet, since the covered height cannot be computed.
        if (this.map == null || this.map.getHeight() <= 0) {
            return;
        }
        // Covered height is map height minus card top, clamped at 0. For example, height 2000 and
        // cardTop 1400 give 600, while cardTop 2100, below the map, gives 0.
        int bottomPadding = Math.max(0, this.map.getHeight() - cardTop);
        if (bottomPadding != this.pinBottomPadding) {
            updatePinBottomPadding(bottomPadding);
        }
    }

    public void doGuideBestView(Padding padding, final LatLng latLng, List<IMapElement> iMapElements, final String str) {
        final StringBuilder sb = new StringBuilder("doGuideBestView--source:");
        sb.append(str);
        sb.append("--padding=");
        sb.append(padding);
        sb.append("--iMapElements.size=");
        // A null or empty element list is logged as size 0.
        sb.append(CollectionUtil.isEmpty(iMapElements) ? 0 : iMapElements.size());
        PoiBaseLog.i("SearchPin", sb.toString());
        if (this.searchController != null) {
            this.searchController.doGuideBestView(padding, latLng, iMapElements);
        }
    }
}
