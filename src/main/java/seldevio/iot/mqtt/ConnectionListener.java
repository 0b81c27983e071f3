/*
 * Callbacks for connection success, failure and arbitrary events, fanned out by
 * ConnectionListeners.
 */
package seldevio.iot.mqtt;

public interface ConnectionListener {

    void onConnected();

    void onFailure(Throwable e);

    void onEvent(Object event);
}
