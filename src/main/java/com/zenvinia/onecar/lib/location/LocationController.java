/*
 * Single access point for the device location and the reverse-geocoded city and address.
 * Coordinate getters read the location manager's last known location and return 0.0 when there is
 * none; city and address getters read ReverseLocationStore, while getCurrentCityId first prefers
 * the city of the address held in ExpressShareStore. startLocationUpdates registers a listener
 * with the manager under a tag.
 */
package com.zenvinia.onecar.lib.location;

import android.content.Context;

import com.didi.sdk.address.address.entity.Address;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.zenvinia.sdk.component.express.ExpressShareStore;
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore;

public class LocationController {

    private static LocationController instance;

    /**
     * Declares no members of its own, so it behaves exactly as its parent option class.
     */
    public static class OneCarLocationUpdateOption extends DIDILocationUpdateOption {
    }

    /**
     * Adds no methods to the parent listener interface; startLocationUpdates accepts only this
     * type.
     */
    public interface OneCarLocationListener extends DIDILocationListener {}

    public static LocationController getInstance() {
        // Created on the first call; later calls return the same instance.
        if (instance == null) {
            instance = new LocationController();
        }
        return instance;
    }

    public final void startLocationUpdates(Context context, OneCarLocationListener listener, String tag) {
        DIDILocationManager manager = getLocationManager(context);

        // If the manager is null the request is dropped without notice and the listener is not
        // registered.
        if (manager != null) {
            manager.requestLocationWithTag(listener, tag);
        }
    }

    // 获取纬度
    public final double getLatitude(Context context) {
        DIDILocation location = getLocation(context);
        return location != null ? location.getLatitude() : 0.0;
    }

    // 获取经度
    public final double getLongitude(Context context) {
        DIDILocation location = getLocation(context);
        return location != null ? location.getLongitude() : 0.0;
    }


    // 获取精度
    public final double getAccuracy(Context context) {
        DIDILocation location = getLocation(context);
        return location != null ? location.getAccuracy() : 0.0;
    }

    private DIDILocation getLocation(Context context) {
        return getLocationManager(context).getLastLocation();
    }

    private DIDILocationManager getLocationManager(Context context) {
        return DIDILocationManager.getInstance(context);
    }

    public final String getCityName() {
        return ReverseLocationStore.getInstance().getCityName();
    }

    public final int getCityId() {
        return ReverseLocationStore.getInstance().getCityId();
    }


    public final Address getLastAddress() {
        return ReverseLocationStore.getInstance().getAddress();
    }

    public final String getDisplayName() {
        if (getLastAddress() != null) {
            return getLastAddress().getDisplayName();
        }
        return "";
    }

    public final String getAddressString(){
        if (getLastAddress() != null) {
            return getLastAddress().getAddress();
        }
        return "";
    }

    /**
     * Returns the same Address.getAddress() value as getAddressString.
     */
    public final String getAddressDetail(){
        if(getLastAddress() !=null){
            return getLastAddress().getAddress();
        }
        return "";
    }

    private static int getFallbackCityId(Context context) {
        return ReverseLocationStore.getInstance().getCityId();
    }

    public static int getCurrentCityId(Context context) {
        // A city ID of -1 on the express address counts as unset, so the reverse-geocoded city is
        // used instead; for example an express address with city 12 returns 12, one with -1 falls
        // back.
        final int IDEA_CITY_ID = -1;
        Address expressAddress = ExpressShareStore.getInstance().getAddress();
        if (expressAddress != null && expressAddress.getCityId() != IDEA_CITY_ID) {
            return expressAddress.getCityId();
        }
        return getFallbackCityId(context);
    }

    public static Address getReverseLocationAddress() {
        Address lastAddress = ReverseLocationStore.getInstance().getAddress();
        if (lastAddress != null) {
            return lastAddress;
        } else {
            return null;
        }
    }

}
