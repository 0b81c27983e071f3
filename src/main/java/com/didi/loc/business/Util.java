/*
 * Turns the string that WsgSecInfo.c returns for the application context into a requester type:
 * "2" or "3" for two fixed values, "1" for anything else.
 */
package com.didi.loc.business;

import android.content.Context;

import com.didichuxing.security.safecollector.WsgSecInfo;

public class Util {
    public static String getAppType(Context context) {
        String pkg = WsgSecInfo.c(context.getApplicationContext());
        String requesterType;
        // A null string makes this switch throw NullPointerException.
        switch (pkg) {
            case "com.garvidor.didi.gsui": {
                requesterType = "2";
                break;
            }
            case "com.didi.es.psngr": {
                requesterType = "3";
                break;
            }
            default: {
                requesterType = "1";
                break;
            }
        }
        return requesterType;
    }

}
