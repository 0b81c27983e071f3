/*
 * Reply to a service call, built by Thing.invokeService. It copies taskId and serviceName from the
 * request, stamps the current time, and takes errCode and errMsg from the handler's result;
 * outputData is filled only when errCode is 0.
 */
package seldevio.iot.thing;

import java.io.Serializable;
import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 
 * 服务执行结果消息。
 * 
 */
@Setter
@Getter
@EqualsAndHashCode
@ToString
public class ServiceResultMessage extends ThingMessage implements Serializable {

	private static final long serialVersionUID = -1137450787709753923L;

	/**
	 * 任务ID，用户服务调用任务标识，服务调用请求和服务结果上报消息会使用同一个任务ID。
	 */
	private String taskId;
	/**
	 * 时间戳，格式为（Unix 时间戳）毫秒，如：1556178849123。
	 */
	private long timestamp;
	/**
	 * 错误码，取值为 0 时表示成功。
	 */
	private int errCode;
	/**
	 * 错误提示
	 */
	private String errMsg;
	/**
	 * 服务名
	 */
	private String serviceName;
	/**
	 * 输出数据
	 */
	private Map outputData;

}
