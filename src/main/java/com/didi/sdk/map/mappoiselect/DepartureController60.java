package com.didi.sdk.map.mappoiselect;

import android.os.Looper;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.util.UiThreadHandler;
import com.sdk.poibase.model.RpcPoi;

/**
 * The departure controller of version 60 pages. It runs the departure pin as
 * {@link DepartureController80} does; pages give it a {@link DepartureParkingCallBack} to draw the
 * park line of an absorbed departure.
 */
public class DepartureController60 extends DepartureController80 {

    public DepartureController60(IDepartureParamModel departureParam) {
        super(departureParam);
    }

    /**
     * Shows the recommended departure marks and moves the pin onto the given point (a station),
     * on the main thread. Without showBubble the pin's bubble is taken off.
     */
    public void updateRecommendDepartureMarksAndAdsorb(final RpcPoi poiInfo, final Padding mapPadding, final boolean animation,
                                                       final Float level, final boolean showBubble) {
        if (poiInfo == null || !poiInfo.isBaseInforNotEmpty()) {
            return;
        }
        setShowRecommendDeparture(true);
        final LatLng target = new LatLng(poiInfo.base_info.lat, poiInfo.base_info.lng);
        Runnable move = new Runnable() {
            @Override
            public void run() {
                if (!showBubble) {
                    removeDepartureBubble();
                }
                animateCameraToLatLng(target, mapPadding, animation, level);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            move.run();
        } else {
            UiThreadHandler.post(move);
        }
    }

    /** Told when the departure gets a parking point whose park line should show, and when it goes. */
    public interface DepartureParkingCallBack {

        void onGetParkingLine(RpcPoi parkPoi);

        void onRemoveParkingLine();
    }
}
