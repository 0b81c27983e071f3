/*
 * MQTT quality-of-service levels with their protocol codes 0, 1 and 2; Lombok generates getValue.
 */
package seldevio.iot.mqtt;

import java.beans.ConstructorProperties;

import lombok.Getter;

public enum QoS {
    AT_MOST_ONCE(0), AT_LEAST_ONCE(1), EXACTLY_ONCE(2);
    @Getter
    int value;

    @ConstructorProperties({"value"})
    QoS(int value) {
        this.value = value;
    }
}
