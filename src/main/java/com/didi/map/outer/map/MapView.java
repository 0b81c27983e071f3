package com.didi.map.outer.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The view that hosts a DidiMap. The map is built on first request by MapCreater; lifecycle calls
 * are forwarded to it.
 */
public class MapView extends FrameLayout {
    private DidiMap map;
    private MapOptions options;
    private boolean onTop;
    private final List<OnMapReadyCallback> pending = new ArrayList<>();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, MapOptions options) {
        super(context);
        this.options = options;
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Whether the bytes are vector enlargement (v4) data the enlargement view can take: present and
     * not empty (the engine's own format check lies in native code the build does not hold).
     */
    public static boolean checkEnlargeV4DataValid(byte[] data) {
        return data != null && data.length > 0;
    }

    public MapOptions getMapOptions() {
        return options;
    }

    /** The map of this view, built on the first call; null when no map could be built. */
    public DidiMap getMap() {
        if (map == null) {
            map = MapCreater.getDidiMap(getContext(), this);
            if (map != null) {
                map.setOnTop(onTop);
                List<OnMapReadyCallback> callbacks = new ArrayList<>(pending);
                pending.clear();
                for (OnMapReadyCallback callback : callbacks) {
                    callback.onMapReady(map);
                }
            }
        }
        return map;
    }

    /** Calls back with the map at once when it can be built, else when it is. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (callback == null) {
            return;
        }
        DidiMap m = getMap();
        if (m != null) {
            callback.onMapReady(m);
        } else {
            pending.add(callback);
        }
    }

    /** Draws the map above other surfaces. */
    public void setOnTop(boolean onTop) {
        this.onTop = onTop;
        if (map != null) {
            map.setOnTop(onTop);
        }
    }

    public void onStart() {
        if (map != null) {
            map.onStart();
        }
    }

    public void onRestart() {
        onStart();
    }

    public void onResume() {
        if (map != null) {
            map.onResume();
        }
    }

    public void onPause() {
        if (map != null) {
            map.onPause();
        }
    }

    public void onStop() {
        if (map != null) {
            map.onStop();
        }
    }

    public void onDestroy() {
        if (map != null) {
            map.onDestroy();
        }
        pending.clear();
    }
}
