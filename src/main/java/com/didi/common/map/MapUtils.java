/*
 * Static map helpers: bounding-box arithmetic, an availability check, and view-to-bitmap capture.
 * It also has Web Mercator conversions that spanCamera uses to pick a camera centre and zoom that
 * show a set of points.
 */
package com.didi.common.map;

import com.didi.common.map.model.CameraPosition;
import java.util.List;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.didi.common.map.internal.IMapApiDelegate;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;
import com.didi.common.tools.MapApolloTools;
import com.didi.sdk.apm.SystemUtils;

public class MapUtils {
    // 取最大值
    private static double max(double... n) {
        // Starting from n[0] means an empty call throws ArrayIndexOutOfBoundsException.
        double max = n[0];
        for (int i = 0; i < n.length; i++) {
            if (n[i] > max) {
                max = n[i];
            }
        }
        return max;
    }

    // 取最小值
    private static double min(double... n) {
        double min = n[0];
        for (int i = 0; i < n.length; i++) {
            if (n[i] < min) {
                min = n[i];
            }
        }
        return min;
    }

    /**
     * 扩大矩形区域.
     *
     * @param bounds 原始矩形区域
     * @param newMarker 新的点
     * @return 扩大后的矩形区域是一个新的.
     */
    /** Returns the smallest bounds centred on {@code center} that holds {@code bounds} (so both fit). */
    public static LatLngBounds recalculateBounds(LatLngBounds bounds, LatLng center) {
        // A null bounds is returned as null, and a null center returns bounds unchanged.
        if (bounds == null || center == null) {
            return bounds;
        }
        // Each half-size is the larger distance from center to either edge. For latitudes 0..10
        // with centre 8, dLat = 8, giving 0..16.
        double dLat = Math.max(Math.abs(bounds.northeast.latitude - center.latitude),
                Math.abs(bounds.southwest.latitude - center.latitude));
        double dLng = Math.max(Math.abs(bounds.northeast.longitude - center.longitude),
                Math.abs(bounds.southwest.longitude - center.longitude));
        return new LatLngBounds(new LatLng(center.latitude - dLat, center.longitude - dLng),
                new LatLng(center.latitude + dLat, center.longitude + dLng));
    }

    /**
     * The box is joined with its mirror image through newMarker, so the result is centred on
     * newMarker and still holds bounds. For latitudes 0..10 and marker 12, the mirror is 14..24
     * and the result is 0..24. A null bounds or marker throws NullPointerException.
     */
    public static final LatLngBounds extendBounds(final LatLngBounds bounds, final LatLng newMarker) {
        LatLng southwest = bounds.southwest;
        LatLng northeast = bounds.northeast;

        LatLng newSouthwest = reflectPoint(southwest, newMarker);
        LatLng newNorthEast = reflectPoint(northeast, newMarker);

        double minLat = MapUtils.min(southwest.latitude, newSouthwest.latitude, northeast.latitude, newNorthEast.latitude);
        double minLng = MapUtils.min(southwest.longitude, newSouthwest.longitude, northeast.longitude, newNorthEast.longitude);
        double maxLat = MapUtils.max(southwest.latitude, newSouthwest.latitude, northeast.latitude, newNorthEast.latitude);
        double maxLng = MapUtils.max(southwest.longitude, newSouthwest.longitude, northeast.longitude, newNorthEast.longitude);

        LatLngBounds newBounds = new LatLngBounds(
                new LatLng(minLat, minLng),
                new LatLng(maxLat, maxLng)
        );
        return newBounds;
    }

    // 测算地理坐标点的对称点
    private static LatLng reflectPoint(LatLng originPoint, LatLng centerPoint) {
        double twoLat = (centerPoint.latitude * 2);
        double twoLng = (centerPoint.longitude * 2);

        // The mirror of p through c is 2c - p on each axis.
        return new LatLng(twoLat - originPoint.latitude, twoLng - originPoint.longitude);
    }

    public static int checkMapAvailability(Context paramContext, MapVendor paramMapVendor) {
        // Shown Google tiles count as available (0) without asking a delegate.
        if (MapApolloTools.isGoogleTileShown(paramContext)) {
            return 0;
        }
        IMapApiDelegate iMapApiDelegate = IMapApiDelegateFactory.createDelegate(paramMapVendor);
        if (iMapApiDelegate != null) {
            return iMapApiDelegate.getAvailabilityStatus(paramContext);
        }
        // Integer.MIN_VALUE means no delegate exists for this vendor, or its lookup failed.
        return Integer.MIN_VALUE;
    }

