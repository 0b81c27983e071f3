package com.didiglobal.rabbit.bridge;

import com.didi.sdk.app.initialize.track.DimenUtils;

public interface CityIdGetter {
    /**
     * Default instance built with the argument 12. DimenUtils must implement CityIdGetter for this
     * assignment to compile.
     */
    CityIdGetter NONE = new DimenUtils(12);

    int getId();
}
