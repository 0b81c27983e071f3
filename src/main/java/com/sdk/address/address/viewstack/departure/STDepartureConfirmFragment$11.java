/*
 * Bridges the departure live gallery card to the fragment. Each item callback gets a string id
 * from the gallery, looks up the matching RpcPoi in id2PoiMap, and forwards it to the fragment.
 * Clicking an item opens pickup guidance, and switching items moves the departure pin to that POI.
 * Closing dismisses the card, and the confirm button submits the departure.
 */
package com.sdk.address.address.viewstack.departure;

import androidx.annotation.NonNull;

import com.didi.common.map.model.LatLng;
import com.didi.map.element.card.MapFlowCardManger;
import com.didi.map.element.card.gallery.LiveGalleryControlCallback;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.sdk.address.util.PoiSelectApollo;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.HashMap;

/**
 * Live gallery (realscene carousel) callbacks -> manage pickup realscene UX.
 */
class STDepartureConfirmFragment$11 implements LiveGalleryControlCallback {
    public final STDepartureConfirmFragment fragment;
    /**
     * Keyed by the string id that the gallery passes back; ids with no entry are ignored by both
     * livePicClicked and livePicSwitched.
     */
    public final HashMap id2PoiMap;

    public STDepartureConfirmFragment$11(STDepartureConfirmFragment fragment, HashMap id2PoiMap) {
        this.fragment = fragment;
        this.id2PoiMap = id2PoiMap;
    }

    @Override // com.didi.map.element.card.gallery.LiveGalleryControlCallback
    public final void livePicClosed() {
        // The card is closed by its type key, not by a view reference.
        MapFlowCardManger.getInstance().closeCardDialog("departure_live_gallery_type");
    }

    @Override // com.didi.map.element.card.gallery.LiveGalleryControlCallback
    public final void livePicClicked(int i, @NonNull String str) {
        RpcPoi rpcPoi = (RpcPoi) id2PoiMap.get(str);
        if (rpcPoi != null) {
            // Passes the gallery view from the card manager singleton, created with the fragment's
            // context, along with the POI.
            this.fragment.handlePickupGuideClick(rpcPoi, MapFlowCardManger.getInstance().getDepartureLiveGalleryView(this.fragment.getContext()));
        }
    }

    @Override // com.didi.map.element.card.gallery.LiveGalleryControlCallback
    public final void livePicSwitched(int i, @NonNull String str) {
        RpcPoi rpcPoi = (RpcPoi) id2PoiMap.get(str);
        if (rpcPoi != null) {
            LatLng latLng;
            DIDILocation lastKnownLocation = this.fragment.getLastKnownLocation();
            // A missing or non-effective fix gives a null user position, and that null is still
            // passed to setDepartureLocation; only the POI coordinate is required.
            if (lastKnownLocation == null || !lastKnownLocation.isEffective()) {
                latLng = null;
            } else {
                latLng = new LatLng(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude());
            }
            RpcPoiBaseInfo rpcPoiBaseInfo = rpcPoi.base_info;
            // Without base_info the POI has no coordinates, so the switch leaves the pin where it
            // is.
            if (rpcPoiBaseInfo != null) {
                LatLng poiLatLng = new LatLng(rpcPoiBaseInfo.lat, rpcPoi.base_info.lng);
                // The coordinate tag follows isChina ("gcj02" when true, "wgs84" otherwise), and
                // the zoom level comes from PoiSelectApollo.
                this.fragment.departurePin.setDepartureLocation(latLng, poiLatLng, true, PoiSelectApollo.getConfirmStartMapDefaultLevel(), true, true, this.fragment.isChina ? "gcj02" : "wgs84");
            }
        }
    }

    @Override // com.didi.map.element.card.gallery.LiveGalleryControlCallback
    public final void livePicConfirmBtnClicked() {
        STDepartureConfirmFragment.submitDepartureClick(this.fragment);
    }
}
