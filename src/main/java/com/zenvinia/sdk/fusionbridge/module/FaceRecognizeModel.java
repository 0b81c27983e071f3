/*
 * Starts face recognition for a hybrid page. It builds common parameters from the login token and,
 * when a last location is known, the latitude and longitude as strings. It then passes them, with
 * the page's params and callback, to DiFaceRecognizeModelImpl.
 */
package com.zenvinia.sdk.fusionbridge.module;

import android.content.Context;

import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.diface.jsbridge.DiFaceRecognizeModelImpl;
import com.zenvinia.sdk.map.LocationPerformer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description:人脸识别
 */
public class FaceRecognizeModel {

    private Context context;

    public FaceRecognizeModel(Context context) {
        this.context = context;
    }

    public final void startFaceRecognize(JSONObject params, CallbackFunction callbackFunction) {
        Map<String, String> commonParams = new HashMap<>();
        commonParams.put("token", OneLoginFacade.getLoginInfo().getToken());
        DIDILocation location = LocationPerformer.getInstance().getLastLocation();
        // Without a cached location the lat and lng keys are left out rather than sent empty.
        if (location != null) {
            commonParams.put("lat", String.valueOf(location.getLatitude()));
            commonParams.put("lng", String.valueOf(location.getLongitude()));
        }
        // A new implementation is built on each call from the context stored at construction.
        DiFaceRecognizeModelImpl impl = new DiFaceRecognizeModelImpl(context);
        impl.faceRecognize(params, commonParams, callbackFunction);
    }
}
