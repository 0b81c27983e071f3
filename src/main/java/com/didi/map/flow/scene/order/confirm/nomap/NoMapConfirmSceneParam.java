/*
 * Mutable holder of the inputs for the no-map confirm scene: getters for business id, start/end
 * POIs and user info, listeners for departure and location changes, the business config and a
 * context. Fields are public and set directly; the three flags default to false and the context to
 * null.
 */
package com.didi.map.flow.scene.order.confirm.nomap;

import android.content.Context;

import com.didi.loc.business.LocationHelper;
import com.didi.map.flow.component.departure.IDepartureChangeListener;
import com.didi.map.flow.model.BusinessConfig;
import com.didi.map.flow.scene.global.IBizIdGetter;
import com.didi.map.flow.scene.global.IStartDestPoiGetter;
import com.didi.map.flow.scene.global.IUserInfoGetter;

public class NoMapConfirmSceneParam {
    public IBizIdGetter bizId;
    public BusinessConfig config;
    public IDepartureChangeListener departurechange;
    public LocationHelper.LocationListener locchange;
    public Context context = null;
    public boolean isRoaming = false;
    public boolean isVersion6 = false;
    public IStartDestPoiGetter startend;
    public boolean isSupportRespectOldMode = false;
    public IUserInfoGetter userinfo;
}
