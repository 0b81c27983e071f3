/*
 * A Paho ping sender whose start, stop and schedule do nothing, so no pings are scheduled through
 * it; it only keeps the ClientComms passed to init.
 */
package seldevio.iot.mqtt;

import org.eclipse.paho.client.mqttv3.MqttPingSender;
import org.eclipse.paho.client.mqttv3.internal.ClientComms;

public class EmptyPingSender implements MqttPingSender {

    private ClientComms clientComms;

    @Override
    public void init(ClientComms comms) {
        if (comms == null) {
            throw new IllegalArgumentException("ClientComms cannot be null.");
        }
        this.clientComms = comms;
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void schedule(long delayInMilliseconds) {
    }

    final public void applyDefaultKeepAlive(long defaultKeepAliveInMilliseconds) {
        if (clientComms != null) {
            // Sets the client state's keepalive to a fixed 10000 ms whatever the argument. Does
            // nothing until init has run.
            clientComms.getClientState().setKeepAliveInterval(10000L);
        }
    }
}
