/*
 * Value holder for an MQTT message: client id, payload bytes, QoS, timeout, trace and span ids,
 * and topic. equals, hashCode and toString all walk the same seven fields through private getters.
 * The payload is compared, hashed and printed by content through Arrays.
 */
package seldevio.iot;

import java.util.Arrays;

public class MqttMessage {
    private String clientId;

    private byte[] payload;

    private int qos;

    private long timeout;

    private String traceId;

    private String spanId;

    private String mqttTopic;

    /**
     * A subclass could override this to refuse equality with plain MqttMessage instances.
     */
    private boolean canEqual(Object other) {
        return other instanceof MqttMessage;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof MqttMessage)) {
            return false;
        }
        MqttMessage other = (MqttMessage) o;
        // Asking the other object, not this one, keeps equals symmetric when a subclass narrows
        // canEqual.
        if (!other.canEqual(this)) {
            return false;
        }
        String thisClientId = getClientId();
        String otherClientId = other.getClientId();
        // Null-safe comparison: two nulls are equal, and a null against a non-null is not.
        if (thisClientId == null ? otherClientId != null : !thisClientId.equals(otherClientId)) {
            return false;
        }
        // Arrays.equals compares element by element, so two separate arrays with the same bytes
        // match, and two null payloads match too.
        if (!Arrays.equals(getPayload(), other.getPayload())) {
            return false;
        }
        if (getQos() != other.getQos()) {
            return false;
        }
        if (getTimeout() != other.getTimeout()) {
            return false;
        }
        String thisTraceId = getTraceId();
        String otherTraceId = other.getTraceId();
        if (thisTraceId == null ? otherTraceId != null : !thisTraceId.equals(otherTraceId)) {
            return false;
        }
        String thisSpanId = getSpanId();
        String otherSpanId = other.getSpanId();
        if (thisSpanId == null ? otherSpanId != null : !thisSpanId.equals(otherSpanId)) {
            return false;
        }
        String thisMqttTopic = getMqttTopic();
        String otherMqttTopic = other.getMqttTopic();
        if (thisMqttTopic == null ? otherMqttTopic != null : !thisMqttTopic.equals(otherMqttTopic)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 59;
        int result = 1;
        String clientIdValue = getClientId();
        result = result * prime + (clientIdValue == null ? 43 : clientIdValue.hashCode());
        result = result * prime + Arrays.hashCode(getPayload());
        result = result * prime + getQos();
        long timeoutValue = getTimeout();
        // Folds the high 32 bits into the low 32. Example: timeout 1L << 32 has high word 1 and
        // low word 0, so it contributes 1.
        result = result * prime + (int) (timeoutValue ^ timeoutValue >>> 32);
        String traceIdValue = getTraceId();
        result = result * prime + (traceIdValue == null ? 43 : traceIdValue.hashCode());
        String spanIdValue = getSpanId();
        result = result * prime + (spanIdValue == null ? 43 : spanIdValue.hashCode());
        String mqttTopicValue = getMqttTopic();
        result = result * prime + (mqttTopicValue == null ? 43 : mqttTopicValue.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // The payload prints as a decimal byte list such as [1, 2]. Field labels appear exactly as
        // written here, including "cspan_id".
        return "MqttMessage(client_id=" + getClientId() + ", payload=" + Arrays.toString(getPayload()) + ", qos="
                + getQos() + ", timeout=" + getTimeout() + ", trace_id=" + getTraceId() + ", cspan_id=" + getSpanId()
                + ", mqtt_topic=" + getMqttTopic() + ")";
    }

    private String getClientId() {
        return clientId;
    }

    private byte[] getPayload() {
        return payload;
    }

    private int getQos() {
        return qos;
    }

    private long getTimeout() {
        return timeout;
    }

    private String getTraceId() {
        return traceId;
    }

    private String getSpanId() {
        return spanId;
    }

    private String getMqttTopic() {
        return mqttTopic;
    }

}
