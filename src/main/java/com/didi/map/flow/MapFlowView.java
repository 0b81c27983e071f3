/*
 * A RelativeLayout that hosts a MapView with a loading overlay on top, and drives map loading and
 * vendor switching. initView builds the map, overlay and presenter at construction. startInitMap
 * loads a vendor's map, and the callback from createMapReadyCallback sets mapReady, applies
 * options, notifies listeners and schedules hiding the overlay. mapReady decides whether a later
 * startInitMap is a first load or a switch, and onDestroy clears it. Host lifecycle calls are
 * forwarded to the MapView and the presenter.
 */
package com.didi.map.flow;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.OnMapReadyCallBack;
import com.didi.common.map.model.CameraPosition;
import com.didi.map.flow.mvc.IView;
import com.didi.map.flow.presenter.IMapFlowPresenter;
import com.didi.map.flow.presenter.MapFlowPresenter;
import com.didi.sdk.log.Logger;
import com.zenvinia.rider.R;
import com.sdk.poibase.MapInitStageReporter;
import com.sdk.poibase.TrackMainPageElementLaunch;

import java.util.ArrayList;

public class MapFlowView extends RelativeLayout implements IView {
    private MapFlowPresenter presenter;
    private MapView mapView;
    private View loadingView;
    private ArrayList<OnMapSwitchListener> mapSwitchListeners;
    private OnCameraChange cameraChangeListener;
    /**
     * True from the first camera move after a switch until its 100 ms hide task runs, so further
     * moves queue no extra tasks.
     */
    private boolean cameraChangeHandled;
    /**
     * Set only by a map-ready callback and cleared by onDestroy or a first load; selects the
     * switch path in startInitMap.
     */
    private boolean mapReady = false;

    public MapFlowView(Context context) {
        this(context, null);
    }

