package com.didi.map.flow.scene.mainpage;

import android.content.Context;

import com.didi.loc.business.LocationHelper;
import com.didi.map.flow.component.departure.IDepartureChangeListener;
import com.didi.map.flow.component.departure.IDepartureEffectiveListener;
import com.didi.map.flow.component.departure.IDeparturePinInfo;
import com.didi.map.flow.component.departure.IGetLoactionInterface;
import com.didi.map.flow.component.departure.IHomeAndCompanyAddressListener;
import com.didi.map.flow.component.departure.IMapSceneParamListener;
import com.didi.map.flow.component.departure.IPinPoiChangedListener;
import com.didi.map.flow.model.BusinessConfig;
import com.didi.map.flow.scene.global.IBizIdGetter;
import com.didi.map.flow.scene.global.IPaddingGetter;
import com.didi.map.flow.scene.global.IStartDestPoiGetter;
import com.didi.map.flow.scene.mainpage.car.ICapacitiesGetter;
import com.didi.map.flow.scene.mainpage.car.ICarBitmapDescriptor;
import com.didi.map.flow.scene.minibus.MainBusinessType;
import com.didi.sdk.map.mappoiselect.listener.IMapOperationTriggerListener;

import kotlin.jvm.functions.Function0;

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
    /**
     * Gives the capacity bits (one bit per capacity type) the home map shows; null when the
     * business line sets none.
     */
    public Function0<Integer> capacities;

    public IGetLoactionInterface locationGetter;

    /** Business settings of the page (product line, scene flags). */
    public BusinessConfig config;
    /** Access key id of the product line, sent with the departure requests. */
    public String accessKeyId;
    /** Version flags of the main page; callers set bits on it. */
    public int mainPageVersion;
    /** Which minibus line the page serves; null for the other business lines. */
    public MainBusinessType businessType;
    /** Told when the departure address (or its city) changes. */
    public IDepartureChangeListener departurechange;
    public IDepartureChangeListener mDepartureCityChangedListener;
    /** Told when the departure point becomes invalid (no location, location error). */
    public IDepartureEffectiveListener mDepartureEffectListener;
    /** Gets the home and company addresses when the picker reports a change to them. */
    public IHomeAndCompanyAddressListener homeAndCompanyAddressListener;
    /** Start and destination the page already has. */
    public IStartDestPoiGetter odGetter;
    /** Whether the recommended departures include the user's common addresses. */
    public boolean isNeedCommonAddress = false;
    /** Whether the elder-friendly (respect old) display mode is supported. */
    public boolean isSupportRespectOldMode = false;
    /** Whether the location is reset when the page is entered again. */
    public boolean needResetLocation = false;
    /** Asks the host for page state (e.g. visitor mode). */
    public IMapSceneParamListener mapSceneParamListener;
    public IMapOperationTriggerListener mapOperationTriggerListener;
    /** Interval (ms) between car-sliding requests; 0 or less uses the default. */
    public int slidingInterval;
    /** Whether the strict location policy applies (no location request without the user's consent). */
    private boolean useStrictPolicy = false;

    public boolean isUseStrictPolicy() {
        return useStrictPolicy;
    }

    public void setUseStrictPolicy(boolean useStrictPolicy) {
        this.useStrictPolicy = useStrictPolicy;
    }

    /** The small-map main page (the v8 "min" version, 85). */
    public boolean isSmallMapMainPage() {
        return mainPageVersion == 85;
    }
}
