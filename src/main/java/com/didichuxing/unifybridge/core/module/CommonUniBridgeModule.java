package com.didichuxing.unifybridge.core.module;

import com.didichuxing.unifybridge.core.adapter.UniBridgeContainer;
import com.didichuxing.unifybridge.core.callback.UniBridgeCallback;
import com.didichuxing.unifybridge.core.module.bean.GetLocationData;
import com.didichuxing.unifybridge.core.module.bean.GetUserInfoData;
import com.didichuxing.unifybridge.core.module.params.LocationParam;
import com.didichuxing.unifybridge.core.module.params.NavigateToParam;
import com.didichuxing.unifybridge.core.module.params.NavigationBarColorParam;
import com.didichuxing.unifybridge.core.module.params.NavigationBarTitleParam;
import com.didichuxing.unifybridge.core.module.params.NavigationTitleColorParam;
import com.didichuxing.unifybridge.core.module.params.ToastParam;
import com.google.gson.JsonObject;

import org.json.JSONObject;

/**
 * The common JS API every app serves; the app's module (InitParam.setJsModule) implements it for
 * the container it is created for.
 */
public abstract class CommonUniBridgeModule {
    protected final UniBridgeContainer mContainer;

    public CommonUniBridgeModule(UniBridgeContainer container) {
        this.mContainer = container;
    }

    public abstract void getLocation(LocationParam param, UniBridgeCallback<GetLocationData.Result> callback);

    public abstract void login(UniBridgeCallback<GetUserInfoData.Result> callback);

    public abstract void logout(UniBridgeCallback<JsonObject> callback);

    public abstract void navigateBack(UniBridgeCallback<JsonObject> callback);

    public abstract void navigateTo(NavigateToParam param, UniBridgeCallback<JsonObject> callback);

    public abstract void showNavigationBar(UniBridgeCallback<JsonObject> callback);

    public abstract void showToast(ToastParam param, UniBridgeCallback<JSONObject> callback);

    public abstract void hideNavigationBar(UniBridgeCallback<JsonObject> callback);

    public abstract void setNavigationBarColor(NavigationBarColorParam param, UniBridgeCallback<JsonObject> callback);

    public abstract void setNavigationBarTitle(NavigationBarTitleParam param, UniBridgeCallback<JsonObject> callback);

    public abstract void setNavigationTitleColor(NavigationTitleColorParam param, UniBridgeCallback<JsonObject> callback);
}
