/*
 * Request to set device properties under a task number; values go into a LinkedHashMap that starts
 * empty and keeps insertion order.
 */
package seldevio.iot.thing;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import lombok.Data;

/**
 * 设备属性设置消息
 */
@Data
public class PropertySetMessage extends ThingMessage implements Serializable {
    private static final long serialVersionUID = 7570486494828495452L;
    private String taskId;  // 任务号

    private Map<String, Object> properties = new LinkedHashMap<>();  // 属性值

}
