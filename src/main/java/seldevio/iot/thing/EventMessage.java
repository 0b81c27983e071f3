/*
 * Device event message: event timestamp plus a raw key-value output map; Lombok @Data adds
 * accessors, equality and toString.
 */
package seldevio.iot.thing;

import java.io.Serializable;
import java.util.Map;

import lombok.Data;

/**
 * 设备事件消息
 */
@Data
public class EventMessage extends ThingMessage implements Serializable {
    private static final long serialVersionUID = 7486034618560607309L;

    /**
     * 事件发生时间戳
     */
    private long timestamp;

    /**
     * 事件参数 key-value格式
     */
    private Map outputData;
}