    /**
     * Sets the view's layout params to WRAP_CONTENT, measures it unconstrained, and copies the
     * drawing cache. On any exception it returns a black RGB_565 bitmap at the view's current
     * size, at least 1x1.
     */
    public static Bitmap createBitmapFromView(View view) {
        Bitmap bitmap = null;
        try {
            view.setDrawingCacheEnabled(true);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(lp);
            int widthSpecView = View.MeasureSpec.makeMeasureSpec(0
                    , View.MeasureSpec.UNSPECIFIED);
            int heightSpecView = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            view.measure(widthSpecView, heightSpecView);

            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

            view.buildDrawingCache(true);
            Bitmap cacheBitmap = view.getDrawingCache();
            bitmap = Bitmap.createBitmap(cacheBitmap);

            view.setDrawingCacheEnabled(false);
        } catch (Exception e) {
            SystemUtils.log(Log.ERROR, "map", "e : " + e, null);
            // The fallback needs at least 1x1 because Bitmap.createBitmap rejects zero sizes.
            bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.RGB_565);
            bitmap.eraseColor(Color.parseColor("#000000"));
        }
        return bitmap;
    }

    /** Web Mercator x of a longitude, 0..1 across the world. */
    public static double mercatorX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** Web Mercator y of a latitude, 0..1 from north to south. */
    public static double mercatorY(double latitude) {
        // Clamping to about ±85.0511 degrees keeps y within 0..1; latitude 0 gives s = 0 and y =
        // 0.5.
        double lat = Math.max(-85.05112878, Math.min(85.05112878, latitude));
        double s = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    public static double longitudeOf(double mercatorX) {
        return mercatorX * 360.0 - 180.0;
    }

    public static double latitudeOf(double mercatorY) {
        // Inverse of mercatorY: y = 0 gives n = π and about 85.0511 degrees, and y = 0.5 gives 0.
        double n = Math.PI - 2 * Math.PI * mercatorY;
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }

    /**
     * The camera whose view of width x height pixels (256-pixel tiles) holds all points, centred
     * on center when given, else on the middle of the points. The zoom is kept within 3..20.
     */
    public static CameraPosition spanCamera(List<LatLng> points, int width, int height, LatLng center) {
        // Starting with min above max means an empty list leaves both spans negative, so zoom
        // stays 20 and, without a center, the target is (0, 0).
        double minX = 1, maxX = 0, minY = 1, maxY = 0;
        for (LatLng p : points) {
            double x = mercatorX(p.longitude);
            double y = mercatorY(p.latitude);
            minX = Math.min(minX, x);
            maxX = Math.max(maxX, x);
            minY = Math.min(minY, y);
            maxY = Math.max(maxY, y);
        }
        LatLng target = center != null ? center
                : new LatLng(latitudeOf((minY + maxY) / 2), longitudeOf((minX + maxX) / 2));
        double cx = mercatorX(target.longitude);
        double cy = mercatorY(target.latitude);
        // With a fixed centre the span needed is twice the farthest point on each axis.
        double spanX = center != null ? 2 * Math.max(Math.abs(maxX - cx), Math.abs(cx - minX)) : maxX - minX;
        double spanY = center != null ? 2 * Math.max(Math.abs(maxY - cy), Math.abs(cy - minY)) : maxY - minY;
        double w = Math.max(width, 1);
        double h = Math.max(height, 1);
        double zoom = 20;
        if (spanX > 0 || spanY > 0) {
            // The world is 256 * 2^zoom pixels wide, so a span fits when 256 * span * 2^zoom <= w.
            // Trace: w = 1024 and span 1/64 give log2(1024 / 4) = 8.
            double zx = spanX > 0 ? Math.log(w / (256 * spanX)) / Math.log(2) : 20;
            double zy = spanY > 0 ? Math.log(h / (256 * spanY)) / Math.log(2) : 20;
            // The smaller zoom keeps both axes in view; a single point has zero span on both and
            // stays at 20.
            zoom = Math.min(zx, zy);
        }
        zoom = Math.max(3, Math.min(20, zoom));
        return new CameraPosition(target, zoom, 0f, 0f);
    }
}
