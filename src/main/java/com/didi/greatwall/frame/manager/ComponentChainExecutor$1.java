/*
 * Adapts an init result to the chain executor: success starts the executor's head component and
 * then advances the chain with a null result, while failure passes its code and JSON straight to
 * the listener.
 */
package com.didi.greatwall.frame.manager;

import com.didi.greatwall.frame.http.ComponentInitResponse;
import com.didi.greatwall.protocol.ComponentListener;

import org.json.JSONObject;

class ComponentChainExecutor$1 implements ComponentChainExecutor.InitListener {
    ComponentChainExecutor$1(ComponentChainExecutor executor1, ComponentListener listener1) {
        executor = executor1;
        listener = listener1;
    }

    ComponentListener listener;

    ComponentChainExecutor executor;

    @Override
    public void onInitSuccess(ComponentInitResponse responseData) {
        executor.startCurrentComponent();
        executor.proceed(listener, null);
    }

    @Override
    public void onInitFail(int code, JSONObject result) {
        listener.onEvent(code, result);
    }

}
