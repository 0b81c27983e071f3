package com.didi.common.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.common.map.internal.IMapDelegate;
import com.didi.common.map.model.CameraPosition;

import java.util.ArrayList;
import java.util.List;

/**
 * The view that hosts a map. init picks the engine by vendor through the registered
 * DiDiCreateMapProvider, adds the engine's view, and hands the Map to those waiting in
 * getMapAsync. Lifecycle calls are forwarded to the engine.
 */
public class MapView extends FrameLayout {

    private MapVendor mapVendor;
    private Map map;
    private IMapDelegate delegate;
    private CameraPosition cameraPosition;
    private boolean parkingMap;
    private boolean displayMapLogo = true;
    private final List<OnMapReadyCallBack> pending = new ArrayList<>();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The camera the engine starts with; takes effect at the next init. */
    public void setCameraPosition(CameraPosition position) {
        this.cameraPosition = position;
    }

    public void setParkingMap(boolean parkingMap) {
        this.parkingMap = parkingMap;
    }

    public boolean isParkingMap() {
        return parkingMap;
    }

    public void setMapVendor(MapVendor vendor) {
        init(vendor);
    }

    public MapVendor getMapVendor() {
        return mapVendor;
    }

    public void initMap(MapVendor vendor) {
        init(vendor);
    }

    /** Builds the engine for vendor; the empty engine stands in when none is registered. */
    public void init(MapVendor vendor) {
        if (vendor == null || (vendor == mapVendor && map != null)) {
            return;
        }
        if (map != null) {
            map.destroy();
            if (delegate != null) {
                delegate.onDestroy();
            }
            removeAllViews();
        }
        DiDiCreateMapProvider provider = DidiMapCreateProviderFactory.getSingleton().getMapProvider(vendor);
        if (provider == null && vendor != MapVendor.EMPTY_MAP) {
            provider = DidiMapCreateProviderFactory.getSingleton().getMapProvider(MapVendor.EMPTY_MAP);
        }
        delegate = provider != null ? provider.getMapDelegate(getContext(), cameraPosition, false, false) : null;
        if (delegate == null) {
            delegate = new com.didi.common.map.adapter.emptymapadapter.EmptyMap(getContext());
        }
        MapVendor old = mapVendor;
        mapVendor = vendor;
        View engineView = delegate.getView();
        if (engineView != null && engineView.getParent() == null) {
            addView(engineView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        map = new Map(delegate, this);
        if (old != null) {
            map.notifyMapVendorChanged(vendor);
        }
        List<OnMapReadyCallBack> callbacks = new ArrayList<>(pending);
        pending.clear();
        for (OnMapReadyCallBack callback : callbacks) {
            callback.onMapReady(map);
        }
    }

    public CameraPosition getCameraPosition() {
        return map != null ? map.getCameraPosition() : cameraPosition;
    }

    /** Whether the engine's logo is shown on map's view; the in-memory engines draw none. */
    public void setDisplayMapLogo(Map map, boolean display) {
        this.displayMapLogo = display;
    }

    public boolean isDisplayMapLogo() {
        return displayMapLogo;
    }

    public Map getMap() {
        return map;
    }

    /** Calls back at once when the map exists, else after init. */
    public void getMapAsync(OnMapReadyCallBack callback) {
        if (callback == null) {
            return;
        }
        if (map != null) {
            callback.onMapReady(map);
        } else {
            pending.add(callback);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        if (delegate != null) {
            delegate.onCreate(savedInstanceState);
        }
    }

    public void onStart() {
        if (delegate != null) {
            delegate.onStart();
        }
    }

    public void onResume() {
        if (delegate != null) {
            delegate.onResume();
        }
    }

    public void onPause() {
        if (delegate != null) {
            delegate.onPause();
        }
    }

    public void onStop() {
        if (delegate != null) {
            delegate.onStop();
        }
    }

    public void onDestroy() {
        if (map != null) {
            map.destroy();
        }
        if (delegate != null) {
            delegate.onDestroy();
        }
        pending.clear();
    }

    public void onLowMemory() {
        if (delegate != null) {
            delegate.onLowMemory();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (delegate != null) {
            delegate.onSaveInstanceState(outState);
        }
    }
}
