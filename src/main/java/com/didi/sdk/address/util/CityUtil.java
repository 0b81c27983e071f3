/*
 * Strips a trailing city-suffix character from a city name when at least two characters remain.
 */
package com.didi.sdk.address.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenvinia.rider.R;

public class CityUtil {
    public static String trimCitySuffix(Context context, CharSequence cityName) {
        if (TextUtils.isEmpty(cityName)) {
            return "";
        }

        // The last character is compared with a string resource. For example, a three-character
        // name ending in it becomes two characters, while a two-character name is kept whole.
        CharSequence suffix = cityName.subSequence(cityName.length() - 1, cityName.length());
        if (context.getResources().getString(R.string.poi_one_address_city).equals(suffix) && cityName.length() > 2) {
            return cityName.subSequence(0, cityName.length() - 1).toString();
        } else {
            return cityName.toString();
        }
    }
}
