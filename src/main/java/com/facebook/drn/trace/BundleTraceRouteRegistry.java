/*
 * Records, for each bundle load, which page trace or preload it belongs to, hands out positive
 * load ids for those records, and lets native code read each record once. The bind methods take
 * the next id, wrap a Route with the current time, and add it both to timedRoutes and to the tail
 * of routeOrder, whose insertion order lets cleanup evict oldest first. consumeForNative and
 * abandon remove from the map only, so their ids stay queued until cleanup reaches them at the
 * head. All state is static and shared across threads through concurrent collections.
 */
package com.facebook.drn.trace;

import androidx.annotation.Nullable;

import com.facebook.proguard.annotations.DoNotStrip;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.atomic.AtomicLong;

/** Java-side route metadata keyed by loadId. */
public final class BundleTraceRouteRegistry {
  public enum OwnerKind {
    PAGE,
    PRELOAD
  }

  /**
   * Next id to hand out. It starts at 1 because 0 is the result that means no route was bound.
   */
  public static final AtomicLong loadIdSequence = new AtomicLong(1);
  public static final ConcurrentHashMap<Long, TimedRoute> timedRoutes =
      new ConcurrentHashMap<>();
  public static final ConcurrentLinkedDeque<Long> routeOrder = new ConcurrentLinkedDeque<>();

  /**
   * Cleanup evicts the oldest routes while the map holds more than this many entries; 600000 ms,
   * ten minutes, is the age limit below.
   */
  private static final int MAX_ROUTE_COUNT = 4096;
  private static final long MAX_ROUTE_AGE_MS = 10L * 60L * 1000L;

  public static final String BUNDLE_TYPE_BASE = "base";
  public static final String BUNDLE_TYPE_BIZ = "biz";
  public static final String BUNDLE_TYPE_COMMON = "common";
  public static final String BUNDLE_TYPE_UNKNOWN = "unknown";

  public static final class Route {
    public final long loadId;
    public final OwnerKind ownerKind;
    @Nullable public final String traceId;
    public final String bundleType;
    @Nullable public final String sourceURL;

    @Nullable public final String bundlePath;

    public Route(
        final long loadId,
        final OwnerKind ownerKind,
        @Nullable final String traceId,
        @Nullable final String bundleType,
        @Nullable final String sourceURL,
        @Nullable final String bundlePath) {
      this.loadId = loadId;
      this.ownerKind = ownerKind;
      this.traceId = traceId;
      this.bundleType = normalizeBundleType(bundleType);
      this.sourceURL = sourceURL;
      this.bundlePath = bundlePath;
    }
  }

  public static final class TimedRoute {
    public final Route route;
    public final long timeMillis;

    public TimedRoute(final Route route, final long timeMillis) {
      this.route = route;
      this.timeMillis = timeMillis;
    }
  }

  public static long bindPageLoad(
      @Nullable final String traceId,
      @Nullable final String bundleType,
      @Nullable final String sourceURL) {
    return bindPageLoad(traceId, bundleType, sourceURL, null);
  }

  public static long bindPageLoad(
      @Nullable final String traceId,
      @Nullable final String bundleType,
      @Nullable final String sourceURL,
      @Nullable final String bundlePath) {
    // A page route without a trace id is not recorded and the caller gets 0, which wrap passes
    // through unchanged and consumeForNative answers with null.
    if (traceId == null || traceId.isEmpty()) {
      return 0L;
    }
    final long loadId = nextLoadId();
    recordRoute(
        new Route(loadId, OwnerKind.PAGE, traceId, bundleType, sourceURL, bundlePath));
    return loadId;
  }

  public static long bindPreload(
      @Nullable final String bundleType, @Nullable final String sourceURL) {
    return bindPreload(bundleType, sourceURL, null);
  }

