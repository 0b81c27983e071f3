/*
 * Web fragment, registered under alias "warmup", that adds a "changeCity" bridge function to its
 * page; when the page calls it, the city fields from the JSON body are sent as a broadcast intent
 * through the app's broadcast sender.
 */
package com.zenvinia.sdk.business;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.zenvinia.sdk.app.BroadcastSender;
import com.zenvinia.sdk.app.BusinessContextManager;
import com.zenvinia.sdk.app.IBroadcastSender;
import com.zenvinia.sdk.fusionbridge.module.FusionBridgeModule;

import org.json.JSONObject;

@ServiceProvider(alias = "warmup")
public class WarmUpWebFragment extends HomeBaseWebFragment {


    @Override
    public void onViewCreated(View view, @Nullable  Bundle savedInstanceState) {
        // The superclass call runs first so the title bar is restored before the bridge function
        // is added.
        super.onViewCreated(view, savedInstanceState);
        addChangeCityFunction();
    }

    /**
     * Registers the "changeCity" bridge function, which broadcasts the selected city.
     */
    private void addChangeCityFunction() {
        fusionBridge.addFunction("changeCity", new FusionBridgeModule.Function() {
            @Override
            public JSONObject execute(JSONObject body) {
                // A call with no body sends nothing; the function returns null whether or not it
                // broadcasts.
                if (body == null) {
                    return null;
                }
                IBroadcastSender sender = BroadcastSender.getInstance(getContext());
                Intent intent = new Intent();
                intent.setAction("com.garmetro.action.CHANGE_CITY");
                // optInt yields 0 and optString yields "" for missing keys, so a partial body
                // still broadcasts with default values.
                intent.putExtra("cityId", body.optInt("cityId"));
                intent.putExtra("cityName", body.optString("cityName"));
                intent.putExtra("sceneName", body.optString("sceneName"));
                // The data URI puts the current business id in the host and "/changeCity" in the
                // path, which lets receivers match on the business that sent it.
                intent.setData(
                        Uri.parse("OneReceiver://" + BusinessContextManager.getInstance().getBusinessContext().getBusinessInfo()
                                .getBusinessId() + "/changeCity"));
                sender.send(intent);
                return null;
            }
        });
    }
}
