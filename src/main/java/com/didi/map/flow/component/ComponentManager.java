package com.didi.map.flow.component;

import android.content.Context;
import android.text.TextUtils;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.map.flow.component.address.StartEndMarker;
import com.didi.map.flow.component.address.StartEndMarkerWithBubble;
import com.didi.map.flow.component.departure.DeparturePin;
import com.didi.map.flow.component.sliding.CarSliding;
import com.didi.map.flow.component.sliding.CarSlidingParam;
import com.didi.map.flow.model.StartEndMarkerModel;
import com.didi.map.flow.scene.mainpage.MainPageSceneParam;
import com.sdk.poibase.L;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the live components. The getters look them up by id and reuse them, so normally each id
 * appears only once.
 */
public class ComponentManager {
    private List<IComponent> components = new ArrayList<>();

    /**
     * 释放所有组件
     */
    public final void clear() {
        L.logInfo("ComponentManager", "clear");
        // Each component is released before the list is emptied, so every map element it drew is
        // removed as well.
        for (IComponent component : components) {
            component.release();
        }
        components.clear();
    }

    /**
     * 移除所有除了keepIds和hideIds之外的组件，并隐藏hideIds中的组件
     */
    public final void retainComponents(List<String> keepIds, List<String> hideIds) {
        if (keepIds == null) {
            keepIds = new ArrayList<>(0);
        }

        if (hideIds == null) {
            hideIds = new ArrayList<>(0);
        }

        // Matches are collected first and removed in a second pass, because removing from
        // components inside the loop above would throw ConcurrentModificationException.
        List<IComponent> removeList = new ArrayList<>();
        for (IComponent component : components) {
            // A component is kept when its id is in either list. An id listed in both is kept and
            // then hidden.
            if (!keepIds.contains(component.getComponentId()) && !hideIds
                    .contains(component.getComponentId())) {
                removeList.add(component);
            }
        }

        for (IComponent component : removeList) {
            removeComponentIfPresent(component);
        }

        // Only hideIds components are hidden here; they are never released. Components kept via
        // keepIds are left as they are and are not shown again.
        for (IComponent component : components) {
            if (hideIds != null) {
                if (hideIds.contains(component.getComponentId())) {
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
        // An existing component gets updateModel and a new one gets bindModel. The cast below
        // assumes whatever is stored under this id has that class.
        IComponent<MainPageSceneParam>
                temp = findComponent("DEPARTURE_ID");
        if (temp == null) {
            DeparturePin departurePin = new DeparturePin(context, map);
            departurePin.bindModel(param);
            addComponent(departurePin);
            return departurePin;
        } else {
            temp.updateModel(param);
            return (DeparturePin) temp;
        }

    }

    /**
     * 获取StartEndMarker 的Component
     */
    public final StartEndMarker getStartEndMarker(StartEndMarkerModel model, MapView mapView) {
        IComponent<StartEndMarkerModel>
                temp = findComponent("START_END_MARKER_ID");
        if (temp == null) {
            StartEndMarker startEndMarker = new StartEndMarker(mapView);
            startEndMarker.bindModel(model);
            addComponent(startEndMarker);
            return startEndMarker;
        } else {
            temp.updateModel(model);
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
            startEndMarkerWithBubble.bindModel(model);
            addComponent(startEndMarkerWithBubble);
            return startEndMarkerWithBubble;
        } else {
            temp.updateModel(model);
            return (StartEndMarkerWithBubble) temp;
        }
    }

    /**
     * 获取滑动的Component
     */
    public final CarSliding getCarSliding(CarSlidingParam param) {
        IComponent<CarSlidingParam>
                temp = findComponent("SLIDING_ID");
        if (temp == null) {
            CarSliding carSliding = new CarSliding();
            carSliding.bindModel(param);
            addComponent(carSliding);
            return carSliding;
        } else {
            temp.updateModel(param);
            return (CarSliding) temp;
        }
    }

    public final void removeComponent(String id) {
        removeComponentById(id);
    }

    private void addComponent(IComponent component) {
        // contains relies on equals, so the same instance is never added twice. Ids are not
        // checked here.
        if (components.contains(component)) {
            return;
        }
        components.add(component);
    }

    /**
     * Returns the first component whose id matches, or null. TextUtils.equals treats two null ids
     * as equal.
     */
    private IComponent findComponent(String componentId) {
        for (IComponent component : components) {
            if (TextUtils.equals(component.getComponentId(), componentId)) {
                return component;
            }
        }
        return null;
    }

    /**
     * A null or empty id does nothing. If several components share the id, only the last one in
     * the list is released and removed.
     */
    private void removeComponentById(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        IComponent temp = null;
        for (IComponent component : components) {
            if (TextUtils.equals(component.getComponentId(), id)) {
                temp = component;
            }
        }
        if (temp != null) {
            temp.release();
            components.remove(temp);
        }
    }

    private void removeComponentIfPresent(IComponent component) {
        if (component == null) {
            return;
        }
        if (components.contains(component)) {
            component.release();
            components.remove(component);
        }
    }


}
