/*
 * Thing model payload received on the thingmodel topic. Thing applies it only if its timestamp is
 * newer than the last one applied, replacing properties, services and events.
 */
package seldevio.iot.thing;

import java.util.List;
import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * 获取物事物模型消息， 该消息可以由设备端发起，也可以由云端推送。
 * 
 */
@Getter
@EqualsAndHashCode
@ToString
public class ThingModelMessage extends ThingMessage {
	/**
	 * 时间戳，格式为（Unix 时间戳）毫秒，如：1556178849123。
	 */
	private long timestamp;
	/**
	 * 物模型产品属性
	 */
	private List<Property> properties;
	/**
	 * 物模型产品服务
	 */
	private List<Service> services;
	/**
	 * 物模型产品事件
	 */
	private List<Event> events;

	/**
	 * Optional. When present, these values are merged into Thing's cache, overwriting any
	 * same-named entries.
	 */
	private Map<String, Object> initialPropertyValues;

}
