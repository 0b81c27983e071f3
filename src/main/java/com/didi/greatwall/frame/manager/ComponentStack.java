/*
 * Runs one page's components one after another and reports a single combined result to the
 * caller's ComponentListener. start copies the input Bundle into commonParams, resolves a
 * Component for each server-supplied ComponentData, and initializes the first one. initComponent
 * asks the server for that component's data, builds its Bundle and calls onCreate. A
 * CreateCallback per component waits for both init success and the component's own finish event,
 * reports the result, may commit it to the server, and then either moves on through runNext or
 * ends the flow. All callbacks of one run share commonParams, compId, components, componentDataMap
 * and results, and clearData empties the collections when the flow ends.
 */
package com.didi.greatwall.frame.manager;

import android.content.Context;
import android.os.Bundle;

import com.didi.greatwall.frame.component.params.ComponentParamsAdapter;
import com.didi.greatwall.frame.http.BaseData;
import com.didi.greatwall.frame.http.ComponentData;
import com.didi.greatwall.frame.http.ComponentInitResponse;
import com.didi.greatwall.frame.http.GreatWallHttp;
import com.didi.greatwall.frame.http.StartSceneResponseData;
import com.didi.greatwall.frame.http.TraceEventHandler;
import com.didi.greatwall.protocol.Component;
import com.didi.greatwall.protocol.ComponentListener;
import com.didi.greatwall.protocol.ThemeComponent;
import com.didi.greatwall.util.log.GLogger;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.spi.ServiceLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代表管理一个完整页面的所有组件栈
 * 其中存储了
 * 1、所有组件列表
 * 2、每个组件的执行结果
 */
@SuppressWarnings("all")
class ComponentStack {

    // 上下文
    private Context context;
    // 唯一标识符
    private String compId;
    // 输入参数
    private Bundle bundle;
    // 日志
    private GLogger logger = GLogger.create();

    // 公共参数列表，每个组件请求的时候都包含这些信息
    private Map<String, Object> commonParams = new HashMap<>();
    // 所有组件列表
    private List<Component> components = new LinkedList<>();
    // 保存每个组件的执行结果，key=subCompId
    private Map<String, JSONObject> results = new LinkedHashMap<>();
    // 保存组件下发数据信息
    private Map<Class<? extends Component>, ComponentData> componentDataMap =
            new HashMap<>();

    /**
     * Entry point for one run. bundle must hold the compId string that tags every request and
     * trace of the run, and data supplies the component list. If no component can be resolved, the
     * listener gets code 4 at once. Otherwise only the first component is started here, and
     * runNext chains the rest.
     */
    final void start(final Context context,
                     final Bundle bundle,
                     final ComponentListener componentListener,
                     StartSceneResponseData data) {
        this.context = context;
        // 设置组件唯一标识，贯穿一个页面组件的所有请求
        this.compId = bundle.getString("compId");
        this.bundle = bundle;
        // 设置公共参数
        ComponentManagerService.copyBundle(bundle, this.commonParams);
        // 公共参数只读
        Collections.unmodifiableMap(this.commonParams);
        // 获取后台下发的组件列表，并构造需要执行的组件对象
        List<ComponentData> componentDataList = data.getComponents();

        // Each entry is resolved through ServiceLoader by its id. A null result is only logged, so
        // components can be shorter than componentDataList, and its order follows the server list.
        for (ComponentData componentData : componentDataList) {
            Component component = ServiceLoader.a(
                            Component.class,
                            componentData.getId())
                    .a();
            if (component != null) {
                this.components.add(component);
                // componentDataMap is keyed by the component's class, not its id. If two ids yield
                // components of the same class, the later ComponentData replaces the earlier one
                // for both.
                this.componentDataMap.put(component.getClass(), componentData);
                logger.debug("add component " + component);
            } else {
                logger.warn("not found component," +
                        "id = " + componentData.getId());
            }
        }

        // 构建后的组件列表取值，如果为空的话，就直接结束整个流程
        if (this.components.isEmpty()) {
            // 无可执行组件列表
            componentListener.onEvent(
                    4,
                    ResultJson.noExecutableComponents(context));
        } else {
            // 获取第一个要执行的组件
            Component component = this.components.get(0);
            // 构建组件执行的回调函数
            CreateCallback createCallback = new CreateCallback(
                    component, componentListener);
            // 最后执行第一个组件，并监听结果，最后的执行结果为全部组件的执行结果
            initComponent(component, createCallback, createCallback);
        }
    }

