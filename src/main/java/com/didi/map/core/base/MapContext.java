package com.didi.map.core.base;

import android.graphics.Rect;
import com.didi.map.core.base.impl.GestureTarget;
import com.didi.map.core.base.impl.MapElementManager;
import com.didi.map.core.base.impl.MapEngineWrapper;
import com.didi.map.core.base.impl.MapInteractor;
import com.didi.map.core.base.impl.MapParam;

/**
 * What the parts of a map share.
 */
public interface MapContext {

    MapElementManager getElementRenderer();

    MapInteractor getMapController();

    MapParam getMapParam();

    GestureTarget getMapState();

    MapEngineWrapper getNativeMap();

    OnMapTransformer getTransformer();

    Rect getViewport();


}
