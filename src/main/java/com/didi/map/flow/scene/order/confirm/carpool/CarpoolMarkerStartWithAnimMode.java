/*
 * Shows the carpool pickup start on the confirm map with an animation: a temporary start marker
 * slides from the point the passenger picked to the pickup station while a line grows behind it,
 * then bounces once. attach places the station markers and starts the sequence. When it ends, the
 * regular start marker and a walking route take over, animReady opens padding updates and station
 * clicks, and a queued runnable is posted. clearRoutes sets destroyed first, so the animation
 * callbacks stop touching the map.
 */
package com.didi.map.flow.scene.order.confirm.carpool;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.Padding;
import com.didi.map.flow.component.ComponentManager;
import com.didi.map.flow.model.FlierPoolStationModel;
import com.didi.map.flow.utils.BestViewUtil;
import com.didi.map.flow.utils.LatlngUtil;
import com.didi.map.flow.utils.MapFlowApolloUtils;
import com.didi.map.flow.utils.MapUtil;
import com.didi.map.flow.utils.ZIndexUtil;
import com.didi.map.flow.widget.AddressNameMarkerWrapper;
import com.didi.map.flow.widget.CarPoolStationMarkerManager;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 起点标记从原起点移动到拼车站点的效果, 带动画
 */
public class CarpoolMarkerStartWithAnimMode extends AbstractCarpoolMarkerDisplayMode {

    /**
     * Static, so one value is shared by all instances. It is false while the move-and-bounce
     * sequence runs and true after it ends or is cancelled, and it gates padding updates and
     * station clicks.
     */
    private static boolean animReady;
    /**
     * Set by clearRoutes; the animation callbacks check it and do nothing once the mode is torn
     * down.
     */
    private boolean destroyed;
    /**
     * Temporary marker that is animated and then removed when the sequence ends.
     */
    private Marker startMarker;
    private Line routeLine;
    private AnimatorSet animatorSet;
    private AddressNameMarkerWrapper addressNameMarker;
    private Runnable delayedRunnable;

    @Override
    final void attach(ComponentManager manager) {
        // Only the start side is used here, so the end marker is hidden right away.
        startEndMarker = manager.getStartEndMarker(sceneParam.startEndMarkerModel, mapView);
        startEndMarker.hideEndMarker();


        stationMarkerManager = new CarPoolStationMarkerManager(mapView.getContext(), mapView);
        stationMarkerManager.clearAll();
        stationMarkerManager.showStations(sceneParam.stations, true, createStationClickListener());

        startAnimation();

    }

