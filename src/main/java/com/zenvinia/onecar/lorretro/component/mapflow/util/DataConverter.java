/*
 * Converts address, poi, driver and way-point data between the map and SDK models and the
 * trip-side Address, DepartureAddress, RpcPoi, KFStopoverModel and WayPointDataPair types. All
 * methods are static and build new objects field by field. The coordinate system travels as an int
 * code on Address (1 bd09, 2 gcj02, 3 wgs84) and as a name string on RpcPoiBaseInfo;
 * coordinateTypeToCode and codeToCoordinateType translate between the two and default to code 2.
 * Way points go to the way-point page through convert and to trip sync through convertToOdPoint.
 */
package com.zenvinia.onecar.lorretro.component.mapflow.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.didi.common.map.model.BitmapDescriptor;
import com.didi.map.synctrip.sdk.bean.SyncTripOdPoint;
import com.didi.sdk.address.address.AddressResult;
import com.didi.sdk.address.address.entity.AboardInfo;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.map.mapbusiness.carsliding.model.VectorCoordinate;
import com.didi.sdk.map.mapbusiness.carsliding.model.VectorCoordinateList;
import com.didi.sdk.map.mapbusiness.departure.model.DepartureAddress;
import com.didichuxing.carsliding.model.Driver;
import com.didichuxing.carsliding.model.DriverCollection;
import com.zenvinia.travel.psnger.model.response.CarDriverModel;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.WayPointDataPair;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.zenvinia.onecar.lorretro.component.stopover.entry.KFStopoverModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 出行地址与全局搜地址的转换
 */
public class DataConverter {

    /**
     * Copies every field of the map-model address, including its sub-pois, then wraps it with the
     * recommendation flags, display name and status from da, passing 0 and null as the fifth and
     * sixth constructor arguments. da and its address are read without checks, so both must be
     * non-null.
     */
    public static DepartureAddress convertDepartureAddress(com.didi.map.model.DepartureAddress da) {

        Address addr = new Address();
        com.didi.map.model.Address oaddr = da.getAddress();
        addr.uid = oaddr.uid;
        addr.address = oaddr.address;
        addr.airportStr = oaddr.airportStr;
        addr.language = oaddr.language;
        addr.latitude = oaddr.latitude;
        addr.longitude = oaddr.longitude;
        addr.latitudeGaoDe = oaddr.latitudeGaoDe;
        addr.longitudeGaoDe = oaddr.longitudeGaoDe;
        addr.name = oaddr.name;
        addr.displayName = oaddr.displayName;
        addr.displayNameGaoDe = oaddr.displayNameGaoDe;
        addr.addressGaoDe = oaddr.addressGaoDe;
        addr.oldAddress = oaddr.oldAddress;
        addr.fullName = oaddr.fullName;
        addr.realLatitude = oaddr.realLatitude;
        addr.reallongitude = oaddr.reallongitude;
        addr.srcTag = oaddr.srcTag;
        addr.cotype = oaddr.cotype;
        // An empty sub-poi list becomes null rather than an empty list, so readers see null in
        // both cases.
        if (oaddr.subPois == null || oaddr.subPois.size() == 0) {
            addr.subPois = null;
        } else {
            addr.subPois = new ArrayList<>();
            for (com.didi.map.model.Address subPoi : oaddr.subPois) {
                // Each sub-poi goes through convertAddress, which recurses into its own sub-pois,
                // so nesting of any depth is converted.
                addr.subPois.add(convertAddress(subPoi));
            }
        }
        addr.cityId = oaddr.cityId;
        addr.cityName = oaddr.cityName;
        addr.distance = oaddr.distance;
        addr.weight = oaddr.weight;
        addr.isHistory = oaddr.isHistory;
        addr.isRecommendTag = oaddr.isRecommendTag;
        addr.isSuggestDeparture = oaddr.isSuggestDeparture;
        addr.type = oaddr.type;
        addr.tag = oaddr.tag;
        addr.count = oaddr.count;
        addr.country = oaddr.country;
        addr.geofence = oaddr.geofence;
        addr.curTimeMills = oaddr.curTimeMills;
        addr.searchId = oaddr.searchId;
        addr.expr = oaddr.expr;
        addr.business_district = oaddr.business_district;
        addr.accuracy = oaddr.accuracy;
        addr.picUrl = oaddr.picUrl;
        addr.categoryCode = oaddr.categoryCode;
        addr.category = oaddr.category;
        addr.rawtag = oaddr.rawtag;

        DepartureAddress dad = new DepartureAddress(addr, da.isRecommendPoi, da.isCrossRecommendPoi, da.displayName, 0, null, da.status);
        // A null aboardInfo stays null; see convertAboardInfo.
        dad.setAboardInfo(convertAboardInfo(da.aboardInfo));
        return dad;
    }

