/*
 * Tracks React lifecycle attempts (page, preload or global) under positive attempt ids, each
 * stored with its creation time so stale records can be dropped. registerAttempt assigns ids and
 * stores routes for all three begin methods. snapshot reads a route, while end and abandon remove
 * it from the map but leave its id queued in routeOrder. routeCount mirrors the queue length so
 * cleanup can bound it without walking the deque.
 */
package com.facebook.drn.trace;

import androidx.annotation.Nullable;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/** Java-side route metadata keyed by attemptId. */
public final class ReactLifecycleRouteRegistry {
  public enum OwnerKind {
    PAGE,
    PRELOAD,
    GLOBAL
  }

  public enum LifecycleReason {
    INITIAL_CREATE,
    RELOAD,
    RECOVER
  }

  public static final class LifecycleRoute {
    public final long attemptId;
    public final OwnerKind ownerKind;
    @Nullable public final String traceId;
    public final LifecycleReason reason;

    public LifecycleRoute(
        final long attemptId,
        final OwnerKind ownerKind,
        @Nullable final String traceId,
        final LifecycleReason reason) {
      this.attemptId = attemptId;
      this.ownerKind = ownerKind;
      this.traceId = traceId;
      this.reason = reason;
    }
  }

  public static final class TimedRoute {
    public final LifecycleRoute route;
    public final long timeMillis;

    public TimedRoute(final LifecycleRoute route, final long timeMillis) {
      this.route = route;
      this.timeMillis = timeMillis;
    }
  }

  public static final AtomicLong attemptIdSequence = new AtomicLong(1);
  public static final ConcurrentHashMap<Long, TimedRoute> timedRoutes =
      new ConcurrentHashMap<>();
  public static final ConcurrentLinkedDeque<Long> routeOrder = new ConcurrentLinkedDeque<>();
  // routeOrder 中的条目数
  public static final AtomicInteger routeCount = new AtomicInteger(0);

  private static final int MAX_ROUTE_COUNT = 4096;
  /**
   * Upper bound on queued ids, which can exceed the map size because ended attempts stay queued
   * until cleanup reaches them.
   */
  private static final int MAX_CONCURRENT_ROUTES = 8192;
  private static final long MAX_ROUTE_AGE_MS = 10L * 60L * 1000L;

  public static long beginPreloadAttempt(@Nullable final LifecycleReason reason) {
    // A null reason defaults to INITIAL_CREATE, as in the other begin methods.
    return registerAttempt(OwnerKind.PRELOAD, null, reason == null ? LifecycleReason.INITIAL_CREATE : reason);
  }

  public static long beginPageAttempt(
      @Nullable final String traceId, @Nullable final LifecycleReason reason) {
    // Page attempts need a trace id; without one nothing is stored and 0, which is never issued as
    // an id, is returned.
    if (traceId == null || traceId.isEmpty()) {
      return 0L;
    }
    return registerAttempt(
        OwnerKind.PAGE, traceId, reason == null ? LifecycleReason.INITIAL_CREATE : reason);
  }

  public static long beginGlobalAttempt(@Nullable final LifecycleReason reason) {
    return registerAttempt(OwnerKind.GLOBAL, null, reason == null ? LifecycleReason.INITIAL_CREATE : reason);
  }

  @Nullable
  public static LifecycleRoute snapshot(final long attemptId) {
    if (attemptId <= 0) {
      return null;
    }
    final TimedRoute timedRoute = timedRoutes.get(attemptId);
    return timedRoute != null ? timedRoute.route : null;
  }

  public static void end(final long attemptId) {
    if (attemptId <= 0) {
      return;
    }
    timedRoutes.remove(attemptId);
  }

  public static void abandon(final long attemptId) {
    end(attemptId);
  }

  public static long registerAttempt(
      final OwnerKind ownerKind,
      @Nullable final String traceId,
      final LifecycleReason reason) {
    while (true) {
      // After the counter wraps to a negative value, the CAS below resets it to 1 only if no other
      // thread has moved it since, and the loop then draws a fresh id, so returned ids are
      // positive.
      final long attemptId = attemptIdSequence.getAndIncrement();
      if (attemptId > 0) {
        final long nowMs = System.currentTimeMillis();
        timedRoutes.put(
            attemptId,
            new TimedRoute(new LifecycleRoute(attemptId, ownerKind, traceId, reason), nowMs));
        routeOrder.offerLast(attemptId);
        final int nextRouteCount = routeCount.incrementAndGet();
        // Size-based eviction is enabled only when the map is over 4096 or the queue is over 8192;
        // age-based eviction of the oldest entries is checked on every registration.
        final boolean shouldCleanup = timedRoutes.size() > MAX_ROUTE_COUNT || nextRouteCount > MAX_CONCURRENT_ROUTES;
        cleanupExpiredRoutes(nowMs, shouldCleanup);
        return attemptId;
      }
      // sequence 溢出: CAS 重置
      attemptIdSequence.compareAndSet(attemptId + 1, 1);
      // 重试获取有效 id
    }
  }

  private static void cleanupExpiredRoutes(final long nowMs, final boolean shouldCleanup) {
    final long deadlineMs = nowMs - MAX_ROUTE_AGE_MS;
    while (true) {
      final Long head = routeOrder.peekFirst();
      if (head == null) {
        return;
      }
      final TimedRoute headRoute = timedRoutes.get(head);
      final boolean expired = headRoute != null && headRoute.timeMillis < deadlineMs;
      final boolean overSize = shouldCleanup && timedRoutes.size() > MAX_ROUTE_COUNT;
      final boolean overCount = routeCount.get() > MAX_CONCURRENT_ROUTES;
      // Stops at the first head that still has a live, fresh route while no cap is exceeded; a
      // head whose route was already ended is removed.
      if (headRoute != null && !expired && !overSize && !overCount) {
        return;
      }
      // False means another thread already removed this id, so the count is left alone and the new
      // head is examined.
      if (!routeOrder.removeFirstOccurrence(head)) {
        continue;
      }
      routeCount.decrementAndGet();
      // The two-argument remove deletes the map entry only if it still holds the route read above.
      if (headRoute != null && (expired || overSize || overCount)) {
        timedRoutes.remove(head, headRoute);
      }
    }
  }
}
