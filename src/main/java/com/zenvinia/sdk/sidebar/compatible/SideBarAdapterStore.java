package com.zenvinia.sdk.sidebar.compatible;

import android.content.Context;
import android.os.Message;

import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.store.BaseStore;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.zenvinia.sdk.common.DDRpcServiceHelper;

public class SideBarAdapterStore extends BaseStore {
    public RpcServiceFactory rpcServiceFactory = null;

    public SideBarAdapterStore() {
        super("framework-SideBarAdapterStore");
        // Taken from the shared helper at construction. It may be null, in which case
        // getRpcService creates one.
        rpcServiceFactory = DDRpcServiceHelper.getRpcServiceFactory();
    }

    public final void dispatchMessage(String id, Message message) {
        DefaultEvent defaultEvent;
        // A null message still dispatches, as a null event.
        if (message == null) {
            defaultEvent = null;
        } else {
            defaultEvent = new DefaultEvent(id,
                    message.what, message.arg1, message.arg2, message.obj);
        }
        dispatchEvent(defaultEvent);
    }

    /** The service of the given class on the given base URL (a host key such as Consts.getDefaultKey). */
    public final <T extends RpcService> T getService(Context context, Class<T> cls, String baseUrl) {
        if (null == this.rpcServiceFactory) {
            this.rpcServiceFactory = new RpcServiceFactory(context);
        }
        return this.rpcServiceFactory.c(cls, baseUrl);
    }

    public final RpcService getRpcService(Context context, Class cls) {
        if (null == this.rpcServiceFactory) {
            this.rpcServiceFactory = new RpcServiceFactory(context);
        }
        // Every service from this store uses the same base URL (or the "kf.common.host" setting),
        // whatever class is requested.
        return this.rpcServiceFactory.c(cls, System.getProperty("kf.common.host", "https://common.service.example/"));
    }
}
