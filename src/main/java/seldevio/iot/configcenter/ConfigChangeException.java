/*
 * Checked exception carrying only a message string.
 */
package seldevio.iot.configcenter;

public class ConfigChangeException extends Exception {
  private static final long serialVersionUID = -3630835378386113701L;

  public ConfigChangeException(String msg) {
    super(msg);
  }
}
