/*
 * Runs a queue of components one after another, fetching each component's parameters from the
 * server before creating it and reporting each finished component's outcome back. A single
 * HeadComponentListener receives every component's events: it may first sync the result to the
 * server, then pauses, stops and destroys the finished component, creates and starts the next
 * queued one, and calls proceed to make it current. When the queue runs dry, proceed submits the
 * request and reports event 0 with the collected per-subcomponent states, while a failing step
 * clears the queue and reports the failing code. startCurrentComponent must run before proceed,
 * since it acts on the queue head that proceed then removes.
 */
package com.didi.greatwall.frame.manager;

import android.content.Context;
import android.os.Bundle;

import com.didi.greatwall.frame.component.params.ComponentParamsAdapter;
import com.didi.greatwall.frame.http.BaseData;
import com.didi.greatwall.frame.http.ComponentData;
import com.didi.greatwall.frame.http.ComponentInitResponse;
import com.didi.greatwall.frame.http.GreatWallHttp;
import com.didi.greatwall.frame.http.GreatWallResponse;
import com.didi.greatwall.protocol.Component;
import com.didi.greatwall.protocol.ComponentListener;
import com.didi.greatwall.protocol.ThemeComponent;
import com.didi.greatwall.util.log.GLogger;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.spi.ServiceLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

class ComponentChainExecutor {

    /**
     * Callback for the asynchronous step that fetches a component's parameters and creates it;
     * success carries the server's ComponentInitResponse, failure a code and optional JSON.
     */
    interface InitListener {
        void onInitSuccess(ComponentInitResponse responseData);
        void onInitFail(int code, JSONObject result);
    }

    private GLogger logger = GLogger.create();

    /**
     * Components not yet made current, in run order; index 0 is the next one to create and start,
     * and LinkedList keeps the remove(0) in proceed cheap.
     */
    private List<Component> pendingComponents = new LinkedList<>();

    /**
     * Keyed by the component's runtime class, so two queued components of the same class share one
     * entry; syncState and onEvent dereference the entry directly, so each queued component's
     * class needs one.
     */
    private Map<Class<? extends Component>, ComponentData> componentDataMap = new HashMap<>();

    /**
     * 入参数据的数据源
     */
    private Map<String, Object> requestParams = new HashMap<>();

    /**
     * key:subCompId
     */
    private  Map<String, JSONObject> componentStates = new TreeMap<>();

    /**
     * One listener shared by every component in the chain; proceed rebinds it to each new current
     * component.
     */
    private HeadComponentListener headListener;

    /**
     * Resend budget for requestConfig; as a field it counts across all submit attempts of this
     * executor.
     */
    private int retryCount;

    /**
     * Resend budget for syncState, shared by the syncs of all components rather than kept per
     * component.
     */
    private int syncRetryCount;

    /**
     * Sent as compId with every parameter fetch in initComponent.
     */
    private String compId;

    private Context context;

