package com.didi.map.synctrip.sdk.view;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Context whose resources ignore the system font scale (text renders at the default size), so the
 * route panels keep their layout whatever the user's font setting.
 */
public class FontScaleContextWrapper extends ContextWrapper {
    private Resources resources;

    public FontScaleContextWrapper(Context base) {
        super(base);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res == null) {
            return null;
        }
        if (res.getConfiguration().fontScale == 1.0f) {
            return res;
        }
        if (resources == null) {
            Configuration config = new Configuration(res.getConfiguration());
            config.fontScale = 1.0f;
            resources = createConfigurationContext(config).getResources();
        }
        return resources;
    }
}