    /**
     * 结束所有组件后，清空数据
     */
    private void clearData() {
        // Empties the three per-run collections. It is called at each end of the flow, from
        // destroyAndNotify and from the group-commit callback. commonParams, compId and bundle
        // keep their values until the next start.
        logger.debug("clear data......");
        this.components.clear();
        this.componentDataMap.clear();
        this.results.clear();
    }

    /**
     * 请求后台，初始化一个组件
     *
     * @param component         需要初始化的组件对象
     * @param initListener      组件初始化回调
     * @param componentListener 组件回调
     */
    private void initComponent(final Component component,
                               final InitListener initListener,
                               final ComponentListener componentListener) {
        // 初始化请求参数
        final Map<String, Object> body = new HashMap<>(this.commonParams);

        // 获取组件下发的信息
        ComponentData componentData = componentDataMap.get(component.getClass());

        // A component with no ComponentData entry is initialized with an empty subCompId. That
        // empty value is also used as the adapter lookup key and in the trace.
        final String subCompId = componentData == null ? "" : componentData.getId();

        // 解析bundle中参数，添加到请求参数中
        final ComponentParamsAdapter adapter = ServiceLoader.a(ComponentParamsAdapter.class
                , subCompId).a();
        // The adapter is optional. When found, its extra entries are merged after the common ones,
        // so a key it returns overrides a common parameter of the same name. subCompId and compId
        // are put afterwards and override both.
        if (adapter != null) {
            Map<String, Object> map = adapter.buildExtraResult(this.bundle);
            if (map != null) {
                body.putAll(map);
            }
        }

        body.put("subCompId", subCompId);
        body.put("compId", this.compId);
        logger.debug("init component data,data = " + body);

        // 上报信息补充基本信息
        final Map<String, Object> map = new HashMap<>();
        // Built apart from the request body, so adapter extras do not appear in traces. cmd
        // COMPINIT marks the init request, and code is added later from the response.
        map.putAll(this.commonParams);
        map.put("compId", this.compId);
        map.put("subCompId", subCompId);
        map.put("cmd", "COMPINIT");

        // The anonymous listener wraps the caller's initListener: it first prepares and creates
        // the component, then forwards success or failure. As a result, the CreateCallback sees
        // init success only after onCreate has returned.
        new GreatWallHttp().initComponent(context, body, new InitListener() {
            // 保存后台下发的数据
            Bundle componentBundle = new Bundle();

            @Override
            public final void onSuccess2(ComponentInitResponse response) {
                logger.debug(subCompId + " onCreate," +
                        "onSuccess response = " + response);

                Map<String, Object> busiMsgMap = response.busiMsg;
                // Only the logo, title, cont and button entries of busiMsg are copied, and only
                // when the value is an ArrayList. Any other type under those keys is dropped.
                if (!busiMsgMap.isEmpty()) {
                    Object logo = busiMsgMap.get("logo");
                    if (logo != null && logo instanceof ArrayList) {
                        ArrayList logoList = (ArrayList) logo;
                        componentBundle.putStringArrayList("logo", logoList);
                    }
                    Object title = busiMsgMap.get("title");
                    if (title != null && title instanceof ArrayList) {
                        ArrayList titleList = (ArrayList) title;
                        componentBundle.putStringArrayList("title", titleList);
                    }
                    Object cont = busiMsgMap.get("cont");
                    if (cont != null && cont instanceof ArrayList) {
                        ArrayList contList = (ArrayList) cont;
                        componentBundle.putStringArrayList("cont", contList);
                    }
                    Object button = busiMsgMap.get("button");
                    if (button != null && button instanceof ArrayList) {
                        ArrayList buttonList = (ArrayList) button;
                        componentBundle.putStringArrayList("button", buttonList);
                    }
                }
                // Each compParams entry goes through Util.putValue, which picks the Bundle setter
                // from the value's runtime type. A busiMsg key repeated here is overwritten by the
                // compParams value.
                Map<String, Object> paramsMap = response.compParams;
                if (!paramsMap.isEmpty()) {
                    for (String keyName : paramsMap.keySet()) {
                        Object value = paramsMap.get(keyName);
                        Util.putValue(componentBundle, keyName, value);
                    }
                }

                // 创建副本，然后将后台下发的参数添加进去，执行组件
                Bundle params = new Bundle(bundle);
                // Server data is nested rather than merged. For subCompId abc, the component finds
                // it under key keyabc in a copy of the input bundle, and this.bundle stays
                // unchanged for later components.
                params.putBundle("key" + subCompId, componentBundle);
                if (adapter != null) {
                    // The adapter may return a different Bundle, which then replaces params
                    // entirely.
                    params = adapter.buildComponentParams(params);
                }
                // 上报成功信息
                map.put("code", 100000);
                // Success is traced with code 100000 before onCreate runs, so the trace does not
                // depend on what the component does.
                TraceEventHandler.addTrace(map);
                // 执行组件
                logger.debug("onCreate params = " + params);
                // componentListener is the CreateCallback. If the component reports onEvent inside
                // onCreate, that event is recorded before the success call on the next line, and
                // CreateCallback handles both orders.
                component.onCreate(context, params, componentListener);
                // 当前组件初始化完成，执行下一步操作
                initListener.onSuccess2(response);
            }

            // Failure skips onCreate entirely. The trace code is taken from data's code field, and
            // the caller's onFail receives the raw value and data.
            @Override
            public final void onFail(int value, JSONObject data) {
                logger.debug(subCompId + " onCreate,onFail code = " + value + "," +
                        "data = " + data);
                // 上报失败信息
                map.put("code", data.opt("code"));
                TraceEventHandler.addTrace(map);
                // 组件初始化失败，直接回调失败
                initListener.onFail(value, data);
            }
        });
    }

