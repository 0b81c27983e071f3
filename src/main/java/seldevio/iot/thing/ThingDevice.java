package seldevio.iot.thing;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * 物模型设备
 * 
 * 
 */
@Getter(AccessLevel.PRIVATE)
@EqualsAndHashCode
@ToString
public class ThingDevice {

	/**
	 * 物模型ID
	 */
	private String thingIdentifier;
	/**
	 * 物模型设备ID
	 */
	private String deviceName;
	/**
	 * 产品Key
	 */
	private String productKey;

}
