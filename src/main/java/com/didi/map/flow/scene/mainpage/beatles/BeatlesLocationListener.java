/*
 * Relays the one-shot location request that BeatlesLoginListener starts after a login succeeds.
 * Locating and error callbacks are passed on to the scene param's locationListener when one is
 * set. A non-null fix becomes the departure pin's new position, while a null fix is reported as an
 * error. The scene is reached only through loginListener.scene and the scene's static accessors.
 */
package com.didi.map.flow.scene.mainpage.beatles;

import com.didi.common.map.model.LatLng;
import com.didi.loc.business.LocationHelper;
import com.didi.map.flow.component.departure.DepartureDB;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.sdk.poibase.PoiBaseLog;

/**
 * Handles the location request made after login. It forwards locating and error events to the
 * scene's locationListener and moves the pin to a new fix.
 */
class BeatlesLocationListener implements LocationHelper.LocationListener {
    private final BeatlesLoginListener loginListener;

    public BeatlesLocationListener(BeatlesLoginListener beatlesLoginListener) {
        this.loginListener = beatlesLoginListener;
    }

    @Override
    public void onLocating() {
        PoiBaseLog.i(BeatlesPsgerMainPageScene.TAG,hashCode() +"login onSuccess onLocating");
        // Every getParamFor* accessor returns the same scene.param, so this null check guards both
        // reads below; with a null param the event is dropped silently.
        if (BeatlesPsgerMainPageScene.getParamForLocating(this.loginListener.scene) == null) {
            return;
        }
        if (BeatlesPsgerMainPageScene.getParamForLocatingChange(this.loginListener.scene).locationListener != null) {
            BeatlesPsgerMainPageScene.getParamForLocatingTarget(this.loginListener.scene).locationListener.onLocating();
        }
    }

    @Override
    public void onLocationErr(int locationException, ErrInfo errCode) {
        PoiBaseLog.i(BeatlesPsgerMainPageScene.TAG,hashCode() +"login onSuccess onLocationErr errInfo: " + errCode);
        // Same pattern as onLocating; the forwarded call keeps locationException and passes a new
        // ErrInfo object.
        if (BeatlesPsgerMainPageScene.getParamForLocationErr(this.loginListener.scene) == null) {
            return;
        }
        if (BeatlesPsgerMainPageScene.getParamForLocationErrCheck(this.loginListener.scene).locationListener != null) {
            BeatlesPsgerMainPageScene.getParamForLocationErrTarget(this.loginListener.scene).locationListener.onLocationErr(locationException, new ErrInfo());
        }
    }

    public void onStatusUpdate(String provider, int status, String msg) {
    }

    @Override
    public void onLocationUpdate(DIDILocation didiLocation) {
        PoiBaseLog.i(BeatlesPsgerMainPageScene.TAG,hashCode() + "login onSuccess onLocationUpdate didiLocation: " + didiLocation);
        // A null fix goes to the else branch, which reports code 998 with a new ErrInfo, but only
        // when param and its locationListener exist.
        if (didiLocation != null) {
            LatLng locLatLng = new LatLng(didiLocation.getLatitude(), didiLocation.getLongitude());
            PoiBaseLog.i(BeatlesPsgerMainPageScene.TAG,hashCode() + "login onSuccess locLatLng = " + locLatLng);
            if (BeatlesPsgerMainPageScene.getMapViewForUpdate(this.loginListener.scene) == null || BeatlesPsgerMainPageScene.getMapViewForUpdateContext(this.loginListener.scene).getContext() == null) {
                return;
            }
            // Marks the departure as not user-set, the opposite of the old-switch path in the
            // scene's broadcast receiver, which sets it true for a picked address.
            DepartureDB.getInstance().setIsUserSet(false);

            BeatlesPsgerMainPageScene.getPinForUpdateOperation(this.loginListener.scene).setPinOperation("follow_location");
            // Zoom comes from param.zoomLevel rather than getDefaultZoomLevel; the second
            // argument, which the broadcast path fills from its absorb flag, is false here.
            BeatlesPsgerMainPageScene.getPinForUpdateLocation(this.loginListener.scene).setDepartureLocation(locLatLng, false
                    , BeatlesPsgerMainPageScene.getParamForUpdateZoom(this.loginListener.scene).zoomLevel, true, true, "gcj02");
        } else if (BeatlesPsgerMainPageScene.getParamForErrorCheck(this.loginListener.scene) != null && BeatlesPsgerMainPageScene.getParamForErrorChange(this.loginListener.scene).locationListener != null) {
            BeatlesPsgerMainPageScene.getParamForErrorTarget(this.loginListener.scene).locationListener.onLocationErr(998, new ErrInfo());
        }
    }
}