    /**
     * 代表组件初始化完成的监听器
     */
    private class CreateCallback implements InitListener, ComponentListener {

        // 当前组件
        private final Component component;
        // 当前组件下发信息，包含组件类型等
        private final ComponentData componentData;
        // 组件页面回调
        private final ComponentListener listener;
        // 组件初始化是否成功的标记
        private boolean success;
        // 组件流程执行是否结束的标记
        private boolean finished;
        // 最后返回的code值
        private int resultCode;
        // 最后返回的数据
        private JSONObject resultData;

        /**
         * Reads the component's ComponentData once from componentDataMap by class. finishComponent
         * later uses it for the id and type.
         */
        public CreateCallback(Component component,
                              ComponentListener listener) {
            this.component = component;
            this.listener = listener;
            this.componentData = componentDataMap.get(component.getClass());
        }

        /**
         * Marks init success, then starts and resumes a ThemeComponent. If the component already
         * reported its finish through onEvent, the stored code and data go to finishComponent now.
         * For example, onEvent(0, d) arriving during onCreate stores 0 and d, and this call then
         * finishes with them.
         */
        @Override
        public final synchronized void onSuccess2(ComponentInitResponse
                                                                  response) {
            this.success = true;
            logger.debug(this.component + " onSuccess," +
                    "success = " + this.success + "," +
                    "finish = " + this.finished);
            if (this.component instanceof ThemeComponent) {
                ThemeComponent themeComponent = (ThemeComponent) this.component;
                logger.debug(themeComponent + " component start and resume");
                themeComponent.onStart();
                themeComponent.onResume();
            }
            if (this.success && this.finished) {
                finishComponent(this.resultCode, this.resultData);
            }
        }

        /**
         * Init failure is forwarded unchanged to the page listener. No lifecycle method of the
         * component is called here, and clearData does not run.
         */
        @Override
        public final synchronized void onFail(int value, JSONObject data) {
            logger.debug(this.component + " onCreate," +
                    "onFail code = " + value + "," +
                    "data = " + data);
            // 初始化失败，直接通知调用方
            this.listener.onEvent(value, data);
        }

