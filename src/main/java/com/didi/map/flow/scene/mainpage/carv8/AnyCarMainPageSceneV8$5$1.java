/*
 * Location listener used after a successful login. It passes locating progress on to the scene
 * parameter's location listener and moves the departure pin to a received location. It reports the
 * departure as ineffective when the location is null or an error arrives. All scene state is
 * reached through static accessors on AnyCarMainPageSceneV8 via the enclosing login listener.
 */
package com.didi.map.flow.scene.mainpage.carv8;

import com.didi.common.map.model.LatLng;
import com.didi.loc.business.LocationHelper;
import com.didi.map.element.draw.marker.MapHighlightSpanFactory;
import com.didi.map.flow.component.departure.DepartureDB;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.sdk.poibase.L;

class AnyCarMainPageSceneV8$5$1 implements LocationHelper.LocationListener {
    public final AnyCarMainPageSceneV8$5 this$1;

    public AnyCarMainPageSceneV8$5$1(AnyCarMainPageSceneV8$5 loginListener) {
        this.this$1 = loginListener;
    }

    @Override
    public void onStatusUpdate(String provider, int status, String msg) {
    }

    @Override
    public void onLocating() {
        L.i("AnyCarMainPageSceneV8", "login onSuccess onLocating");
        // The check uses one accessor and the call uses another, so both must return the same
        // parameter object for the null check to cover the call.
        if (AnyCarMainPageSceneV8.locatingSceneParam(this.this$1.this$0) != null && AnyCarMainPageSceneV8.locatingSceneParamForListener(this.this$1.this$0).locchange != null) {
            AnyCarMainPageSceneV8.locatingSceneParamForCall(this.this$1.this$0).locchange.onLocating();
        }

    }

    @Override
    public void onLocationUpdate(DIDILocation didiLocation) {
        L.i("AnyCarMainPageSceneV8", "login onSuccess onLocationUpdate didiLocation: " + didiLocation);
        if (didiLocation != null) {
            // Coordinates are used unchanged and passed below with the gcj02 coordinate type.
            LatLng currentLatLng = new LatLng(didiLocation.getLatitude(), didiLocation.getLongitude());
            L.i("AnyCarMainPageSceneV8", MapHighlightSpanFactory.formatLatLng(currentLatLng, "login onSuccess locLatLng = "));
            if (AnyCarMainPageSceneV8.updateContextHost(this.this$1.this$0) != null && AnyCarMainPageSceneV8.updateContextHostForCheck(this.this$1.this$0).getContext() != null) {

                // The departure is marked as not user-set before the pin is moved to the located
                // point.
                DepartureDB.getInstance().setIsUserSet(false);
                // The pin operation is set to follow_location before the move, so the move that
                // follows is tagged with it.
                AnyCarMainPageSceneV8.pinOperationHost(this.this$1.this$0).setPinOperation("follow_location");
                // Zoom comes from the scene parameter's zoomlevel; the pin moves only when the
                // host Context is present.
                AnyCarMainPageSceneV8.departureLocationHost(this.this$1.this$0).setDepartureLocation(currentLatLng, false, AnyCarMainPageSceneV8.departureZoomParam(this.this$1.this$0).zoomlevel, true, true, "gcj02", true);
            }
        } else {
            // A null location is handled like an error: the departure effect listener, when
            // present, is told the departure is ineffective.
            if (AnyCarMainPageSceneV8.noLocationSceneParam(this.this$1.this$0) != null && AnyCarMainPageSceneV8.noLocationSceneParamForListener(this.this$1.this$0).mDepartureEffectListener != null) {
                AnyCarMainPageSceneV8.noLocationSceneParamForCall(this.this$1.this$0).mDepartureEffectListener.onDepartureInEffective();
            }

        }

    }

    @Override
    public void onLocationErr(int errCode, ErrInfo errInfo) {
        L.i("AnyCarMainPageSceneV8", "login onSuccess onLocationErr errInfo: " + errInfo);
        // errCode is not read; only the presence of the listener decides whether it is notified.
        if (AnyCarMainPageSceneV8.locationErrSceneParam(this.this$1.this$0) != null && AnyCarMainPageSceneV8.locationErrSceneParamForListener(this.this$1.this$0).mDepartureEffectListener != null) {
            AnyCarMainPageSceneV8.locationErrSceneParamForCall(this.this$1.this$0).mDepartureEffectListener.onDepartureInEffective();
        }

    }
}
