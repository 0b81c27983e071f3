/*
 * Serializable service-call request. Thing.onMessage parses it from JSON on the service topic,
 * looks up a ServiceHandler by serviceName and passes inputData to it, keeping taskId for the
 * reply.
 */
package seldevio.iot.thing;

import java.io.Serializable;
import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 物模型服务调用消息，物事物包含服务列表，云端可以向设备发起服务调用的请求。
 * 
 */
@Getter
@EqualsAndHashCode
@ToString
@Setter
public class ServiceInvokeMessage extends ThingMessage implements Serializable {

	private static final long serialVersionUID = 4895525957077375416L;
	/**
	 * 任务ID，用户服务调用任务标识，服务调用请求和服务结果上报消息会使用同一个任务ID。
	 */
	private String taskId;
	/**
	 * 服务名
	 */
	private String serviceName;
	/**
	 * 服务输入参数列表
	 */
	private Map inputData;

}
