/*
 * Request to read device properties: a task number and the property names, which start as an empty
 * list rather than null.
 */
package seldevio.iot.thing;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 获取设备属性请求消息
 */
@Data
public class PropertyGetMessage extends ThingMessage implements Serializable {
    private static final long serialVersionUID = -3416351655405968718L;
    private String taskId;  // 任务号
    private List<String> propertyNames = new ArrayList<>();  // 属性名列表
}
