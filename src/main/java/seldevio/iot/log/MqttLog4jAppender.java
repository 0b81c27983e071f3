/*
 * Log4j 1.x appender whose append writes nothing. close only sets the inherited closed flag, and
 * requiresLayout returns false, so no layout has to be configured for it.
 */
package seldevio.iot.log;

import seldevio.iot.IoTSDK;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.spi.LoggingEvent;

/**
 * 使用log4j打印,暂时没有实现功能
 */
public class MqttLog4jAppender extends AppenderSkeleton {
	
    private IoTSDK.Priority priority = IoTSDK.Priority.LOW_PRIORITY;

    @Override
    protected void append(LoggingEvent event) {
        // Not implemented yet: events are dropped.
    }

    @Override
    public void close() {
        closed = true;
    }

    @Override
    public boolean requiresLayout() {
        return false;
    }

}