  public static long bindPreload(
      @Nullable final String bundleType,
      @Nullable final String sourceURL,
      @Nullable final String bundlePath) {
    final long loadId = nextLoadId();
    recordRoute(new Route(loadId, OwnerKind.PRELOAD, null, bundleType, sourceURL, bundlePath));
    return loadId;
  }

  public static void abandon(final long loadId) {
    if (loadId <= 0) {
      return;
    }
    timedRoutes.remove(loadId);
  }

  public static void clearForTests() {
    timedRoutes.clear();
    routeOrder.clear();
    loadIdSequence.set(1);
  }

  @Nullable
  @DoNotStrip
  public static String consumeForNative(final long loadId) {
    if (loadId <= 0) {
      return null;
    }
    // Removing rather than reading makes each record consumable once; a second call with the same
    // id returns null.
    final TimedRoute timedRoute = timedRoutes.remove(loadId);
    if (timedRoute == null) {
      return null;
    }
    final Route route = timedRoute.route;
    final String bundlePath = route.bundlePath != null ? route.bundlePath : "";
    if (route.ownerKind == OwnerKind.PAGE) {
      if (route.traceId == null || route.traceId.isEmpty()) {
        return null;
      }
      // Tab-separated fields, with a null bundle path written as empty; e.g. traceId "t1",
      // bundleType "biz" and no path give "page\tt1\tbiz\t".
      return "page\t" + route.traceId + "\t" + route.bundleType + "\t" + bundlePath;
    }
    // Preloads carry no trace id, so the second field is left empty.
    return "preload\t\t" + route.bundleType + "\t" + bundlePath;
  }

  private static long nextLoadId() {
    long loadId = loadIdSequence.getAndIncrement();
    // Once the counter overflows to a negative value it restarts at 1, so returned ids stay
    // positive.
    if (loadId <= 0) {
      loadIdSequence.set(1);
      loadId = loadIdSequence.getAndIncrement();
    }
    return loadId;
  }

  public static void recordRoute(final Route route) {
    final long nowMs = System.currentTimeMillis();
    timedRoutes.put(route.loadId, new TimedRoute(route, nowMs));
    routeOrder.offerLast(route.loadId);
    cleanupExpiredRoutes(nowMs, timedRoutes.size(), loadIdSequence.get());
  }

  private static void cleanupExpiredRoutes(
      final long nowMs, final int currentRouteCount, final long currentLoadIdSequence) {
    // Cleanup is skipped unless the map is over the cap or the next id is a multiple of 64. For
    // instance, recording id 63 leaves the sequence at 64 and triggers a pass.
    if (currentRouteCount <= MAX_ROUTE_COUNT && currentLoadIdSequence % 64 != 0) {
      return;
    }
    final long deadlineMs = nowMs - MAX_ROUTE_AGE_MS;
    while (true) {
      final Long head = routeOrder.peekFirst();
      if (head == null) {
        return;
      }
      final TimedRoute headRoute = timedRoutes.get(head);
      // Ids already consumed or abandoned have no map entry and are simply dropped from the queue.
      if (headRoute == null) {
        routeOrder.pollFirst();
        continue;
      }
      // Evicts while the oldest entry is past the deadline or the map is still over the cap; the
      // two-argument remove skips an entry another thread has replaced. The loop stops at the
      // first fresh entry, so younger entries behind it are not checked.
      if (headRoute.timeMillis < deadlineMs || timedRoutes.size() > MAX_ROUTE_COUNT) {
        timedRoutes.remove(head, headRoute);
        routeOrder.pollFirst();
        continue;
      }
      return;
    }
  }

  /**
   * Anything other than the three known types, including null, becomes unknown.
   */
  public static String normalizeBundleType(@Nullable final String bundleType) {
    if (BUNDLE_TYPE_BASE.equals(bundleType)
        || BUNDLE_TYPE_BIZ.equals(bundleType)
        || BUNDLE_TYPE_COMMON.equals(bundleType)) {
      return bundleType;
    }
    return BUNDLE_TYPE_UNKNOWN;
  }
}
