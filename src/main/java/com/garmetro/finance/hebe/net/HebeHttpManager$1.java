/*
 * Callback for the pre-order info query that parses the JSON reply with the manager's gson into
 * HebeUnifyResponse<HebeOrderInfo> and hands it to listener: errorCode 10000 goes to onSuccess,
 * any other code to onError. Both listener and manager must be assigned before the reply arrives,
 * since they are dereferenced without checks.
 */
package com.garmetro.finance.hebe.net;

import com.didichuxing.foundation.rpc.RpcService;
import com.google.gson.reflect.TypeToken;
import com.garmetro.finance.hebe.net.response.HebeOrderInfo;
import com.garmetro.finance.hebe.net.response.HebeUnifyResponse;
import com.garmetro.finance.hebe.util.HebeLogger;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 预下单信息查询的回调
 */
class HebeHttpManager$1 implements RpcService.Callback<JSONObject> {
    IHebeResponseListener listener;
    HebeHttpManager manager;

    @Override
    public void onSuccess(JSONObject jsonObject) {
        handleResponse(jsonObject);
    }

    private void handleResponse(JSONObject jsonObject) {
        if (jsonObject == null) {
            // A null body goes through onFailure, so the listener sees a transport failure rather
            // than an error response.
            onFailure(new IOException());
            return;
        }
        HebeLogger.debug("/api/factoring/sdk/query-pre-order-info value = %1s", jsonObject.toString());

        final HebeUnifyResponse<HebeOrderInfo> hebeUnifyResponse = manager.gson.fromJson(jsonObject.toString(), new TypeToken<HebeUnifyResponse<HebeOrderInfo>>() {
        }.getType());

        if (hebeUnifyResponse.errorCode != 10000) {
            listener.onError(hebeUnifyResponse);
        } else {

            listener.onSuccess(hebeUnifyResponse);
        }
    }

    @Override
    public void onFailure(IOException e) {
        HebeLogger.debug("getPreOrderInfo %s", e.toString());
        listener.onFailure();
    }
}
