package seldevio.iot.thing;

import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 
 * 服务执行结果
 * 
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class ServiceResult {
	/**
	 * 服务结果码
	 */
	private int errCode;
	/**
	 * 服务执行的描述信息
	 */
	private String errMsg;
	/**
	 * 输出参数
	 */
	private Map<String, Object> outputData;
}
