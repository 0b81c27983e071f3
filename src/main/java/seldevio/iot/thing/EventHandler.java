package seldevio.iot.thing;

import java.util.Map;

/**
 * 事件处理
 */
public interface EventHandler {

    /**
     * 返回事件数据
     *
     * @return 事件数据
     */
    Map<String, Object> getEventData();
}
