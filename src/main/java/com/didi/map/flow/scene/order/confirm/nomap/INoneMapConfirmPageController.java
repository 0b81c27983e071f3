/*
 * Declares the controller for a confirm scene that has no map. Callers supply a BusinessConfig,
 * then open one of three flows: departure confirmation, a POI selector, or the version-6 waypoint
 * flow. Each flow can start from either an Activity or a Fragment host and takes a PoiSelectParam
 * and an int. Every start method may throw AddressException.
 */
package com.didi.map.flow.scene.order.confirm.nomap;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.didi.map.flow.model.BusinessConfig;
import com.didi.map.flow.scene.ISceneController;
import com.sdk.address.address.AddressException;
import com.sdk.poibase.PoiSelectParam;

public interface INoneMapConfirmPageController extends ISceneController {
    void setBusinessConfig(BusinessConfig businessConfig);

    void startDepartureConfirm(Activity activity, PoiSelectParam poiSelectParam, int i) throws AddressException;

    void startDepartureConfirm(Fragment fragment, PoiSelectParam poiSelectParam, int i) throws AddressException;

    void startPoiSelector(Activity activity, PoiSelectParam poiSelectParam, int i) throws AddressException;

    void startPoiSelector(Fragment fragment, PoiSelectParam poiSelectParam, int i) throws AddressException;

    void startWayPointV6(Activity activity, PoiSelectParam poiSelectParam, int i, boolean z) throws AddressException;

    void startWayPointV6(Fragment fragment, PoiSelectParam poiSelectParam, int i, boolean z) throws AddressException;
}
