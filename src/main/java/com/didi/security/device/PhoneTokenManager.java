package com.didi.security.device;

import android.content.Context;
import android.text.TextUtils;

import com.didi.security.device.proto.TokenResponse;
import com.didichuxing.security.safecollector.WsgSecInfo;

import org.json.JSONObject;

/**
 * Holds the phone token that the risk gateway issues for this device (HttpHelper.requestToken).
 * Until one has come, the answer has code -1 (no token) and empty values.
 */
public final class PhoneTokenManager {
    private static final PhoneTokenManager INSTANCE = new PhoneTokenManager();

    private volatile Token token;

    private volatile Context context;

    /** Asks for the token; a failed ask is made again once a network connects. */
    private final Runnable fetchTask = new Runnable() {
        @Override
        public void run() {
            Token t = requestToken();
            if (t != null) {
                setToken(t);
                return;
            }
            TokenStatUtils.registerReceiver(context, new TokenStatUtils.callback() {
                @Override
                public void onNet() {
                    TokenStatUtils.unregisterReceiver(context);
                    new Thread(fetchTask).start();
                }
            });
        }
    };

    private PhoneTokenManager() {
    }

    public static PhoneTokenManager getInstance() {
        return INSTANCE;
    }

    /** The current token; never null. */
    public Token getToken() {
        Token t = token;
        if (t == null) {
            t = new Token();
            t.code = -1;
        }
        return t;
    }

    /** Sends the token ask in the background. */
    public void init(Context context) {
        this.context = context;
        new Thread(fetchTask).start();
    }

    /**
     * Sends the device id with the common fields; the reply's data holds the token's code,
     * deviceToken and sessionId. Null when no token came.
     */
    private Token requestToken() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("deviceId", WsgSecInfo.deviceId(context));
            obj.put("os", 1);
            HttpHelper.putCommonFields(obj);
            TokenResponse response = HttpHelper.requestToken(obj.toString());
            if (response.code != 200 || TextUtils.isEmpty(response.data)) {
                return null;
            }
            JSONObject data = new JSONObject(response.data);
            Token t = new Token();
            t.code = data.optInt("code");
            t.deviceToken = data.optString("deviceToken");
            t.sessionId = data.optString("sessionId");
            return TextUtils.isEmpty(t.deviceToken) ? null : t;
        } catch (Exception e) {
            return null;
        }
    }

    /** Keeps the token the gateway gave. */
    public void setToken(Token token) {
        this.token = token;
    }
}
