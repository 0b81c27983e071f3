/*
 * Contract for loading and syncing route preference data with a server.
 */
package com.didi.sdk.psgroutechooser.presenter;

import com.didi.map.sdk.proto.passenger.UserRouteControlReq;

public interface IPreferencePresenter {
    void loadPreference(UserRouteControlReq req);
    void syncPreference();
}
