/*
 * Wraps another bundle loader so that it carries a route load id, while loading exactly as the
 * wrapped loader does, since loadScript only forwards.
 */
package com.facebook.drn.trace;

import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.JSBundleLoaderDelegate;

/**
 * per-load JSBundleLoader 的 route wrapper.
 *
 * <p>只包一层 loadScript delegation, 并携带 route loadId.
 */
public final class DRNRouteAwareJSBundleLoader extends JSBundleLoader
    implements RouteAwareJSBundleLoader {

  public final JSBundleLoader delegateLoader;
  public final long routeLoadId;

  public DRNRouteAwareJSBundleLoader(final JSBundleLoader delegateLoader, final long routeLoadId) {
    this.delegateLoader = delegateLoader;
    this.routeLoadId = routeLoadId;
  }

  public static JSBundleLoader wrap(
      final JSBundleLoader delegateLoader, final long routeLoadId) {
    // Without a loader or a positive id, no wrapper is made and the given loader, possibly null,
    // comes back unchanged.
    if (delegateLoader == null || routeLoadId <= 0) {
      return delegateLoader;
    }
    return new DRNRouteAwareJSBundleLoader(delegateLoader, routeLoadId);
  }

  @Override
  public long getRouteLoadId() {
    return routeLoadId;
  }

  @Override
  public String loadScript(final JSBundleLoaderDelegate delegate) {
    return delegateLoader.loadScript(delegate);
  }
}
