package com.didi.hawaii.mapsdkv2;

import android.content.Context;

/**
 * Paths of the on-disk map data used by the v2 map: the config directory bitmaps are read from
 * first, and the map resource directory the render engines are started with. Same layout as the
 * classic map's Prefs (hwcf for config, mgd for map data).
 */
public class Prefs {

    private final String configPath;
    private final String mapResPath;

    public Prefs(Context context) {
        String filesDir = context.getFilesDir().getAbsolutePath();
        configPath = filesDir + "/hwcf/";
        mapResPath = filesDir + "/mgd/";
    }

    public String getConfigPath() {
        return configPath;
    }

    public String getMapResPath() {
        return mapResPath;
    }
}
