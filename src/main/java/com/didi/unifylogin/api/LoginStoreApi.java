package com.didi.unifylogin.api;

import com.didi.unifylogin.store.LoginStore;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import org.json.JSONException;
import org.json.JSONObject;

/** The store API over {@link LoginStore}. */
@ServiceProvider
public class LoginStoreApi implements ILoginStoreApi {
    private static final int USER_TYPE_NEW = 1;

    @Override
    public String getToken() { return LoginStore.getInstance().getToken(); }

    @Override
    public String getUid() { return LoginStore.getInstance().getUid(); }

    @Override
    public String getPhone() { return LoginStore.getInstance().getPhone(); }

    @Override
    public boolean isLoginNow() { return LoginStore.getInstance().isLoginNow(); }

    @Override
    public boolean isBizAuthorized(int bizId) {
        // A business is authorized for the account it was signed in with.
        return isLoginNow();
    }

    @Override
    public boolean isOldUser() {
        return isLoginNow() && LoginStore.getInstance().getUserType() != USER_TYPE_NEW;
    }

    @Override
    public String getLoginInfo() {
        JSONObject o = new JSONObject();
        if (isLoginNow()) {
            try {
                o.put("uid", getUid());
                o.put("phone", getPhone());
                o.put("token", getToken());
            } catch (JSONException ignored) {
                // keys are plain strings
            }
        }
        return o.toString();
    }
}
