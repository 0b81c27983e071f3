package com.sdk.address.address.confirm.departure;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.map.element.card.MapFlowCardManger;
import com.didi.map.element.card.gallery.LiveGalleryControlCallback;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.sdk.address.util.PoiSelectApollo;
import com.sdk.poibase.model.RpcPoi;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

/**
 * Live photo gallery callbacks. pois maps each photo's reqId to its POI, so a switch or click with
 * an unknown id does nothing.
 */
class DepartureConfirmActivity$16 implements LiveGalleryControlCallback {
    public final DepartureConfirmActivity activity;
    public final HashMap pois;

    public DepartureConfirmActivity$16(DepartureConfirmActivity activity, HashMap hashMap) {
        this.activity = activity;
        this.pois = hashMap;
    }

    @Override
    public final void livePicClosed() {
        MapFlowCardManger.getInstance().closeCardDialog("departure_live_gallery_type");
    }

    @Override
    public final void livePicSwitched(int position, @NotNull String reqId) {
        RpcPoi rpcPoi = (RpcPoi) this.pois.get(reqId);
        if (rpcPoi != null) {
            Padding sPadding = DepartureConfirmActivity.defaultPadding;
            LatLng originLatLng = null;
            DIDILocation currentLocation = this.activity.getCurrentLocation();
            if (currentLocation != null && currentLocation.isEffective()) {
                originLatLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
            }
            // Switching photos moves the pin to that POI, with the current location only if
            // effective. The coordinate type is gcj02 in China and wgs84 elsewhere.
            this.activity.departurePin.setDepartureLocation(originLatLng, new LatLng(rpcPoi.base_info.lat, rpcPoi.base_info.lng), true, PoiSelectApollo.getConfirmStartMapDefaultLevel(), true, true, this.activity.isChina ? "gcj02" : "wgs84");
        }
    }

    @Override
    public final void livePicClicked(int position, @NotNull String reqId) {
        if (this.pois.get(reqId) != null) {
            RpcPoi poi = (RpcPoi) this.pois.get(reqId);
            MapFlowCardManger instance = MapFlowCardManger.getInstance();
            DepartureConfirmActivity departureConfirmActivity = this.activity;
            // A click opens the POI, passing the gallery view along.
            DepartureConfirmActivity.onPoiClicked(departureConfirmActivity, poi, instance.getDepartureLiveGalleryView(departureConfirmActivity));
        }
    }

    @Override
    public final void livePicConfirmBtnClicked() {
        DepartureConfirmActivity.submitDeparture(this.activity);
    }
}
