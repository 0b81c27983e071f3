/*
 * Converts map model types between this SDK and the Google Maps SDK: coordinates, screen points,
 * camera positions and updates, animation callbacks, marker, polyline, polygon and circle options,
 * bitmap descriptors and heatmap tile providers. Most converters return null for null input. Icons
 * go through one static LRU cache, so repeated conversions of an equal descriptor reuse the same
 * Google descriptor. For the camera, toGoogleCameraUpdate maps each update type to a
 * CameraUpdateFactory call. animateToBoundsDelayed stops the running animation and re-issues a
 * bounds animation after 150 ms on the main thread. animateToElements refits the camera to markers
 * and lines in repeated animated passes.
 */
package com.didi.common.map.adapter.googlemapadapter.converter;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;

import androidx.annotation.NonNull;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.googlemapadapter.DDGoogleMap;
import com.didi.common.map.adapter.googlemapadapter.util.SystemUtil;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.CameraUpdate.CameraUpdateParams;
import com.didi.common.map.model.HeatDataNode;
import com.didi.common.map.model.HeatOverlayOptions;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.Marker;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.log.Logger;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.Dot;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.heatmaps.Gradient;
import com.google.maps.android.heatmaps.HeatmapTileProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Google地图模型转换类
 */

public class Converter {

    /**
     * Shared by every caller. Its limit, 3 * 1024, is counted in the units sizeOf returns, which
     * are kilobytes, so the cache holds about 3 MB of bitmaps. Lookup uses the descriptor's equals
     * and hashCode.
     */
    private static final LruCache<BitmapDescriptor, com.google.android.gms.maps.model.BitmapDescriptor> bitmapCache
            = new LruCache<BitmapDescriptor, com.google.android.gms.maps.model.BitmapDescriptor>(3 * 1024) {
        @Override
        protected final int sizeOf(BitmapDescriptor descriptor, com.google.android.gms.maps.model.BitmapDescriptor
                googleDescriptor) {
            return computeSize(descriptor, googleDescriptor);
        }

        private int computeSize(BitmapDescriptor descriptor, com.google.android.gms.maps.model.BitmapDescriptor googleDescriptor) {
            // Integer division rounds down. A 100x100 ARGB_8888 bitmap of 40000 bytes counts as
            // 39. Anything under 1024 bytes would count as 0, so it is raised to 1 and every entry
            // counts toward the limit.
            int size = getBitmapByteCount(descriptor.getBitmap()) / 1024;
            return size == 0 ? 1 : size;
        }
    };

    private static final int[] scaleDistances = {50, 100, 200, 500, 1000, 2000, 5000, 10000, 20000, 25000, 50000, 100000, 200000, 500000, 1000000, 2000000};

    public static com.didi.common.map.model.LatLng fromGoogleLatLng(LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        return new com.didi.common.map.model.LatLng(latLng.latitude, latLng.longitude);
    }

    public static LatLng toGoogleLatLng(com.didi.common.map.model.LatLng latLng) {
        if (latLng == null) {
            return null;
        }

        return new LatLng(latLng.latitude, latLng.longitude);
    }

    /**
     * Both a null list and an empty list give null, not an empty list, so callers test for null.
     * Null elements become null entries.
     */
    public static List<LatLng> toGoogleLatLngList(List<com.didi.common.map.model.LatLng> latLngList) {
        if (latLngList == null || latLngList.isEmpty()) {
            return null;
        }

        final int size = latLngList.size();
        List<LatLng> results = new ArrayList<>(size);

        for (com.didi.common.map.model.LatLng latLng : latLngList) {
            results.add(toGoogleLatLng(latLng));
        }

        return results;
    }

    public static PointF toPointF(Point point) {
        if (point == null) {
            return null;
        }

        return new PointF(point.x, point.y);
    }

