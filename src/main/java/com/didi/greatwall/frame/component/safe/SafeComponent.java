/*
 * Reports a result to the listener as soon as the component is created, without reading the given
 * context or bundle; onDestroy has nothing to release.
 */
package com.didi.greatwall.frame.component.safe;

import android.content.Context;
import android.os.Bundle;

import com.didi.greatwall.protocol.Component;
import com.didi.greatwall.protocol.ComponentListener;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import org.json.JSONException;
import org.json.JSONObject;

@ServiceProvider(alias = "SAFE")
public class SafeComponent implements Component {

    @Override
    public void onCreate(Context context, Bundle params, ComponentListener listener) {
        //业务安全验证成功
        JSONObject joParams = new JSONObject();
        try {
            joParams.put("level", "4");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Event code 0 is sent even if the put failed, in which case the payload would be an empty
        // object.
        listener.onEvent(0, joParams);
    }

    @Override
    public void onDestroy() {
    }
}
