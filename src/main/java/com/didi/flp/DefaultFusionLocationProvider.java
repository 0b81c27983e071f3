/*
 * Adapts the FusionLocationProvider contract with minimal behaviour. Raw GPS fixes, whether from
 * updateGPS, the legacy updateLocation or setMockLocation, are converted with
 * FLPLocation.transOriginGPS2FLP and passed straight to the registered FLPLocationListener. The
 * tunnel flag is stored and read back. Every other input, such as GNSS status, NMEA, Wi-Fi, map
 * matching or the start and stop calls, is accepted and ignored. A listener must be set before
 * fixes arrive, or those fixes are lost.
 */
package com.didi.flp;

import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;

import com.didi.flp.data_structure.FLPLocation;
import com.didi.vdr.entity.GeoPoint;
import com.didi.vdr.entity.VDRLinkInfo;
import com.didichuxing.bigdata.dp.locsdk.common.DidiWifiLocation;

import java.util.Map;

public class DefaultFusionLocationProvider extends FusionLocationProvider {

    /**
     * Single listener, replaced by each set call; while it is null, updateGPS discards every fix.
     */
    public FLPLocationListener locationListener;
    /**
     * Starts at -1 until setTunnelFlag is called; nothing else in this class reads or changes it.
     */
    public int tunnelFlag = -1;

    @Override
    public void updateRouteIds(long[] routeIds, long timestamp) {

    }

    @Override
    public void updateGPS(Location location) {

        if (locationListener != null) {
            locationListener.onLocationChanged(FLPLocation.transOriginGPS2FLP(location));
        }
    }

    @Override
    public void updateGnssStatus(GnssStatus status, long timestamp) {

    }

    @Override
    public void updateGpsStatus(GpsStatus status, long timestamp) {

    }

    @Override
    public void updateNmeaInfo(long timestamp, String nmea) {

    }

    @Override
    public void setNLPModel(FLPNlpManager.INLPModel model) {

    }

    @Override
    public void setDidiWifiLocation(DidiWifiLocation wifiLocation) {

    }

    @Override
    public void setMMInfo(VDRLinkInfo linkInfo) {

    }

    @Override
    public void setSlopeStatus(int status) {

    }

    @Override
    public void setTunnelFlag(int tunnelFlag) {
        this.tunnelFlag = tunnelFlag;
    }

    @Override
    public int getTunnelFlag() {
        return tunnelFlag;
    }

    @Override
    public void setRGData(byte[] data) {

    }

    @Override
    public void setUid(String uid) {

    }

    @Override
    public void stop() {

    }

    @Override
    public void start() {

    }

    @Override
    public void updateBluetoothLoc(Location location) {

    }

    @Override
    public void setTunnelGeoPoints(GeoPoint[] bufferedGeoPoints) {

    }

    @Override
    public VDRLinkInfo getLastMMInfo() {
        // Returns null on every call, because setMMInfo keeps nothing.
        return null;
    }

    @Override
    public void setNaviStopInfo(int remainingDistance) {

    }

    @Override
    public void setVDRInertialConfig(boolean enable, Map<String, String> configMap) {

    }

    @Override
    public void destroyFLP() {

    }

    @Override
    public void setFLPLocationListener(FLPLocationListener locationListener) {
        this.locationListener = locationListener;
    }

    @Override
    public void onDriverStateChanged(int isOnline, String journeyId, String product) {

    }

    // The older entry points of FusionLocationProvider lead to the ones above.

    @Override
    public void updateLocation(Location location) {
        // Routes the legacy entry point through updateGPS, so both paths deliver the same
        // converted fix.
        updateGPS(location);
    }

    @Override
    public void feedNmea(long timestamp, String nmea) {
        // Forwards to updateNmeaInfo, whose body is empty, so NMEA input has no effect here.
        updateNmeaInfo(timestamp, nmea);
    }

    @Override
    public void setNlpModel(FLPNlpManager.INLPModel nlpModel) {
        setNLPModel(nlpModel);
    }

    @Override
    public void setLocationListener(FLPLocationListener listener) {
        // Same effect as setFLPLocationListener: the previous listener is dropped, not kept
        // alongside the new one.
        setFLPLocationListener(listener);
    }

    @Override
    public void setLogInterface(IBamaiLogInterface logInterface) {

    }

    @Override
    public void setBizCode(String bizCode) {

    }

    @Override
    public void setMockLocation(Location loc) {
        // Mock fixes take exactly the same conversion and delivery path as real GPS fixes.
        updateGPS(loc);
    }
}
