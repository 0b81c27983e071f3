/*
 * Wraps the caller's listener for one running step so that the step's events either advance to the
 * next procedure or end the flow. Results are gathered in one JSON object keyed by each
 * procedure's flow name. Codes 100 and 101 end the flow at once. Any other code stores the data,
 * then either finishes through the end-flow component or navigates to the next procedure id.
 */
package com.didi.greatwall.frame.component.protocol;

import android.content.Context;

import com.didi.greatwall.frame.component.act.GreatWallEndFlowProcedureComponent;
import com.didi.greatwall.protocol.Component;
import com.didi.greatwall.protocol.ComponentListener;
import com.didi.greatwall.util.log.GLogger;

import org.json.JSONObject;

/**
 * component listener二次封装，处理result结果传递和下一个component的初始化
 */
public class ComponentListenerAdapter implements ComponentListener {
    private static GLogger logger = GLogger.create();

    private final Context context;

    private final ComponentListener listener;

    private final JSONObject resultJson;

    private final ProcedureComponent procedureComponent;

    private ComponentListenerAdapter(Context context, ComponentListener listener, ProcedureComponent procedureComponent) {
        this.context = context;
        this.procedureComponent = procedureComponent;
        // When wrapping another adapter, this one takes over that adapter's JSON object and inner
        // listener. Every step of a flow therefore writes into the same object, and the outermost
        // listener receives the whole map.
        if (listener instanceof ComponentListenerAdapter) {
            resultJson = ((ComponentListenerAdapter) listener).getResultJson();
            this.listener = ((ComponentListenerAdapter) listener).getListener();
        } else {
            resultJson = new JSONObject();
            this.listener = listener;
        }
    }

    public static ComponentListenerAdapter create(Context context, ComponentListener listener, ProcedureComponent procedureComponent) {
        return new ComponentListenerAdapter(context, listener, procedureComponent);
    }


    private ComponentListener getListener() {
        return listener;
    }


    private JSONObject getResultJson() {
        return resultJson;
    }

    @Override
    public final void onEvent(int eventCode, JSONObject data) {
        if (eventCode != 101 && eventCode != 100) {
            //保存组件结果，结束组件回传结果，其余组件跳转到下一个流程
            if (data != null) {
                try {
                    // A step with flow name A and data {"x":1} adds "A":{"x":1}; a later step with
                    // the same flow name replaces that entry.
                    resultJson.put(procedureComponent.getProcedure().flowName(), data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The end component is paused and stopped before the listener receives the collected
            // JSON, and destroyed only afterwards, so it still exists while the outer listener
            // handles the result.
            if (procedureComponent != null && procedureComponent.getComponent() instanceof GreatWallEndFlowProcedureComponent) {
                Component endComponent = procedureComponent.getComponent();
                ComponentExecutor.pauseAndStop(endComponent);
                listener.onEvent(eventCode, resultJson);
                ComponentExecutor.destroy(endComponent);
                logger.debug("ComponentListenerAdapter end resultCode: " + eventCode + " json : " + (resultJson != null ? resultJson.toString() : ""));
            } else {
                reportResult(eventCode, data);
                try {
                    // If reading the next procedure id or navigating throws, the outer listener
                    // gets code 4 with null data instead of the collected results.
                    String nextProcedureId = procedureComponent.getResult().procedureParam.nextProcedureId;
                    Protocol.navigate(context, nextProcedureId, procedureComponent, this);
                    try {
                        logger.debug("ComponentListenerAdapter execute next component nextProcedureId: " + procedureComponent.getResult().procedureParam.nextProcedureId + " currentComponent : " + procedureComponent.getProcedure().providerKey());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    logger.error("ComponentListenerAdapter onFinish => " + e.getMessage());
                    if (listener != null) {
                        listener.onEvent(4, null);
                    }
                }
            }
        } else {
            //100、101 结束流程：101 回传 4，100 回传 2
            if (procedureComponent != null && procedureComponent.getComponent() != null) {
                Component component = procedureComponent.getComponent();
                // Here the component is torn down completely before the outer listener runs, and
                // the mapped code is both reported and passed on.
                ComponentExecutor.pauseAndStop(component);
                ComponentExecutor.destroy(component);
            }
            eventCode = eventCode == 101 ? 4 : 2;
            reportResult(eventCode, data);
            listener.onEvent(eventCode, resultJson);
            logger.debug("ComponentListenerAdapter finish resultCode: " + eventCode + " json : " + (resultJson != null ? resultJson.toString() : ""));
        }
    }

    /**
     * Reporting failures are printed and swallowed so they cannot block navigation or the final
     * callback.
     */
    private void reportResult(int eventCode, JSONObject data) {
        try {
            procedureComponent.getProcedure().report(eventCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
