/*
 * In-memory Store: save replaces the held Config, and load returns it, or null before any save.
 */
package seldevio.iot.configcenter;

public class MemStore implements Store {
  private Config config = null;

  @Override
  public final synchronized Config load() {
    return this.config;
  }

  @Override
  public final synchronized String save(Config config) {
    this.config = config;
    return null;
  }
}
