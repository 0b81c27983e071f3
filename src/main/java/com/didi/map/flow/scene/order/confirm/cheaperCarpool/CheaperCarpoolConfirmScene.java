/*
 * Drives the map for the cheaper-carpool confirm step. On enter it shows the start/end markers
 * from the component manager. It then either builds or updates a multi-route car route, or starts
 * a repeating handler loop that redraws a walking line from the device position to the
 * destination. The loop posts itself every 3 seconds until leave sets destroyed, and skips drawing
 * while hide has set paused. Best-view requests go from doBestView through setPadding to
 * fitMapView, which frames the start markers, either the end markers or the walk line, and the
 * location marker when the device is near the start. The volatile flags destroyed and paused are
 * read by the handler loop.
 */
package com.didi.map.flow.scene.order.confirm.cheaperCarpool;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.Padding;
import com.didi.map.flow.component.ComponentManager;
import com.didi.map.flow.component.address.StartEndMarker;
import com.didi.map.flow.component.carroute.ICarRouteComponent;
import com.didi.map.flow.component.carroute.MultiCarRoute;
import com.didi.map.flow.scene.IScene;
import com.didi.map.flow.scene.order.confirm.ConfirmControllerImp;
import com.didi.map.flow.scene.order.confirm.BaseConfirmSceneParam;
import com.didi.map.flow.utils.BestViewUtil;
import com.didi.map.flow.utils.LatlngUtil;
import com.didi.map.flow.utils.MapFlowApolloUtils;
import com.didi.map.flow.utils.MapUtil;

import java.util.ArrayList;
import java.util.List;

public class CheaperCarpoolConfirmScene extends ConfirmControllerImp implements IScene, ICheaperCarpoolConfirmControler {
    /**
     * Created lazily in updateCarRoute as a MultiCarRoute; leave destroys it and nulls it, so a
     * later enter builds a new one.
     */
    private ICarRouteComponent<BaseConfirmSceneParam> carRouteComponent;
    private Map map;
    private MapView mapView;
    private CheaperCarpoolConfirmSceneParam sceneParam;
    /**
     * Recorded on every fitMapView call, even when the fit itself is skipped.
     */
    private Padding lastPadding;
    private ComponentManager componentManager;
    private StartEndMarker startEndMarker;
    /**
     * Device position where the walk line was last drawn; moves under 10 from it skip a redraw.
     */
    private LatLng lastUserLocation;
    /**
     * Line currently on the map, or null when none is drawn; removeWalkLine nulls it only when map
     * is set.
     */
    private Line walkLine;
    /**
     * Chooses between the car-route path and the walk-line loop in enter, and changes which
     * elements fitMapView frames.
     */
    private boolean useMultiCarRoute;
    private Handler handler;
    /**
     * End of the walk line; while null, updateWalkLine draws nothing.
     */
    private LatLng destination;
    /**
     * One runnable is reused for every tick, so removeCallbacks can cancel whatever post is
     * pending.
     */
    private Runnable refreshRunnable;
    /**
     * Set by hide and cleared by show; the loop keeps ticking while set but does not draw.
     */
    private volatile boolean paused;
    /**
     * Set by leave and cleared by enter; it ends the loop and makes the draw and bubble calls
     * return early.
     */
    private volatile boolean destroyed;

    // true for the initial, the first bestView showing
    private boolean initialPaddingPending;

    @Override
    public final void enter() {
        // Both arguments are null here, whereas the normal confirm scene passes the start/end
        // marker id.
        componentManager.filterComponentsWhenSceneChanged(null, null);
        startEndMarker = componentManager.getStartEndMarker(sceneParam.startEndMarkerModel, mapView);
        startEndMarker.show();
        // Cleared before the loop starts, because onWalkLineTick returns at once while it is set,
        // and the first tick would end the chain.
        destroyed = false;
        if (useMultiCarRoute) {
            updateCarRoute();
        } else {
            startWalkLineUpdates();
        }
    }