    public static Point toPoint(PointF pointF) {
        if (pointF == null) {
            return null;
        }

        // The casts truncate toward zero: (2.7, -1.5) becomes (2, -1).
        return new Point((int) pointF.x, (int) pointF.y);
    }

    /**
     * Returns null when dd or its params are null, for ROTATE_TO, and for ELEMENTS_BOUNDS_RECT
     * with no usable points. Any null result after the params are read is logged as an error.
     * Unlisted types fall through to a full camera position.
     */
    public static CameraUpdate toGoogleCameraUpdate(final DDGoogleMap map, com.didi.common.map.model.CameraUpdate dd) {
        CameraUpdate googleCU = null;
        if (dd != null && dd.getParams() != null) {
            com.didi.common.map.model.CameraUpdate.CameraUpdateParams cameraUpParam = dd.getParams();
            if (cameraUpParam.type == CameraUpdateParams.CameraUpdateType.ZOOM_IN) {
                googleCU = CameraUpdateFactory.zoomIn();
            } else if (cameraUpParam.type == CameraUpdateParams.CameraUpdateType.ZOOM_OUT) {
                googleCU = CameraUpdateFactory.zoomOut();
            } else if (cameraUpParam.type == CameraUpdateParams.CameraUpdateType.ZOOM_TO) {
                googleCU = CameraUpdateFactory.zoomTo((float) (cameraUpParam.zoom));
            } else if (cameraUpParam.type == CameraUpdateParams.CameraUpdateType.ZOOM_BY) {
                googleCU = CameraUpdateFactory.zoomBy((float) cameraUpParam.zoom);
            } else if (cameraUpParam.type == CameraUpdateParams.CameraUpdateType.CENTER) {
                googleCU = CameraUpdateFactory.newLatLng(toGoogleLatLng(cameraUpParam.target));
            } else if (cameraUpParam.type == CameraUpdateParams.CameraUpdateType.CENTER_ZOOM) {
                // A zoom of zero or less means no zoom was given, so only the centre moves and the
                // current zoom is kept.
                if (cameraUpParam.zoom > 0.0d) {
                    googleCU = CameraUpdateFactory.newLatLngZoom(toGoogleLatLng(cameraUpParam.target), (float) cameraUpParam.zoom);
                } else {
                    googleCU = CameraUpdateFactory.newLatLng(toGoogleLatLng(cameraUpParam.target));
                }
            } else if (cameraUpParam.type == CameraUpdateParams.CameraUpdateType.BOUNDS) {
                // BOUNDS and BOUNDS_RECT both use the single padding from getPadding.
                googleCU = CameraUpdateFactory.newLatLngBounds(toGoogleLatLngBounds(cameraUpParam.bounds), cameraUpParam.getPadding());
            } else if (cameraUpParam.type == CameraUpdateParams.CameraUpdateType.BOUNDS_RECT) {
                googleCU = CameraUpdateFactory.newLatLngBounds(toGoogleLatLngBounds(cameraUpParam.bounds), cameraUpParam.getPadding());
            } else if (cameraUpParam.type == CameraUpdateParams.CameraUpdateType.SCROLL_BY) {
                googleCU = CameraUpdateFactory.scrollBy((float) cameraUpParam.scrollX, (float) cameraUpParam.scrollY);
            } else if (cameraUpParam.type == CameraUpdateParams.CameraUpdateType.ROTATE_TO) {
                // 暂无
            } else if (cameraUpParam.type == CameraUpdateParams.CameraUpdateType.ELEMENTS_BOUNDS_RECT) {
                // Collects every line point, then each marker position. A marker's position is
                // skipped only when it equals the last collected point. Line points ending at
                // (1,2) followed by a marker at (1,2) add nothing, but a marker at (1,3) is added.
                if (cameraUpParam.elements == null || cameraUpParam.elements.isEmpty()) {
                    googleCU = null;
                } else {
                    ArrayList<com.didi.common.map.model.LatLng> arrayList = new ArrayList<>();
                    for (IMapElement obj : cameraUpParam.elements) {
                        if (obj instanceof Line) {
                            Line line = (Line) obj;
                            if (line.getPoints() != null) {
                                arrayList.addAll(line.getPoints());
                            }
                        } else if (obj instanceof Marker) {
                            Marker marker = (Marker) obj;
                            if (marker.getPosition() != null) {
                                if (arrayList.size() > 0) {
                                    com.didi.common.map.model.LatLng latLng = arrayList.get(arrayList.size() - 1);
                                    if (latLng.latitude != marker.getPosition().latitude || latLng.longitude != marker.getPosition().longitude) {
                                        arrayList.add(marker.getPosition());
                                    }
                                } else {
                                    arrayList.add(marker.getPosition());
                                }
                            }
                        }
                    }
                    LatLngBounds.Builder toBoundBuilder = LatLngBounds.builder();
                    for (com.didi.common.map.model.LatLng latLng2 : arrayList) {
                        toBoundBuilder.include(new LatLng(latLng2.latitude, latLng2.longitude));
                    }
                    // LatLngBounds.Builder.build throws IllegalStateException when no point was
                    // included, so an empty list leaves googleCU null instead.
                    if (!arrayList.isEmpty()) {
                        googleCU = CameraUpdateFactory.newLatLngBounds(toBoundBuilder.build(), cameraUpParam.getPadding());
                    }
                }
            } else {
                googleCU = CameraUpdateFactory.newCameraPosition(new CameraPosition(toGoogleLatLng(
                        cameraUpParam.target), (float) cameraUpParam.zoom, cameraUpParam.tilt, cameraUpParam.bearing));
            }
            if (googleCU == null) {
                SystemUtils.log(Log.ERROR, "map", "zl map Converter convertToGoogleCameraUpdate convert is error, googleCU = " + googleCU, null);
            }
        }

        return googleCU;
    }

