/*
 * Connection state for retries: Lombok generates accessors and a config-plus-flag constructor, and
 * subclasses implement reconnect and isConnected, which DefaultReconnectStrategy calls while
 * checking isShutdown.
 */
package seldevio.iot.mqtt;

import seldevio.iot.IotException;
import seldevio.iot.configcenter.Config;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public abstract class ConnectionContext {
    private Config config;
    private boolean isShutdown;
    public abstract boolean reconnect() throws IotException;
    public abstract boolean isConnected();

    final public void markShutdown(boolean shutdown) {
        this.isShutdown = shutdown;
    }
}