    /**
     * Returns null for null input; otherwise copies the six guidance fields into a new AboardInfo.
     */
    private static AboardInfo convertAboardInfo(com.didi.map.model.AboardInfo da) {
        if(da == null) return null;
        AboardInfo daboard = new AboardInfo();
        daboard.confirmText = da.confirmText;
        daboard.description = da.description;
        daboard.guidance = da.guidance;
        daboard.icon = da.icon;
        daboard.title = da.title;
        daboard.type = da.type;
        return daboard;
    }

    /**
     * The same field copy as convertDepartureAddress, without the DepartureAddress wrapper; oaddr
     * is read without a check, so it must be non-null.
     */
    public static Address convertAddress(com.didi.map.model.Address oaddr) {
        Address addr = new Address();
        addr.uid = oaddr.uid;
        addr.address = oaddr.address;
        addr.airportStr = oaddr.airportStr;
        addr.language = oaddr.language;
        addr.latitude = oaddr.latitude;
        addr.longitude = oaddr.longitude;
        addr.latitudeGaoDe = oaddr.latitudeGaoDe;
        addr.longitudeGaoDe = oaddr.longitudeGaoDe;
        addr.name = oaddr.name;
        addr.displayName = oaddr.displayName;
        addr.displayNameGaoDe = oaddr.displayNameGaoDe;
        addr.addressGaoDe = oaddr.addressGaoDe;
        addr.oldAddress = oaddr.oldAddress;
        addr.fullName = oaddr.fullName;
        addr.realLatitude = oaddr.realLatitude;
        addr.reallongitude = oaddr.reallongitude;

        if (oaddr.subPois == null || oaddr.subPois.size() == 0) {
            addr.subPois = null;
        } else {
            addr.subPois = new ArrayList<>();
            for (com.didi.map.model.Address subPoi : oaddr.subPois) {
                addr.subPois.add(convertAddress(subPoi));
            }
        }

        addr.cityId = oaddr.cityId;
        addr.cityName = oaddr.cityName;
        addr.distance = oaddr.distance;
        addr.weight = oaddr.weight;
        addr.isHistory = oaddr.isHistory;
        addr.isRecommendTag = oaddr.isRecommendTag;
        addr.isSuggestDeparture = oaddr.isSuggestDeparture;
        addr.type = oaddr.type;
        addr.tag = oaddr.tag;
        addr.cotype = oaddr.cotype;
        addr.srcTag = oaddr.srcTag;
        addr.count = oaddr.count;
        addr.country = oaddr.country;
        addr.geofence = oaddr.geofence;
        addr.curTimeMills = oaddr.curTimeMills;
        addr.searchId = oaddr.searchId;
        addr.expr = oaddr.expr;
        addr.business_district = oaddr.business_district;
        addr.categoryCode = oaddr.categoryCode;
        addr.category = oaddr.category;
        addr.rawtag = oaddr.rawtag;
        addr.accuracy = oaddr.accuracy;
        addr.picUrl = oaddr.picUrl;
        return addr;
    }


