/*
 * Keeps one list of map components and hands out at most one component per string id. Each create
 * or get method looks up its id, builds, creates and stores a new component when none is found,
 * and otherwise updates and returns the stored one. When the scene changes,
 * filterComponentsWhenSceneChanged or removeComponents destroys components and drops them from the
 * list, and hides others that stay in it. clear destroys every component. The list is the only
 * shared state, and every path that takes a component out of it calls destroy on that component
 * first.
 */
package com.didi.map.flow.component;

import android.content.Context;
import android.text.TextUtils;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.model.collision.CollisionGroup;
import com.didi.map.flow.component.voyroute.VoyRoute;
import com.didi.map.flow.component.voyroute.VoySimpleRoute;
import com.didi.map.flow.scene.order.confirm.compose.model.VoyRouteParam;
import com.didi.map.flow.scene.order.confirm.voy.VoySimpleRouteParam;
import com.didi.map.flow.component.address.StartEndAllMarkers;
import com.didi.map.flow.component.address.StartEndMarker;
import com.didi.map.flow.component.address.StartEndMarkerWithBubble;
import com.didi.map.flow.component.carroute.CarRoute;
import com.didi.map.flow.component.carroute.MiniBusDeparturePin;
import com.didi.map.flow.component.carroute.MultiCarRoute;
import com.didi.map.flow.component.curveroute.CurveRoute;
import com.didi.map.flow.scene.order.confirm.BaseConfirmSceneParam;
import com.didi.map.flow.scene.order.confirm.compose.model.CurveRouteParam;
import com.didi.map.flow.component.sfcar.SFCarCurveRoute;
import com.didi.map.flow.component.sfcar.SFCarAllMarkers;
import com.didi.map.flow.component.sfcar.SFCarSingleRoute;
import com.didi.map.flow.model.SFCarSingleRouteModel;
import com.didi.map.flow.component.beatles.BeatlesAllMarkers;
import com.didi.map.flow.component.beatles.BeatlesSingleRoute;
import com.didi.map.flow.model.BeatlesSingleRouteModel;
import com.didi.map.flow.component.departure.DeparturePin;
import com.didi.map.flow.component.sliding.CarSliding;
import com.didi.map.flow.component.sliding.CarSlidingParam;
import com.didi.map.flow.component.voyroute.VoyStartEndAllMarkers;
import com.didi.map.flow.model.StartEndMarkerModel;
import com.didi.map.flow.scene.mainpage.MainPageSceneParam;
import com.didi.map.flow.scene.minibus.BezierCurveParam;
import com.didi.map.flow.scene.minibus.MinibusBezierCurve;
import com.didi.map.flow.scene.sfcar.param.SFCarPointModel;
import com.didi.map.flow.scene.beatles.param.BeatlesPointModel;
import com.sdk.poibase.L;

import java.util.ArrayList;
import java.util.List;

public class ComponentManager {
    /**
     * Kept in insertion order. Lookups return the first component whose id matches. The create and
     * get methods add a component only when its id is not found, so through them each id appears
     * at most once.
     */
    private List<IComponent> components = new ArrayList<>();

    /**
     * 释放所有组件
     */
    public final void clear() {
        // The log tag is the class name, written out as a literal.
        L.logInfo("ComponentManager", "clear");
        // Each component releases its own map elements before the list forgets it.
        for (IComponent component : components) {
            component.destroy();
        }
        // With the list empty, the next create or get call for any id builds a fresh component
        // instead of updating an old one.
        components.clear();
    }

    /**
     * 移除所有除了keepIds和hideIds之外的组件，并隐藏hideIds中的组件
     */
    public final void filterComponentsWhenSceneChanged(List<String> keepIds, List<String> hideIds) {
        // Null lists are treated as empty. With both lists null, nothing is kept or hidden, so
        // every component is destroyed and removed.
        if (keepIds == null) {
            keepIds = new ArrayList<>(0);
        }

        if (hideIds == null) {
            hideIds = new ArrayList<>(0);
        }

        // Matches are collected first and removed in a second loop, because removing from
        // components inside its own for-each loop would throw ConcurrentModificationException.
        List<IComponent> removeList = new ArrayList<>();
        for (IComponent component : components) {
            // Example: components with ids A, B and C, keepIds [A] and hideIds [B]. C is destroyed
            // and removed, B is hidden, and A is left as it is.
            if (!keepIds.contains(component.getID()) && !hideIds
                    .contains(component.getID())) {
                removeList.add(component);
            }
        }

        for (IComponent component : removeList) {
            removeComponentIfPresent(component);
        }

        // Hidden components stay in the list. A later get call for their id finds them and calls
        // update, but never show.
        for (IComponent component : components) {
            if (hideIds != null) {
                if (hideIds.contains(component.getID())) {
                    component.hide();
                }
            }
        }
    }

