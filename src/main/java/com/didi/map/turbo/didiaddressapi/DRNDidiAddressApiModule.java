/*
 * Native side of the DRNDidiAddressApi module: it overrides the methods of
 * NativeDidiAddressApiSpec and, in most of them, rejects the JavaScript caller's Promise at once.
 * The rejection carries an error code and an Exception whose message is "not impl", and no
 * argument is read first. DRNDidiAddressApiPackage creates this module when React Native asks for
 * that module name. The class keeps no fields, so nothing carries over from one call to the next.
 */
package com.didi.map.turbo.didiaddressapi;

import com.didi.map.turbo.codegen.NativeDidiAddressApiSpec;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;

public class DRNDidiAddressApiModule extends NativeDidiAddressApiSpec {
    /**
     * Only forwards the React context to the spec base class.
     */
    public DRNDidiAddressApiModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public void addFavoritesPoi(String content, String tag, String schema, Promise promise) {
        // The reject code is the method name, so JavaScript callers can tell which call failed
        // from error.code; the methods below follow the same pattern.
        promise.reject("addFavoritesPoi", new Exception("not impl"));
    }

    @Override
    public void closeAllSugPages( String bundle, Promise promise) {
    }

    @Override
    public void enableHistorySwitch(Promise promise) {
        promise.reject("enableHistorySwitch", new Exception("not impl"));
    }

    @Override
    public void getFavoritesPoiList(String source, double id, double errorCode, Promise promise) {
        promise.reject("getFavoritesPoiList", new Exception("not impl"));
    }

    @Override
    public void getFavoritesUpdateTime(String content, Promise promise) {
        promise.reject("getFavoritesUpdateTime", new Exception("not impl"));
    }

    @Override
    public void getHCUpdateTime(String key, Promise promise) {
        promise.reject("getHCUpdateTime", new Exception("not impl"));
    }

    @Override
    public void getHomeAndCompany( String source, Promise promise) {
        promise.reject("getHomeAndCompany", new Exception("not impl"));
    }

    @Override
    public void recordClickPoi( String content, String timestamp, Promise promise) {
        promise.reject("recordClickPoi", new Exception("not impl"));
    }

    @Override
    public void removeFavoritesPoi( String content, String code, String msg, Promise promise) {
        promise.reject("removeFavoritesPoi", new Exception("not impl"));
    }

    @Override
    public void saveLocalHomeOrCompany(String content, double lat, String lng, String code, Promise promise) {
        promise.reject("saveLocalHomeOrCompany", new Exception("not impl"));
    }

    @Override
    public void selectCity(String source, Promise promise) {
        // This reject code is "selectCity-ActivityNotFoundException" rather than the bare method
        // name, so JavaScript code that matches on error.code must use this exact string.
        promise.reject("selectCity-ActivityNotFoundException", new Exception("not impl"));
    }

    @Override
    public void selectDepartureConfirm( String content, Promise promise) {
        promise.reject("selectDepartureConfirm", new Exception("not impl"));
    }

    @Override
    public void selectDestinationPoi( String content, String param, Promise promise) {
        promise.reject("selectDestinationPoi", new Exception("not impl"));
    }

    @Override
    public void selectPoiSelect( String content, Promise promise) {
        promise.reject("selectPoiSelect", new Exception("not impl"));
    }

    @Override
    public void selectSearchPoi( String content, String code, Promise promise) {
        promise.reject("selectSearchPoi", new Exception("not impl"));
    }

    @Override
    public void selectWayPointsV6(String param, Promise promise) {
        promise.reject("selectWayPointsV6", new Exception("not impl"));
    }

    @Override
    public void syncCloudDataToLocal(String data, String id, String key, Promise promise) {
        promise.reject("syncCloudDataToLocal", new Exception("not impl"));
    }


    private void saveHCUpdateTime(String uid, String address) {

    }
}
