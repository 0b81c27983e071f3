/*
 * Keeps a static name-to-fetcher map, filled once when the class loads. The static initializer
 * registers two anonymous DemandServiceFetcher instances, one typed to each service interface.
 */
package com.didi.elvish.demandid;

import java.util.HashMap;
import java.util.Map;

public class DemandServiceRegistry {
  private static final Map<String, ServiceFetcher<?>> fetchers = new HashMap<>();

  interface ServiceFetcher<T> {
  }

  static {
    register("demand_id", new DemandServiceFetcher<DemandIdService>() {});
    register("demand_session_id", new DemandServiceFetcher<DemandSessionIdService>() {});
  }

  private static <T> void register(String name, ServiceFetcher<T> fetcher) {
    // HashMap.put replaces any fetcher already stored under the same name.
    fetchers.put(name, fetcher);
  }

  static abstract class DemandServiceFetcher<T> implements ServiceFetcher<T> {
  }

}
