/*
 * Event definition on Ability, adding an event type of info, alert or error and a list of output
 * data. Lombok getters are private, and equality includes the Ability fields.
 */
package seldevio.iot.thing;

import java.util.List;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * 事件定义
 */
@Getter(AccessLevel.PRIVATE)
@EqualsAndHashCode(callSuper = true)
@ToString
public class Event extends Ability {

    /**
     * 事件类型
     */
    private EventType eventType;

    /**
     * 输出参数
     */
    private List<AbilityData> outputData;

    public enum EventType {
        /**
         * 普通上报
         */
        INFO,
        /**
         * 告警
         */
        ALERT,
        /**
         * 错误
         */
        ERROR
    }

}
