/*
 * Passes each notification to every registered listener in registration order.
 */
package seldevio.iot.mqtt;

import java.util.ArrayList;
import java.util.List;

public class ConnectionListeners {

    /**
     * A plain list, so a listener added twice is notified twice, and an exception from one
     * listener skips all listeners after it.
     */
    private List<ConnectionListener> listeners = new ArrayList<>();

    final public void notifyConnected() {
        for (ConnectionListener listener : listeners) {
            listener.onConnected();
        }
    }

    final public void notifyEvent(Object event) {
        for (ConnectionListener listener : listeners) {
            listener.onEvent(event);
        }
    }

    final public void notifyFailure(Throwable e) {
        for (ConnectionListener listener : listeners) {
            listener.onFailure(e);
        }
    }

    final public boolean addListener(ConnectionListener listener) {
        return this.listeners.add(listener);
    }
}