    /**
     * 获取上车点的Component
     */
    public final DeparturePin getDeparturePin(Context context, Map map,
                                              MainPageSceneParam param) {
        // An existing component gets update and a new one gets create. The cast below
        // assumes whatever is stored under this id has that class.
        IComponent<MainPageSceneParam>
                temp = findComponent("DEPARTURE_ID");
        if (temp == null) {
            DeparturePin departurePin = new DeparturePin(context, map);
            departurePin.create(param);
            addComponent(departurePin);
            return departurePin;
        } else {
            temp.update(param);
            return (DeparturePin) temp;
        }

    }

    /**
     * 获取StartEndMarker 的Component
     */
    public final StartEndMarker getStartEndMarker(StartEndMarkerModel model, MapView mapView) {
        // This id differs from the one the bubble variant uses, so a plain marker set and a bubble
        // marker set are tracked as separate components.
        IComponent<StartEndMarkerModel>
                temp = findComponent("START_END_MARKER_ID");
        if (temp == null) {
            StartEndMarker startEndMarker = new StartEndMarker(mapView);
            startEndMarker.create(model);
            addComponent(startEndMarker);
            return startEndMarker;
        } else {
            temp.update(model);
            return (StartEndMarker) temp;
        }

    }

    /**
     * 获取带气泡的StartEndMarker 的Component
     */
    public final StartEndMarkerWithBubble getStartEndMarkerWithBubble(StartEndMarkerModel model,
            MapView mapView) {
        IComponent<StartEndMarkerModel>
                temp = findComponent("START_END_MARKER_BUBBLE_ID");
        if (temp == null) {
            StartEndMarkerWithBubble startEndMarkerWithBubble = new StartEndMarkerWithBubble(
                    mapView);
            startEndMarkerWithBubble.create(model);
            addComponent(startEndMarkerWithBubble);
            return startEndMarkerWithBubble;
        } else {
            temp.update(model);
            return (StartEndMarkerWithBubble) temp;
        }
    }

    /**
     * 获取滑动的Component
     */
    public final CarSliding getCarSliding(CarSlidingParam param) {
        // CarSliding is built without a map or view, so everything it needs comes through param.
        IComponent<CarSlidingParam>
                temp = findComponent("SLIDING_ID");
        if (temp == null) {
            CarSliding carSliding = new CarSliding();
            carSliding.create(param);
            addComponent(carSliding);
            return carSliding;
        } else {
            temp.update(param);
            return (CarSliding) temp;
        }
    }

    /**
     * Returns the component with this id, or null.
     */
    public final IComponent getComponentByID(String id) {
        // The lookup is by exact id match through TextUtils.equals. The result is raw and must be
        // cast by the caller.
        return findComponent(id);
    }

    /**
     * Releases and removes the components of removeIds, then hides those of hideIds.
     */
    public final void removeComponents(List<String> removeIds, List<String> hideIds) {
        // Removal runs before hiding. An id that is in both lists is destroyed first and so is no
        // longer there to hide.
        if (removeIds != null) {
            for (String id : removeIds) {
                removeComponentById(id);
            }
        }
        if (hideIds != null) {
            for (IComponent component : components) {
                if (hideIds.contains(component.getID())) {
                    component.hide();
                }
            }
        }
    }

    /**
     * 获取起终点全部Marker的Component
     */
    public final StartEndAllMarkers createStartEndAllMarkersComponent(StartEndMarkerModel model, MapView mapView) {
        // Uses the same find, update or create, and add flow as getStartEndMarker, under its own
        // id.
        IComponent<StartEndMarkerModel> temp = findComponent("START_END_ALL_MARKERS_ID");
        if (temp == null) {
            StartEndAllMarkers component = new StartEndAllMarkers(mapView);
            component.create(model);
            addComponent(component);
            return component;
        } else {
            temp.update(model);
            return (StartEndAllMarkers) temp;
        }
    }

