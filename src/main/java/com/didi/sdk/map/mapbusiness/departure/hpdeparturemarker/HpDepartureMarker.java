package com.didi.sdk.map.mapbusiness.departure.hpdeparturemarker;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.mapbusiness.departure.extra.DepartureParam;
import com.didi.sdk.map.mapbusiness.departure.widget.DepartureMarkerView;

/**
 * The departure pin of the home page, standing at the map's center (its bottom on the point). A
 * finished loading hop tells the animation finish listener, if one is set.
 */
public class HpDepartureMarker {

    /** Whether the departure controller tells its listeners about address changes. */
    public static boolean departNotificationEnabled = true;

    private final Map map;
    private final DepartureMarkerView view;
    private LatLng position;
    private DepartureMarkerView.AnimationFinishListener animationFinishListener;

    private HpDepartureMarker(Map map, DepartureMarkerView view, LatLng position) {
        this.map = map;
        this.view = view;
        this.position = position;
    }

    /** Puts a pin at the center of the map of the param; null without a context or map. */
    public static HpDepartureMarker create(DepartureParam param, LatLng position) {
        if (param == null || param.getContext() == null || param.getMap() == null) {
            return null;
        }
        DepartureMarkerView view = new DepartureMarkerView(param.getContext());
        param.getMap().setTopViewToCenter(view, 0.5f, 1.0f);
        return new HpDepartureMarker(param.getMap(), view, position);
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void removeMarker() {
        view.stopLoading();
        map.removeTopView();
    }

    /** Jumps once; the listener is told when the pin is back on the ground. */
    public void playAnimation(DepartureMarkerView.AnimationFinishListener listener) {
        view.startJump(listener);
    }

    /** The listener told when the pin lands after loading; null for none. */
    public void setAnimationFinishListener(DepartureMarkerView.AnimationFinishListener listener) {
        this.animationFinishListener = listener;
    }

    public void startLoadingAnimation() {
        view.startLoading();
    }

    /** Stops hopping; the pin lands and the animation finish listener is told. */
    public void stopLoadingAnimation() {
        view.stopLoading();
        DepartureMarkerView.AnimationFinishListener listener = animationFinishListener;
        if (listener != null) {
            listener.onAnimationFinish();
        }
    }
}
