/*
 * Drives the walking map page: on entry and on each location update it makes sure a location is
 * known, then posts a single query to param.query on the main handler. State shared across calls
 * is the location, the hasLocated flag, the destination marker and the walking route. setPadding
 * frames the visible location elements, the route and the destination marker together in the
 * padded view, and leave() removes the marker and route before the base class leaves. City changes
 * are reposted to the main handler for the citySelectedListener.
 */
package com.didi.map.flow.scene.mainpage.walking;

import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.Padding;
import com.didi.loc.business.LocationHelper;
import com.didi.map.flow.component.walkroute.WalkRoute;
import com.didi.map.flow.scene.mainpage.MainPageScene;
import com.didi.map.flow.scene.mainpage.walking.constract.IWalkingDataCallback;
import com.didi.map.flow.scene.mainpage.walking.model.WalkingDestInfo;
import com.didi.map.flow.utils.BestViewUtil;
import com.didi.map.flow.utils.MapFlowOmegaUtils;
import com.didi.map.flow.utils.MapUtil;
import com.didi.map.model.DepartureAddress;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * 步行去找车的主界面 scene.
 */
public class WalkingMainPageScene extends MainPageScene<WalkingMainPageSceneParam>
                                    implements
        IWalkingMainPageSceneController {

    /**
     * Latest known location, set from updates or from the helper's last location; the query does
     * not run while it is null.
     */
    private DIDILocation location;
    /**
     * Package-visible so the marker and info-window click listeners can read its destInfo.
     */
    WalkingMarker destMarker;
    /**
     * Set once a location is found and never reset here, so ensureLocation afterwards does nothing
     * and the query is posted only once per instance.
     */
    private boolean hasLocated;
    private WalkRoute walkRoute;

    protected WalkingMainPageScene() {
        super(null, null, null);
    }

    @Override
    protected final List<String> getTopicIds() {
        return null;
    }

    @Override
    public final void enter() {
        super.enter();
        // Tries to resolve a location right away instead of waiting for the first update.
        ensureLocation();
    }

    @Override
    public final void leave() {
        // clearWalkRoute does nothing unless active is true, so the route is cleared here before
        // super.leave().
        this.removeDestMarker();
        this.clearWalkRoute();
        super.leave();
    }

    @Override
    protected final void onLocationUpdated(final DIDILocation loc) {
        this.location = loc;
        ensureLocation();
    }

    @Override
    protected final void onCityChanged(final RpcCity city) {
        if (param.citySelectedListener != null) {
            // The listener runs on the main handler, not on the thread delivering the city change.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    param.citySelectedListener.onCitySelected(city);
                }
            });
        }
    }

    @Override
    public final void setPadding(Padding padding) {
        Padding mapPadding = MapUtil.computeMapPadding(mapView.getContext(), padding);

        DIDILocation location = LocationHelper.getInstance(mapView.getContext()).getLastLocation();
        // Uses the helper's last location, not the stored field; with none, the camera is left as
        // it is.
        if (null != location) {
            new LatLng(location.getLatitude(), location.getLongitude());

            List<IMapElement> elementList = new ArrayList<IMapElement>();

            Collection<IMapElement> locationElements = null;
            if (null != mapView) {
                if (null != mapView.getMap()) {
                    locationElements = mapView.getMap().getElementGroupByTag("map_location_tag");
                }
            }
            // Only visible location elements are framed, so hidden ones do not widen the view.
            if (null != locationElements && !locationElements.isEmpty()) {
                Iterator<IMapElement> iterator = locationElements.iterator();
                while (iterator.hasNext()) {
                    IMapElement element = iterator.next();
                    if (element.isVisible()) {
                        elementList.add(element);
                    }
                }
            }

            // Route elements are added only while a route exists and returns a non-null list.
            if (null != walkRoute) {
                List<IMapElement> walkRouteMapElements = walkRoute.getMapElements();
                if (null != walkRouteMapElements) {
                    elementList.addAll(walkRouteMapElements);
                }
            }
            Marker pinMarker = null;
            if (destMarker != null) {
                pinMarker = destMarker.marker;
            }
            if (null != pinMarker) {
                elementList.add(pinMarker);
            }

            // Fits all collected elements into the view; with no route and no marker this frames
            // just the visible location elements.
            BestViewUtil.showElementsInView(mapView.getMap(), elementList, mapPadding, padding);
        }
    }

    @Override
    public final void setPaddingAnimated(Padding padding, boolean animated) {
        // The padding is applied the same way either way; animated only adds a tracking event.
        setPadding(padding);
        if (animated) {
            MapFlowOmegaUtils.trackMapBaseBack(param);
        }
    }

    private void clearWalkRoute() {
        if (!active) {
            return;
        }
        if (null != walkRoute) {
            // Destroys the route's map objects and drops the reference so setPadding stops framing
            // it.
            walkRoute.destroy();
            walkRoute = null;
        }
    }

    @Override
    protected final void onPinAddressChanged(final DepartureAddress addr) {
    }

    @Override
    protected final Float getPinZoom() {
        // Falls back to zoom 19.2 when the param sets none.
        return param.zoomLevel != null ? param.zoomLevel : 19.2F;
    }

    /**
     * 确保定位和最终定位.
     */
    private void ensureLocation() {
        // Runs only until a location is found; the helper's last location is tried first and
        // accepted only if effective.
        if (!hasLocated) {
            if (null == location) {
                DIDILocation location = LocationHelper.getInstance(mapView.getContext()).getLastLocation();
                if (null != location && location.isEffective()) {
                    this.location = location;
                } else {
                    // No usable location: restores the map state with the padding from
                    // param.paddingGetter.
                    Padding padding = param.paddingGetter.getPadding();
                    MapUtil.restoreMapState(mapView.getContext(), mapView.getMap(), padding);
                }
            }
            // Either the stored update or the accepted last location; once present the scene is
            // marked located and the query is posted.
            if (null != location) {
                hasLocated = true;
                postDataCallback();
            }
        }
    }

    private void postDataCallback() {
        // Posting defers the query to the main handler, so notifyDataCallback checks the state
        // again when the runnable runs.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyDataCallback();
            }
        });
    }

    private void notifyDataCallback() {
        // Each guard returns silently: an inactive scene, no param, no query or no location means
        // no query is made.
        if (!active) {
            return;
        }

        if (param == null) {
            return;
        }

        if (param.query == null) {
            return;
        }

        if (location == null) {
            return;
        }

        param.query.query(new IWalkingDataCallback() {

        });
    }

    /**
     * Pairs the destination marker drawn on the map with the info it stands for.
     */
    class WalkingMarker {
        Marker marker;
        WalkingDestInfo destInfo;
    }

    private void removeDestMarker() {
        if (null != destMarker) {
            // Removes the marker from the map and clears the field so the click listeners stop
            // reporting it.
            mapView.getMap().remove(destMarker.marker);
            destMarker = null;
        }
    }

    @Override
    protected final void onPoiSelected(final RpcPoiBaseInfo addr) {
    }
}
