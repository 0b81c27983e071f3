/*
 * Helpers for way-point pages: dp to pixels, screen height, conversion between a place's base info
 * and a city, city suffix trimming, and joining way points into one string.
 */
package com.sdk.address.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.WindowManager;

import com.didi.sdk.apm.SystemUtils;
import com.zenvinia.rider.R;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.poibase.WayPointDataPair;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCity;

import java.util.ArrayList;

public class WayPointUtil {

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28, which truncates to
     * 28 px.
     */
    public static int dipToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) SystemUtils.getSystemService(context, Context.WINDOW_SERVICE);
        int screenHeight = wm.getDefaultDisplay().getHeight();
        return screenHeight;
    }


    /**
     * Returns null when the base info has no city name or has city id 0. The coordinates are
     * narrowed to float.
     */
    public static RpcCity toRpcCity(RpcPoiBaseInfo poiBase) {
        if (TextUtils.isEmpty(poiBase.city_name) || poiBase.city_id == 0) {
            return null;
        }
        RpcCity city = new RpcCity();
        city.cityId = poiBase.city_id;
        city.name = poiBase.city_name;
        city.lat = (float) poiBase.lat;
        city.lng = (float) poiBase.lng;
        return city;
    }

    /**
     * A null city gives null. Otherwise only the city name (with the suffix trimmed), the id and
     * the coordinates are set.
     */
    public static RpcPoiBaseInfo toPoiBaseInfo(RpcCity city, Context context) {
        RpcPoiBaseInfo poiBase = null;
        if (city != null) {
            poiBase = new RpcPoiBaseInfo();
            poiBase.city_name = trimCityName(context, city.name);
            poiBase.city_id = city.cityId;
            poiBase.lat = city.lat;
            poiBase.lng = city.lng;
        }
        return poiBase;
    }

    // Drops a trailing "city" suffix from names longer than two characters.
    public static String trimCityName(Context context, CharSequence cityName) {
        // An empty or null name gives "". A two-character name that ends in the suffix is kept
        // whole, because only longer names lose their last character.
        if (!TextUtils.isEmpty(cityName)) {
            CharSequence lastChar = cityName.subSequence(cityName.length() - 1, cityName.length());
            String str = context.getResources().getString(R.string.poi_one_address_city);

            return (str.equals(lastChar) && cityName.length() > 2) ? cityName.subSequence(0, cityName.length() - 1).toString() : cityName.toString();
        } else {
            return "";
        }
    }

    /**
     * Wraps each non-null way point's toString in eight dashes on both sides and concatenates the
     * results. An empty or null list gives an empty string.
     */
    public static String joinWayPoints(ArrayList<WayPointDataPair> poiList) {
        String wayPoints = "";
        if (!CollectionUtil.isEmpty(poiList)) {
            for (WayPointDataPair w : poiList) {
                if (w != null) {
                    wayPoints += "--------" + w.toString() + "--------";
                }
            }
        }
        return wayPoints;
    }
}
