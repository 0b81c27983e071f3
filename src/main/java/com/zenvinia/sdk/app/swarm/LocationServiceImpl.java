/*
 * Adapts the app's location and city sources to the Swarm LocationService. Construction subscribes
 * this instance to LocationPerformer and MisConfigStore, which then call onLocationChanged and
 * onCityChanged. Both callbacks convert the incoming data into Swarm events and deliver them to a
 * snapshot of the matching listener vector. getLocation instead pulls the last known fix on demand
 * and returns null when there is none.
 */
package com.zenvinia.sdk.app.swarm;

import android.app.Application;
import android.location.Location;
import android.os.Bundle;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.didichuxing.swarm.launcher.SwarmLauncher;
import com.didichuxing.swarm.toolkit.CityChangeEvent;
import com.didichuxing.swarm.toolkit.LocationChangeEvent;
import com.didichuxing.swarm.toolkit.LocationService;
import com.didichuxing.swarm.toolkit.OnCityChangeListener;
import com.didichuxing.swarm.toolkit.OnLocationChangeListener;
import com.zenvinia.sdk.app.DIDIApplication;
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore;
import com.zenvinia.sdk.map.ILocation;
import com.zenvinia.sdk.map.LocationPerformer;
import com.zenvinia.sdk.misconfig.store.ICityChangeListener;
import com.zenvinia.sdk.misconfig.store.MisConfigStore;

import java.util.Vector;

import org.osgi.framework.BundleContext;

@ServiceProvider
public class LocationServiceImpl implements LocationService, ILocation.ILocationChangedListener, ICityChangeListener {

    private static final Logger logger = LoggerFactory.getLogger("LocationService");

    private final Vector<OnCityChangeListener> cityListeners = new Vector<>();
    private final Vector<OnLocationChangeListener> locationListeners = new Vector<>();

    /**
     * Because registration happens in the constructor, updates can arrive before any listener is
     * added, and the empty-list checks drop them.
     */
    public LocationServiceImpl() {
        LocationPerformer.getInstance().addLocationListener(this);
        MisConfigStore.getInstance().registerCityChangeListener(this);
    }

    @Override
    public final Location getLocation() {

        // The Application is looked up through the Swarm framework's bundle context and passed to
        // the last-location lookup.
        final BundleContext bundleContext = SwarmLauncher.getInstance().getFramework().getBundleContext();
        final DIDILocation didiLocation = com.zenvinia.sdk.map.Location.getLastLocation(bundleContext.getService(bundleContext.getServiceReference(Application.class)));
        if (didiLocation != null) {
            final Bundle bundle = new Bundle();
            // The city id from ReverseLocationStore is stored as a string under "city_id" in the
            // result's extras, so a city id of 5 becomes "5".
            bundle.putString("city_id", String.valueOf(ReverseLocationStore.getInstance().getCityId(DIDIApplication.getAppContext())));

            // Altitude is not copied here, unlike in onLocationChanged.
            final Location result = new Location(didiLocation.getProvider());
            result.setLatitude(didiLocation.getLatitude());
            result.setLongitude(didiLocation.getLongitude());
            result.setAccuracy(didiLocation.getAccuracy());
            result.setBearing(didiLocation.getBearing());
            result.setExtras(bundle);
            result.setSpeed(didiLocation.getSpeed());
            result.setTime(didiLocation.getTime());
            return result;
        }
        return null;
    }

    @Override
    public final void addOnLocationChangeListener(OnLocationChangeListener listener) {
        locationListeners.add(listener);
    }

    @Override
    public final void addOnCityChangeListener(OnCityChangeListener listener) {
        cityListeners.add(listener);
    }

    @Override
    public final void onCityChanged(int oldCity, int newCity) {
        // Equal ids raise nothing and are not logged. For example, 3 to 3 returns here, while 3 to
        // 7 logs and sends an event carrying "3" and "7".
        if (oldCity == newCity) {
            return;
        }

        logger.info("City changed: %s => %s", String.valueOf(oldCity), String.valueOf(newCity));
        if (cityListeners.isEmpty()) {
            return;
        }
        final CityChangeEvent event = new CityChangeEvent(this, String.valueOf(oldCity), String.valueOf(newCity));
        final OnCityChangeListener[] copy = cityListeners.toArray(new OnCityChangeListener[cityListeners.size()]);
        for (final OnCityChangeListener listener : copy) {
            listener.onCityChanged(event);
        }
    }

    @Override
    public void onLocationChanged(DIDILocation didiLocation) {
        if (locationListeners.isEmpty()) {
            return;
        }
        // Each update builds a fresh Location without the city_id extras that getLocation adds,
        // and one event object is shared by all listeners.
        final Location location = new Location(didiLocation.getProvider());
        location.setAccuracy(didiLocation.getAccuracy());
        location.setAltitude(didiLocation.getAltitude());
        location.setBearing(didiLocation.getBearing());
        location.setLatitude(didiLocation.getLatitude());
        location.setLongitude(didiLocation.getLongitude());
        location.setSpeed(didiLocation.getSpeed());
        location.setTime(didiLocation.getTime());

        final LocationChangeEvent event = new LocationChangeEvent(this, location);
        final OnLocationChangeListener[] copy = locationListeners.toArray(new OnLocationChangeListener[locationListeners.size()]);
        for (OnLocationChangeListener listener : copy) {
            // Vector accepts null entries, so a null listener added earlier is skipped here. The
            // city loop has no such check.
            if (listener != null) {
                listener.onLocationChanged(event);
            }
        }
    }
}
