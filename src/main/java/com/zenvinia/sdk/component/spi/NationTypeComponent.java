package com.zenvinia.sdk.component.spi;

import com.didi.common.map.MapVendor;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.zenvinia.sdk.util.nation.INationTypeComponent;
import com.zenvinia.sdk.util.nation.NationTypeUtil;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@ServiceProvider
public class NationTypeComponent implements INationTypeComponent {

    private Logger logger = LoggerFactory.a("NationTypeComponent");

    public final int d() {
        TimeZone timeZone = TimeZone.getDefault();
        if (timeZone != null) {
            // Converts the raw offset from milliseconds to minutes; for UTC+8, 28800000 / 60000 =
            // 480.
            int gmt = timeZone.getRawOffset() / (60 * 1000);
            // Adds one hour while daylight saving applies; inDaylightTime checks the current
            // instant only.
            if (timeZone.inDaylightTime(new Date())) { // 夏令时
                gmt += 60;
            }
            return gmt;
        }
        return -1;
    }

    public final String a() {
        return NationTypeUtil.MapType.MAPTYPE_SOSO.getMapTypeString();
    }

    public final String b() {
        return NationTypeUtil.LocAppid.KF_RIDER.getAppid();
    }

    public final String c() {
        return "1";
    }

    public final MapVendor a(int type) {
        // Returns the same vendor for every type argument.
        return MapVendor.DIDI;
    }

    /** This build serves a single nation, China; its type is 1, the same number as the origin id c(). */
    @Override
    public int getNationType() {
        return Integer.parseInt(c());
    }

    /** "CN": the app runs on SOSO (China) map coordinates, see a(). */
    @Override
    public String getCountryCode() {
        return "CN";
    }

    @Override
    public String getCountryName() {
        return "China";
    }

    /** The device's current language, e.g. "zh". */
    @Override
    public String getLanguageCode() {
        return Locale.getDefault().getLanguage();
    }

    @Override
    public MapVendor getMapVendor() {
        return a(0);
    }
}
