/*
 * Builds a VisitorInfo message from the order property and a caller-supplied version string.
 */
package com.didi.map.sdk.sharetrack.soso.inner.passenger;

import com.didi.map.sdk.proto.passenger.VisitorInfo;
import com.didi.map.sdk.proto.passenger.enumOSType;
import com.didi.map.sdk.sharetrack.entity.PsgOrderProperty;

public class SyncReqParamUtil {

    /**
     * 构建VisitorInfo
     */
    public static VisitorInfo generateVisitorInfo(PsgOrderProperty psgOrderProperty, String didiVersion) {
        // With no order property there is no visitor, so the caller gets null rather than an empty
        // message.
        if (psgOrderProperty == null){
            return null;
        }
        VisitorInfo.Builder builder = new VisitorInfo.Builder();
        // The IMEI and phone number are always sent empty and the OS is fixed to Android. The
        // token falls back to an empty string when null, and the other fields are copied
        // unchanged.
        builder.imei = "";
        builder.OS = enumOSType.Android;
        builder.token = psgOrderProperty.getToken() == null ? "" : psgOrderProperty.getToken();
        builder.didiVersion = didiVersion;
        builder.phoneNum = "";
        builder.access_key_id = psgOrderProperty.getAccess_key_id();
        builder.origin_id = psgOrderProperty.getOrigin_id();
        builder.client_type = psgOrderProperty.getClient_type();
        builder.user_type = psgOrderProperty.getUser_type();
        builder.terminal_id = psgOrderProperty.getTerminal_id();
        builder.SDKMapType = psgOrderProperty.getSDKMapType();
        return builder.build();
    }

}
