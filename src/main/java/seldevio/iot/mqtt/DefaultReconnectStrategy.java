/*
 * Retries a connection until it is up or shut down, sleeping a growing, capped interval after each
 * attempt.
 */
package seldevio.iot.mqtt;

import seldevio.iot.IotException;
import seldevio.iot.ReconnectStrategy;
import seldevio.iot.log.Log;
import seldevio.iot.log.adapter.JavaLoggerAdapter;
import seldevio.iot.log.internal.Phrase;
import seldevio.iot.log.internal.Step;
import seldevio.iot.utils.Utils;

/**
 * 使用默认的重连策略
 */
public class DefaultReconnectStrategy implements ReconnectStrategy {

    private Log log;

    public DefaultReconnectStrategy() {
        this.log = new JavaLoggerAdapter();
        this.log.setLevel(Log.Level.ERROR);
    }

    @Override
    final public void reconnect(ConnectionContext connectionContext) throws IotException {
        int count = 1;
        while (true) {
            // Checked before each attempt, so markShutdown(true) ends the loop with an exception
            // at the next iteration.
            if (connectionContext.isShutdown()) {
                throw new IotException("Mqtt client is closed");
            }
            try {
                // The returned boolean is not used; success is judged by isConnected after the
                // sleep. An IotException from the attempt leaves this method.
                connectionContext.reconnect();
                // Linear backoff: with an interval of 1000 and a maximum of 3500, the sleeps are
                // 1000, 2000, 3000, 3500, 3500 ms. The sleep follows every attempt, a successful
                // one included.
                Thread.sleep(Math.min(connectionContext.getConfig().getInt("mqtt_reconnect_interval") * count++, connectionContext.getConfig().getInt
                    ("mqtt_reconnect_max_interval")));
            } catch (InterruptedException e1) {
                log.error(Utils.formatErrorLog(Phrase.CONNECT, Step.CONNECT_FAILURE, seldevio.iot.Error
                    .CONNECT_SLEEP_INTERRUPTED), e1);
                // Restores the interrupt flag so callers can still see it.
                Thread.currentThread().interrupt();
                throw new IotException("Mqtt reconnect interrupted");
            }
            if (connectionContext.isConnected()) {
                return;
            }
        }
    }
}
