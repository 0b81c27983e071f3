package com.zenvinia.sdk.component.config;

import android.content.Context;

import com.didi.sdk.store.BaseStore;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.zenvinia.sdk.KFConst;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;

/**
 * Stands in for the missing component configuration store com.zenvinia.sdk.component.config.ComponentStore:
 * init() asks the common service (host KFConst.commonHost, or the "kf.common.host" setting) for the components' configuration and
 * keeps the reply; b() hands out the last reply (null until one came). Receivers get a
 * ComponentConfigEvent when a new reply arrives. a() is the same instance as getInstance().
 */
public class ComponentStore extends BaseStore {
    private static final ComponentStore INSTANCE = new ComponentStore();

    private volatile ComponentConfigInfo config;

    private ComponentStore() {
        super("framework-ComponentStore");
    }

    public static ComponentStore getInstance() {
        return INSTANCE;
    }

    public static ComponentStore a() {
        return INSTANCE;
    }

    /** The last configuration reply, or null. */
    public ComponentConfigInfo b() {
        return config;
    }

    public void init(Context context) {
        ComponentService service = new RpcServiceFactory(context.getApplicationContext())
                .newRpcService(ComponentService.class, System.getProperty("kf.common.host", KFConst.commonHost));
        HashMap<String, Object> params = new HashMap<>();
        params.put("app_id", KFConst.appId);
        service.getComponentConfig(params, new RpcService.Callback<String>() {
            @Override
            public void onSuccess(String result) {
                ComponentConfigInfo info = parse(result);
                if (info != null) {
                    config = info;
                    dispatchEvent(new ComponentConfigEvent());
                }
            }

            @Override
            public void onFailure(IOException e) {
            }
        });
    }

    static ComponentConfigInfo parse(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            ComponentConfigInfo info = new ComponentConfigInfo();
            info.errno = object.optString("errno", null);
            info.errmsg = object.optString("errmsg", null);
            Object data = object.opt("data");
            info.data = data == null ? null : data.toString();
            return info;
        } catch (Exception e) {
            return null;
        }
    }
}
