/*
 * Keeps an MQTT link to a device monitor alive and relays its messages. startMonitor starts the
 * MQTTIOTHelper connection, and the helper's callbacks then mark the link connected, start the
 * keepalive timer once subscribed, and mark it disconnected on failure or loss. A Timer posts a
 * message to a Handler every five seconds; the Handler sends a keepalive and counts missed
 * replies. An incoming keepalive resets that count, while error or closed messages tear the link
 * down. Outgoing events are sent only while the status is PIP_CONNECTED, and incoming "event"
 * messages are handed to the callback.
 */
package com.didi.it.vc.Ayra.sdk;

import android.os.Handler;
import android.os.Message;

import com.didi.it.vc.Ayra.consts.Constants;
import com.didi.it.vc.Ayra.enums.AyraMessageType;
import com.didi.it.vc.Ayra.enums.PipStatus;
import com.didi.it.vc.Ayra.interfaces.ICommunicationObserver;
import com.didi.it.vc.Ayra.interfaces.ICommunicationServer;
import com.didi.it.vc.Ayra.interfaces.IDevMonitorCallBack;
import com.didi.it.vc.Ayra.utils.MQTTIOTHelper;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

class DeviceMonitorServer implements ICommunicationObserver {

    private static final String logTag= "DeviceMonitorServer";

    // send heartbeat every 5s
    private final int pingIntervalMs = 5000;

    // max missed heartbeats before reporting heartbeat loss
    private final int maxMissedHeartbeats = 2;

    /**
     * Incremented on each heartbeat tick and reset to 0 whenever a keepalive arrives.
     */
    private int missedHeartbeats = 0;
    private boolean monitoring = true;

    // timers
    private Timer heartbeatTimer = null;

    private final ICommunicationServer communicationServer;

    /**
     * Created without a Looper argument, this Handler is bound to the thread that constructs this
     * object, so keepalives are sent there rather than on the Timer thread.
     */
    private Handler heartbeatHandler = new Handler() {
        public void handleMessage(Message msg) {
            JSONObject object = new JSONObject();

            try {
                object.put("msgtype", AyraMessageType.keepalive.toString());
            }catch(JSONException ex){ return; }

            // Only messages tagged 777, the code the timer task posts, trigger a keepalive.
            if ( msg.what == 777 ) {
                communicationServer.send( object.toString() );
                // The count is checked after sending. With no reply, the ticks at 1s, 6s and 11s
                // raise it to 1, 2 and 3; the tick at 16s finds 3 > 2 and reports heartbeat loss.
                // The count stays at 3, so each later tick reports again until a keepalive resets
                // it.
                if ( missedHeartbeats > maxMissedHeartbeats ) {
                    onHeartbeatLost();
                    return;
                }
                else {
                    missedHeartbeats++;
                }
            }
            super.handleMessage(msg);
        }
    };

    private int reconnectCount = 0;
    private PipStatus pipStatus = PipStatus.PIP_DISCONNECTED;

    private IDevMonitorCallBack callback;

    public DeviceMonitorServer(IDevMonitorCallBack callback)
    {
        this.callback = callback;
        this.communicationServer = new MQTTIOTHelper(Constants.uid,this);
    }

    /**
     * --------------------------------------------------------------------
     * Region - Control Method
     * --------------------------------------------------------------------
     */
    final void startMonitor()
    {
        this.monitoring = true;
        // A connect starts only from PIP_DISCONNECTED, so calling this while connecting or
        // connected does nothing more.
        if ( this.pipStatus == PipStatus.PIP_DISCONNECTED )
        {
            this.pipStatus = PipStatus.PIP_CONNECTING;
            this.communicationServer.start();
            this.callback.logInfo("[INFO]MQTT Pip Connecting...");
        }
    }

    final void stopMonitor()
    {
        this.monitoring = false;
        this.pipStatus = PipStatus.PIP_DISCONNECTED;
        // disconnectPip tells the callback onMonitorDisconnected, cancels the heartbeat timer and
        // stops the MQTT helper.
        this.disconnectPip();
        callback.logInfo("[DeviceMonitor]Monitor Disconnecting...");
    }

    private void disconnectPip()
    {
        this.callback.onMonitorDisconnected();
        this.pipStatus = PipStatus.PIP_DISCONNECTED;

        if ( this.heartbeatTimer != null )
        {
            this.heartbeatTimer.cancel();
        }
        // A cancelled java.util.Timer cannot schedule new tasks, so the field is cleared to let
        // startHeartbeat build a new one.
        this.heartbeatTimer = null;
        this.communicationServer.stop();
    }