    /**
     * Keyed separately from START_END_ALL_MARKERS_ID, although it takes the same model type.
     */
    public final VoyStartEndAllMarkers createVoyStartEndAllMarkersComponent(StartEndMarkerModel model, MapView mapView) {
        IComponent<StartEndMarkerModel> temp = findComponent("VOY_START_END_ALL_MARKERS_ID");
        if (temp == null) {
            VoyStartEndAllMarkers component = new VoyStartEndAllMarkers(mapView);
            component.create(model);
            addComponent(component);
            return component;
        } else {
            temp.update(model);
            return (VoyStartEndAllMarkers) temp;
        }
    }

    /**
     * collisionGroup reaches only the constructor. When the component already exists, the group
     * passed on that call is not used.
     */
    public final VoySimpleRoute createVoySimpleRouteComponent(MapView mapView, CollisionGroup collisionGroup, VoySimpleRouteParam param) {
        IComponent<VoySimpleRouteParam> temp = findComponent("VOY_SIMPLE_ROUTE");
        if (temp == null) {
            VoySimpleRoute component = new VoySimpleRoute(mapView, collisionGroup);
            component.create(param);
            addComponent(component);
            return component;
        } else {
            temp.update(param);
            return (VoySimpleRoute) temp;
        }
    }

    public final VoyRoute createVoyRouteComponent(MapView mapView, VoyRouteParam param) {
        // The mapView argument is used only when the component is first built.
        IComponent<VoyRouteParam> temp = findComponent("VOY_ROUTE");
        if (temp == null) {
            VoyRoute component = new VoyRoute(mapView);
            component.create(param);
            addComponent(component);
            return component;
        } else {
            temp.update(param);
            return (VoyRoute) temp;
        }
    }

    public final MinibusBezierCurve createMinibusBezierCurveComponent(MapView mapView, BezierCurveParam param) {
        // An existing curve is kept, and only its param is replaced through update.
        IComponent<BezierCurveParam> temp = findComponent("MINIBUS_BEZIER_CURVE");
        if (temp == null) {
            MinibusBezierCurve component = new MinibusBezierCurve(mapView);
            component.create(param);
            addComponent(component);
            return component;
        } else {
            temp.update(param);
            return (MinibusBezierCurve) temp;
        }
    }

    public final MiniBusDeparturePin createMiniBusDeparturePinComponent(Context context, Map map, MainPageSceneParam param) {
        // Its id differs from DEPARTURE_ID, so this pin and the one from getDeparturePin are kept
        // as separate components.
        IComponent<MainPageSceneParam> temp = findComponent("MINIBUS_DEPARTURE_ID");
        if (temp == null) {
            MiniBusDeparturePin component = new MiniBusDeparturePin(context, map);
            component.create(param);
            addComponent(component);
            return component;
        } else {
            temp.update(param);
            return (MiniBusDeparturePin) temp;
        }
    }

    public final SFCarCurveRoute createSFCarCurveRouteComponent(List<SFCarPointModel> points, MapView mapView) {
        // The lookup result is a raw IComponent, so the points list reaches update with no generic
        // type check.
        IComponent temp = findComponent("SFCar_CURVE_ROUTE");
        if (temp == null) {
            SFCarCurveRoute component = new SFCarCurveRoute(mapView);
            component.create(points);
            addComponent(component);
            return component;
        } else {
            temp.update(points);
            return (SFCarCurveRoute) temp;
        }
    }

    public final BeatlesAllMarkers createBeatlesAllMarkersComponent(List<BeatlesPointModel> points, MapView mapView) {
        // Same raw-type lookup as the SFCar curve route. The list is passed straight to create or
        // update.
        IComponent temp = findComponent("BEATLES_MARKER_ID");
        if (temp == null) {
            BeatlesAllMarkers component = new BeatlesAllMarkers(mapView);
            component.create(points);
            addComponent(component);
            return component;
        } else {
            temp.update(points);
            return (BeatlesAllMarkers) temp;
        }
    }

    public final BeatlesSingleRoute createBeatlesSingleRouteComponent(MapView mapView, BeatlesSingleRouteModel model) {
        // The model goes to create on first build and to update on reuse.
        IComponent temp = findComponent("BEATLES_SINGLE_ROUTE");
        if (temp == null) {
            BeatlesSingleRoute component = new BeatlesSingleRoute(mapView);
            component.create(model);
            addComponent(component);
            return component;
        } else {
            temp.update(model);
            return (BeatlesSingleRoute) temp;
        }
    }

    /** Finds or adds the single route component; the caller creates it with its model. */
    public final SFCarSingleRoute createSFCarSingleRouteComponent(MapView mapView, SFCarSingleRouteModel model) {
        // Unlike the other methods, this one never calls create or update, so the model argument
        // is not used. An existing component is returned as it is.
        IComponent temp = findComponent("SFCar_SINGLE_ROUTE");
        if (temp == null) {
            SFCarSingleRoute component = new SFCarSingleRoute(mapView);
            addComponent(component);
            return component;
        }
        return (SFCarSingleRoute) temp;
    }

