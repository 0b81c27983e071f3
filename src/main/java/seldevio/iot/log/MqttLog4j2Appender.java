package seldevio.iot.log;

import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.plugins.Plugin;

/**
 * 应用log4j2打印,暂时没有实现功能
 */
@Plugin(name = "Mqtt", category = "Core", elementType = "appender", printObject = true)
public class MqttLog4j2Appender extends AbstractAppender {

}
