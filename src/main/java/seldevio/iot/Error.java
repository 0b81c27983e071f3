/*
 * Fixed catalogue of SDK error codes, each paired with a short message. Codes are grouped by
 * hundreds per area: 100s HTTP DNS, 200 config receive, 300 init, 400s publish, 500s connect, 600s
 * subscribe, 700s stop, 800 log fetch, 900 metrics. toString is the only shown way to read a code
 * or message back out.
 */
package seldevio.iot;

import java.beans.ConstructorProperties;

public enum Error {

    // HTTP DNS模块错误码
    HTTP_DNS_HOST_NAME_RESOLVE_ERROR(100, "http dns host resolve failed"),
    HTTP_DNS_CURL_ERROR(101, "http dns returned error response"),

    // 配置中心接收错误码
    CONFIG_CENTER_RECEIVE_ERROR(200, "receive config failed"),

    // SDK 初始化错误
    INIT_MQTT_CONNECTION_ERROR(300, "init mqtt connection failed"),

    // pub失败错误码
    PUB_INTERRUPTED_ERROR(400, "pub thread was interrupted"),
    PUB_FAILED(401, "pub failed"),
    PUB_TIMEOUT(402, "pub timeout"),

    // connect失败错误码
    CONNECT_SLEEP_INTERRUPTED(500, "connect is interrupted during sleep"),
    CONNECT_ERROR(501, "connect failed"),
    CONNECT_DISCONNECT_ERROR(502, "disconnect failed"),
    CONNECT_LOST_ERROR(503, "connection lost"),

    // sub错误码
    SUB_ERROR(600, "subscribe topic error"),
    SUB_INTERRUPTED_ERROR(601, "subscribe is interrupted"),
    SUB_CALLBACK_ERROR(602, "sending ack message failed"),
    SUB_MESSAGE_TOPIC_ERROR(603, "topic is empty or not subscribed"),

    // stop错误码
    STOP_CONNECTION_ERROR(700, "stop connection failed"),
    STOP_ERROR(701, "mqtt client is closed"),

    // get log错误码
    GET_LOG_ERROR(800, "get log from list error"),

    // metrics错误码
    METRICS_INLLEGAL_ARGEMENT_ERROR(900, "illegal argument error, null or unreigster key");

    private int errorCode;
    private String errorMessge;

    /**
     * ConstructorProperties tells java.beans tooling which property each constructor argument
     * fills, in order.
     */
    @ConstructorProperties({"errorCode", "errorMessge"})
    Error(int errorCode, String errorMessge) {
        this.errorCode = errorCode;
        this.errorMessge = errorMessge;
    }

    @Override
    public final String toString() {
        // Example: PUB_FAILED renders as "errorCode=401||errorMessage=pub failed".
        return String.format("errorCode=%s||errorMessage=%s", this.errorCode, this.errorMessge);
    }

}
