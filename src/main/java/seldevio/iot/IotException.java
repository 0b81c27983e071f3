// Failure of an IoT SDK operation (start, connect, config, TLS setup).
package seldevio.iot;

public class IotException extends Exception {
  public IotException(String message) {
    super(message);
  }

  public IotException(Throwable cause) {
    super(cause);
  }
}
