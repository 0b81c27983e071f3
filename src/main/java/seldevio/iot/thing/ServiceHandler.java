package seldevio.iot.thing;

import java.util.Map;

/**
 * 服务处理
 */
public interface ServiceHandler {
    /**
     * 调用设备服务
     *
     * @param serviceName 服务名
     * @param input       输入参数
     * @return 返回结果
     */
    ServiceResult invokeService(String serviceName, Map<String, Object> input);
}
