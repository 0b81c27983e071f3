/*
 * Registers a Log4j 2 appender plugin named "Mqtt". Its append method accepts each event and
 * writes nothing, and the constructor only hands the name, filter and layout to the base class.
 */
package seldevio.iot.log;

import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.Filter;
import org.apache.logging.log4j.core.Layout;
import org.apache.logging.log4j.core.LogEvent;

import java.io.Serializable;
import org.apache.logging.log4j.core.config.plugins.Plugin;

/**
 * 应用log4j2打印,暂时没有实现功能
 */
@Plugin(name = "Mqtt", category = "Core", elementType = "appender", printObject = true)
public class MqttLog4j2Appender extends AbstractAppender {

    protected MqttLog4j2Appender(String name, Filter filter, Layout<? extends Serializable> layout) {
        super(name, filter, layout);
    }

    @Override
    public void append(LogEvent event) {
        // Not implemented yet: events are dropped.
    }

}
