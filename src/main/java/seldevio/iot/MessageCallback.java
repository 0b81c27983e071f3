/*
 * Callback receiving a topic and its payload as raw bytes.
 */
package seldevio.iot;

public interface MessageCallback {
    void onMessage(String topic, byte[] payload);
}
