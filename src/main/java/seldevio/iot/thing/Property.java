/*
 * Property definition on Ability, adding an access mode, read-write or read-only, and one data
 * description. Lombok getters are private; equality includes Ability fields.
 */
package seldevio.iot.thing;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * 属性定义
 */
@Getter(AccessLevel.PRIVATE)
@EqualsAndHashCode(callSuper = true)
@ToString
public class Property extends Ability {
    /**
     * 属性读写类型
     */
    private AccessMode accessMode;

    /**
     * 数据描述
     */
    private AbilityData propertyData;

    public enum AccessMode {
        /**
         * 读写类型：可读写。
         */
        WRITE_READ,
        /**
         * 读写类型：只读。
         */
        ONLY_READ
    }
}
