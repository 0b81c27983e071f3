/*
 * Abstract base for one page of the search-confirm map screen. The constructor stores the map, the
 * selection parameters, the search view and the map-element controller for subclasses to share.
 * The lifecycle hooks show, hide, resume, pause and destroy do nothing here, so a subclass
 * overrides only the ones it needs. Each page reports one of the three TYPE_STATE constants
 * through getCurrentState.
 */
package com.sdk.address.address.confirm.search.page;

import com.didi.common.map.Map;
import com.sdk.address.address.confirm.search.ISearchView;
import com.sdk.address.address.confirm.search.page.map.ISearchMapElementControlIer;
import com.sdk.poibase.PoiSelectParam;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class BaseMapPage {
    @SCENE_ID
    public String getID() {
        // Returns null unless a subclass overrides it.
        return null;
    }

    public abstract int getCurrentState();

    public static final int TYPE_STATE_SEARCH = 1;
    public static final int TYPE_STATE_POINT = 2;
    public static final int TYPE_STATE_DRAG = 3;

    protected final int MAP_LOGO_DEFAULT_LOCATION = 5;

    protected ISearchView searchView;
    protected Map mMap;
    protected PoiSelectParam mPoiSelectParam;
    protected ISearchMapElementControlIer mapElementControlIer;

    public BaseMapPage(Map map, PoiSelectParam param, ISearchView view, ISearchMapElementControlIer element) {
        mMap = map;
        mPoiSelectParam = param;
        searchView = view;
        mapElementControlIer = element;
    }

    public void show(boolean isBackTrace) {

    }

    public void hide() {

    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {

    }

    public void setMapLogo(int bottom, int logoLeft) {
        // searchView is dereferenced before the map checks, so it must be non-null. A bottom of
        // zero or less leaves the logo and the scale view where they are.
        if (searchView.isDisplayLogo() && mMap != null && mMap.getUiSettings() != null) {
            if (bottom > 0) {
                mMap.getUiSettings().setLogoBottom(bottom);
                mMap.getUiSettings().setLogoLeft(logoLeft);
                mMap.getUiSettings().setScaleViewBottom(bottom);
                mMap.getUiSettings().setScaleViewLeft(logoLeft);
            }
        }
    }

    /**
     * CLASS retention keeps the marker in class files but not at runtime, so reflection cannot
     * read it.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface SCENE_ID {
    }
}