    private void startHeartbeat()
    {
        this.missedHeartbeats = 0;
        this.reconnectCount = 0;
        // A timer is created only when none exists, so repeated subscriptions do not stack timers,
        // though the counters are reset and onMonitorConnected fires each time.
        if ( this.heartbeatTimer == null )
        {
            this.heartbeatTimer = new Timer();
            final TimerTask timerTask = new TimerTask() {
                public void run() {
                    Message msg = new Message();
                    msg.what = 777;
                    heartbeatHandler.sendMessage(msg);
                }
            };

            // The first tick comes after one second, then one every pingIntervalMs.
            this.heartbeatTimer.schedule(timerTask, 1000, pingIntervalMs);
        }
        this.callback.onMonitorConnected();
    }

    private void onHeartbeatLost()
    {
        callback.logInfo("[DeviceMonitor]Monitor Lost Heart");
        callback.onHeartbeatTimeout();
    }

    /**
     * --------------------------------------------------------------------
     * Region - Send Message To Monitor
     * --------------------------------------------------------------------
     */
    final void sendMessage(String eventName, JSONObject eventData, String sessionId)
    {
        // Builds {"msgtype": eventName, eventName: eventData, "sessionId": sessionId}; for
        // eventName "status", the data sits under the key "status". The message is dropped
        // silently unless the pipe is connected.
        JSONObject object = new JSONObject();
        try
        {
            object.put("msgtype",eventName);
            object.put(eventName,eventData);
            object.put("sessionId",sessionId);
            sendIfConnected(object);
        }
        catch (JSONException ex)
        {
            callback.logInfo("[ERROR] Send Message Error:" +ex.getMessage());
        }
    }

    private void sendIfConnected(JSONObject object)
    {
        if ( this.pipStatus.equals(PipStatus.PIP_CONNECTED) )
        {
            this.communicationServer.send(object.toString());
        }
    }

    /**
     * --------------------------------------------------------------------
     * Region - CommunicationServer Callback
     * --------------------------------------------------------------------
     */
    @Override
    public final void onMessage( JSONObject object )
    {
        try
        {
            // Messages without a msgtype string are logged and ignored.
            this.dispatchMessage( object.getString("msgtype"),object);
        }
        catch( JSONException jex ){ this.callback.logInfo("[ERROR] Receive Message Error:" + jex.getMessage()); }
    }

    @Override
    public final void onPipLog(int logLevel, String pipLog)
    {
        // Level 0 is logged as info, and any other level as error.
        if(logLevel == 0 )
        {
            callback.logInfo(pipLog);
        }
        else
        {
            callback.logError(pipLog);
        }
    }

    @Override
    public final void onSubscribed(){
        // The heartbeat starts on subscription, not on connection; onPipConnected only changes the
        // status.
        startHeartbeat();
        callback.logInfo("[INFO] MQTT Pip Subscribed");
    }

    @Override
    public final void onPipConnected(){
        pipStatus = PipStatus.PIP_CONNECTED;
        callback.logInfo("[INFO] MQTT Pip Connected");
    }

    @Override
    public final void onConnectFailed(Exception ex) {

        pipStatus = PipStatus.PIP_DISCONNECTED;
        callback.logError(ex.getMessage());
        callback.logInfo("[INFO] MQTT Pip Subscribed Failed");
    }

    @Override
    public final void onConnectionLost(Throwable cause) {

        pipStatus = PipStatus.PIP_DISCONNECTED;
        callback.onConnectionLost();
        callback.logInfo("[INFO] MQTT Pip Lost Connected");
    }

    @Override
    public final void onCreateFailure(Object failure) {

        pipStatus = PipStatus.PIP_DISCONNECTED;
        callback.logInfo("[INFO] MQTT Pip create failure");
    }

    // ----------------------------------- private methods ----------------------------------------

    private void dispatchMessage(String eventName, JSONObject object)
    {
        // Blank msgtype values are ignored, and unknown ones are ignored after a log line.
        if ( eventName == null || StringUtils.isBlank(eventName) ) { return; }
        AyraMessageType messageType;
        try { messageType = AyraMessageType.valueOf(eventName); }
        catch (IllegalArgumentException ex) { this.callback.logInfo("[ERROR] Unknown Message Type:" + eventName); return; }

        switch ( messageType )
        {
            case keepalive:
            {
                // A keepalive from the other side counts as a heartbeat reply.
                missedHeartbeats = 0;
            }
            break;

            case error:
            case closed:
            {
                // Either message tears down the pipe and the timer and reports
                // onMonitorDisconnected, the same path stopMonitor uses.
                this.disconnectPip();
            }
            break;

            case ack:
            case success:
            {

            }
            break;

            case event:
            {
                // An event needs both eventData and sessionId; if sessionId is missing, the error
                // is logged and the event dropped.
                if ( object.has("eventData") )
                {
                    try {
                        String sessionId = object.getString("sessionId");
                        JSONObject eventData = object.getJSONObject("eventData");
                        callback.onEvent(eventData,sessionId);
                    }
                    catch (JSONException ex) { this.callback.logInfo("[ERROR] Parse Event Message Error:" + ex.getMessage()); }
                }
            }
            break;

            default:
            {
                // do nothing.
            }
            break;
        }
    }
}