    public final SFCarAllMarkers createSFCarAllMarkersComponent(List<SFCarPointModel> points, MapView mapView) {
        // The points list is handed to create or update unchanged.
        IComponent temp = findComponent("SFCar_MARKER_ID");
        if (temp == null) {
            SFCarAllMarkers component = new SFCarAllMarkers(mapView);
            component.create(points);
            addComponent(component);
            return component;
        } else {
            temp.update(points);
            return (SFCarAllMarkers) temp;
        }
    }

    /**
     * Has the same effect as destroyMarkerComponent. A null or empty id does nothing.
     */
    public final void removeComponent(String id) {
        removeComponentById(id);
    }

    /**
     * Releases and removes the component with this id (e.g. "CAR_ROUTE_ID"), if any.
     */
    public final void destroyMarkerComponent(String id) {
        // Destroys the component before removing it. A missing id is ignored.
        removeComponentById(id);
    }

    /**
     * Single route of the confirm page ("CAR_ROUTE_ID"), reused when it already exists.
     */
    public final CarRoute createCarRoute(MapView mapView, BaseConfirmSceneParam param) {
        // The constructor flag true is set only when the route is first built. A reused route
        // keeps whatever it was constructed with.
        IComponent<BaseConfirmSceneParam> temp = findComponent("CAR_ROUTE_ID");
        if (temp == null) {
            CarRoute component = new CarRoute(mapView, true);
            component.create(param);
            addComponent(component);
            return component;
        } else {
            temp.update(param);
            return (CarRoute) temp;
        }
    }

    /**
     * Multi route of the confirm page ("CAR_MULTI_ROUTE_ID") for the scene sceneId, reused when it
     * already exists.
     */
    public final MultiCarRoute createMultiCarRoute(MapView mapView, BaseConfirmSceneParam param, String sceneId) {
        // sceneId is passed only to the constructor. On reuse, a different sceneId passed on a
        // later call is ignored and only param is applied.
        IComponent<BaseConfirmSceneParam> temp = findComponent("CAR_MULTI_ROUTE_ID");
        if (temp == null) {
            MultiCarRoute component = new MultiCarRoute(mapView, sceneId);
            component.create(param);
            addComponent(component);
            return component;
        } else {
            temp.update(param);
            return (MultiCarRoute) temp;
        }
    }

    /**
     * Curve between start and end ("CURVE_ROUTE"), reused when it already exists.
     */
    public final CurveRoute createCurveComponent(MapView mapView, CurveRouteParam param) {
        // The mapView argument matters only on first creation.
        IComponent<CurveRouteParam> temp = findComponent("CURVE_ROUTE");
        if (temp == null) {
            CurveRoute component = new CurveRoute(mapView);
            component.create(param);
            addComponent(component);
            return component;
        } else {
            temp.update(param);
            return (CurveRoute) temp;
        }
    }

    /**
     * contains compares with equals, so adding the same instance twice leaves one entry.
     * Uniqueness by id is enforced by the callers' lookups, not here.
     */
    private void addComponent(IComponent component) {
        if (components.contains(component)) {
            return;
        }
        components.add(component);
    }

    /**
     * A linear scan that returns the first match, or null. TextUtils.equals treats two null ids as
     * equal, so a null componentId can match a component whose getID returns null.
     */
    private IComponent findComponent(String componentId) {
        for (IComponent component : components) {
            if (TextUtils.equals(component.getID(), componentId)) {
                return component;
            }
        }
        return null;
    }

    private void removeComponentById(String id) {
        // A null or empty id returns at once, before any scan.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        IComponent temp = null;
        // The loop does not stop at a match. If several components shared an id, the last one
        // found would be the one removed.
        for (IComponent component : components) {
            if (TextUtils.equals(component.getID(), id)) {
                temp = component;
            }
        }
        if (temp != null) {
            // destroy runs before removal, so the component clears its map elements while the
            // manager still holds it.
            temp.destroy();
            components.remove(temp);
        }
    }

    private void removeComponentIfPresent(IComponent component) {
        // Used only for items taken from components itself. The contains check skips any that an
        // earlier removal in the same pass already dropped.
        if (component == null) {
            return;
        }
        if (components.contains(component)) {
            component.destroy();
            components.remove(component);
        }
    }


}
