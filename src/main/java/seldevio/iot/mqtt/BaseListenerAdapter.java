/*
 * A listener adapter whose three callbacks are final and empty, so every subclass inherits no-op
 * connection handling.
 */
package seldevio.iot.mqtt;

public class BaseListenerAdapter implements ConnectionListener {

    @Override
    final public void onEvent(Object event) {

    }

    @Override
    final public void onFailure(Throwable e) {

    }

    @Override
    final public void onConnected() {

    }
}
