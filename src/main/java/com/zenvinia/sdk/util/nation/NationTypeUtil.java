package com.zenvinia.sdk.util.nation;

import com.didi.common.map.MapVendor;
import com.didi.commoninterfacelib.ServiceProviderManager;

import java.util.Date;
import java.util.TimeZone;

public class NationTypeUtil {

    /**
     * Looked up once during class initialization and shared by all callers.
     */
    public static final INationTypeComponent nationTypeComponent = ServiceProviderManager.getInstance().getComponent(
            INationTypeComponent.class);

    /** The app id this app uses with the location SDK. */
    public static String getAppId() {
        return LocAppid.KF_RIDER.getAppid();
    }

    /**
     * The map vendor the nation-type component names; DIDI when no component is registered. The
     * scene number is not used to choose.
     */
    public static MapVendor getMapVendor(int scene) {
        if (nationTypeComponent != null && nationTypeComponent.getMapVendor() != null) {
            return nationTypeComponent.getMapVendor();
        }
        return MapVendor.DIDI;
    }

    /** True when the nation-type component names a country other than China ("CN"). */
    public static boolean isInternational() {
        if (nationTypeComponent == null) {
            return false;
        }
        String countryCode = nationTypeComponent.getCountryCode();
        return countryCode != null && !countryCode.isEmpty() && !"CN".equalsIgnoreCase(countryCode);
    }

    /** True when the nation-type component names Portugal ("PT"). */
    public static boolean isNationPT() {
        return nationTypeComponent != null && "PT".equalsIgnoreCase(nationTypeComponent.getCountryCode());
    }

    /**
     * Minutes east of UTC now, one hour more while daylight saving applies; e.g. 480 for UTC+8.
     * Same rule as NationTypeComponent.
     */
    public static int getTimeZoneUtcOffset() {
        TimeZone timeZone = TimeZone.getDefault();
        int gmt = timeZone.getRawOffset() / (60 * 1000);
        if (timeZone.inDaylightTime(new Date())) {
            gmt += 60;
        }
        return gmt;
    }

    /** The origin id this app sends with its requests, as NationTypeComponent gives it. */
    public static String getOriginID() {
        return "1";
    }

    /** The map type name sent with requests; this app uses the SOSO coordinates. */
    public static String getMapTypeString() {
        return MapType.MAPTYPE_SOSO.getMapTypeString();
    }

    /** Looks the nation-type component up now (at start-up) rather than on first use. */
    public static INationTypeComponent init() {
        return nationTypeComponent;
    }

    public enum LocAppid {
        KF_RIDER("kf_rider"), PASSENGER("passenger"), GUARANA("grnp");

        private String appid;

        LocAppid(String appid) {
            this.appid = appid;
        }

        public String getAppid() {
            return appid;
        }

    }

    /**
     * 地图类型数值
     * maptype = 2  SOSO
     * maptype = 3  WGS84
     * maptype = 4  gmap
     */
    public enum MapType {
        /**
         * Declaration order does not follow the numeric values (2, 4, 3). Use getMapTypeInt(),
         * never ordinal().
         */
        MAPTYPE_SOSO("soso", 2),
        MATYPE_GMAP("gmap", 4),
        MAPTYPE_WGS84("wgs84", 3);

        private String mapTypeString;
        private int mapTypeInt;

        MapType(String mapTypeString, int mapTypeInt) {
            this.mapTypeString = mapTypeString;
            this.mapTypeInt = mapTypeInt;
        }

        public int getMapTypeInt() {
            return mapTypeInt;
        }

        public String getMapTypeString() {
            return mapTypeString;
        }
    }

}