    /**
     * The first call builds the runnable. Later calls cancel its pending post and drop the old
     * line, so the immediate tick draws a fresh one.
     */
    private void startWalkLineUpdates() {
        if (refreshRunnable == null) {
            refreshRunnable = new Runnable() {
                @Override
                public void run() {
                    onWalkLineTick();
                }
            };
        } else {
            handler.removeCallbacks(refreshRunnable);
            removeWalkLine();
        }
        // runnable run instantly
        handler.post(refreshRunnable);
    }

    /**
     * Reschedules itself even while paused, so after show drawing resumes within 3 s without a
     * restart. Only destroyed ends the chain, because the early return skips the postDelayed.
     */
    private void onWalkLineTick() {
        if (destroyed) return;

        if (!paused) {
            updateWalkLine();
        }

        // run per 3 seconds
        handler.postDelayed(refreshRunnable, 3 * 1000);
    }

    /**
     * Reads the device position and takes one of three paths. Farther than 1000 from destination
     * removes the line. Less than 10 from the last drawn point leaves it alone. Otherwise it
     * creates or moves a two-point line. For example, a move of 12 redraws, while a move of 8 is
     * skipped.
     */
    private void updateWalkLine() {
        if (destroyed) return;

        LatLng currentPosition = LatlngUtil.getCurrentLatLng(mapView.getContext().getApplicationContext());
        if (destination == null || currentPosition == null) {
            return;
        }
        double adjustedCurrentPositionAndDestinationDistance = MapUtil.getDistance(currentPosition, destination);
        // if user walks to some distance and miss the destination, the walking line don't draw
        if (adjustedCurrentPositionAndDestinationDistance > 1000) {
            removeWalkLine();
        } else {
            // don't update walking line if no need
            if (lastUserLocation != null && walkLine != null) {
                // The skip applies only while a line exists, so after a removal the next tick
                // redraws even with no movement.
                if (MapUtil.getDistance(currentPosition, lastUserLocation) < 10) {
                    return;
                }
            }
            // Recorded before the map check below, but while walkLine stays null the skip above
            // does not apply, so a failed add is retried next tick.
            lastUserLocation = currentPosition;
            LatLng endPointLatlng = destination;
            if (walkLine == null) {
                LineOptions lineOptions = new LineOptions();
                lineOptions.type(5);
                lineOptions.color(Color.TRANSPARENT);
                lineOptions.add(currentPosition, endPointLatlng);
                lineOptions.width(30.0);
                lineOptions.spacing(30.0F);
                // With no map nothing is added, and the next tick tries again.
                if (map != null && !destroyed) {
                    walkLine = map.addLine("MAPFLOW_CHEAPER_CARPOOL_WALK_LINE_TAG", lineOptions);
                }
            } else {
                ArrayList<LatLng> points = new ArrayList<>();
                points.add(currentPosition);
                points.add(endPointLatlng);
                // An existing line is moved in place instead of being removed and added again.
                walkLine.setPoints(points);
            }
        }
    }

    /**
     * Removal is by tag, so every element added under this tag is removed.
     */
    private void removeWalkLine() {
        if (map != null) {
            map.removeElements("MAPFLOW_CHEAPER_CARPOOL_WALK_LINE_TAG");
            walkLine = null;
        }
    }

