package com.didi.sdk.map.mappoiselect.hpdeparturemarker;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.sdk.map.mappoiselect.widget.DepartureMarkerView;

/** The departure pin of the home page, standing at the map's center (its bottom on the point). */
public class HpDepartureMarker {

    private final Map map;
    private final DepartureMarkerView view;

    private HpDepartureMarker(Map map, DepartureMarkerView view) {
        this.map = map;
        this.view = view;
    }

    /** Puts a pin at the center of the map; null without a context or map. */
    public static HpDepartureMarker addMarker(Context context, Map map) {
        if (context == null || map == null) {
            return null;
        }
        DepartureMarkerView view = new DepartureMarkerView(context);
        map.setTopViewToCenter(view, 0.5f, 1.0f);
        return new HpDepartureMarker(map, view);
    }

    public void removeMarker() {
        view.stopLoading();
        map.removeTopView();
    }

    public DepartureMarkerView getView() {
        return view;
    }

    /** Jumps once; the listener is told when the pin is back on the ground. */
    public void startAnimation(DepartureMarkerView.AnimationFinishListener listener) {
        view.startJump(listener);
    }

    public void startLoadingAnimation() {
        view.startLoading();
    }

    public void stopLoadingAnimation() {
        view.stopLoading();
    }
}
