package com.didi.greatwall.business;

import android.app.Activity;

import com.didi.greatwall.frame.manager.GreatWallParams;
import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS bridge of GreatWall: a page starts a GreatWall flow with its params and gets each event back
 * as {"code": code, "result": result}.
 */
public class GreatWallModule extends BaseHybridModule {

    public GreatWallModule(HybridableContainer container) {
        super(container);
    }

    @JsInterface({"execute"})
    public void execute(JSONObject params, final CallbackFunction callback) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        GreatWallParams greatWallParams = new GreatWallParams.Builder(activity).setParams(params).build();
        GreatWall.getInstance().execute(greatWallParams, new GreatWallCallback() {
            @Override
            public void onEvent(int code, JSONObject result) {
                if (callback == null) {
                    return;
                }
                JSONObject data = new JSONObject();
                try {
                    data.put("code", code);
                    data.put("result", result);
                } catch (JSONException ignored) {
                }
                callback.onCallBack(data);
            }
        });
    }
}
