/*
 * Builds route-planning tasks for the in-navigation cases: arrival at the destination, destination
 * change, elevated and parallel road switches, multi-route, scene, pass-point change, reroute and
 * route-strategy requests. Each factory method builds one requester from the driver and navigation
 * parameters, plus a listener where one is taken. It then returns an anonymous INaviPlanner whose
 * execute and cancel forward to that requester. Building a planner sends nothing; the caller must
 * call execute. Every call creates a fresh requester, so cancelling one planner affects only its
 * own request.
 */
package com.didi.hawiinav.v2.request.planner;

import com.didi.hawiinav.v2.request.ArrivedDestinationRequester;
import com.didi.hawiinav.v2.request.ChangeDestRouteRequester;
import com.didi.hawiinav.v2.request.ElevatedRouteRequester;
import com.didi.hawiinav.v2.request.MultiRouteRequester;
import com.didi.hawiinav.v2.request.NaviSceneRouteRequester;
import com.didi.hawiinav.v2.request.ParallelRouteRequester;
import com.didi.hawiinav.v2.request.PassPointChangeRequester;
import com.didi.hawiinav.v2.request.RerouteRequester;
import com.didi.hawiinav.v2.request.RouteStrategyRouteRequester;
import com.didi.hawiinav.v2.request.params.DriverParams;
import com.didi.hawiinav.v2.request.params.NaviParams;
import com.didi.navi.outer.navigation.INaviWrapper;

/**
 * Holds only static factory methods and keeps no state of its own.
 */
public class InnerNaviPlanerFactory {
    public static INaviPlanner createArrivedDestinationPlanner(final DriverParams driverParams, final NaviParams naviParams) {
        // Unlike every other factory here, this one hands its requester no listener at all.
        final ArrivedDestinationRequester requester = new ArrivedDestinationRequester(driverParams, naviParams);
        // The anonymous planner captures the final requester, so a planner and its requester stay
        // paired for the planner's whole life.
        INaviPlanner planner = new INaviPlanner() {
            @Override
            public void execute() {
                requester.execute();
            }

            @Override
            public void cancel() {
                requester.cancel();
            }
        };
        return planner;
    }

    /**
     * The plan listener goes straight into the requester; the planner itself never calls it.
     */
    public static INaviPlanner createChangeDestRoutePlanner(final DriverParams driverParams, final NaviParams naviParams, final INaviWrapper.OnNavigationPlanListener listener) {
        final ChangeDestRouteRequester requester = new ChangeDestRouteRequester(driverParams, naviParams, listener);
        INaviPlanner planner = new INaviPlanner() {
            @Override
            public void execute() {
                requester.execute();
            }

            @Override
            public void cancel() {
                requester.cancel();
            }
        };
        return planner;
    }

    /**
     * Takes a lost listener rather than a plan listener. The request-state listener and sub-event
     * type are set on the requester here, at build time, so both are in place before execute can
     * be called.
     */
    public static INaviPlanner createElevatedPlanner(final DriverParams driverParams, final NaviParams naviParams, final INaviWrapper.OnNavigationLostListener listener, final INaviWrapper.OnNavigationRequestStateListener stateListener, final int subEventType) {
        final ElevatedRouteRequester requester = new ElevatedRouteRequester(driverParams, naviParams, listener);
        requester.setStateListener(stateListener);
        requester.setSubEventType(subEventType);
        INaviPlanner planner = new INaviPlanner() {
            @Override
            public void execute() {
                requester.execute();
            }

            @Override
            public void cancel() {
                requester.cancel();
            }
        };
        return planner;
    }

    /**
     * Same wiring as the change-destination planner: params and plan listener go to the requester,
     * and the planner only forwards execute and cancel.
     */
    public static INaviPlanner createMultiRoutePlanner(final DriverParams driverParams, final NaviParams naviParams, final INaviWrapper.OnNavigationPlanListener listener) {
        final MultiRouteRequester requester = new MultiRouteRequester(driverParams, naviParams, listener);
        INaviPlanner planner = new INaviPlanner() {
            @Override
            public void execute() {
                requester.execute();
            }

            @Override
            public void cancel() {
                requester.cancel();
            }
        };
        return planner;
    }

    /**
     * Plan-listener variant; nothing beyond construction is configured on the requester before
     * wrapping.
     */
    public static INaviPlanner createNaviSceneRoutePlanner(final DriverParams driverParams, final NaviParams naviParams, final INaviWrapper.OnNavigationPlanListener listener) {
        final NaviSceneRouteRequester requester = new NaviSceneRouteRequester(driverParams, naviParams, listener);
        INaviPlanner planner = new INaviPlanner() {
            @Override
            public void execute() {
                requester.execute();
            }

            @Override
            public void cancel() {
                requester.cancel();
            }
        };
        return planner;
    }

    /**
     * Built the same way as createElevatedPlanner: lost listener, then state listener and
     * sub-event type, all set before the planner exists.
     */
    public static INaviPlanner createParallelPlanner(final DriverParams driverParams, final NaviParams naviParams, final INaviWrapper.OnNavigationLostListener listener, final INaviWrapper.OnNavigationRequestStateListener stateListener, final int subEventType) {
        final ParallelRouteRequester requester = new ParallelRouteRequester(driverParams, naviParams, listener);
        requester.setStateListener(stateListener);
        requester.setSubEventType(subEventType);
        INaviPlanner planner = new INaviPlanner() {
            @Override
            public void execute() {
                requester.execute();
            }

            @Override
            public void cancel() {
                requester.cancel();
            }
        };
        return planner;
    }

    /**
     * Plan-listener variant for pass-point changes; the requester receives the params exactly as
     * given.
     */
    public static INaviPlanner createPassPointRoutePlanner(final DriverParams driverParams, final NaviParams naviParams, final INaviWrapper.OnNavigationPlanListener listener) {
        final PassPointChangeRequester requester = new PassPointChangeRequester(driverParams, naviParams, listener);
        INaviPlanner planner = new INaviPlanner() {
            @Override
            public void execute() {
                requester.execute();
            }

            @Override
            public void cancel() {
                requester.cancel();
            }
        };
        return planner;
    }

    /**
     * Reroute takes a lost listener but, unlike the elevated and parallel cases, sets no state
     * listener or sub-event type.
     */
    public static INaviPlanner createReroutePlanner(final DriverParams driverParams, final NaviParams naviParams, final INaviWrapper.OnNavigationLostListener listener) {
        final RerouteRequester requester = new RerouteRequester(driverParams, naviParams, listener);
        INaviPlanner planner = new INaviPlanner() {
            @Override
            public void execute() {
                requester.execute();
            }

            @Override
            public void cancel() {
                requester.cancel();
            }
        };
        return planner;
    }

    /**
     * Plan-listener variant; like the others, no request is made until execute.
     */
    public static INaviPlanner createRouteStrategyRoutePlanner(final DriverParams driverParams, final NaviParams naviParams, final INaviWrapper.OnNavigationPlanListener listener) {
        final RouteStrategyRouteRequester requester = new RouteStrategyRouteRequester(driverParams, naviParams, listener);
        INaviPlanner planner = new INaviPlanner() {
            @Override
            public void execute() {
                requester.execute();
            }

            @Override
            public void cancel() {
                requester.cancel();
            }
        };
        return planner;
    }
}
