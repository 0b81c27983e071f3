package com.didi.hawiinav.outer.navigation;

import android.content.Context;

import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.OmegaUtils;
import com.didi.hawiinav.location.NaviRecorder;
import com.didi.hawiinav.outer.wrapper.NavigationFlag;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.travel.PassengerControllerV3;
import com.didi.map.core.element.ReasonForUnreasonableRouteIconParam;
import com.didi.map.travel.PassengerController;
import com.didi.navi.outer.NavCreater;
import com.didi.navi.outer.NavFactory;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.NavigationWrapper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The driver navigation wrapper. Its work is done by its navigation manager (NavigationManager,
 * which takes this wrapper), that drives the guidance engine.
 */
public class NavigationWrapper_V2 {

    // NavCreater loads this class before each lookup, so the engine's factory is registered by then
    // (under the sdk type NavCreater looks up first).
    static {
        NavCreater.register(1, new NavFactory() {
            @Override
            public NavigationWrapper createNavigationWrapper(Context context) {
                return new NavigationWrapperV3();
            }

            @Override
            public PassengerController createPassengerController(Context context) {
                return new PassengerControllerV3(context);
            }
        });
    }

    public INavigationManager navigationManager;

    /** The debug recorder (route/trajectory files, replay by broadcast); made only while navi recording is on. */
    public NaviRecorder naviRecorder;

    /**
     * The reason icons of unreasonable routes the manager hands over (keyed by their Mercator
     * cell "x,y"); a later icon in the same cell replaces the earlier one.
     */
    public final HashMap<String, ReasonForUnreasonableRouteIconParam> reasonIcons = new HashMap<>();

    /** The state of this navigation (order, scene, arrival, car position ...), shared with the manager and engine. */
    public final NavigationFlag navigationFlag = new NavigationFlag(false);

    /** Reports the driver's switches between the offered routes. */
    public final OmegaUtils.SFCDriverReport routeSwitchReporter = new OmegaUtils.SFCDriverReport();

    public NavigationWrapper_V2(Context context) {
        navigationManager = new NavigationManager(context, this);
        // NaviRecorder.saveRoutePBData/saveRouteTrajectory write through the recorder's thread,
        // which only exists once a recorder is made.
        if (ApolloHawaii.enableNaviRecord()) {
            naviRecorder = new NaviRecorder(context, this);
        }
    }

    /** The routes as the plain descriptor type the listeners take (null stays null). */
    public static ArrayList<NavigationPlanDescriptor> getArrayList(ArrayList<NavigationPlanDescriptor_V2> routes) {
        if (routes == null) {
            return null;
        }
        return new ArrayList<NavigationPlanDescriptor>(routes);
    }

    /** Keeps the reason icons of the route's traffic update (the manager's 1046 message). */
    public void addReasonForUnreasonableRouteIcon(HashMap<String, ReasonForUnreasonableRouteIconParam> icons) {
        if (icons != null) {
            reasonIcons.putAll(icons);
        }
    }

    public NavigationFlag getNavigationFlag() {
        return navigationFlag;
    }

    /** The toll (yuan) of the route with this id; 0 when the route is unknown or has no toll. */
    public int getRouteMoney(long routeId) {
        NavigationPlanDescriptor_V2 route = navigationManager == null ? null : navigationManager.getRoute(routeId);
        if (route == null || route.getTollMoney() == null) {
            return 0;
        }
        try {
            return (int) Float.parseFloat(route.getTollMoney());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Guides along the given route from now on (the recorder's replayed route, a route after yaw). */
    public void changeNavRoute(Route route) {
        navigationManager.changeNavRoute(route);
    }
}
