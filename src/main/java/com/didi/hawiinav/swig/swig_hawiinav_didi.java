package com.didi.hawiinav.swig;

/**
 * Stands in for the route-guidance engine's SWIG entry points; the native library is not part of
 * this build. A position-matching (PG) handler is a plain token: routes handed to it are dropped,
 * no fix is ever matched (status 0, the input position is handed back) and offset rates fail.
 */
public class swig_hawiinav_didi implements swig_hawiinav_didiConstants {
  private static final java.util.concurrent.atomic.AtomicLong nextHandle =
      new java.util.concurrent.atomic.AtomicLong(1);

  public static SWIGTYPE_p_void RG_PG_CreateVPHandler(int type) {
    return new SWIGTYPE_p_void(nextHandle.getAndIncrement(), false);
  }

  public static void RG_PG_DestroyVPHandler(SWIGTYPE_p_void handler) {
  }

  public static void RG_PG_SetMJOMode(SWIGTYPE_p_void handler, boolean enable) {
  }

  public static void RG_PG_SetRoute(SWIGTYPE_p_void handler, RGGeoPoint_t points, int count) {
  }

  /** Not matched: status 0, out gets the input position and heading. */
  public static int RG_PG_Match(SWIGTYPE_p_void handler, RGGPSPoint_t gps, RGGPSPoint_t out) {
    if (gps != null && out != null) {
      out.setRouteMapPos(gps.getRouteMapPos());
      out.setHeading(gps.getHeading());
    }
    return 0;
  }

  /** Fails (-1); rate is left as it is. */
  public static int RG_PG_GetOffsetRate(SWIGTYPE_p_void handler, RGMapRoutePoint_t pos, double[] rate) {
    return -1;
  }

  /** -1: the engine cannot tell the along-route distance (callers fall back to a straight line). */
  public static int RG_PG_DistanceTwoPoint(SWIGTYPE_p_void handler, RGMapRoutePoint_t from, RGGeoPoint_t to) {
    return -1;
  }
}
