package seldevio.iot.thing;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * 设备能力，分为属性、事件和服务。
 */
@Getter(AccessLevel.PRIVATE)
@EqualsAndHashCode
@ToString
public class Ability {
    /**
     * 能力标识符
     */
    private String identifier;
    /**
     * 能力名称
     */
    private String name;

    /**
     * 能力描述
     */
    private String desc;
}