    /**
     * Final submit once the queue is empty. A RETRY apiCode or a transport failure resends the
     * same requestParams while retryCount++ <= 2 holds: from 0 that allows resends at 0, 1 and 2,
     * so up to four requests before event 4. With apiCode and body code both SUCCESS it reports
     * event 0 with every stored state keyed by subCompId; a missing body, a non-success body code
     * or a JSON error yields event 4.
     */
    private void requestConfig(final ComponentListener listener, final JSONObject object) {
        new RpcServiceFactory(context).newRpcService(GreatWallHttp.GreatWallRequest.class, GreatWallHttp.BASE_URL)
                .submitEnd(requestParams, new RpcService.Callback<GreatWallResponse<BaseData>>() {
                    @Override
                    public void onSuccess(GreatWallResponse<BaseData> greatWallResponse) {
                        // 从返回的apiCode 判断处理什么事情
                        GreatWallHttp.HttpAction action = GreatWallHttp.parseApiCode(greatWallResponse.getApiCode());
                        // Short-circuit order matters: retryCount is only incremented when the
                        // apiCode is RETRY.
                        if (action == GreatWallHttp.HttpAction.RETRY && retryCount++ <= 2) {
                            requestConfig(listener, object);
                            return;
                        } else if (action == GreatWallHttp.HttpAction.SUCCESS) {
                            BaseData responseData = greatWallResponse.getData();
                            if (responseData == null) {
                                if (listener != null) {
                                    listener.onEvent(4, null);
                                }
                                return;
                            }
                            if (listener != null) {
                                if (GreatWallHttp.parseCode(responseData.code) == GreatWallHttp.HttpAction.SUCCESS) {
                                    try {
                                        JSONObject result = new JSONObject();
                                        // componentStates is a TreeMap, so states are copied in
                                        // ascending subCompId order; an empty map still yields
                                        // event 0 with an empty object.
                                        for (String subCompId : componentStates.keySet()) {
                                            result.put(subCompId, componentStates.get(subCompId));
                                        }
                                        listener.onEvent(0, result);
                                        return;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                listener.onEvent(4, null);
                            }
                        } else {
                            listener.onEvent(4, null);
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        if (retryCount++ <= 2) {
                            requestConfig(listener, object);
                        } else {
                            listener.onEvent(4, null);
                        }
                    }
                });
    }

    /**
     * Advances the chain: with nothing queued it ends the flow through requestConfig, otherwise it
     * takes the queue head and binds the shared listener to it so that component's next event is
     * handled as the current one. It neither creates nor starts the component; in the shown flow
     * that has already happened.
     */
    final void proceed(ComponentListener listener, JSONObject result) {
        if (pendingComponents.isEmpty()) {
            requestConfig(listener, result);
            return;
        }
        Component component = pendingComponents.remove(0);
        headListener.setComponent(component);
    }

    /**
     * Starts the queue head without removing it: a ThemeComponent head gets onStart then onResume,
     * other types are left untouched, and an empty queue is a no-op.
     */
    final void startCurrentComponent() {
        if (pendingComponents.isEmpty()) {
            return;
        }
        Component currentComponent = pendingComponents.get(0);
        if (currentComponent instanceof ThemeComponent) {
            ThemeComponent themeComponent = (ThemeComponent) currentComponent;
            logger.debug(themeComponent
                    + " component start and resume");
            themeComponent.onStart();
            themeComponent.onResume();
        }
    }

    /**
     * Ends the chain early: remaining queued components are dropped without any lifecycle call,
     * and the listener gets the given event and result.
     */
    private void finish(ComponentListener listener, int event, JSONObject result) {
        pendingComponents.clear();
        listener.onEvent(event, result);
    }

    /**
     * Reports a finished component's result to the server. Components whose ComponentData type is
     * 1 skip the call and succeed at once with null data. A RETRY apiCode, a RETRY body code or a
     * transport failure resends while syncRetryCount++ < 2, so at most two resends; a non-success
     * body or an exception while reading it calls onFailure with null, and a last transport
     * failure passes its IOException.
     */
    private void syncState(final Context context, final Map<String, Object> params, Component component, final RpcService.Callback<BaseData> callback) {
        // 类型为 1 的组件不同步状态
        ComponentData componentData = componentDataMap.get(component.getClass());
        if (componentData.getType() == 1) {
            callback.onSuccess(null);
            return;
        }
        new RpcServiceFactory(context).newRpcService(GreatWallHttp.GreatWallRequest.class, GreatWallHttp.BASE_URL)
                .syncComponentState(params, new RpcService.Callback<GreatWallResponse<BaseData>>() {
                    @Override
                    public void onSuccess(GreatWallResponse<BaseData> response) {
                        GreatWallHttp.HttpAction action = GreatWallHttp.parseApiCode(response.getApiCode());
                        // Any apiCode other than a RETRY with budget left falls through, so the
                        // body code alone decides the outcome.
                        if (action == GreatWallHttp.HttpAction.RETRY && syncRetryCount++ < 2) {
                            syncState(context, params, component, callback);
                            return;
                        }
                        try {
                            BaseData data = response.getData();
                            // A null body throws here and is caught below as a failure.
                            action = GreatWallHttp.parseCode(data.code);
                            if (action == GreatWallHttp.HttpAction.SUCCESS) {
                                callback.onSuccess(data);
                            } else {
                                if (action == GreatWallHttp.HttpAction.RETRY && syncRetryCount++ < 2) {
                                    syncState(context, params, component, callback);
                                } else {
                                    callback.onFailure(null);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onFailure(null);
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        if (syncRetryCount++ < 2) {
                            syncState(context, params, component, callback);
                        } else {
                            callback.onFailure(e);
                        }
                    }
                });
    }

    /**
     * Receives events from whichever component is current and drives the move to the next one; it
     * also fetches and creates that next component, passing itself as its listener so this same
     * instance sees every event.
     */
    private class HeadComponentListener implements ComponentListener {

        /**
         * Outer listener that receives the chain's final or failing event.
         */
        private ComponentListener listener;

        private Component component;

        /**
         * Base arguments copied into each created component's Bundle before its fetched arguments
         * are nested in.
         */
        private Bundle bundle;

        /**
         * Resend budget for fetchCompParams, separate from the executor's and shared by all
         * fetches through this listener.
         */
        private int retryCount;

        private Context context;

        ComponentChainExecutor executor;

        /**
         * Entry point for a component's result. For a type-2 component and a result other than 2
         * it first posts requestParams plus result and subCompId to the server and continues only
         * after that succeeds, storing a non-empty result object as that component's state; a
         * failed sync destroys the component and ends the chain with event 4. Example: result 0
         * with {"a":1} syncs, stores {"a":1} under the id, then goes to handleResult.
         */
        @Override
        public final void onEvent(final int result, final JSONObject obj) {
            final ComponentData componentData = executor.componentDataMap.get(component.getClass());
            // A copy, so the per-component result and subCompId keys never enter the shared
            // requestParams.
            Map<String, Object> params = new HashMap<>(executor.requestParams);
            if (result != 2 && componentData.getType() == 2) {
                // 同步组件状态
                params.put("result", result);
                params.put("subCompId", componentData.getId());
                executor.logger.debug("sync state to server,data = " + params);
                executor.syncState(context, params, component, new RpcService.Callback<BaseData>() {
                    @Override
                    public void onSuccess(BaseData baseData) {
                        executor.logger.debug("sync to server success,value = " + baseData);
                        // Null or empty result objects are not stored, so such a component is
                        // absent from the final state object.
                        if (obj != null && obj.keys().hasNext()) {
                            executor.componentStates.put(componentData.getId(), obj);
                        }
                        handleResult(result, obj);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        executor.logger.debug("sync to server fail,exception = " + e);
                        component.onDestroy();
                        executor.finish(listener, 4, null);
                    }
                });
            } else {
                handleResult(result, obj);
            }
        }

        /**
         * Closes out the current component: a ThemeComponent is paused then stopped first. Results
         * 0 and 3 continue the chain: if another component is queued it is fetched and created,
         * and only after that succeeds is it started, the old component destroyed and the chain
         * advanced with this result object; with nothing queued the old one is destroyed and
         * proceed submits the final request. Any other result, such as 1 or 2, destroys the
         * component and ends the chain with that result.
         */
        private void handleResult(int result, final JSONObject obj) {
            if (component != null && component instanceof ThemeComponent) {
                executor.logger.debug(component
                        + " component pause and stop");
                ((ThemeComponent) component).onPause();
                ((ThemeComponent) component).onStop();
            }
            if (result == 0 || result == 3) {
                if (!executor.pendingComponents.isEmpty()) {
                    initComponent(new InitListener() {
                        @Override
                        public void onInitSuccess(ComponentInitResponse responseData) {
                            // The next component is started before the old one is destroyed, so
                            // both briefly exist; proceed then removes that started head from the
                            // queue.
                            executor.startCurrentComponent();
                            executor.logger.debug(component
                                    + " component destroy");
                            component.onDestroy();
                            executor.proceed(listener, obj);
                        }

                        @Override
                        public void onInitFail(int code, JSONObject result) {
                            executor.logger.debug(component
                                    + " component destroy");
                            // Init failure destroys the old component and ends the chain with the
                            // fetch's code, which the shown fetch always sets to 4.
                            component.onDestroy();
                            executor.finish(listener, code, result);
                        }
                    });
                } else {
                    executor.logger.debug(component
                            + " component destroy");
                    component.onDestroy();
                    executor.proceed(listener, obj);
                }
                return;
            }
            executor.logger.debug(component
                    + " component destroy");
            component.onDestroy();
            executor.finish(listener, result, obj);
        }

        /**
         * Fetches parameters for the queue head without removing it, builds its creation Bundle
         * and calls its onCreate with this listener; an empty queue makes it a no-op and the
         * callback is then never called.
         */
        private void initComponent(final InitListener initListener) {
            // 最后一个组件不用执行此processor
            if (!executor.pendingComponents.isEmpty()) {
                Map<String, Object> params = new HashMap<>(executor.requestParams);
                final Component pendingComponent = executor.pendingComponents.get(0);
                ComponentData componentData = executor.componentDataMap.get(pendingComponent.getClass());
                // A component class without ComponentData falls back to an empty subCompId.
                final String subCompId = componentData == null ? "" : componentData.getId();
                params.put("subCompId", subCompId);
                params.put("compId", executor.compId);
                executor.logger.debug("init component data,subCompId = " + subCompId + ",compId = " + executor.compId);
                fetchCompParams(context, params, new InitListener() {
                    // Fetched arguments for this one component, later nested under its own key.
                    Bundle args = new Bundle();

                    @Override
                    public void onInitSuccess(ComponentInitResponse response) {
                        executor.logger.debug(subCompId + " onHeadCreate,onSuccess response = " + response);
                        Map<String, Object> map = response.busiMsg;
                        // busiMsg entries logo, title, cont and button are copied only when they
                        // are ArrayLists; other keys and value types are ignored.
                        if (!map.isEmpty()) {
                            Object logoObj = map.get("logo");
                            if (logoObj != null && logoObj instanceof ArrayList) {
                                ArrayList<String> temp = (ArrayList<String>) logoObj;
                                args.putStringArrayList("logo", temp);
                            }
                            Object titleObj = map.get("title");
                            if (titleObj != null && titleObj instanceof ArrayList) {
                                ArrayList<String> temp = (ArrayList<String>) titleObj;
                                args.putStringArrayList("title", temp);
                            }
                            Object contObj = map.get("cont");
                            if (contObj != null && contObj instanceof ArrayList) {
                                ArrayList<String> temp = (ArrayList<String>) contObj;
                                args.putStringArrayList("cont", temp);
                            }
                            Object buttonObj = map.get("button");
                            if (buttonObj != null && buttonObj instanceof ArrayList) {
                                ArrayList<String> temp = (ArrayList<String>) buttonObj;
                                args.putStringArrayList("button", temp);
                            }
                        }
                        Map<String, Object> compParams = response.compParams;
                        // Each compParams entry is added to the same args through Util.putValue,
                        // after the busiMsg lists.
                        if (!compParams.isEmpty()) {
                            for (Map.Entry<String, Object> entry : compParams.entrySet()) {
                                String key = entry.getKey();
                                Object value = entry.getValue();
                                Util.putValue(args, key, value);
                            }
                        }
                        // The creation Bundle is a copy of the base bundle plus the args under
                        // "key" + subCompId; for subCompId "abc" they sit under "keyabc".
                        Bundle b = new Bundle(bundle);
                        b.putBundle("key" + subCompId, args);
                        // An adapter registered under the subCompId name may rewrite the whole
                        // Bundle before onCreate; without one the Bundle is passed as built.
                        ComponentParamsAdapter adapter = ServiceLoader.load(ComponentParamsAdapter.class, subCompId).get();
                        if (adapter != null) {
                            b = adapter.adapt(b);
                        }
                        executor.logger.debug("onCreate params = " + b);
                        // Until proceed calls setComponent, this listener's component field still
                        // refers to the previous component.
                        pendingComponent.onCreate(context, b, HeadComponentListener.this);
                        initListener.onInitSuccess(response);
                    }

                    @Override
                    public void onInitFail(int code, JSONObject result) {
                        executor.logger.debug(subCompId + " onHeadCreate,onFail code = " + code + ",data = " + result);
                        initListener.onInitFail(code, result);
                    }
                });
            }
        }

        /**
         * Rebinds which component this listener's events refer to; proceed calls it with each new
         * queue head.
         */
        final void setComponent(Component component) {
            this.component = component;
        }

        /**
         * Requests the component's parameters. A SUCCESS apiCode and body code hand the body to
         * the callback; a RETRY at either level refetches while retryCount++ < 2, so two refetches
         * at most; other codes, a transport failure (not retried) or any exception in the handler
         * end in onInitFail(4, null).
         */
        private void fetchCompParams(final Context context, final Map<String, Object> params, final InitListener initListener) {
            new RpcServiceFactory(context).newRpcService(GreatWallHttp.GreatWallRequest.class, GreatWallHttp.BASE_URL)
                    .getCompParams(params, new RpcService.Callback<GreatWallResponse<ComponentInitResponse>>() {
                        @Override
                        public void onSuccess(GreatWallResponse<ComponentInitResponse> response) {
                            executor.logger.debug("init component data onSuccess,value = " + response);
                            // The try also wraps the success callback, so an exception thrown
                            // while building or creating the component is reported as
                            // onInitFail(4) as well.
                            try {
                                GreatWallHttp.HttpAction action = GreatWallHttp.parseApiCode(response.getApiCode());
                                if (action == GreatWallHttp.HttpAction.SUCCESS) {
                                    ComponentInitResponse responseData = response.getData();
                                    action = GreatWallHttp.parseCode(responseData.code);
                                    if (action == GreatWallHttp.HttpAction.SUCCESS) {
                                        initListener.onInitSuccess(responseData);
                                    } else {
                                        if (action == GreatWallHttp.HttpAction.RETRY && retryCount++ < 2) {
                                            fetchCompParams(context, params, initListener);
                                            return;
                                        }
                                        if (initListener != null) {
                                            initListener.onInitFail(4, null);
                                        }
                                    }
                                    return;
                                }
                                if (action == GreatWallHttp.HttpAction.RETRY && retryCount++ < 2) {
                                    fetchCompParams(context, params, initListener);
                                    return;
                                }
                                if (initListener != null) {
                                    initListener.onInitFail(4, null);
                                }
                            } catch (Exception e) {
                                initListener.onInitFail(4, null);
                                e.printStackTrace();
                            }
                        }
                        @Override
                        public void onFailure(IOException e) {
                            executor.logger.debug("init component data onFailure,exception = " + e);
                            if (initListener != null) {
                                initListener.onInitFail(4, null);
                            }
                        }
                    });
        }
    }

}
