package com.didi.map.flow.scene.mainpage;

import android.content.Context;

import com.didi.loc.business.LocationHelper;
import com.didi.map.flow.component.departure.IDeparturePinInfo;
import com.didi.map.flow.component.departure.IGetLoactionInterface;
import com.didi.map.flow.component.departure.IPinPoiChangedListener;
import com.didi.map.flow.scene.global.IBizIdGetter;
import com.didi.map.flow.scene.global.IPaddingGetter;
import com.didi.map.flow.scene.mainpage.car.ICapacitiesGetter;
import com.didi.map.flow.scene.mainpage.car.ICarBitmapDescriptor;

/**
 * Inputs for MainPageScene. paddingGetter is read once at construction, but both listeners are
 * read through param on each callback, so replacing them later takes effect.
 */
public class MainPageSceneParam {
    public Context context;
    /**
     * MainPageScene.enter overwrites this with getPinZoom.
     */
    public Float zoomLevel;
    public IPinPoiChangedListener pinPoiListener;
    public LocationHelper.LocationListener locationListener;
    public IPaddingGetter paddingGetter;
    public IDeparturePinInfo pinInfo;
    public IBizIdGetter bizIdGetter;
    public boolean extraFlag = false;
    public int sceneType;
    /**
     * 是否关闭定位请求
     */
    public boolean cancelLocationRequest = false;
    public boolean enabled = true;
    /** Whether the user is roaming (outside the home country); the departure pin reports it. */
    public boolean isRoaming = false;

    public ICarBitmapDescriptor carBitmapDescriptor;
    public ICapacitiesGetter capacitiesGetter;

    public IGetLoactionInterface locationGetter;
}
