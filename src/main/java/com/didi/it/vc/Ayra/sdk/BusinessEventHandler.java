/*
 * Turns device event JSON into in-app broadcasts. handleEvent reads the eventType string, maps it
 * to a DeviceEventType and passes it to dispatchEvent. dispatchEvent picks one of three broadcast
 * shapes: a bare action type; an action type plus the eventValue object as text; or a
 * message-received action carrying the raw JSEP or Candidate payload under the event's own name.
 * Every broadcast uses the same action string, is limited to this app's package and requires the
 * package's internal-broadcast permission. Malformed JSON and unknown event names are dropped
 * without logging.
 */
package com.didi.it.vc.Ayra.sdk;

import android.content.Context;
import android.content.Intent;

import com.didi.it.vc.Ayra.enums.DeviceEventType;
import com.didi.it.vc.Ayra.enums.SYSActionMsgType;
import com.didi.it.vc.Ayra.interfaces.IEventHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务事件处理分发
 */

class BusinessEventHandler implements IEventHandler {

    private Context context = null;

    private final String eventTypeKey = "eventType";
    private final String eventValueKey = "eventValue";
    private final String projectorInfoKey = "projectorInfo";

    public BusinessEventHandler(Context context) {
        this.context = context;
    }

    @Override
    public final void handleEvent(JSONObject baseEventJson) {
        // 错误或者非法的事件信息
        if (baseEventJson == null) {
            return;
        }
        try {
            // 直接拆解eventType
            DeviceEventType eventType = DeviceEventType.valueOf(baseEventJson.getString(eventTypeKey));

            dispatchEvent(eventType, baseEventJson);

        } catch (JSONException e) {
        } catch (IllegalArgumentException e) {
        }

    }

    @Override
    public final void dispatchEvent(DeviceEventType eventType, JSONObject baseEventJson) {
        if (eventType == null) {
            return;
        }
        try {
            switch (eventType) {
                case Sharing: { // 开始共享
                    // eventValue must be a JSON object; a missing key or any other type throws
                    // JSONException, and then nothing is broadcast.
                    JSONObject projectorInfo = baseEventJson.getJSONObject(eventValueKey);
                    broadcastEventValue(SYSActionMsgType.SYS_Sharing, projectorInfoKey, projectorInfo);
                }
                break;
                case UnSharing: { // 停止共享
                    broadcastAction(SYSActionMsgType.SYS_UnSharing);
                }
                break;
                case ReSharing: { // 补发共享
                    broadcastAction(SYSActionMsgType.SYS_ReSharing);
                }
                break;
                case LostHeartBeat: {
                    broadcastAction(SYSActionMsgType.SYS_WSDisconnected);
                }
                break;
                case JSEP:
                case Candidate: {
                    JSONObject eventValue = baseEventJson.getJSONObject(eventValueKey);
                    // Receivers find the payload under an extra named by eventType.toString(), so
                    // JSEP and Candidate payloads land under different keys.
                    broadcastRawEvent(eventType.toString(), eventValue);
                }
                break;
                case WSConnected: {
                    broadcastAction(SYSActionMsgType.SYS_WSConnected);
                }
                break;
                case SDKRelase: {
                    broadcastAction(SYSActionMsgType.SYS_SDKRelease);
                }
                break;
                case DevCommand: {
                    // A DevCommand event is always broadcast as a camera swap, without its
                    // eventValue being read.
                    broadcastAction(SYSActionMsgType.SYS_SwapCamera);
                }
                break;

                default:
                    break;
            }

        } catch (JSONException e) {

        }
    }

    /**
     * 广播行为
     */
    private void broadcastAction(SYSActionMsgType actionType) {
        Intent intent = new Intent("ayra.broadcast.action");
        // setPackage limits delivery to this app's receivers, and the permission argument to
        // sendBroadcast means only receivers holding that permission get the intent.
        intent.setPackage(context.getPackageName());
        intent.putExtra("castType", actionType);
        context.sendBroadcast(intent, context.getPackageName() + ".permission.INTERNAL_BROADCAST");
    }

    /**
     * 格式化ws给到的jsonValue
     */
    private void broadcastEventValue(SYSActionMsgType actionType, String extKey, JSONObject jsonObject) {
        Intent intent = new Intent("ayra.broadcast.action");
        intent.setPackage(context.getPackageName());
        intent.putExtra("castType", actionType);
        intent.putExtra(extKey, jsonObject.toString());
        context.sendBroadcast(intent, context.getPackageName() + ".permission.INTERNAL_BROADCAST");
    }

    /**
     * 采用透传具体消息名的处理
     */
    private void broadcastRawEvent(String eventName, JSONObject jsonObject) {
        Intent intent = new Intent("ayra.broadcast.action");
        intent.setPackage(context.getPackageName());
        intent.putExtra("castType", SYSActionMsgType.SYS_MessageRecv); // ws消息获取
        intent.putExtra(eventName, jsonObject.toString());// webrtc交互
        context.sendBroadcast(intent, context.getPackageName() + ".permission.INTERNAL_BROADCAST");
    }
}
