/*
 * Decides whether an Android Location is likely faked by chaining checks that stop at the first
 * positive result. Before API 23 it checks the location's mock-provider flag or the global
 * mock-location setting. From API 23 it uses the flag, then an exact repeat of lastLocation, then
 * a fused-provider heuristic.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.annotation.TargetApi;
import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

public class MockLocationChecker {

    private static Location lastLocation = null;

    public static boolean isMockLocation(final Context context, final Location location ) {
        return checkMockLocation(context, location, /* addUpdate */ false );
    }

    private static boolean checkMockLocation(final Context context, final Location location, final boolean addUpdate) {
        boolean result;

        if( Build.VERSION.SDK_INT < 23 ) { // Build.VERSION_CODES.M
            result = isFromMockProvider( location ) || isMockSettingEnabled( context );
        } else {

            result = isFromMockProvider( location );

            if(!result){
                result = isSameAsLastLocation(location);
            }

            if( !result ) {
                result = isMockFusedLocation( location );

            }
        }
        return result;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static boolean isFromMockProvider(final Location location) {
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ) {
            return location != null && location.isFromMockProvider();
        } else {
            return false;
        }
    }

    /**
     * True only for provider "fused" with accuracy above 200 m and extras either absent or flagged
     * mockLocation; for example, accuracy 250 with null extras returns true, while accuracy 150
     * returns false.
     */
    private static boolean isMockFusedLocation(final Location location) {
        if( location != null ) {
            final String provider = location.getProvider();
            if( "fused".equals(provider) ) {
                if( location.getAccuracy() > 200.0f ) {
                    Bundle bundle = location.getExtras();
                    if( bundle == null || bundle.getBoolean("mockLocation") ) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean isMockSettingEnabled(final Context context) {
        if( Build.VERSION.SDK_INT < 23 && context != null ) {
            try {
                String setting = Settings.Secure.getString( context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION );
                // Any value other than "0", including null when the setting is absent, counts as
                // enabled; an exception gives false.
                return (! "0".equals(setting));
            } catch(Exception ex) {
            }
        }
        return false;
    }

    private static boolean isSameAsLastLocation(final Location location) {
        // False while lastLocation is null.
        if(lastLocation == null){
            return false;
        }

        if(location == null){
            return false;
        }

        // Bit patterns are compared, so coordinates must match exactly: 0.0 and -0.0 differ, and
        // NaN equals NaN.
        return Double.doubleToLongBits(lastLocation.getLatitude()) == Double.doubleToLongBits(location.getLatitude()) &&
                Double.doubleToLongBits(lastLocation.getLongitude()) == Double.doubleToLongBits(location.getLongitude());
    }
}