    @NonNull
    private static CameraUpdate animateToElements(final DDGoogleMap map, final CameraUpdateParams cameraUpParam, final double currentZoom, final int step) {
        if (step == 10) {
            return null;
        }

        ArrayList<com.didi.common.map.model.LatLng> arrayList = new ArrayList<>();
        ArrayList<Marker> markerList = new ArrayList<>();
        // Same point collection as the ELEMENTS_BOUNDS_RECT case, but markers with a position are
        // also kept so their boxes can be added below.
        for (IMapElement obj : cameraUpParam.elements) {
            if (obj instanceof Line) {
                Line line = (Line) obj;
                if (line.getPoints() != null) {
                    arrayList.addAll(line.getPoints());
                }
            } else if (obj instanceof Marker) {
                Marker marker = (Marker) obj;
                if (marker.getPosition() != null) {
                    markerList.add(marker);
                    if (arrayList.size() > 0) {
                        com.didi.common.map.model.LatLng latLng = arrayList.get(arrayList.size() - 1);
                        if (latLng.latitude != marker.getPosition().latitude || latLng.longitude != marker.getPosition().longitude) {
                            arrayList.add(marker.getPosition());
                        }
                    } else {
                        arrayList.add(marker.getPosition());
                    }
                }
            }
        }

        Projection projection = map.getGoogleMap().getProjection();
        // One Point is reused for every corner. Each corner is converted to a LatLng before the
        // Point is overwritten.
        Point point = new Point();
        if (!markerList.isEmpty()) {
            for (Marker marker : markerList) {
                Point point1 = projection.toScreenLocation(toGoogleLatLng(marker.getPosition()));
                Marker.MarkerSize markerSize = marker.getMarkerSize();

                // A shown info window extends the area above the marker
                if (marker.getInfoWindow() != null && marker.getInfoWindow().isShowing()) {
                    // The box spans the info window's width, centred on the marker's x, from the
                    // marker's top (y minus marker height) up by the info height. The marker's own
                    // corners are not added in this case. Example: a marker at (500, 800) with
                    // height 60 and a 100x40 window gives x from 450 to 550 and y from 700 to 740.
                    Marker.MarkerSize infoSize = marker.getInfoWindow().getInfoWindowMarker().getMarkerSize();

                    int dx = infoSize.width / 2;

                    point.x = point1.x - dx;
                    point.y = point1.y - markerSize.height - infoSize.height;
                    arrayList.add(fromGoogleLatLng(projection.fromScreenLocation(point)));

                    point.x = point1.x + dx;
                    point.y = point1.y - markerSize.height - infoSize.height;
                    arrayList.add(fromGoogleLatLng(projection.fromScreenLocation(point)));

                    point.x = point1.x - dx;
                    point.y = point1.y - markerSize.height;
                    arrayList.add(fromGoogleLatLng(projection.fromScreenLocation(point)));

                    point.x = point1.x + dx;
                    point.y = point1.y - markerSize.height;
                    arrayList.add(fromGoogleLatLng(projection.fromScreenLocation(point)));
                    continue;
                }

                float sx = marker.getOptions().getAnchorU();
                float sy = marker.getOptions().getAnchorV();

                // The anchor fractions split the marker size around its screen point: w1 and h1
                // lie left of and above it, w2 and h2 right of and below it. A 40x60 marker with
                // anchor (0.5, 1) gives w1 = w2 = 20, h1 = 60 and h2 = 0, so the corners are
                // (x-20, y-60), (x+20, y-60), (x-20, y) and (x+20, y).
                final float w1 = markerSize.width * sx;
                final float w2 = markerSize.width - w1;

                final float h1 = markerSize.height * sy;
                final float h2 = markerSize.height - h1;

                point.x = (int) (point1.x - w1);
                point.y = (int) (point1.y - h1);
                arrayList.add(fromGoogleLatLng(projection.fromScreenLocation(point)));

                point.x = (int) (point1.x + w2);
                point.y = (int) (point1.y - h1);
                arrayList.add(fromGoogleLatLng(projection.fromScreenLocation(point)));

                point.x = (int) (point1.x - w1);
                point.y = (int) (point1.y + h2);
                arrayList.add(fromGoogleLatLng(projection.fromScreenLocation(point)));

                point.x = (int) (point1.x + w2);
                point.y = (int) (point1.y + h2);
                arrayList.add(fromGoogleLatLng(projection.fromScreenLocation(point)));
            }
        }

        LatLngBounds.Builder toBoundBuilder = LatLngBounds.builder();
        for (com.didi.common.map.model.LatLng latLng2 : arrayList) {
            toBoundBuilder.include(new LatLng(latLng2.latitude, latLng2.longitude));
        }
        final LatLngBounds bounds = toBoundBuilder.build();

        // On the first pass only, the map padding and the bounds corners are passed to
        // calculateZoomToSpanLevel.
        if (step == 1) {
            DDGoogleMap.Padding padding = map.getPadding();
            map.calculateZoomToSpanLevel(
                    padding.left, padding.right, padding.top, padding.bottom,
                    fromGoogleLatLng(bounds.northeast),
                    fromGoogleLatLng(bounds.southwest), null);
        }

        // Animation length in milliseconds. The first pass always takes 400. Later passes take 150
        // when currentZoom is above the camera's zoom now and 300 otherwise. For example,
        // currentZoom 15 against a camera at 14 gives 150 on step 2.
        int dr = currentZoom > map.getCameraPosition().zoom ? step == 1 ? 400 : 150 : step == 1 ? 400 : 300;

        // Only onFinish starts the next pass, so a cancelled animation ends the chain.
        map.getGoogleMap().animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, cameraUpParam.padding), dr, new GoogleMap.CancelableCallback() {
            @Override
            public void onFinish() {
                animateToElements(map, cameraUpParam, map.getCameraPosition().zoom, step + 1);
            }

            @Override
            public void onCancel() {
            }
        });
        return null;
    }

    /**
     * Stops any running Google animation at once. It then posts the bounds-rect animation with the
     * four paddings through the map's own animateCamera. The Handler is bound to the main looper,
     * so the animation runs on the main thread 150 ms later, whichever thread called this.
     */
    static void animateToBoundsDelayed(final DDGoogleMap map, final com.didi.common.map.model.LatLngBounds bounds,
                                              final int paddingLeft, final int paddingTop, final int paddingRight,
                                              final int paddingBottom) {
        map.getGoogleMap().stopAnimation();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                map.animateCamera(com.didi.common.map.model.CameraUpdateFactory.newLatLngBoundsRect(bounds, paddingLeft, paddingTop,
                        paddingRight, paddingBottom));
            }
        }, 150);
    }

    public static com.didi.common.map.model.CameraPosition fromGoogleCameraPosition(CameraPosition googleCP) {
        if (googleCP == null) {
            return null;
        }

        return new com.didi.common.map.model.CameraPosition(fromGoogleLatLng(googleCP.target),
                googleCP.zoom, googleCP.tilt, googleCP.bearing);
    }

    private static LatLngBounds toGoogleLatLngBounds(com.didi.common.map.model.LatLngBounds ddLatLngBounds) {
        if (ddLatLngBounds == null) {
            return null;
        }
        // Google's constructor takes southwest first and throws IllegalArgumentException when the
        // southwest latitude is above the northeast latitude.
        LatLngBounds bounds = new LatLngBounds(toGoogleLatLng(ddLatLngBounds.southwest), toGoogleLatLng(ddLatLngBounds.northeast));
        Logger.log("map zl map bounds center = " + bounds.getCenter() + "，northeast = " + bounds.northeast + "，southwest = " + bounds.southwest);

        return bounds;
    }

    /**
     * A null callback maps to null, so the animation runs without a callback. Otherwise each
     * Google event is forwarded to the same-named method.
     */
    public static GoogleMap.CancelableCallback toGoogleCallback(final Map.CancelableCallback callback) {
        if (callback == null) {
            return null;
        }

        GoogleMap.CancelableCallback googleCallback = new GoogleMap.CancelableCallback() {
            @Override
            public void onFinish() {
                callback.onFinish();
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        };
        return googleCallback;
    }

    public static MarkerOptions toGoogleMarkerOptions(com.didi.common.map.model.MarkerOptions options) {
        if (options == null) {
            return null;
        }

        MarkerOptions googleOptions = new MarkerOptions();

        // Title, snippet, position and icon are set only when present, so Google's defaults stay
        // for missing values. Anchor, rotation, alpha, visibility, z-index, draggable and flat are
        // always copied.
        if (options.getTitle() != null) {
            googleOptions.title(options.getTitle());
        }

        if (options.getSnippet() != null) {
            googleOptions.snippet(options.getSnippet());
        }

        // Position
        com.google.android.gms.maps.model.LatLng latLng = Converter.toGoogleLatLng(options.getPosition());
        if (latLng != null) {
            googleOptions.position(latLng);
        }

        // Icon
        com.google.android.gms.maps.model.BitmapDescriptor icon = Converter.toGoogleBitmapDescriptor(options.getIcon());
        if (icon != null) {
            googleOptions.icon(icon);
        }

        googleOptions.anchor(options.getAnchorU(), options.getAnchorV());

        googleOptions.rotation(options.getRotation());

        googleOptions.alpha(options.getAlpha());

        googleOptions.visible(options.isVisible());

        googleOptions.zIndex(options.getZIndex());

        googleOptions.draggable(options.isDraggable());

        googleOptions.flat(options.isFlat());

        return googleOptions;
    }

    public static PolylineOptions toGooglePolylineOptions(LineOptions ddLinesOptions) {
        if (ddLinesOptions == null) {
            return null;
        }

        PolylineOptions googleOptions = new PolylineOptions();

        List<LatLng> points = Converter.toGoogleLatLngList(ddLinesOptions.getPoints());
        if (points != null) {
            googleOptions.addAll(points);
        }

        googleOptions.color(ddLinesOptions.getColor());

        googleOptions.width((float) ddLinesOptions.getWidth());

        googleOptions.zIndex(ddLinesOptions.getZIndex());

        googleOptions.visible(ddLinesOptions.isVisible());

        googleOptions.clickable(ddLinesOptions.isClickable());

        // Line type 2 draws a dotted line with dots spaced by getDotGap. A white colour is
        // replaced by a fixed blue first. Other types keep a solid line.
        switch (ddLinesOptions.getLineType()) {
            case 2: {
                if (googleOptions.getColor() == Color.WHITE) {
                    googleOptions.color(Color.parseColor("#538bb8"));
                }
                List<PatternItem> patternItems = Arrays.<PatternItem>asList(
                        new Dot(), new Gap(ddLinesOptions.getDotGap()));
                googleOptions.pattern(patternItems);
            }
            default:
                break;
        }

        LineOptions.MultiColorLineInfo[] multiColorLineInfos = ddLinesOptions.getMultiColorLineInfos();
        if (multiColorLineInfos != null && multiColorLineInfos.length > 0) {
            int[] colorList = new int[multiColorLineInfos.length];
            int[] ratioList = new int[multiColorLineInfos.length];
            for (int i = 0; i < multiColorLineInfos.length; i++) {
                colorList[i] = multiColorLineInfos[i].color;
                ratioList[i] = multiColorLineInfos[i].ratio;
            }
        }
        ddLinesOptions.isEliminatePoints();
        return googleOptions;
    }

    public static PolygonOptions toGooglePolygonOptions(final com.didi.common.map.model.PolygonOptions options) {
        if (options == null) {
            return null;
        }

        PolygonOptions googleOptions = new PolygonOptions();

        List<LatLng> points = Converter.toGoogleLatLngList(options.getPoints());
        if (points != null) {
            googleOptions.addAll(points);
        }

        googleOptions.fillColor(options.getFillColor());
        googleOptions.strokeColor(options.getStrokeColor());

        // Any other value, including other negatives, is passed through unchanged.
        if (options.getStrokeWidth() == -1.0f) {
            //如果为-1表示不绘制边界，需要单独处理
            googleOptions.strokeWidth(0f);
        } else {
            googleOptions.strokeWidth(options.getStrokeWidth());
        }

        googleOptions.visible(options.isVisible());
        googleOptions.zIndex(options.getZIndex());
        googleOptions.clickable(options.isClickable());
        googleOptions.geodesic(options.isGeodesic());

        // Null holes and empty holes are skipped, because toGoogleLatLngList returns null for an
        // empty list.
        List<List<com.didi.common.map.model.LatLng>> holes = options.getHoles();
        if (holes != null && holes.size() > 0) {
            for (List<com.didi.common.map.model.LatLng> iterator : holes) {
                if (iterator != null) {
                    List<LatLng> googleHole = Converter.toGoogleLatLngList(iterator);
                    if (googleHole != null) {
                        googleOptions.addHole(googleHole);
                    }
                }
            }
        }

        return googleOptions;
    }

    public static CircleOptions toGoogleCircleOptions(final com.didi.common.map.model.CircleOptions options) {
        if (options == null) {
            return null;
        }

        CircleOptions googleOptions = new CircleOptions();

        // A missing centre becomes latitude 0, longitude 0 rather than failing.
        if (options.getCenter() == null) {
            googleOptions.center(new LatLng(0d, 0d));
        } else {
            googleOptions.center(Converter.toGoogleLatLng(options.getCenter()));
        }

        googleOptions.fillColor(options.getFillColor());

        googleOptions.radius(options.getRadius());

        googleOptions.strokeColor(options.getStrokeColor());
        if (options.getStrokeWidth() == -1.0f) {
            //如果为-1表示不绘制边界，需要单独处理
            googleOptions.strokeWidth(0f);
        } else {
            googleOptions.strokeWidth(options.getStrokeWidth());
        }

        googleOptions.visible(options.isVisible());

        googleOptions.zIndex(options.getZIndex());

        return googleOptions;
    }

    // Returns the allocated byte count for a bitmap.
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static int getBitmapByteCount(Bitmap bitmap) {
        // KitKat and newer report the full allocation, which can exceed the current pixel data
        // when a bitmap was reused. Honeycomb MR1 reports getByteCount. Older systems multiply row
        // bytes by height: a 100-pixel-wide ARGB_8888 bitmap has 400 row bytes, and with a height
        // of 100 that gives 40000.
        if (SystemUtil.isAtLeastKitKat()) {
            return bitmap.getAllocationByteCount();
        }
        if (SystemUtil.isAtLeastHoneycombMr1()) {
            return bitmap.getByteCount();
        }
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    public static com.google.android.gms.maps.model.BitmapDescriptor toGoogleBitmapDescriptor(BitmapDescriptor descriptor) {
        if (descriptor == null) {
            return null;
        }
        // On a miss the Google descriptor is created from the bitmap and cached, with its size
        // charged through sizeOf. An evicted entry is simply recreated on the next request.
        com.google.android.gms.maps.model.BitmapDescriptor googleDescriptor = bitmapCache.get(descriptor);
        Logger.log("zl map lruCache.get(descriptor) = " + googleDescriptor + " , descriptor = " + descriptor + "，Lrusize = " + bitmapCache.size());

        if (googleDescriptor == null) {
            googleDescriptor = BitmapDescriptorFactory.fromBitmap(descriptor.getBitmap());
            bitmapCache.put(descriptor, googleDescriptor);
        }

        return googleDescriptor;
    }

    public static HeatmapTileProvider toHeatmapTileProvider(HeatOverlayOptions heatOverlayOptions) {
        if (heatOverlayOptions == null) {
            return null;
        }
        HeatmapTileProvider.Builder builder = new HeatmapTileProvider.Builder();
        if (heatOverlayOptions.getData() != null) {
            builder.data(Converter.convertHeatNodes(heatOverlayOptions.getData()));
        }

        // Radius is clamped to 10 through 50: 5 becomes 10 and 80 becomes 50.
        int radius = heatOverlayOptions.getRadius();
        if (radius < 10) {
            radius = 10;
        }
        if (radius > 50) {
            radius = 50;
        }
        builder.radius(radius);

        // Two-stop gradient: half-transparent yellow from intensity 0.1, up to opaque red at 1.
        int[] colors = {Color.argb(127, 253, 197, 63), Color.argb(255, 242, 38, 5)};

        float[] startPoints = {0.1f, 1f};
        Gradient gradient = new Gradient(colors, startPoints);
        builder.gradient(gradient);
        HeatmapTileProvider tileProvider = builder.build();
        // The ready listener is called right after the provider is built, before this method
        // returns it.
        HeatOverlayOptions.OnHeatMapReadyListener listener = heatOverlayOptions.getOnHeatMapReadyListener();
        if (listener != null) {
            listener.onHeatMapReady();
        }
        return tileProvider;
    }

    /**
     * A null list gives null. Null nodes and nodes without a point are dropped, so the result can
     * be shorter than the input or empty.
     */
    private static List<com.google.android.gms.maps.model.LatLng> convertHeatNodes(List<HeatDataNode> dataNodes) {
        if (dataNodes == null) {
            return null;
        }

        List<com.google.android.gms.maps.model.LatLng> nodes = new ArrayList<>();
        for (HeatDataNode node : dataNodes) {
            if (node == null || node.getPoint() == null) {
                continue;
            }
            nodes.add(Converter.toGoogleLatLng(node.getPoint()));
        }

        return nodes;
    }
}
