/*
 * Reads the app's "build_type" manifest meta-data and parses it as a BuildType. The result is not
 * kept. Any failure, such as missing meta-data or an unknown name, is caught and ignored.
 */
package com.zenvinia.sdk.util;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.didichuxing.security.safecollector.WsgSecInfo;

public class AnalysisAPK {

    public enum BuildType {
        debug,
        release,
        grey
    }

    public static void checkBuildType(Application application) {
        try {
            ApplicationInfo applicationInfo = application.getPackageManager().getApplicationInfo(WsgSecInfo.getPackageName(application), 128);
            BuildType.valueOf(applicationInfo.metaData.getString("build_type"));
        } catch (Exception e) {
        }
    }
}
