package seldevio.iot;

import seldevio.iot.mqtt.ConnectionListener;
import seldevio.iot.mqtt.PubMessage;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * IotSDKBuilder.build returns an IotSDKImpl as this type.
 */
public interface IoTSDK {

    /**
     * Closes the SDK.
     */
    void close();

    /**
     * Publish a MQTT message.
     *
     * @param pubMessage is the MQTT msg contains qos, payload, etc.
     */
    void publish(PubMessage pubMessage);


    /**
     * Try to publish a MQTT message within the given timeout.
     *
     * @param pubMessage MQTT消息内容
     * @param timeout    超时时间
     * @param timeUnit   超时时间单位
     */
    boolean tryPublish(PubMessage pubMessage, long timeout, TimeUnit timeUnit);

    /**
     * Publish a MQTT message with a publish timeout.
     *
     * @param pubMessage 发送的mqtt消息
     * @param timeout    发送mqtt消息超时时间
     * @param timeUnit   发送mqtt消息超时时间单位
     */
    boolean publishTimed(PubMessage pubMessage, long timeout, TimeUnit timeUnit);

    /**
     * subscribe a topic and observe the topic.
     *
     * @param topic     the full path of topic.
     * @param callbacks the callback observers for the topic.
     */
    void subscribe(String topic, List<MessageCallback> callbacks);

    /**
     * @param topic        topic
     * @param callbacks    observer
     * @param actionHandle for subscribe result handle.
     */
    void subscribeWithHandler(String topic, List<MessageCallback> callbacks, ActionHandler actionHandle);

    /**
     * Enable or disable reconnecting.
     *
     * @param reconnectEnabled true or false
     */
    void setReconnectEnabled(boolean reconnectEnabled);

    /**
     * set connection listener
     *
     * @param connectionListener observer
     */
    void setConnectionListener(ConnectionListener connectionListener);

    /**
     * clientId
     *
     * @return clientId
     */
    String getClientId();

    /**
     * endpoint
     *
     * @return endpoint
     */
    String getEndpoint();

    String getProductKey();

    String getDeviceName();

    /**
     * connect mqtt host.
     *
     * @throws IotException if connecting fails
     */
    void connect() throws IotException;

    /**
     * set Priority of send queue
     *
     * @param val priority value
     */
    void setPriority(int val);

    /**
     * Values are spaced by 10, and val() returns the raw int.
     */
    enum Priority {
        LOW_PRIORITY(10),
        MEDIUM_PRIORITY(20),
        ONLINE_LOG_PRIORITY(30),  //用于日志上传
        HIGH_PRIORITY(40);

        /**
         * This overloads the enum's valueOf(String). Any int other than 10, 20, 30 or 40 becomes
         * MEDIUM_PRIORITY instead of throwing; for example, 25 gives MEDIUM_PRIORITY.
         */
        public static Priority valueOf(final int intValue) {
            switch (intValue) {
                case 10:
                    return LOW_PRIORITY;

                case 20:
                    return MEDIUM_PRIORITY;

                case 30:
                    return ONLINE_LOG_PRIORITY;

                case 40:
                    return HIGH_PRIORITY;

            }

            return MEDIUM_PRIORITY;
        }

        public final int val() {
            return this.priority;
        }

        private final int priority;

        Priority(final int priority) {
            this.priority = priority;
        }
    }
}