    /**
     * Keeps the result type and converts the picked poi with the district, category and search-id
     * fields included.
     */
    public static AddressResult convertAddressResult(com.sdk.address.address.AddressResult oar) {
        AddressResult ar = new AddressResult();
        ar.address = convertRpcPoiWithDistrict(oar.address);
        ar.type = oar.type;
        return ar;
    }

    /**
     * base_info is read from the first line, so poi and poi.base_info must be non-null;
     * convert(RpcPoi) checks both before calling. extend_info is optional, and its district, count
     * and rawtag are copied only when it is present.
     */
    private static Address convertRpcPoiWithDistrict(RpcPoi poi) {

        Address addr = new Address();

        addr.latitude = poi.base_info.lat;
        addr.longitude = poi.base_info.lng;
        addr.address = poi.base_info.address;
        addr.displayName = poi.base_info.displayname;
        addr.fullName = poi.base_info.fullname;
        addr.srcTag = poi.base_info.srctag;
        addr.uid = poi.base_info.poi_id;
        addr.weight = poi.base_info.weight;
        addr.cityId = poi.base_info.city_id;
        addr.cityName = poi.base_info.city_name;

        // A null, empty or unknown coordinate_type name maps to code 2 (gcj02).
        addr.cotype = coordinateTypeToCode(poi.base_info.coordinate_type);

        if(poi.extend_info != null){
            addr.business_district = poi.extend_info.business_district;
            addr.count = poi.extend_info.count;
            addr.rawtag = poi.extend_info.rawtag;
        }

        if(poi.base_info != null) {
            addr.categoryCode = poi.base_info.categoryCode;
            addr.category = poi.base_info.category;
        }
        addr.searchId = poi.searchId;

        return addr;
    }

    /**
     * Public entry for driver conversion with a status-to-icon map; it passes null for the
     * resource ids and the context.
     */
    public static DriverCollection convertDriverCollection(com.didi.sdk.map.mapbusiness.carsliding.model.DriverCollection driverCollection,
                                                           Map<Integer, BitmapDescriptor> bitmapDescriptors){
        return convertDriverCollectionWithIcons(driverCollection, bitmapDescriptors, null, null);
    }

    /**
     * 转换司机集合，并按司机状态设置对应图标
     */
    private static DriverCollection convertDriverCollectionWithIcons(com.didi.sdk.map.mapbusiness.carsliding.model.DriverCollection driverCollection,
                                                                     Map<Integer, BitmapDescriptor> displayOptionsMap,
                                                                     SparseIntArray driverResIds,
                                                                     Context context) {

        if (driverCollection == null) {
            return null;
        }

        DriverCollection collection = new DriverCollection();

        int count = driverCollection.size();
        for (int i = 0; i < count; i++) {

            // Each element is cast to CarDriverModel, so the collection must hold only that type,
            // or the cast throws ClassCastException.
            CarDriverModel target = (CarDriverModel) driverCollection.get(i);
            VectorCoordinateList positions = target.getCoordinateList();

            com.didichuxing.carsliding.model.VectorCoordinateList myPositions = new com.didichuxing.carsliding.model.VectorCoordinateList();
            int positionSize = positions.size();
            for (int j = 0; j < positionSize; j++) {
                VectorCoordinate position = positions.get(j);
                // Each coordinate is rebuilt from its a(), b(), c() and d() values, in that order,
                // as the target model's VectorCoordinate, keeping the order of the points.
                com.didichuxing.carsliding.model.VectorCoordinate myPosition = new com.didichuxing.carsliding.model.VectorCoordinate(position.a(),
                        position.b(),
                        position.c(),
                        position.d());
                myPositions.add(myPosition);
            }

            Driver driver = new Driver(target.getId());
            driver.a(myPositions);

            // The icon call is made only for a non-zero status that has an entry in the map. For
            // example, with the map {1: iconA}, status 1 gets iconA, while status 0 or 2 gets no
            // icon call.
            if (displayOptionsMap != null) {
                final int status = target.getDriverStatus();
                if (status != 0 && displayOptionsMap.get(status) != null) {
                    driver.a(displayOptionsMap.get(status));

                }
            }

            collection.add(driver);
        }

        return collection;
    }

