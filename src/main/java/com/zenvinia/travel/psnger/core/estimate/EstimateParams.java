package com.zenvinia.travel.psnger.core.estimate;

import com.didi.sdk.address.address.entity.Address;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parameters of an estimate (price / recommendation) request, built from the form: the car type,
 * product, city, the start and end addresses, stopovers and departure time. getParams() gives the
 * request map; unset values are left out, and what callers addParam wins.
 */
public class EstimateParams extends BaseEstimateParams {
    private static final long serialVersionUID = 1L;

    /** The chosen car type (require_level). */
    public String carTypeId;
    public String menuId;
    public int businessId;
    public int productId;
    public int cityId;
    /** Departure time in ms; 0 means now. */
    public long departureTime;
    /** The start address. */
    public Address address;
    public Address endAddress;
    /** The stopovers as a JSON array string. */
    public String stopoverPoints;
    public int userType;
    public int sceneType;
    public String token;
    public int page;
    public String poiSites;
    // The values below are sent only once set (null leaves the key out).
    /** Passengers picked for the order (call for others); sent as "passengers" when not empty. */
    public List<?> passengers;
    /** 1 when the car is called for others, else 0. */
    public Integer callCarType;
    /** Seats wanted in a carpool. */
    public Integer seatCount;
    /** Seats wanted in an AnyCar carpool. */
    public Integer anycarSeatCount;
    /** 1 asks for several estimates at once. */
    public Integer multiEstimate;

    public void setPassenger(List<?> passengers) {
        this.passengers = passengers;
    }

    public void setCallCarType(int callCarType) {
        this.callCarType = callCarType;
    }

    public void setSeatCount(int seatCount) {
        this.seatCount = seatCount;
    }

    public void setAnycarSeatCount(int anycarSeatCount) {
        this.anycarSeatCount = anycarSeatCount;
    }

    public void setMultiEstimate(int multiEstimate) {
        this.multiEstimate = multiEstimate;
    }

    /** The car level is the car type id of the estimate item (require_level). */
    public void setCarLevelId(String carLevelId) {
        this.carTypeId = carLevelId;
    }

    public void setStartAddress(Address startAddress) {
        this.address = startAddress;
    }

    public void setEndAddress(Address endAddress) {
        this.endAddress = endAddress;
    }

    public String getPoiSite() {
        return poiSites;
    }

    public void setPoiSite(String poiSite) {
        this.poiSites = poiSite;
    }

    public Map<String, Object> getParams() {
        return toMap();
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> kv = new HashMap<>(super.buildParams());
        putParam(kv, "require_level", carTypeId);
        putParam(kv, "menu_id", menuId);
        if (businessId != 0) {
            putParam(kv, "business_id", businessId);
        }
        if (productId != 0) {
            putParam(kv, "product_id", productId);
        }
        if (departureTime > 0) {
            putParam(kv, "departure_time", departureTime);
        }
        if (address != null) {
            putParam(kv, "flat", address.getLatitude());
            putParam(kv, "flng", address.getLongitude());
            putParam(kv, "from_poi_id", address.getUid());
            putParam(kv, "from_name", address.getDisplayName());
            putParam(kv, "from_address", address.getAddress());
            if (cityId == 0 && address.getCityId() != 0) {
                putParam(kv, "city_id", address.getCityId());
            }
        }
        if (cityId != 0) {
            putParam(kv, "city_id", cityId);
        }
        if (endAddress != null) {
            putParam(kv, "tlat", endAddress.getLatitude());
            putParam(kv, "tlng", endAddress.getLongitude());
            putParam(kv, "to_poi_id", endAddress.getUid());
            putParam(kv, "to_name", endAddress.getDisplayName());
            putParam(kv, "to_address", endAddress.getAddress());
        }
        putParam(kv, "stopover_points", stopoverPoints);
        putParam(kv, "user_type", userType);
        putParam(kv, "scene_type", sceneType);
        putParam(kv, "token", token);
        putParam(kv, "page", page);
        putParam(kv, "poi_sites", poiSites);
        if (passengers != null && !passengers.isEmpty()) {
            putParam(kv, "passengers", new Gson().toJson(passengers));
        }
        putParam(kv, "call_car_type", callCarType);
        putParam(kv, "carpool_seat_num", seatCount);
        putParam(kv, "anycar_carpool_seat_num", anycarSeatCount);
        putParam(kv, "multi_estimate", multiEstimate);
        return kv;
    }
}
