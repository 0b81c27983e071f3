package seldevio.iot.log;

import seldevio.iot.IoTSDK;

import org.apache.log4j.AppenderSkeleton;

/**
 * 使用log4j打印,暂时没有实现功能
 */
public class MqttLog4jAppender extends AppenderSkeleton {
	
    /**
     * Priority for messages from this appender; it starts at LOW_PRIORITY.
     */
    private IoTSDK.Priority priority = IoTSDK.Priority.LOW_PRIORITY;

}
