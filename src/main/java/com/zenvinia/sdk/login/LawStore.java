/*
 * Defines a store that passes the name framework-LawStore to BaseStore and obtains the RPC service
 * factory from DDRpcServiceHelper.
 */
package com.zenvinia.sdk.login;

import com.didi.sdk.store.BaseStore;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.zenvinia.sdk.common.DDRpcServiceHelper;

public class LawStore extends BaseStore {

    public LawStore() {
        super("framework-LawStore");
        RpcServiceFactory rpcServiceFactory = DDRpcServiceHelper.getRpcServiceFactory();
    }
}
