/*
 * Provides two static name lookups for map icon assets. resolveIconName rewrites a handful of
 * asset file names and passes any other name through unchanged. getIconResource turns a subway
 * icon name into a drawable id constant, or -1 when the name is unknown. Both match names by
 * exact, case-sensitive string comparison.
 */
package com.didi.map.overlay;

import com.didi.map.core.ResourceProvider;
import com.zenvinia.rider.R;

public abstract class IconResolver implements ResourceProvider {
    /**
     * Some names map to themselves, and the two arrow textures lose their .png suffix. For
     * example, "NationalHighway.png" becomes "national_highway.png", while an unknown "foo.png"
     * comes back unchanged. The argument must not be null, because each check calls equals on it.
     */
    public static final String resolveIconName(String str) {
        if (str.equals("NationalHighway.png")) {
            return "national_highway.png";
        }
        if (str.equals("ProvinceHighway.png")) {
            return "province_highway.png";
        }
        if (str.equals("National.png")) {
            return "national.png";
        }
        if (str.equals("Province.png")) {
            return "province.png";
        }
        if (str.equals("color_arrow_texture.png")) {
            return "color_arrow_texture";
        }
        if (str.equals("color_texture_cap.png")) {
            return "color_texture_cap.png";
        }
        if (str.equals("route_arrow_texture.png")) {
            return "route_arrow_texture";
        }
        if (str.equals("subway_station.png")) {
            return "subway_station.png";
        }
        if (str.equals("512.png")) {
            return "512.png";
        }
        if (str.equals("513.png")) {
            return "513.png";
        }
        if (str.equals("514.png")) {
            return "514.png";
        }
        if (str.equals("515.png")) {
            return "515.png";
        }
        if (str.equals("516.png")) {
            return "516.png";
        }
        if (str.equals("517.png")) {
            return "517.png";
        }
        if (str.equals("518.png")) {
            return "518.png";
        }
        if (str.equals("519.png")) {
            return "519.png";
        }
        if (str.equals("520.png")) {
            return "520.png";
        }
        if (str.equals("521.png")) {
            return "521.png";
        }
        if (str.equals("navi_location_compass.png")) {
            return "navi_location_compass_nav.png";
        }
        return str;
    }

    /**
     * Covers subway_station.png, the numbered icons 512 to 521, and 530. Any other name, including
     * the highway names that resolveIconName produces, yields -1, so callers must check for it
     * before using the result as an id.
     */
    public static final int getIconResource(String str) {
        if (str.equals("subway_station.png")) {
            return R.drawable.subway_station;
        }
        if (str.equals("512.png")) {
            return R.drawable.subway_512;
        }
        if (str.equals("513.png")) {
            return R.drawable.subway_513;
        }
        if (str.equals("514.png")) {
            return R.drawable.subway_514;
        }
        if (str.equals("515.png")) {
            return R.drawable.subway_515;
        }
        if (str.equals("516.png")) {
            return R.drawable.subway_516;
        }
        if (str.equals("517.png")) {
            return R.drawable.subway_517;
        }
        if (str.equals("518.png")) {
            return R.drawable.subway_518;
        }
        if (str.equals("519.png")) {
            return R.drawable.subway_519;
        }
        if (str.equals("520.png")) {
            return R.drawable.subway_520;
        }
        if (str.equals("521.png")) {
            return R.drawable.subway_521;
        }
        if (str.equals("530.png")) {
            return R.drawable.subway_530;
        }
        return -1;
    }

}
