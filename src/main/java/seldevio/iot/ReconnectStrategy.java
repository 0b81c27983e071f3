package seldevio.iot;

import seldevio.iot.mqtt.ConnectionContext;

/**
 * An implementation reports a failed reconnect by throwing IotException.
 */
public interface ReconnectStrategy {

    /**
     * How to reconnect to the host
     *
     * @param ctx connection context.
     * @throws IotException Any error to connect the host.
     */
    void reconnect(ConnectionContext ctx) throws IotException;
}
