package com.didi.map.element.draw.model;

import android.content.Context;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.sdk.poibase.model.parkline.ParkLineParam;

public class MapElementDrawInputConfig {

    /**
     * callback is null until assigned, because the constructor sets nothing.
     */
    public MapElementDrawCallback callback;

    /** Order the drawing belongs to; sent with the tracking events. */
    public String orderId;

    /** Parameters of the park-line request (phone, address). */
    public ParkLineParam parkLineParam;

    /** Context the drawing runs in (the page or the application). */
    public Context mContext;

    /** Where the user is, if known. */
    public DIDILocation userLocation;

    /** Whether the drawing is for the minimal V6X (6.5) main page. */
    public boolean isV6XMin;

    public MapElementDrawInputConfig() {
    }
}
