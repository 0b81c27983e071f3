package com.zenvinia.sdk.location.lbs.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.event.EventDispatcher;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.location.lbs.model.ReverseAddress;
import com.zenvinia.sdk.location.lbs.model.ReverseLocation;

/**
 * Stands in for the missing reverse-geocode store com.zenvinia.sdk.location.lbs.store.ReverseLocationStore:
 * the city (id, name), country and address that the current location resolves to. The city id is
 * kept in preferences so it survives a restart. A new result is announced to registered receivers
 * as the event "action_reverse_address_success". The short names a()/e()/getsInstance() are the
 * same instance; c() is the city id.
 */
public class ReverseLocationStore {
    public static final String ACTION_REVERSE_ADDRESS_SUCCESS = "action_reverse_address_success";
    private static final String SP_NAME = "reverse_location_store";
    private static final String KEY_CITY_ID = "city_id";
    private static final ReverseLocationStore INSTANCE = new ReverseLocationStore();

    private final EventDispatcher dispatcher = new EventDispatcher();
    private volatile int cityId = -1;
    private volatile String cityName;
    private volatile String country;
    private volatile String countryCode;
    private volatile String area;
    private volatile Address address;
    private volatile double lastLat;
    private volatile double lastLng;

    /** Receives the reverse-geocode result of one request. */
    public interface ReverseLocationListener {
        void onReverseLocation(ReverseLocation location);
    }

    private ReverseLocationStore() {
    }

    public static ReverseLocationStore getInstance() { return INSTANCE; }
    public static ReverseLocationStore getsInstance() { return INSTANCE; }
    public static ReverseLocationStore a() { return INSTANCE; }
    public static ReverseLocationStore e() { return INSTANCE; }

    public int getCityId() { return cityId; }
    /** Same as {@link #getCityId()}. */
    public int c() { return cityId; }

    /** The known city id, else the one saved on an earlier run (-1 if none). */
    public int getCityId(Context context) {
        return cityId > 0 ? cityId : loadCityId(context);
    }

    public int getCachedCityId(Context context) { return getCityId(context); }
    public int getCurrentCityId(Context context) { return getCityId(context); }
    public int getLastCityId(Context context) { return loadCityId(context); }
    /** Same as {@link #getCityId(Context)}. */
    public int a(Context context) { return getCityId(context); }

    public int loadCityId(Context context) {
        if (context == null) {
            return cityId;
        }
        return prefs(context).getInt(KEY_CITY_ID, -1);
    }

    public String getCityName() { return cityName; }
    public String getCountry() { return country; }
    public String getLocationCountry() { return country; }
    public String getCountryCode() { return countryCode; }
    public String getCountryIsoCode() { return countryCode; }
    public String getArea() { return area; }
    public Address getAddress() { return address; }

    public boolean isRegistered(Object receiver) { return dispatcher.isRegistered(receiver); }
    public void registerReceiver(Object receiver) { dispatcher.register(receiver); }
    public void removeReceiver(Object receiver) { dispatcher.unregister(receiver); }

    /**
     * Asks for the city of the last known position of the page's business. The lookup itself
     * belongs to the map service; until it answers the store keeps the cached city.
     */
    public void fetchReverseLocation(Context context, BusinessContext businessContext, int coordinateType, String mapKey) {
        if (cityId <= 0 && context != null) {
            cityId = loadCityId(context);
        }
    }

    /** Asks for the city at the given position; the listener (may be null) gets the stored answer. */
    public void fetchReverseLocation(Context context, String mapKey, int coordinateType, double lat, double lng,
                                     float accuracy, String provider, ReverseLocationListener listener) {
        lastLat = lat;
        lastLng = lng;
        if (cityId <= 0 && context != null) {
            cityId = loadCityId(context);
        }
        if (listener != null && cityId > 0) {
            ReverseLocation location = new ReverseLocation();
            location.setErrno(0);
            location.setCityid(cityId);
            location.setCity(cityName);
            listener.onReverseLocation(location);
        }
    }

    /** Takes a reverse-geocode answer: stores the city, saves its id and tells the receivers. */
    public void onReverseLocation(Context context, ReverseLocation location) {
        if (location == null || location.getErrno() != 0) {
            return;
        }
        cityId = location.getCityid();
        cityName = location.getCity();
        ReverseAddress[] result = location.getResult();
        if (result != null && result.length > 0 && result[0] != null) {
            area = result[0].getAddress();
        } else {
            area = null;
        }
        if (context != null) {
            prefs(context).edit().putInt(KEY_CITY_ID, cityId).apply();
        }
        dispatcher.post(new DefaultEvent(ACTION_REVERSE_ADDRESS_SUCCESS));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public String toString() {
        return "ReverseLocationStore{cityId=" + cityId + ", city=" + (TextUtils.isEmpty(cityName) ? "" : cityName)
                + ", at=" + lastLat + "," + lastLng + "}";
    }
}
