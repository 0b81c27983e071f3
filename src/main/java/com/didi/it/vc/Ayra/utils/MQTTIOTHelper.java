/*
 * Connects a device to an MQTT broker through an IoT SDK, passes JSON messages both ways and
 * reports connection events to an ICommunicationObserver. start builds and connects the SDK and
 * subscribes to the device's downlink topic; it stores the instance in sdk only after connect is
 * called, so send and stop act only on a started client. Subscription results come back through
 * MQTTActionHandler and are posted to handler, which handles them on its own thread and announces
 * the device with a connected message. Downlink payloads are parsed into JSONObject and passed to
 * the observer; stop publishes a devDisconnect message before closing.
 */
package com.didi.it.vc.Ayra.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.didi.it.vc.Ayra.consts.Constants;
import com.didi.it.vc.Ayra.enums.AyraMessageType;
import com.didi.it.vc.Ayra.interfaces.ICommunicationObserver;
import com.didi.it.vc.Ayra.interfaces.ICommunicationServer;

import seldevio.iot.ActionHandler;
import seldevio.iot.IoTSDK;
import seldevio.iot.IotException;
import seldevio.iot.IotSDKBuilder;
import seldevio.iot.MessageCallback;
import seldevio.iot.MessagePublicHandler;
import seldevio.iot.configcenter.Config;
import seldevio.iot.configcenter.Store;
import seldevio.iot.mqtt.ConnectionListener;
import seldevio.iot.utils.SecurityUtils;
import seldevio.iot.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.json.JSONException;
import org.json.JSONObject;

public class MQTTIOTHelper implements ICommunicationServer {

    private static final String TAG = MQTTIOTHelper.class.getSimpleName();

    /**
     * Message codes that MQTTActionHandler posts to handler; handleMessage tells them apart by
     * these values.
     */
    private final int connectedWhat = 101;//连接MQTTSuccess
    private final int subscribeFailedWhat = 102;
    private ICommunicationObserver observer;
    private MQTTLoggerAdapter logger = new MQTTLoggerAdapter();
    /**
     * Volatile so that start, send or stop on another thread sees the latest client; null means
     * not started or already stopped.
     */
    private volatile IoTSDK sdk = null;
    private MQTTActionHandler actionHandler;
    /**
     * Keeps only the most recently saved Config in memory and returns it from load; nothing is
     * written anywhere else.
     */
    private Store configStore = new Store() {
        Config config;

        @Override
        public final String save(Config config) {
            this.config = config;
            return null;
        }

        @Override
        public final Config load() {
            return config;
        }
    };

    private String deviceCode;

    /**
     * Created with no Looper argument, so handleMessage runs on the Looper of the thread that
     * constructed this helper.
     */
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // After a successful subscription the observer is told first, then a connected message
            // is published; send drops that message if sdk is still null.
            if (msg.what == connectedWhat) {

                observer.onSubscribed();

                JSONObject message = new JSONObject();
                try {
                    message.put("msgtype", AyraMessageType.connected.toString());
                    send(message.toString());
                } catch (JSONException e) {
                    observer.onPipLog(1, e.getMessage());
                }
            }