    /**
     * 地址转换
     *
     * @param poi 服务返回的地址数据结构
     * @return 出行端的地址数据结构
     */
    public static Address convertRpcPoi(RpcPoi poi) {
        // Returns null for a null poi or a null base_info. Only the basic fields are copied,
        // unlike convertRpcPoiWithDistrict, which also takes the full name, district, category and
        // extend info.
        if ((null == poi) || (null == poi.base_info)) {
            return null;
        }
        Address addr = new Address();
        addr.cityId = poi.base_info.city_id;
        addr.cityName = poi.base_info.city_name;
        addr.latitude = poi.base_info.lat;
        addr.longitude = poi.base_info.lng;
        addr.address = poi.base_info.address;
        addr.displayName = poi.base_info.displayname;
        addr.srcTag = poi.base_info.srctag;
        addr.uid = poi.base_info.poi_id;
        addr.weight = poi.base_info.weight;
        addr.searchId = poi.searchId;
        addr.cotype = coordinateTypeToCode(poi.base_info.coordinate_type);
        return addr;
    }

    /**
     * A way point (stop number stopId, address type addressType) from the server's poi base info.
     */
    public static KFStopoverModel convert(RpcPoiBaseInfo info, int stopId, int addressType) {
        // The first constructor argument is always 0. city_id is stored as its decimal string, so
        // 1 becomes "1", which the way-point convert parses back to an int.
        return new KFStopoverModel(0, stopId, info.poi_id, info.coordinate_type, info.lat, info.lng,
                info.displayname, info.address, String.valueOf(info.city_id), info.city_name, info.srctag,
                addressType);
    }

    /**
     * The trip-side address as a server poi (same as convertToRpcPoi).
     */
    public static RpcPoi convert(Address addr) {
        return convertToRpcPoi(addr);
    }

    /**
     * A picked server poi as a trip-side address, with the full field copy of convertAddressResult.
     */
    public static Address convert(RpcPoi poi) {
        if ((null == poi) || (null == poi.base_info)) {
            return null;
        }
        return convertRpcPoiWithDistrict(poi);
    }

    /**
     * Way points as the sync-trip approach points, in order. With skipPassed the stops already passed
     * (non-zero status) are left out, as the in-trip update of the route asks.
     */
    public static List<SyncTripOdPoint> convertToOdPoint(List<KFStopoverModel> wayPoints, boolean skipPassed) {
        List<SyncTripOdPoint> list = new ArrayList<>();
        if (wayPoints == null) {
            return list;
        }
        for (KFStopoverModel model : wayPoints) {
            // Null entries are always skipped. With skipPassed, statuses [0, 1, 0] give two
            // points, carrying the stop ids of the first and third models.
            if (model == null || (skipPassed && model.getStatus() != 0)) {
                continue;
            }
            SyncTripOdPoint point = new SyncTripOdPoint();
            point.pointPoiId = model.getPoiId();
            point.pointPoiName = model.getName();
            point.pointLatLng = new com.didi.common.map.model.LatLng(model.getLat(), model.getLng());
            // pointIndex is the stop id, not the position in the list, so skipped stops leave gaps
            // in the indices.
            point.pointIndex = model.getStopId();
            list.add(point);
        }
        return list;
    }

    /**
     * Way points only (no end), see convert(List, Address, boolean, boolean).
     */
    public static ArrayList<WayPointDataPair> convert(List<KFStopoverModel> wayPoints, boolean enableEdit, boolean markPassed) {
        return convert(wayPoints, null, enableEdit, markPassed);
    }

