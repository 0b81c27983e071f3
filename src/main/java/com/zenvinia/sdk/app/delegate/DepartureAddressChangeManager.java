/*
 * Passes departure-address changes on to the DepartureAddressChangeDelegate instances it collects.
 * The singleton's constructor logs the business ids once, registers with DepartureLocationStore
 * and fills an ordered set through collectDelegates. When a DefaultEvent with the
 * modify-aboard-address action carries a DepartureAddress, onReceive converts its RpcPoi to an
 * Address, including one level of sub-POIs. It then calls every delegate in set order and times
 * each one through LogTimer.
 */
package com.zenvinia.sdk.app.delegate;

import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.event.EventReceiver;
import com.didi.sdk.event.ThreadMode;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.sdk.util.LogTimer;
import com.didi.sdk.util.SingletonHolder;
import com.zenvinia.sdk.Constant;
import com.zenvinia.sdk.spi.AbstractDelegateManager;
import com.sdk.poibase.model.RpcPoi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class DepartureAddressChangeManager extends AbstractDelegateManager<DepartureAddressChangeDelegate> {
    /**
     * A process-wide flag, so the business ids are logged only once however many instances are
     * built.
     */
    private static boolean sBusinessIdsLogged;
    private static Logger sLogger = LoggerFactory.getLogger("DepartureAddressChangeManager");
    /**
     * One ElapsedTime shared by every delegate timing in notifyDelegates.
     */
    private LogTimer.ElapsedTime elapsedTime = new LogTimer.ElapsedTime();
    /**
     * A LinkedHashSet keeps insertion order and ignores a delegate that is added twice.
     */
    private Set<DepartureAddressChangeDelegate> delegates = new LinkedHashSet<>();

    /**
     * Both the synchronized modifier and the block lock the class, so the check and set of
     * sBusinessIdsLogged happen together.
     */
    private static synchronized void logBusinessIds() {
        synchronized (DepartureAddressChangeManager.class) {
            if (!sBusinessIdsLogged) {
                sBusinessIdsLogged = true;
                sLogger.debug("Business Ids: %s", Arrays.toString(Constant.businessIds));
            }
        }
    }

    /**
     * SingletonHolder supplies the instance; building it runs the constructor's logging and
     * registration.
     */
    public static DepartureAddressChangeManager getInstance() {
        return SingletonHolder.getInstance(DepartureAddressChangeManager.class);
    }

    private DepartureAddressChangeManager() {
        logBusinessIds();
        registerDelegates();
    }

    private void registerDelegates() {
        DepartureLocationStore.getInstance().register(this);
        // The raw cast passes the field to collectDelegates, which fills it in place.
        collectDelegates((LinkedHashSet) this.delegates);
    }

    private void notifyDelegates(Address address) {
        // With no delegates, the event is only logged.
        if (this.delegates == null || this.delegates.isEmpty()) {
            sLogger.debug("delegates is null", new Object[0]);
            return;
        }
        for (DepartureAddressChangeDelegate departureAddressChangeDelegate : this.delegates) {
            Class<?> cls = departureAddressChangeDelegate.getClass();
            LogTimer.getInstance().begin(this.elapsedTime, String.format("    %s#onStart()", cls));
            departureAddressChangeDelegate.onAddressChanged(address);
            LogTimer.getInstance().end(this.elapsedTime, String.format("    %s#onStart()", cls));
        }
    }

    /**
     * Runs on an async thread; events with another action, data that isn't a DepartureAddress, or
     * a null conversion are ignored.
     */
    @EventReceiver(threadMode = ThreadMode.Async)
    private void onReceive(DefaultEvent defaultEvent) {
        Address address;
        if ("com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS".equals(defaultEvent.getAction()) && (defaultEvent.data instanceof DepartureAddress) && (address = toAddress((DepartureAddress) defaultEvent.data)) != null) {
            sLogger.debug("onreceive notify departure address changed", new Object[0]);
            notifyDelegates(address);
        }
    }

    /**
     * The top-level conversion: name copies address, the real coordinates copy lat and lng, and an
     * empty or null sub-POI list gives subPois null. Example: a POI with two sub-POIs yields an
     * Address whose subPois holds two Addresses without geofence or searchId.
     */
    private static Address toAddress(DepartureAddress departureAddress) {
        Address address = new Address();
        RpcPoi poi = departureAddress.getPoi();
        address.uid = poi.base_info.poi_id;
        address.address = poi.base_info.address;
        address.latitude = poi.base_info.lat;
        address.longitude = poi.base_info.lng;
        address.name = poi.base_info.address;
        address.displayName = poi.base_info.displayname;
        address.fullName = poi.base_info.addressAll;
        address.realLatitude = poi.base_info.lat;
        address.reallongitude = poi.base_info.lng;
        address.reallongitude = poi.base_info.lng;
        if (poi.sub_poi_list == null || poi.sub_poi_list.size() == 0) {
            address.subPois = null;
        } else {
            address.subPois = new ArrayList<>();
            for (RpcPoi rpcPoi : poi.sub_poi_list) {
                address.subPois.add(toAddress(rpcPoi));
            }
        }
        address.cityId = poi.base_info.city_id;
        address.cityName = poi.base_info.city_name;
        address.weight = poi.base_info.weight;
        address.geofence = poi.geofence;
        address.curTimeMills = poi.curTimeMills;
        address.searchId = poi.searchId;
        return address;
    }

    /**
     * The flat conversion used for sub-POIs: base_info fields only, with no geofence, timestamp,
     * search id or nested subPois.
     */
    private static Address toAddress(RpcPoi rpcPoi) {
        Address address = new Address();
        address.uid = rpcPoi.base_info.poi_id;
        address.address = rpcPoi.base_info.address;
        address.latitude = rpcPoi.base_info.lat;
        address.longitude = rpcPoi.base_info.lng;
        address.name = rpcPoi.base_info.address;
        address.displayName = rpcPoi.base_info.displayname;
        address.fullName = rpcPoi.base_info.addressAll;
        address.realLatitude = rpcPoi.base_info.lat;
        address.reallongitude = rpcPoi.base_info.lng;
        address.cityId = rpcPoi.base_info.city_id;
        address.cityName = rpcPoi.base_info.city_name;
        address.weight = rpcPoi.base_info.weight;
        return address;
    }
}
