/*
 * Device property report: a timestamp plus key-value properties; the map has no initial value, so
 * it is null until set.
 */
package seldevio.iot.thing;

import java.io.Serializable;
import java.util.Map;

import lombok.Data;

/**
 * 设备属性上报消息
 */
@Data
public class PropertyPostMessage extends ThingMessage implements Serializable {
    private static final long serialVersionUID = -3592119215795219008L;

    /**
     * 属性上报时间戳
     */
    private long timestamp;

    /**
     * 属性值 key-value格式
     */
    private Map<String, Object> properties;
}