            if(msg.what == subscribeFailedWhat) {

                observer.onConnectFailed(new Exception("subscribe topic failed"));
            }
        };
    };

    public MQTTIOTHelper(String deviceCode, ICommunicationObserver observer) {
        this.deviceCode = deviceCode;
        this.observer = observer;
        this.actionHandler = new MQTTActionHandler();
    }

    @Override
    public final void start() {
        try {
            if(sdk != null) {
                logger.trace("[iotsdk]iot-sdk starts already.");
                return;
            }

            // The literal device code NONE means there is no account, so the failure is reported
            // and no SDK is built.
            if (StringUtils.equals(deviceCode, "NONE")) {

                observer.onConnectFailed(new Exception("[ERROR]MQTT account is none"));
                return;
            }

            //输出开启前的信息
            observer.onPipLog(0, "[INFO]iot-sdk [deviceCode]:" + deviceCode + "[secretkey]******");

            System.setProperty("didi.iot.connsrv.hostonly.enable", "true");

            //创建IotSDK
            IoTSDK tsdk = new IotSDKBuilder()
                    .setLog(logger)
                    .setStore(configStore)
                    .setHostName(Constants.getIotHost())
                    .setProductKeyAndDeviceName(Constants.getProductKey(), deviceCode)
                    .setSignMethod(SecurityUtils.SignMethod.HmacSHA1)
                    .setSecretKey(Constants.token).setClientId(deviceCode).build();
            // Automatic reconnect is off, so a lost connection is only reported through
            // onConnectionLost and is not retried here.
            tsdk.setReconnectEnabled(false);

            //订阅下行消息
            tsdk.subscribeWithHandler(Constants.buildGetPath(deviceCode), buildCallbackList(new MessageCallback() {
                @Override
                public final void onMessage(String topic, byte[] payload) {
                    onDownlinkMessage(new String(payload));
                }
            }), actionHandler);

            //设置connect监听
            tsdk.setConnectionListener(new ConnectionListener() {

                @Override
                public final void onConnected() {

                    observer.onPipLog(0, "[INFO]SDK connect success...");
                    observer.onPipConnected();
                }

                @Override
                public final void onFailure(Throwable throwable) {

                    observer.onPipLog(0, "[ERROR]SDK connect lost...");
                    observer.onConnectionLost((Throwable) new Exception(throwable));
                }

                @Override
                public final void onEvent(Object event) {

                    // Every event is cast to MqttException; both branches report a connect failure
                    // and call stop, which closes the client and clears sdk.
                    MqttException ex = (MqttException) event;
                    if (ex != null) {
                        //错误异常，直接关闭
                        observer.onConnectFailed(new Exception("[ERROR] Connection failure:" + ex.getMessage()));
                        //同时断开连接
                        stop();
                        return;
                    }
                    observer.onConnectFailed(new Exception("[ERROR] Connection failure without ex message"));
                    //同时断开连接
                    stop();
                }
            });
            observer.onPipLog(0, "[INFO]iot-sdk registered connect");


            tsdk.setPriority(10);
            tsdk.connect();

            observer.onPipLog(0, "[INFO]iot-sdk starting....");
            // Assigned last, so if building or connecting throws IotException, sdk stays null and
            // start can be called again.
            sdk = tsdk;
        } catch (IotException e) {

            observer.onCreateFailure((Object)new Exception("[ERROR]IOT-SDK start error:" + e.getMessage()));
            logger.error("[iotsdk]iot-sdk starts error, please restart");
        }
    }

    @Override
    public final void stop() {
        // A second stop, or a stop after a failed start, does nothing because sdk is null.
        if (this.sdk != null) {

            logger.trace("[MQTTSdk] Disconnect and to destroy MQTTSdk");

            //发送一条断开连接消息
            try {
                JSONObject msg = new JSONObject();
                msg.put("msgtype", AyraMessageType.devDisconnect.toString());
                // Sent before close so that it is published while the client is still open.
                send(msg.toString());
            } catch (JSONException e) {

                observer.onConnectFailed(new Exception("[ERROR]Send Disconnect Signal Failure:" + e.getMessage()));
            }

            this.sdk.close();
            this.sdk = null;
        }
    }

    @Override
    public final void send(String s) {

        if(StringUtils.isEmpty(s)) {
            Log.d(TAG, "上行消息发送为空");
            return;
        }

        // Reads the volatile field once, so a concurrent stop that sets sdk to null between the
        // check and the publish cannot cause a NullPointerException.
        final IoTSDK currentSdk = sdk;
        if(currentSdk == null) {
            return;
        }

        final String message = s;
        // Publishes the raw bytes to the device's update topic; the result is only logged, so
        // callers get no success or failure signal.
        currentSdk.publish(Utils.createPubMessageWithOptions(Constants.buildUpdatePath(deviceCode),
                s.getBytes(), IoTSDK.Priority.MEDIUM_PRIORITY, 1, new MessagePublicHandler() {
                    @Override
                    public final void onPublishSuccess() {

                        logger.info("[iotsdk]Send message:" + Constants.buildUpdatePath(deviceCode) + ":" + message + " success");
                        Log.d(TAG, "上行消息发送成功:" + message);
                    }

                    @Override
                    public final void onPublishFailure() {

                        logger.error("[iotsdk]Send message:" + Constants.buildUpdatePath(deviceCode) + ":" + message + " failure");
                        Log.d(TAG, "上行消息发送失败");
                    }
                }));
    }

    /**
     * Receives the subscribe result for the downlink topic and forwards it to handler as
     * connectedWhat or subscribeFailedWhat.
     */
    public class MQTTActionHandler implements ActionHandler {

        @Override
        public final void onActionSuccess() {

            handler.sendEmptyMessage(connectedWhat);
        }

        @Override
        public final void onActionFailure() {

            handler.sendEmptyMessage(subscribeFailedWhat);
        }
    };

    /**
     * Parses the payload as a JSON object and gives it to observer.onMessage; text that is not a
     * JSON object is reported through onPipLog with level 1 and then dropped.
     */
    public final void onDownlinkMessage(String message) {
        try {
            Log.d(TAG, "收到下行消息：" + message);
            JSONObject deliverMsg = new JSONObject(message);
            observer.onMessage(deliverMsg);
        } catch (JSONException e) {
            observer.onPipLog(1, e.getMessage());
        }
    }

    /**
     * Wraps the single callback in a new list, the form that subscribeWithHandler takes.
     */
    private List<MessageCallback> buildCallbackList(MessageCallback callback) {
        List<MessageCallback> list = new ArrayList<>();
        list.add(callback);
        return list;
    }

}
