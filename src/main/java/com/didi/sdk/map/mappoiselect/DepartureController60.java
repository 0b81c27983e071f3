package com.didi.sdk.map.mappoiselect;

import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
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

    /** Told when the departure gets a parking point whose park line should show, and when it goes. */
    public interface DepartureParkingCallBack {

        void onGetParkingLine(RpcPoi parkPoi);

        void onRemoveParkingLine();
    }
}
