/*
 * Loads and saves one Config snapshot; load may return null.
 */
package seldevio.iot.configcenter;

public interface Store {
  Config load();

  String save(Config config);
}
