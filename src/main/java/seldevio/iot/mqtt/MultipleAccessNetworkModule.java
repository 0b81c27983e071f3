/*
 * A network module that holds several candidate modules and, on start, connects through the one
 * that started fastest. Each other module that started is stopped, and the chosen one serves the
 * stream, stop and URI calls.
 */
package seldevio.iot.mqtt;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.internal.NetworkModule;
import org.eclipse.paho.client.mqttv3.logging.Logger;
import org.eclipse.paho.client.mqttv3.logging.LoggerFactory;

public class MultipleAccessNetworkModule implements NetworkModule {

    private static final String CLASS_NAME = MultipleAccessNetworkModule.class.getName();
    private List<NetworkModule> modules;
    private NetworkModule current;
    private Logger logger;

    public MultipleAccessNetworkModule() {
        this.logger = LoggerFactory.getLogger(LoggerFactory.MQTT_CLIENT_MSG_CAT, CLASS_NAME);
        this.modules = new ArrayList<>();
    }

    final public void addModule(NetworkModule module) {
        this.modules.add(module);
    }

    @Override
    public void start() throws IOException, MqttException {
        logger.fine(CLASS_NAME, "start", "253");
        // Start time of the best module so far. If it is still Long.MAX_VALUE after the loop, no
        // module started.
        long time = Long.MAX_VALUE;
        Exception failure = null;
        for (NetworkModule module : modules) {
            try {
                long begin = System.currentTimeMillis();
                module.start();
                long duration = System.currentTimeMillis() - begin;
                // Strict less-than keeps the earlier module on a tie. With starts of 40, 25 and 60
                // ms, the first becomes current, the second replaces it and stops it, and the
                // third is stopped at once.
                if (duration < time) {
                    NetworkModule old = current;
                    current = module;
                    time = duration;
                    if (old != null) {
                        // If stopping the replaced module throws, the catch below records that as
                        // the failure, but the new module stays current.
                        old.stop();
                    }
                } else {
                    module.stop();
                }
            } catch (Exception e) {
                // A failing module is logged and skipped. If every module fails, start throws
                // an IOException.
                logger.fine(CLASS_NAME, "start", "250", null, e);
                failure = e;
            }
        }
        if (time == Long.MAX_VALUE) {
            throw new IOException("No network module could be started", failure);
        }
    }

    @Override
    public InputStream getInputStream() throws IOException {
        // Requires a successful start first, since current is set only there.
        return current.getInputStream();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return current.getOutputStream();
    }

    @Override
    public void stop() throws IOException {
        current.stop();
    }

    @Override
    public String getServerURI() {
        return current.getServerURI();
    }
}
