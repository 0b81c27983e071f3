/*
 * Listener handed each new Config; it may throw InterruptedException.
 */
package seldevio.iot.configcenter;

public interface ConfigCallback {
  void onChange(Config config) throws InterruptedException;
}
