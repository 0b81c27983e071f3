/*
 * Serializes a user route-control request to protobuf bytes, posts them to the preference URL, and
 * parses the reply into a UserRouteControlRes with Wire.
 */
package com.didi.sdk.psgroutechooser.presenter;

import com.didi.map.sdk.proto.passenger.UserRouteControlReq;
import com.didi.map.sdk.proto.passenger.UserRouteControlRes;
import com.didi.sdk.psgroutechooser.widget.RoutePreferenceDialog;
import com.sdk.poibase.util.NetUtils;
import com.squareup.wire.Wire;

public class PreferencePresenter implements IPreferencePresenter {

    @Override
    public void loadPreference(UserRouteControlReq userRouteControlReq) {
        // The request goes over the wire as raw protobuf bytes, so the endpoint must accept a
        // protobuf POST body.
        byte[] req = userRouteControlReq.toByteArray();
        try {
            byte[] res = NetUtils.doPost(RoutePreferenceDialog.preferenceUrl(), req);
            // Parsing runs inside the same try as the POST, so a network failure and a malformed
            // reply end in the same empty catch.
            UserRouteControlRes response = new Wire().parseFrom(res, UserRouteControlRes.class);
        }catch (Exception e){

        }
    }

    @Override
    public void syncPreference() {

    }
}