    private void startAnimation() {

        // The animation starts at the point the passenger picked (poiInfo) and ends at the marker
        // model's start point, which is the pickup station.
        LatLng startLatLng = new LatLng(sceneParam.poiInfo.lat, sceneParam.poiInfo.lng);

        MarkerOptions markerOptions = new MarkerOptions();
        // Anchored at bottom center so the pin tip sits on the coordinate; the bounce offset then
        // lifts it from there.
        markerOptions.position(startLatLng)
                .anchor(0.5f, 1.0f).icon(BitmapDescriptorFactory.a(mapView.getContext(), sceneParam.startEndMarkerModel.startIconResourceId))
                .draggable(false).flat(false).zIndex(ZIndexUtil.getZIndex(5));

        startMarker = mapView.getMap().addMarker(markerOptions);
        addressNameMarker = new AddressNameMarkerWrapper(mapView.getContext(), startLatLng, sceneParam.poiInfo.displayname);
        addressNameMarker.addMarkers(mapView.getMap());

        //预估一下路线阶段移动结束后的视野边界
        List<IMapElement> elements = new ArrayList<>();
        elements.add(startMarker);
        elements.addAll(addressNameMarker.getElements());
        elements.addAll(startEndMarker.getStartElements());
        RpcPoiBaseInfo poiBaseInfo = sceneParam.startEndMarkerModel.start;
        // The station marker at the final point is included so the view covers both ends of the
        // move.
        elements.add(stationMarkerManager.findMarker(new LatLng(poiBaseInfo.lat, poiBaseInfo.lng)));

        Padding padding = sceneParam.paddingGetter.getPadding();
        // Adds 130 to the bottom of the Padding object returned by the getter, changing that
        // object itself, before the one-off best view.
        padding.bottom += 130; //加大下padding

        // Framed once, without animation, before the move starts, so the camera does not follow
        // the marker.
        BestViewUtil.doBestView(mapView.getMap(), false, elements, padding, MapUtil.computeMapPadding(mapView.getContext(), padding));

        ValueAnimator moveAnimator = createMoveAnimator();
        ValueAnimator bounceAnimator = createBounceAnimator();

        animReady = false;
        animatorSet = new AnimatorSet();
        // The move runs first (1000 ms after a 50 ms delay), then the 1000 ms bounce.
        animatorSet.playSequentially(moveAnimator, bounceAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);

                // Cancel is followed by an end callback too. clearRoutes sets destroyed before
                // cancelling, so that end callback returns early and only this flag gets set.
                animReady = true;

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (destroyed) {
                    return;
                }

                super.onAnimationEnd(animation);

                // Swaps the animated marker for the regular start marker; hide then show
                // redisplays it from the model.
                mapView.getMap().remove(startMarker);
                startEndMarker.hide();
                startEndMarker.show();

                RpcPoiBaseInfo walkLineEnd = sceneParam.startEndMarkerModel.start;
                showWalkRouteTo(new LatLng(walkLineEnd.lat, walkLineEnd.lng));


                animReady = true;
                // Posted only after animReady is true, so an updatePadding call made from it is
                // not skipped.
                UiThreadHandler.post(delayedRunnable);
            }
        });
        animatorSet.start();

    }


    private ValueAnimator createMoveAnimator() {
        // The int values are unused; only the animated fraction drives the position. Example:
        // fraction 0.5 from lat 30.000 to 30.002 puts the marker at 30.001.
        ValueAnimator animator = ValueAnimator.ofInt(0, 1);
        animator.setStartDelay(50);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                if (destroyed) {
                    return;
                }

                float frac = animation.getAnimatedFraction();
                RpcPoiBaseInfo end = sceneParam.startEndMarkerModel.start;

                double newLat = sceneParam.poiInfo.lat + (end.lat - sceneParam.poiInfo.lat) * frac;
                double newLng = sceneParam.poiInfo.lng + (end.lng - sceneParam.poiInfo.lng) * frac;

                LatLng newLatLnt = new LatLng(newLat, newLng);
                startMarker.setPosition(newLatLnt);

                // The line always runs from the fixed origin to the marker's current point, so it
                // grows behind the marker.
                List<LatLng> lineLatLngList = new ArrayList<>(2);
                lineLatLngList.add(new LatLng(sceneParam.poiInfo.lat, sceneParam.poiInfo.lng));
                lineLatLngList.add(newLatLnt);

                // The line is created on the first frame; after that only its points are updated.
                if (routeLine == null) {
                    LineOptions options = new LineOptions();
                    options.add(lineLatLngList);
                    options.type(4);
                    options.width(3.0);
                    options.color(Color.parseColor("#3CBCA3"));
                    routeLine = mapView.getMap().addLine(options);
                } else {
                    routeLine.setPoints(lineLatLngList);
                }

            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (destroyed) {
                    return;
                }
                // The trailing line and the name label are removed as soon as the move ends,
                // before the bounce.
                mapView.getMap().remove(routeLine);
                addressNameMarker.removeMarkers(mapView.getMap());
            }
        });
        return animator;
    }

    private ValueAnimator createBounceAnimator() {

        PointF accPoint = new PointF(0, 0);
        PointF endPoint = new PointF(0, -80);

        // Three values make two segments: up to a y offset of -80, then back to 0. At an
        // interpolated fraction of 0.25 the first segment is half done, which gives y -40.
        ValueAnimator animator = ValueAnimator.ofObject(new MapPointFEvaluator(), accPoint, endPoint, accPoint);
        animator.setDuration(1000);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (destroyed) {
                    return;
                }
                PointF delta = (PointF) animation.getAnimatedValue();
                startMarker.setOffset(delta);
            }
        });

        return animator;
    }


    @Override
    protected final void clearRoutes() {

        super.clearRoutes();

        // Set before cancel so the end callback fired by cancel does not bring back the start
        // marker or the walking route.
        destroyed = true;

        if (startEndMarker != null) {
            startEndMarker.hide();
        }

        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }

        if (startMarker != null) {
            mapView.getMap().remove(startMarker);
            startMarker = null;
        }

        if (addressNameMarker != null) {
            addressNameMarker.removeMarkers(mapView.getMap());
            addressNameMarker = null;
        }

        if (routeLine != null) {
            mapView.getMap().remove(routeLine);
            routeLine =
                    null;
        }

        // Drops the posted runnable if it has not run yet.
        UiThreadHandler.removeCallbacks(delayedRunnable);

    }

    @Override
    final boolean handleMarkerClick(View view, Map.OnMarkerClickListener listener) {
        if (startEndMarker != null) {
            return startEndMarker.handleStartMarkerClick(view, listener);
        }
        return false;
    }

    @Override
    final boolean dispatchMarkerClick(View view, Map.OnMarkerClickListener listener) {
        return super.dispatchMarkerClick(view, listener);
    }

    @Override
    final void onPaddingChanged(Padding padding) {
        // Padding changes that arrive before the sequence finishes are dropped, not queued.
        if (!animReady) {
            return;
        }
        updatePadding(false, padding, MapUtil.computeMapPadding(mapView.getContext(), padding));
    }

    @Override
    protected final void updatePadding(boolean animate, @NonNull Padding padding, @NonNull Padding mapPadding) {

        super.updatePadding(animate, padding, mapPadding);

        // The base padding is still applied, but the best-view reframe waits for the animation to
        // finish.
        if (!animReady) {
            return;
        }

        List<IMapElement> updateElements = new ArrayList<>();
        updateElements.addAll(startEndMarker.getStartElements());
        if (mapView != null && mapView.getMap() != null) {
            // 乘客当前位置signMark
            LatLng selfPoint = LatlngUtil.getCurrentLocation(mapView.getContext().getApplicationContext());
            LatLng destPoint = new LatLng(sceneParam.startEndMarkerModel.start.lat, sceneParam.startEndMarkerModel.start.lng);
            // The user's location elements join the view only when they are within the configured
            // distance limit of the start point, so a user far away does not make the map zoom
            // out.
            if (selfPoint != null && MapUtil.getDistance(selfPoint, destPoint) < MapFlowApolloUtils.getMapBestviewDefaultDistanceLimit()) {
                ArrayList<IMapElement> selfIMapElementList = mapView.getMap().getElementGroupByTag("map_location_tag");
                if (selfIMapElementList != null && !selfIMapElementList.isEmpty()) {
                    updateElements.addAll(selfIMapElementList);
                }
            }
        }
        if (walkRoute != null) {
            List<IMapElement> walkRouteLineElements = walkRoute.getMapElements();
            if (walkRouteLineElements != null && !CollectionUtil.isEmpty(walkRouteLineElements)) {
                updateElements.addAll(walkRouteLineElements);
            }
        }
        if (stationMarkerManager != null) {
            updateElements.addAll(stationMarkerManager.getMarkers());
        }
        BestViewUtil.doBestView(mapView.getMap(), animate, updateElements, padding, MapUtil.computeMapPadding(mapView.getContext(), padding));
    }

    @Override
    protected final CarPoolStationMarkerManager.CarpoolStationMarkerClickListener createStationClickListener() {

        return new CarPoolStationMarkerManager.CarpoolStationMarkerClickListener() {
            @Override
            public void onClick(Marker marker, String label, FlierPoolStationModel fpsm, List<Marker> extraMarker, boolean sign) {

                // Clicks made during the animation are ignored.
                if (!animReady) {
                    return;
                }

                // Tapping the already selected station again does nothing; poiId is compared
                // ignoring case.
                if (selectedStation != null && selectedStation.poiId.equalsIgnoreCase(fpsm.poiId)) {
                    return;
                }

                showWalkRouteTo(new LatLng(fpsm.lat, fpsm.lng));
                selectedStation = fpsm;

                // Copies the station into a POI so the start marker shows its name, address and
                // point.
                RpcPoiBaseInfo ept = new RpcPoiBaseInfo();
                ept.address = fpsm.address;
                ept.displayname = fpsm.name;
                ept.lat = fpsm.lat;
                ept.lng = fpsm.lng;
                startEndMarker.updateStartMarker(ept, sceneParam.startEndMarkerModel.startIconResourceId);

                if (sceneParam.stationSelectedCallback != null) {
                    sceneParam.stationSelectedCallback.onStationSelected(marker, fpsm);
                }

            }
        };
    }

}