    /**
     * Nothing of this scene follows the app to foreground or background.
     */
    @Override
    public final void onResume() {
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void leave() {
        // Set first so that a tick already running stops drawing, then the pending post is
        // cancelled and the line and route are cleared.
        destroyed = true;
        if (refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
        }
        removeWalkLine();
        if (carRouteComponent != null) {
            carRouteComponent.destroy();
            carRouteComponent = null;
        }
    }

    public final void show() {
        paused = false;
        if (carRouteComponent != null) {
            carRouteComponent.show();
        }
    }

    public final void hide() {
        paused = true;
        if (carRouteComponent != null) {
            carRouteComponent.hide();
        }
    }

    /**
     * Returns false only when no start/end marker exists; this call does not check destroyed.
     */
    public final boolean showStartMarkerBubble(@NonNull View anchor, Map.OnMarkerClickListener mapMarkerClickListener) {
        if (startEndMarker != null) {
            return startEndMarker.handleStartMarkerClick(anchor, mapMarkerClickListener);
        }
        return false;
    }

    public final void hideStartMarkerBubble() {
        if (destroyed) return;

        if (startEndMarker != null) {
            startEndMarker.resetStartMarkerListeners();
        }
    }

    public final boolean showEndMarkerBubble(@NonNull View anchor, Map.OnMarkerClickListener mapMarkerClickListener) {
        if (destroyed) return false;

        if (startEndMarker != null) {
            return startEndMarker.showEndMarkerBubble(anchor, mapMarkerClickListener);
        }
        return false;
    }

    public final void hideEndMarkerBubble() {
        if (destroyed) return;

        if (startEndMarker != null) {
            startEndMarker.restoreEndMarker();
        }
    }


    public final void updateCarSlidingRadius(int minBoundDistance) {
    }

    @Override
    public final void doBestView(Padding padding) {
        // While the first best view is pending and the multi-route path is on, the flag is cleared
        // and any walk line is dropped, so fitMapView frames the end markers from then on. On the
        // walk-line path the flag stays set.
        if (initialPaddingPending) {
            if (useMultiCarRoute) {
                initialPaddingPending = false;
                if (walkLine != null) {
                    removeWalkLine();
                }
            }
        }
        this.setPadding(padding);
    }

    @Override
    public final void setRouteId(long routeId) {
        // Null on the walk-line path, so the route id is ignored there.
        if (carRouteComponent != null) {
            carRouteComponent.drawRoute(sceneParam.userInfoGetter,
                    sceneParam.startEndMarkerModel.start, sceneParam.startEndMarkerModel.end, routeId);
        }
    }

    @Override
    public final void removeRoute() {
    }

    private void fitMapView(@NonNull Padding padding, @NonNull Padding elementMarginPadding) {
        lastPadding = padding;
        if (destroyed || mapView == null || mapView.getMap() == null) return;

        List<IMapElement> allShowElements = new ArrayList<>();

        // startEndMarker is set in enter, so this must not run before enter.
        allShowElements.addAll(startEndMarker.getStartElements());
        // End markers are framed only on the multi-route path once the first view is done;
        // otherwise the walk line, if one is drawn, stands in for the end.
        if (!initialPaddingPending && useMultiCarRoute) {
            allShowElements.addAll(startEndMarker.getEndElements());
        } else {
            if (walkLine != null) {
                allShowElements.add(walkLine);
            }
        }

        LatLng currentPosition = LatlngUtil.getCurrentLatLng(mapView.getContext().getApplicationContext());
        // Built from the start coordinates, so the check below measures device-to-start distance.
        // For example, with a limit of 500 and the device 300 away, the location marker is framed
        // too.
        LatLng adjustedEndPoint = new LatLng(sceneParam.startEndMarkerModel.start.lat, sceneParam.startEndMarkerModel.start.lng);
        if (currentPosition != null && MapUtil.getDistance(currentPosition, adjustedEndPoint) < MapFlowApolloUtils.getBestViewLocDistanceLimit() && mapView != null && mapView.getMap() != null) {
            ArrayList<IMapElement> currentPositionMarkers = mapView.getMap().getElementsByTag("map_location_tag");
            if (currentPositionMarkers != null && !currentPositionMarkers.isEmpty()) {
                allShowElements.addAll(currentPositionMarkers);
            }
        }

        // The margin is computed again here from padding.
        BestViewUtil.doBestView(mapView.getMap(), false, allShowElements, padding,
                MapUtil.computeMapPadding(mapView.getContext(), padding));
    }

    @Override
    public final void setPadding(Padding padding) {
        Padding elementMarginPadding = MapUtil.computeMapPadding(mapView.getContext(), padding);
        fitMapView(padding, elementMarginPadding);
    }

    public final void showWayPointMarkerBubble(@NonNull View anchor, Map.OnMarkerClickListener mapMarkerClickListener) {
    }

    private void updateCarRoute() {
        // Without params no route component is created.
        if (sceneParam == null) {
            return;
        }
        if (carRouteComponent == null) {
            // The tag string is passed as given to MultiCarRoute; the first call creates the
            // component from sceneParam, and later calls update it.
            carRouteComponent = new MultiCarRoute(mapView, "CARPOOL_ORDER_CONFIRM_SCENE");
            carRouteComponent.create(sceneParam);
        } else {
            carRouteComponent.update(sceneParam);
        }
    }
}
