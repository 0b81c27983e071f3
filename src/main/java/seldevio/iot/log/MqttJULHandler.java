/*
 * A java.util.logging Handler that formats each accepted record and publishes it as an MQTT
 * message through an IoT SDK instance found by product key and device name. The constructor reads
 * all settings once from LogManager properties: level, filter, formatter, topic, device identity,
 * QoS, priority and timeout. publish then looks up the SDK for each record, builds a PubMessage
 * and sends it, with or without a time bound. Nothing is buffered here, so flush and close have no
 * work.
 */
package seldevio.iot.log;

import seldevio.iot.IoTSDK;
import seldevio.iot.internal.IoTSDKContextUtils;
import seldevio.iot.mqtt.PubMessage;

import java.util.concurrent.TimeUnit;
import java.util.logging.ErrorManager;
import java.util.logging.Filter;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

/**
 * 发送日志的 Handler
 */
public class MqttJULHandler extends Handler {
    private int qos;
    private long timeout;
    private String mqttTopic;
    private String productKey;
    private String deviceName;
    private IoTSDK.Priority priority = IoTSDK.Priority.LOW_PRIORITY;

    private void setQos(int qos) {this.qos = qos;}

    private void setTimeout(long timeout) {this.timeout = timeout;}

    public MqttJULHandler() {
        // Settings are fixed after construction; later changes to LogManager properties need a new
        // handler.
        this.configure();
    }

    private void setMqttTopic(String mqttTopic) {this.mqttTopic = mqttTopic;}

    private void setProductKey(String productKey) {this.productKey = productKey;}

    private void setDeviceName(String deviceName) {this.deviceName = deviceName;}

    private void setPriority(int priority) {this.priority = IoTSDK.Priority.valueOf(priority);}

    private void configure() {
        LogManager manager = LogManager.getLogManager();

        // Property keys use the runtime class name, e.g. seldevio.iot.log.MqttJULHandler.qos, so a
        // subclass reads its own keys. Defaults are level ALL, no filter, SimpleFormatter, qos 0,
        // priority 10 and timeout 0.
        final String cname = this.getClass().getName();

        this.setLevel(this.getLevelProperty(manager, cname + ".level", Level.ALL));
        this.setFilter(this.getFilterProperty(manager, cname + ".filter", null));
        this.setFormatter(this.getFormatterProperty(manager, cname + ".formatter", new SimpleFormatter()));
        this.setMqttTopic(manager.getProperty(cname + ".mqttTopic"));
        this.setDeviceName(manager.getProperty(cname + ".deviceName"));
        this.setProductKey(manager.getProperty(cname + ".productKey"));
        this.setQos(this.getIntProperty(manager, cname + ".qos", 0));
        this.setPriority(this.getIntProperty(manager, cname + ".priority", 10));
        this.setTimeout(this.getIntProperty(manager, cname + ".timeout", 0));
    }

    /**
     * Missing or non-integer values fall back to the default. Surrounding spaces are trimmed, so "
     * 1 " gives 1, while 1.5 gives the default.
     */
    private int getIntProperty(LogManager manager, String name, int defaultVal) {
        String val = manager.getProperty(name);
        if (val == null) {
            return defaultVal;
        }
        int ret;

        try {
            ret = Integer.parseInt(val.trim());
        } catch (Exception ex) {
            ret = defaultVal;
        }

        return ret;
    }

    private Level getLevelProperty(LogManager manager, String name, Level defaultLevel) {
        String val = manager.getProperty(name);

        if (val == null) {
            return defaultLevel;
        }

        // Level.parse accepts names such as INFO or numeric values; anything else throws
        // IllegalArgumentException, which propagates out of the constructor.
        return Level.parse(val);
    }

    private Filter getFilterProperty(LogManager manager, String name, Filter defaultFilter) {
        Filter ret;
        String val = manager.getProperty(name);

        if (val == null) {
            return null;
        }
        try {
            // Loads the class through the system class loader and calls its no-argument
            // constructor. If the property is unset or loading fails, the handler has no filter.
            Class<?> clz = ClassLoader.getSystemClassLoader().loadClass(val);
            @SuppressWarnings("UnnecessaryLocalVariable") Filter df = (Filter) clz.newInstance();
            ret = df;

        } catch (Exception ex) {
            ret = null;
        }

        return ret;
    }

    private Formatter getFormatterProperty(LogManager manager, String name, Formatter defaultFormatter) {
        Formatter ret;
        String val = manager.getProperty(name);

        if (val == null) {
            return defaultFormatter;
        }
        try {
            // Loads the class the same way as the filter, but an unset property or any failure
            // keeps the default formatter.
            Class<?> clz = ClassLoader.getSystemClassLoader().loadClass(val);
            @SuppressWarnings("UnnecessaryLocalVariable") Formatter df = (Formatter) clz.newInstance();
            ret = df;

        } catch (Exception ex) {
            ret = defaultFormatter;
        }

        return ret;
    }

    @Override
    public void publish(LogRecord record) {
        // isLoggable applies the handler's level and filter.
        if (!this.isLoggable(record)) {
            return;
        }

        // The SDK is looked up for each record, so the handler can be configured before its SDK
        // exists. If no SDK matches at publish time, publish throws an IllegalStateException.
        IoTSDK tsdk = IoTSDKContextUtils.findSdk(this.productKey, this.deviceName);
        if (tsdk == null) {
            throw new IllegalStateException("iotsdk not exist, " + this.productKey + "-" + this.deviceName);
        }

        String msg;

        try {
            msg = this.getFormatter().format(record);
        } catch (Exception ex) {
            // A formatter failure is reported through the handler's ErrorManager, and the record
            // is dropped.
            this.reportError(null, ex, ErrorManager.FORMAT_FAILURE);
            return;
        }

        PubMessage message = new PubMessage();
        // Encodes with the platform default charset.
        message.setPayload(msg.getBytes());
        message.setTopic(this.mqttTopic);
        // The message carries the record's creation time, not the send time.
        message.setTimestamp(record.getMillis());
        message.setQos(this.qos);
        message.setPriority(this.priority);
        // A positive timeout, in milliseconds, bounds the wait for room in the publish queue; 0
        // waits as long as it takes.
        if (this.timeout > 0) {
            tsdk.publishTimed(message, this.timeout, TimeUnit.MILLISECONDS);
        } else {
            tsdk.publish(message);
        }
    }

    @Override
    public void flush() {

    }

    @Override
    public void close() throws SecurityException {
    }
}
