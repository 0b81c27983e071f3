package seldevio.iot.log;

import ch.qos.logback.core.AppenderBase;

import seldevio.iot.IoTSDK;

/**
 * 使用logback打印,暂时没有实现功能
 */
public class MqttLogbackAppender extends AppenderBase {
	
    /**
     * Priority for messages from this appender; it starts at LOW_PRIORITY.
     */
    private IoTSDK.Priority priority = IoTSDK.Priority.LOW_PRIORITY;

    @Override
    protected void append(Object eventObject) {
        // Not implemented yet: events are dropped.
    }

}
