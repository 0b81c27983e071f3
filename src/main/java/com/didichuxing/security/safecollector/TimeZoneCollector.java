/*
 * Reads the country code from the current resource configuration's locale, returning an empty
 * string if any step throws.
 */
package com.didichuxing.security.safecollector;

import android.content.Context;

final class TimeZoneCollector {
    public static String getCountryCode(Context context) {
        String country = "";
        try {
            country = context.getResources().getConfiguration().locale
                    .getCountry();
        } catch (final Throwable ignored) {
        }
        return country;
    }
}
