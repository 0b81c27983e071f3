/*
 * Main page scene that queries drivers near the departure pin and relays address search results.
 * Each pin move sends a driver query for the new address through the param's IDriverQuery.
 * openAddressSearch records the address parameters and opens the address picker, and when a POI
 * comes back, onPoiSelected uses those recorded parameters to update or save it. leave unbinds and
 * removes every driver marker before the inherited teardown runs.
 */
package com.didi.map.flow.scene.mainpage.ddriver;

import androidx.fragment.app.Fragment;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.common.map.util.CollectionUtil;
import com.didi.map.flow.scene.mainpage.MainPageScene;
import com.didi.map.flow.scene.mainpage.ddriver.contract.IDriverDataCallback;
import com.didi.map.flow.scene.mainpage.ddriver.model.DriverMarker;
import com.didi.map.model.DepartureAddress;
import com.didi.sdk.map.mappoiselect.bubble.DepartureBubble;
import com.sdk.address.DidiAddressApiFactory;
import com.sdk.address.IDidiAddressApi;
import com.sdk.address.address.AddressException;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.IPoiBaseApi;
import com.sdk.poibase.L;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.ArrayList;
import java.util.List;

public class DDriverMainPageScene extends MainPageScene<DDriverMainPageSceneParam> implements IDDriverMainPageController{

    /**
     * Driver markers currently shown; leave empties the list and sets it to null.
     */
    private List<DriverMarker> driverMarkers;
    private IPoiBaseApi poiBaseApi;
    private IDidiAddressApi addressApi;
    private AddressParam addressParam;

    @Override
    protected final void onPoiSelected(RpcPoiBaseInfo poiInfo) {
        // addressParam is set only by openAddressSearch, so that must run before a POI comes back.
        // isGlobalRequest chooses updating the POI over saving it.
        if(addressParam.isGlobalRequest){
            poiBaseApi.updatePoi(addressParam, poiInfo,null);
        } else {
            poiBaseApi.saveAddress(addressParam, poiInfo,null);
        }
    }

    @Override
    public final void enter() {
        super.enter();
        // The address API is created anew on each enter from the param's context, and
        // openAddressSearch opens the picker through it.
        addressApi = DidiAddressApiFactory.createApi(param.context);
        // mPoiBaseApi comes from the superclass and is kept here for onPoiSelected.
        poiBaseApi = mPoiBaseApi;
    }

    @Override
    public final void leave() {
        // Each marker's click listener is set to null before the marker is passed to the map. The
        // list is then dropped, and all of this runs before super.leave().
        if(!CollectionUtil.a(driverMarkers)){
            for(DriverMarker driverMarker : driverMarkers){
                driverMarker.marker.setOnMarkerClickListener((Map.OnMarkerClickListener) null);
                mapView.getMap().remove(driverMarker.marker);
            }
            driverMarkers.clear();
            driverMarkers = null;
        }
        super.leave();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    protected final void onPinAddressChanged(DepartureAddress address) {
        // Each pin move starts a new driver query at the pin's address.
        queryDriversAt(address);
    }

    @Override
    protected final Float getPinZoom() {
        // The pin uses a fixed zoom of 18.
        return 18f;
    }

    @Override
    public final void setPadding(Padding padding) {
        if (!active) {
            return;
        }
        List<LatLng> latLngs = new ArrayList<>();
        if (CollectionUtil.a(driverMarkers)) {
            return;
        }
        for(DriverMarker driverMarker : driverMarkers){
            latLngs.add(driverMarker.driver.location);
        }
    }

    private void queryDriversAt(DepartureAddress address){
        // param.driverQuery is dereferenced without a check, so it must be set before the pin
        // first moves.
        param.driverQuery.queryDrivers(address, new IDriverDataCallback() {
        });
    }

    @Override
    public final void setPinType(final int pinType) {

    }

    @Override
    public final void openAddressSearch(Fragment fragment, AddressParam param, int requestCode) throws AddressException {
        // When the scene is inactive, nothing opens and addressParam keeps its earlier value.
        if (!active) {
            return;
        }
        L.logInfo("drivermainpage","startPoiSelector fragment param.addressType: "+ param.addressType
                + ", requestCode: " + requestCode);
        // pendingOperation, inherited from the superclass, records which address type is being
        // picked.
        pendingOperation = param.addressType;
        // Remembered so that onPoiSelected knows whether to update or save the returned POI.
        addressParam = param;
        addressApi.openAddress(fragment, param, requestCode);
    }

    @Override
    public final <T extends DepartureBubble> T findBubble(Class bubbleClass) {
        // The bubble lookup by class is handed to the departure pin.
        return departurePin.getBubble(bubbleClass);
    }
    

    @Override
    public final void onDestroy() {
        // Only the pin's bubble is torn down here; the driver markers are removed in leave.
        departurePin.destroyBubble();
    }

    protected DDriverMainPageScene() {
        super(null, null, null);
    }
}