    public MapFlowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapFlowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView();
    }

    public IMapFlowPresenter getPresenter() {
        return presenter;
    }

    public MapView getMapView() {
        return mapView;
    }

    public final void startInitMap(final MapVendor vendor, OnMapReadyCallBack callback) {
        Logger.logTagged("", "log3 startInitMap vendor = " + vendor);
        // Snapshot the listeners so add or remove calls made later don't change who is notified
        // during this load.
        OnMapSwitchListener[] listeners = new OnMapSwitchListener[0];
        if (mapSwitchListeners != null) {
            listeners = mapSwitchListeners.toArray(new OnMapSwitchListener[mapSwitchListeners.size()]);
        }

        if (mapReady) { // map already loaded: show the loading view and switch the vendor after a short delay
            loadingView.setVisibility(View.VISIBLE);

            for (int i = listeners.length - 1; i >= 0; i--) {
                listeners[i].onSwitchStart();
            }

            final OnMapSwitchListener[] finalListeners = listeners;
            // The 50 ms delay lets the overlay be drawn before the map is rebuilt. mapReady is
            // read when the task runs, so it is still true unless onDestroy ran first, and the
            // callback then sends onSwitchEnd.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mapView != null) {
                        OnMapReadyCallBack onMapReadyCallBack = createMapReadyCallback(callback, finalListeners, mapReady);
                        mapView.initMap(vendor);
                        mapView.getMap().addFrameCallback(new Map.FrameCallback() {
                            @Override
                            public final void onFrameFinish() {
                                MapInitStageReporter.getInstance().reportStage(2);
                            }
                        });
                        mapView.getMapAsync(onMapReadyCallBack);
                    }
                }
            }, 50);

        } else {

            if (mapView != null) {
                // Cleared before loading so the callback is built with change false and no
                // onSwitchEnd is sent for a first load.
                mapReady = false;
                mapView.initMap(vendor);
                mapView.getMap().addFrameCallback(new Map.FrameCallback() {
                    @Override
                    public final void onFrameFinish() {
                        MapInitStageReporter.getInstance().reportStage(2);
                    }
                });
                OnMapReadyCallBack onMapReadyCallBack = createMapReadyCallback(callback, listeners, mapReady);
                mapView.getMapAsync(onMapReadyCallBack);
            }
        }
    }

    /**
     * The saved state is not passed on: both the map and the presenter get a null Bundle.
     */
    public final void onCreate(Bundle savedInstanceState) {
        mapView.onCreate((Bundle) null);
        presenter.onCreate((Bundle) null);
    }

    /**
     * The map is started and resumed here and paused and stopped in onStop; onResume and onPause
     * reach only the presenter.
     */
    public final void onStart() {
        mapView.onStart();
        mapView.onResume();
        presenter.onStart();
    }

    public final void onResume() {
        presenter.onResume();
    }

    public final void onPause() {
        presenter.onPause();
    }

    public final void onStop() {
        presenter.onStop();
        mapView.onPause();
        mapView.onStop();
    }

    /**
     * Resetting mapReady makes the next startInitMap take the first-load path, and dropping the
     * camera listener lets the next ready callback build one for the map it receives.
     */
    public final void onDestroy() {
        mapReady = false;
        cameraChangeListener = null;

        presenter.onDestroy();
        mapView.onDestroy();
    }

    private void initView() {
        TrackMainPageElementLaunch.getInstance().onMapInitStart();

        MapInitStageReporter.getInstance().setStartTime(System.currentTimeMillis());
        mapView = new MapView(getContext());

        TrackMainPageElementLaunch.getInstance().markTime("internal_map_initialized_time");

        addView(mapView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // The overlay is added after the map so it draws on top, and it stays hidden until a
        // switch shows it.
        if (loadingView == null) {
            loadingView = LayoutInflater.from(getContext()).inflate(R.layout.map_change_loding_view, null);
        }
        addView(loadingView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        loadingView.setVisibility(View.GONE);

        presenter = new MapFlowPresenter(mapView);
    }

    /**
     * Builds the ready callback; change is true only for a vendor switch and decides whether
     * onSwitchEnd is sent.
     */
    private OnMapReadyCallBack createMapReadyCallback(final OnMapReadyCallBack callback, final OnMapSwitchListener[] listeners, final boolean change) {
        return new OnMapReadyCallBack() {
            @Override
            public final void onMapReady(Map map) {
                mapReady = true;
                // Launch tracking, stage 1 reporting and the UI options run only when getMapType()
                // returns 0.
                if (map.getMapType() == 0) {
                    TrackMainPageElementLaunch.getInstance().onMapInitEnd();
                    MapInitStageReporter.getInstance().reportStage(1);

                    TrackMainPageElementLaunch.getInstance().report();

                    TrackMainPageElementLaunch.getInstance().setMapVendor(mapView.getMap().getMapVendor().ordinal());

                    setupMapOptions();
                }

                if (callback != null) {
                    callback.onMapReady(map);
                }

                if (change && listeners != null) {
                    for (int i = listeners.length - 1; i >= 0; i--) {
                        listeners[i].onSwitchEnd();
                    }
                }

                // Created once and reused until onDestroy clears it, so it keeps the Map it was
                // first built with.
                if (cameraChangeListener == null) {
                    cameraChangeListener = new OnCameraChange(map);
                }

                // The overlay is visible only on the switch path, so only then can the first
                // camera move hide it early.
                if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
                    map.addOnCameraChangeListener(cameraChangeListener);
                }

                // Fallback that hides the overlay 600 ms after ready; a camera move cancels it and
                // hides the overlay after 100 ms instead. Example: ready at t=0 and a move at
                // t=200 hide it near t=300.
                postDelayed(changeViewRunnable, 600);
            }
        };
    }

    private Runnable changeViewRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.logTagged("", "log3 zl d mChangeViewRunnable");
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Runs on every ready callback with map type 0, so these options and the presenter.onCreate
     * call repeat after each such load, switches included.
     */
    private void setupMapOptions() {
        mapView.getMap().setTrafficEnabled(false);
        mapView.getMap().getUiSettings().setZoomControlsEnabled(false);
        mapView.getMap().getUiSettings().setCompassEnabled(false);
        mapView.getMap().getUiSettings().setScaleViewEnabled(false);
        mapView.getMap().getUiSettings().setMyLocationButtonEnabled(false);
        mapView.getMap().setIndoorEnabled(false);

        presenter.onCreate((Bundle) null);
    }

    private class OnCameraChange implements Map.OnCameraChangeListener {
        Map map;

        public OnCameraChange(Map map) {
            this.map = map;
        }

        @Override
        public final void onCameraChange(CameraPosition cameraPosition) {
            Logger.logTagged("", "log3 zl abc abc abc");
            if (!cameraChangeHandled) {
                Logger.logTagged("", "log3 onCameraChange");
                cameraChangeHandled = true;
                // Cancel the 600 ms fallback so only the 100 ms task below hides the overlay.
                removeCallbacks(changeViewRunnable);

                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Unregisters itself so later moves leave the overlay alone, then clears
                        // the flag so the next switch can use the listener again.
                        map.removeOnCameraChangeListener(OnCameraChange.this);
                        removeCallbacks(changeViewRunnable);

                        cameraChangeHandled = false;
                        if (loadingView != null) {
                            loadingView.setVisibility(View.GONE);
                        }
                    }
                }, 100);
            }
        }
    }

    /**
     * 地图切换状态回调
     */
    public interface OnMapSwitchListener {
        void onSwitchStart();

        void onSwitchEnd();
    }

    /*** 增加地图切换监听 */
    public final synchronized void addMapSwitchListener(OnMapSwitchListener listener) {
        if (mapSwitchListeners == null) {
            mapSwitchListeners = new ArrayList<>();
        }

        // A listener added twice is still notified only once per event.
        if (mapSwitchListeners.contains(listener)) {
            return;
        }

        mapSwitchListeners.add(listener);
    }

    /*** 移除地图切换监听 */
    public final synchronized void removeMapSwitchListener(OnMapSwitchListener listener) {
        // Removing an unknown listener is a no-op; add and remove share the view's monitor, and
        // startInitMap works from a copy.
        if (mapSwitchListeners == null || !mapSwitchListeners.contains(listener)) {
            return;
        }
        mapSwitchListeners.remove(listener);
    }

}
