/*
 * Result of a property set: task number, error code and message, timestamp, and the names of set
 * properties, null until assigned.
 */
package seldevio.iot.thing;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 设备属性设置结果消息
 */
@Data
public class PropertySetResultMessage extends ThingMessage implements Serializable {
    private static final long serialVersionUID = 7026943578484540268L;
    private String taskId;

    private int errCode;

    private String errMsg;

    private long timestamp;

    private List<String> properties;  // 已设置属性列表

}