    /**
     * Way points (each with its own address type) followed by the end address (type 2), in the
     * form the way-point page and the map scenes take. A way point counts as passed when
     * markPassed is set and its status is non-zero; a passed point can't be edited unless
     * enableEdit is set. A null end adds no end entry.
     */
    public static ArrayList<WayPointDataPair> convert(List<KFStopoverModel> wayPoints, Address endAddress,
                                                      boolean enableEdit, boolean markPassed) {
        ArrayList<WayPointDataPair> list = new ArrayList<>();
        if (wayPoints != null) {
            for (KFStopoverModel model : wayPoints) {
                if (model == null) {
                    continue;
                }
                RpcPoi poi = new RpcPoi();
                poi.base_info = new RpcPoiBaseInfo();
                poi.base_info.poi_id = model.getPoiId();
                poi.base_info.coordinate_type = model.getPoiType();
                poi.base_info.lat = model.getLat();
                poi.base_info.lng = model.getLng();
                poi.base_info.displayname = model.getName();
                poi.base_info.address = model.getAddress();
                try {
                    // A null, empty or non-numeric city id becomes 0; for example "abc" gives 0
                    // and "12" gives 12.
                    poi.base_info.city_id = TextUtils.isEmpty(model.getCityId()) ? 0 : Integer.parseInt(model.getCityId());
                } catch (NumberFormatException e) {
                    poi.base_info.city_id = 0;
                }
                poi.base_info.city_name = model.getCity();
                poi.base_info.srctag = model.getSrcTag();
                // With markPassed false nothing counts as passed, so every pair is editable; with
                // markPassed true, a passed point is editable only when enableEdit is set.
                boolean passed = markPassed && model.getStatus() != 0;
                WayPointDataPair pair = new WayPointDataPair(model.getAddressType(), passed, poi);
                pair.isEnableEdit = enableEdit || !passed;
                list.add(pair);
            }
        }
        if (endAddress != null) {
            // The end goes last, with address type 2 and passed false. Its RpcPoi comes from
            // convertToRpcPoi, so its cotype is turned back into a coordinate name.
            list.add(new WayPointDataPair(2, false, convertToRpcPoi(endAddress)));
        }
        return list;
    }

    /**
     * 地址转换
     *
     * @param addr 出行端的地址数据结构
     * @return 服务返回的地址数据结构
     */
    public static RpcPoi convertToRpcPoi(Address addr) {
        // Null in gives null out. Only the basic fields are copied; the district, category and
        // sub-pois of the address are not carried over.
        if (null == addr) {
            return null;
        }

        RpcPoi poi = new RpcPoi();
        poi.base_info = new RpcPoiBaseInfo();
        poi.base_info.city_id = addr.cityId;
        poi.base_info.city_name = addr.cityName;
        poi.base_info.lat = addr.latitude;
        poi.base_info.lng = addr.longitude;
        poi.base_info.address = addr.address;
        poi.base_info.displayname = addr.displayName;
        poi.base_info.srctag = addr.srcTag;
        poi.base_info.poi_id = addr.uid;
        poi.base_info.weight = addr.weight;
        poi.base_info.coordinate_type = codeToCoordinateType(addr.cotype);
        return poi;
    }

    /**
     * Maps a coordinate name to Address.cotype: bd09 gives 1, gcj02 gives 2, wgs84 gives 3, and
     * null, empty or any other name gives 2.
     */
    private static int coordinateTypeToCode(String type) {
        if (TextUtils.isEmpty(type)) {
            return 2;
        }
        switch (type) {
            case "gcj02":
                return 2;
            case "bd09":
                return 1;
            case "wgs84":
                return 3;
            default:
                return 2;
        }
    }

    /**
     * The code itself is used as the array index, and only codes 1 to 3 are looked up, so index 0
     * is never reached. Code 1 gives "bd09", code 3 gives "wgs84", and 0, 4 or a negative code
     * falls back to index 2, "gcj02". This mirrors coordinateTypeToCode for the three known names.
     */
    private static String codeToCoordinateType(int cotype) {
        String[] types = {"gcg02", "bd09", "gcj02", "wgs84"};
        if (cotype < 1 || cotype > 3) {
            return types[2];
        }
        return types[cotype];
    }
}
