/*
 * Base for the rent main-page scenes; it holds back setup until a usable location exists and then
 * calls onLocationReady one time. The location comes from onLocationUpdated or, on enter, from
 * LocationHelper's last effective fix; when neither is available, the map state is restored
 * through MapUtil. City changes are forwarded to the param's listener through mainHandler. The
 * topic id lists add the crossSceneManager marker ids and remove the departure ids. Pin and POI
 * callbacks are sealed as no-ops.
 */
package com.didi.map.flow.scene.mainpage.rent.internal;

import com.didi.common.map.model.Padding;
import com.didi.loc.business.LocationHelper;
import com.didi.map.flow.scene.mainpage.MainPageControllerImpl;
import com.didi.map.flow.scene.mainpage.MainPageScene;
import com.didi.map.flow.scene.mainpage.rent.internal.components.RentCrossSceneManager;
import com.didi.map.flow.utils.MapFlowOmegaUtils;
import com.didi.map.flow.utils.MapUtil;
import com.didi.map.model.DepartureAddress;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCity;

import java.util.ArrayList;
import java.util.List;

public abstract class RentBasePageScene<T extends RentBaseSceneParam> extends MainPageScene<T> implements IRentBaseSceneController {

    /**
     * Set when onLocationReady fires and never cleared in this class, so later enters and location
     * updates skip setup.
     */
    private boolean initialized;
    private DIDILocation location;

    /**
     * Must be assigned before getTopicIds or getExtraTopicIds runs, because both dereference it
     * without a null check.
     */
    protected RentCrossSceneManager crossSceneManager;

    protected RentBasePageScene() {
        super(null, null, null);
    }

    @Override
    public void enter() {
        super.enter();

        ensureLocation();
    }

    @Override
    public void leave() {
        super.leave();
    }

    @Override
    protected final void onLocationUpdated(DIDILocation location) {
        this.location = location;
        ensureLocation();
    }

    @Override
    protected final void onCityChanged(final RpcCity city) {
        if (param.citySelectedListener != null) {
            // Posted to mainHandler, so the listener runs later on that handler's thread rather
            // than inside this callback.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    param.citySelectedListener.onCitySelected(city);
                }
            });
        }
    }

    @Override
    protected final List<String> getTopicIds() {
        List<String> result = new ArrayList<>();
        List<String> t = super.getTopicIds();
        if (t != null) {
            result.addAll(t);
        }

        List<String> l = crossSceneManager.getMarkerIds();
        if (l != null) {
            result.addAll(l);
        }
        List<String> dep = crossSceneManager.getDepartureIds();
        if (dep != null) {
            // Removal comes after adding, so a departure id is dropped even when the superclass or
            // a marker supplied it. For example, ["A","DEPARTURE_ID"] plus ["M1"] gives
            // ["A","M1"].
            result.removeAll(dep);
        }
        return result;
    }

    @Override
    protected final List<String> getExtraTopicIds() {
        List<String> result = new ArrayList<>();
        List<String> t = super.getExtraTopicIds();
        if (t != null) {
            result.addAll(t);
        }
        List<String> dep = crossSceneManager.getDepartureIds();
        if (dep != null) {
            result.removeAll(dep);
        }

        return result;
    }

    @Override
    public final void setPaddingAnimated(Padding padding, boolean isToBest) {
        // The padding is always applied; isToBest only adds the tracking call.
        setPadding(padding);
        if (isToBest) {
            MapFlowOmegaUtils.trackMapBaseBack(this.param);
        }
    }

    @Override
    protected final void onPinAddressChanged(DepartureAddress addr) {
    }

    @Override
    protected final void onPoiSelected(RpcPoiBaseInfo poi) {
    }

    @Override
    protected final Float getPinZoom() {
        // Falls back to zoom 16 when the param gives no level.
        if (this.param.zoomLevel != null) {
            return this.param.zoomLevel;
        }
        return 16f;
    }

    private void ensureLocation() {
        if (initialized) {
            return;
        }
        if (this.location == null) {
            // Only an effective last fix is accepted; a missing or ineffective one triggers the
            // map-state restore below instead.
            DIDILocation location = LocationHelper.getInstance(this.mapView.getContext()).getLastLocation();
            if (location != null && location.isEffective()) {
                this.location = location;
            } else {
                // 没有可用定位
                MapUtil.restoreMapState(this.mapView.getContext(), mapView.getMap(), param.paddingGetter.getPadding());
            }
        }
        // With no location, setup stays pending until onLocationUpdated or the next enter retries
        // it.
        if (this.location != null) {
            initialized = true;
            onLocationReady();
        }
    }

    protected final DIDILocation getLocation() {
        return location;
    }

    abstract protected void onLocationReady();
}