        /**
         * Records that the component finished. Whichever of onSuccess2 and onEvent arrives second
         * triggers finishComponent. Both are synchronized on this callback, so the two flags and
         * the stored result are read together.
         */
        @Override
        public final synchronized void onEvent(int registerReasult, JSONObject data) {
            this.finished = true;
            logger.debug(this.component + " onFinish," +
                    "success = " + this.success + "," +
                    "finish = " + this.finished);

            if (this.success && this.finished) {
                finishComponent(registerReasult, data);
            } else {
                // Kept until onSuccess2 arrives, and a second onEvent before then replaces the
                // stored pair. Once success is set, each onEvent calls finishComponent directly.
                this.resultCode = registerReasult;
                this.resultData = data;
            }
        }

        /**
         * Traces the result with cmd COMPRET, then takes one of three paths. Code 2 ends the whole
         * flow, type 1 moves on without syncing, and any other case commits the result to the
         * server before continuing.
         */
        private void finishComponent(int registerReasult, JSONObject data) {
            // 上报当前组件执行结果
            final Map<String, Object> map1 = new HashMap<>();
            map1.putAll(commonParams);
            map1.put("code", registerReasult);
            map1.put("cmd", "COMPRET");
            map1.put("subCompId", this.componentData.getId());
            map1.put("compId", compId);
            TraceEventHandler.addTrace(map1);

            // 将当前组件执行结果同步给服务端
            Map<String, Object> body = new HashMap<>(commonParams);

            // 判断当前是否需要同步给服务端
            // 比如用户主动退出（结果码2），或者组件不需要同步服务端的话，直接执行下一步操作
            if (registerReasult == 2 ||
                    this.componentData.getType() == 1) {
                // Code 2 takes precedence over type 1, so a type-1 component reporting 2 still
                // ends the flow with a msg such as component abc stop. A type-1 result that moves
                // on through runNext is never stored in results.
                if (registerReasult == 2) {
                    JSONObject params = new JSONObject();
                    try {
                        params.put("msg", "component " +
                                this.componentData.getId() +
                                " stop");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    destroyAndNotify(2, params);
                } else {
                    runNext();
                }
            } else {
                // The commit body carries the component's result code under result and its id
                // under subCompId, on top of the common parameters.
                body.put("result", registerReasult);
                body.put("subCompId", this.componentData.getId());
                logger.debug("sync state to server,data = " + body);

                final Map<String, Object> map2 = new HashMap<>(commonParams);
                map2.put("cmd", "CITCOMP");
                map2.put("compId", compId);
                map2.put("subCompId", this.componentData.getId());

                new GreatWallHttp().commitComponent(context, body, this.component, new RpcService.Callback() {
                    @Override
                    public void onSuccess(Object o) {
                        BaseData value = (BaseData) o;
                        logger.debug("sync to server success,value = " + value);

                        // The response code decides the path. 100000 stores the data and
                        // continues, 100003 ends the flow with result 1, and any other code ends
                        // it with result 4. Each error carries the server code and msg.
                        map2.put("code", value.code);
                        // 判断上报错误码
                        if (value.code == 100000) {
                            // 将执行结果添加到集合中
                            if (data != null && data.keys().hasNext()) {
                                // Only non-empty result objects are kept. For example, data {}
                                // adds no entry, so that subCompId is absent from the final
                                // combined result.
                                results.put(componentData.getId(), data);
                            }
                            runNext();
                        } else {
                            JSONObject errData = new JSONObject();
                            try {
                                errData.put("code", value.code);
                                errData.put("msg", value.msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (value.code == 100003) {
                                destroyAndNotify(1, errData);
                            } else {
                                destroyAndNotify(4, errData);
                            }
                        }
                        // The CITCOMP trace is added only after runNext or destroyAndNotify has
                        // returned. It carries the server code, or -1 on a network failure.
                        TraceEventHandler.addTrace(map2);
                    }

                    @Override
                    public void onFailure(IOException exception) {
                        map2.put("code", -1);
                        logger.debug("sync to server fail,exception = " + exception);
                        JSONObject errData = new JSONObject();
                        try {
                            errData.put("msg", "[init component: " +
                                    componentData.getId() + "]  " +
                                    (exception == null ? "" : exception.getMessage()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // An IOException maps to result 4, with a msg naming the component id and,
                        // when present, the exception message.
                        destroyAndNotify(4, errData);
                        TraceEventHandler.addTrace(map2);
                    }
                });
            }
        }

        /**
         * 结束当前组件页面，并将结果通知给调用方
         *
         * @param result 结果码
         * @param data   结果数据
         */
        private void destroyAndNotify(int result, JSONObject data) {
            // Ends the flow early. The component gets pause, stop and destroy, the collections are
            // cleared, and only then is the page listener told, so the listener sees an already
            // empty stack.
            if (this.component instanceof ThemeComponent) {
                ThemeComponent themeComponent = (ThemeComponent) this.component;
                themeComponent.onPause();
                themeComponent.onStop();
            }
            this.component.onDestroy();
            clearData();

            // 直接将错误状态返回给业务方
            this.listener.onEvent(result, data);
        }

        /**
         * 判断是否有下一个组件，如果有的话，就执行初始化
         * 如果不存在，就返回数据给业务接入方
         */
        private void runNext() {
            // Finds the current position by list equality, then pre-increments it. With three
            // components and this one at index 1, index 2 is below size 3, so component 2 starts.
            // At index 2 the index becomes 3, and the group is committed.
            int index = components.indexOf(this.component);
            // 如果有下一个组件的话，就直接执行下一个组件
            if (components.size() > ++index) {
                // A ThemeComponent is paused before its successor is initialized. It is stopped
                // and destroyed only after initComponent has been called for that successor.
                if (this.component instanceof ThemeComponent) {
                    ((ThemeComponent) this.component).onPause();
                }
                // 需要执行的页面
                Component c = components.get(index);
                CreateCallback createCallback = new CreateCallback(c, this.listener);
                // 初始化组件
                initComponent(c, createCallback, createCallback);
                // 当前正在执行的，直接销毁
                if (this.component instanceof ThemeComponent) {
                    ((ThemeComponent) this.component).onStop();
                }
                this.component.onDestroy();
            } else {
                if (this.component instanceof ThemeComponent) {
                    ThemeComponent themeComponent =
                            (ThemeComponent) this.component;
                    themeComponent.onPause();
                    themeComponent.onStop();
                }
                // The last component is destroyed before the group commit is sent. results is
                // still filled at that point and is read in the callback.
                this.component.onDestroy();
                // 所有组件执行完毕，提交整个流程的结果
                new GreatWallHttp().commitGroup(context, new ComponentListener() {
                    @Override
                    public final void onEvent(int value, JSONObject data) {
                        // Each group outcome is traced with cmd CITGRP before the page listener is
                        // told.
                        Map<String, Object> map = new HashMap<>(commonParams);
                        map.put("cmd", "CITGRP");
                        map.put("code", data.opt("code"));
                        map.put("compId", compId);
                        TraceEventHandler.addTrace(map);

                        // On 0, the server's data is not passed on. Instead, the caller receives a
                        // JSONObject that maps each stored subCompId to that component's result
                        // object, in the order the results were stored.
                        if (value == 0) {
                            try {
                                // 包含一个key为subCompId的数据，其值为每个组件的result值
                                JSONObject r = new JSONObject();
                                for (String key : results.keySet()) {
                                    r.put(key, results.get(key));
                                }
                                listener.onEvent(0, r);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // If building the combined object throws, the caller gets code 4
                                // with the otherError message instead.
                                data = ResultJson.otherError(context);
                                value = 4;
                                listener.onEvent(value, data);
                            }
                        } else {
                            // A failed group commit is passed through with its own code.
                            // networkError fills in only when no data came back.
                            if (data == null) {
                                data = ResultJson.networkError(context);
                            }
                            listener.onEvent(value, data);
                        }
                        // Cleared after the listener has been called, on both branches of the
                        // group result.
                        clearData();
                    }
                }, commonParams);
            }
        }
    }
}
