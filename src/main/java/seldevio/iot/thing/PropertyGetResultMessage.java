/*
 * Result of a property read: task number, error code and message, report timestamp, and values in
 * a LinkedHashMap that starts empty and keeps insertion order.
 */
package seldevio.iot.thing;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import lombok.Data;

/**
 * 获取设备属性结果消息
 */
@Data
public class PropertyGetResultMessage extends ThingMessage implements Serializable {
    private static final long serialVersionUID = 4100822247891397955L;
    private String taskId;  // 任务号

    private int errCode;  // 错误代码

    private String errMsg;  // 错误信息

    private long timestamp;  // 属性上报时间戳

    private Map<String, Object> properties = new LinkedHashMap<>();  // 属性值
}
