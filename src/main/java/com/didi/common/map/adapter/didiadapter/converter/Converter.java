package com.didi.common.map.adapter.didiadapter.converter;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;

import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.PolygonOptions;
import com.didi.common.map.model.animation.AlphaAnimation;
import com.didi.common.map.model.animation.Animation;
import com.didi.common.map.model.collision.AnchorBitmapDescriptor;
import com.didi.common.map.model.collision.CollisionInfoWindowOptionDelegate;
import com.didi.common.map.model.collision.CollisionMarkerOption;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.CollisionInfoWindowOption;
import com.didi.map.outer.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts the common map model (com.didi.common.map.model) to the DidiMap model
 * (com.didi.map.outer.model) and back. Null converts to null.
 */
public final class Converter {
    private Converter() {
    }

    // ---- points ----

    public static com.didi.map.outer.model.LatLng toDidiLatLng(LatLng latLng) {
        return latLng == null ? null : new com.didi.map.outer.model.LatLng(latLng.latitude, latLng.longitude);
    }

    public static com.didi.map.outer.model.LatLng convertToDidiLatLng(LatLng latLng) {
        return toDidiLatLng(latLng);
    }

    public static com.didi.map.outer.model.LatLng convert(LatLng latLng) {
        return toDidiLatLng(latLng);
    }

    public static LatLng toCommonLatLng(com.didi.map.outer.model.LatLng latLng) {
        return latLng == null ? null : new LatLng(latLng.latitude, latLng.longitude);
    }

    public static LatLng convertFromDidiLatLng(com.didi.map.outer.model.LatLng latLng) {
        return toCommonLatLng(latLng);
    }

    public static LatLng toLatLng(com.didi.map.outer.model.LatLng latLng) {
        return toCommonLatLng(latLng);
    }

    public static List<com.didi.map.outer.model.LatLng> convertToDidiLatLngs(List<LatLng> points) {
        if (points == null) {
            return null;
        }
        List<com.didi.map.outer.model.LatLng> out = new ArrayList<>(points.size());
        for (LatLng p : points) {
            out.add(toDidiLatLng(p));
        }
        return out;
    }

    public static List<com.didi.map.outer.model.LatLng> converterLatLngList(List<LatLng> points) {
        return convertToDidiLatLngs(points);
    }

    public static List<LatLng> toLatLngList(List<com.didi.map.outer.model.LatLng> points) {
        if (points == null) {
            return null;
        }
        List<LatLng> out = new ArrayList<>(points.size());
        for (com.didi.map.outer.model.LatLng p : points) {
            out.add(toCommonLatLng(p));
        }
        return out;
    }

    public static Point toPoint(PointF point) {
        return point == null ? null : new Point(Math.round(point.x), Math.round(point.y));
    }

    public static PointF toPointF(Point point) {
        return point == null ? null : new PointF(point.x, point.y);
    }

    /** The DidiMap objects behind common elements; elements without one are skipped. */
    public static List<com.didi.map.outer.model.IMapElement> convertToDidiMapElements(List<? extends IMapElement> elements) {
        if (elements == null) {
            return null;
        }
        List<com.didi.map.outer.model.IMapElement> out = new ArrayList<>();
        for (IMapElement e : elements) {
            Object raw = e != null ? e.getElement() : null;
            if (raw instanceof com.didi.map.outer.model.IMapElement) {
                out.add((com.didi.map.outer.model.IMapElement) raw);
            }
        }
        return out;
    }

    // ---- icons ----

    public static com.didi.map.outer.model.BitmapDescriptor toDidiBitmapDescriptor(BitmapDescriptor descriptor) {
        return descriptor == null || descriptor.getBitmap() == null ? null
                : BitmapDescriptorFactory.fromBitmap(descriptor.getBitmap());
    }

    public static com.didi.map.outer.model.BitmapDescriptor convertToDidiBitmapDescriptor(BitmapDescriptor descriptor) {
        return toDidiBitmapDescriptor(descriptor);
    }

    public static List<com.didi.map.outer.model.AnchorBitmapDescriptor> convertToDidiAnchorBitmapDescriptors(List<AnchorBitmapDescriptor> list) {
        if (list == null) {
            return null;
        }
        List<com.didi.map.outer.model.AnchorBitmapDescriptor> out = new ArrayList<>(list.size());
        for (AnchorBitmapDescriptor d : list) {
            if (d != null) {
                out.add(new com.didi.map.outer.model.AnchorBitmapDescriptor(
                        toDidiBitmapDescriptor(d.bitmapDescriptor), d.anchorX, d.anchorY));
            }
        }
        return out;
    }

    // ---- options ----

    public static com.didi.map.outer.model.MarkerOptions toDidiMarkerOptions(MarkerOptions options) {
        if (options == null) {
            return null;
        }
        com.didi.map.outer.model.MarkerOptions out = new com.didi.map.outer.model.MarkerOptions();
        out.setPosition(toDidiLatLng(options.getPosition()));
        out.setIcon(toDidiBitmapDescriptor(options.getIcon()));
        out.setAnchor(options.getAnchorU(), options.getAnchorV());
        out.setZIndex(options.getZIndex());
        out.setRotation(options.getRotation());
        out.setAlpha(options.getAlpha());
        out.setTitle(options.getTitle());
        out.setSnippet(options.getSnippet());
        out.setDraggable(options.isDraggable());
        out.setFlatEnabled(options.isFlat());
        out.setVisible(options.isVisible());
        return out;
    }

    public static com.didi.map.outer.model.MarkerOptions convert(MarkerOptions options) {
        return toDidiMarkerOptions(options);
    }

    public static MarkerOptions convertFromDidiMarkerOptions(com.didi.map.outer.model.MarkerOptions options, Context context) {
        if (options == null) {
            return null;
        }
        MarkerOptions out = new MarkerOptions()
                .position(toCommonLatLng(options.getPosition()))
                .anchor(options.getAnchorU(), options.getAnchorV())
                .rotation(options.getRotation())
                .alpha(options.getAlpha())
                .title(options.getTitle())
                .snippet(options.getSnippet())
                .zIndex(options.getZIndex());
        if (options.getIcon() != null) {
            out.icon(new BitmapDescriptor(options.getIcon().getBitmap(context)));
        }
        return out;
    }

    public static PolylineOptions toDidiPolylineOptions(LineOptions options, Context context) {
        if (options == null) {
            return null;
        }
        PolylineOptions out = new PolylineOptions();
        out.setLatLngs(convertToDidiLatLngs(options.getPoints()));
        out.width((float) options.getWidth());
        out.color(options.getColor());
        out.zIndex(options.getZIndex());
        out.visible(options.isVisible());
        out.arrow(options.isDirectionArrow());
        out.setLineType(options.getType());
        out.setRouteId(options.getRouteId());
        out.setMainRoute(options.isMainRoute());
        out.road(options.isRoad());
        out.animateEnable(options.isAnimateEnable());
        LineOptions.MultiColorLineInfo[] infos = options.getMultiColorLineInfo();
        if (infos != null) {
            int[] colors = new int[infos.length];
            int[] indexes = new int[infos.length];
            for (int i = 0; i < infos.length; i++) {
                colors[i] = infos[i].colorIndex;
                indexes[i] = infos[i].pointIndex;
            }
            out.setColors(colors, indexes);
        }
        return out;
    }

    public static PolylineOptions convertToDidiPolyLineOption(LineOptions options, Context context) {
        return toDidiPolylineOptions(options, context);
    }

    public static PolylineOptions convert(LineOptions options, Context context) {
        return toDidiPolylineOptions(options, context);
    }

    public static com.didi.map.outer.model.CircleOptions toDidiCircleOptions(CircleOptions options) {
        if (options == null) {
            return null;
        }
        return new com.didi.map.outer.model.CircleOptions()
                .setCenter(toDidiLatLng(options.getCenter()))
                .setRadius(options.getRadius())
                .setFillColor(options.getFillColor())
                .setStrokeColor(options.getStrokeColor())
                .setStrokeWidth(options.getStrokeWidth())
                .setZIndex(options.getZIndex())
                .setVisible(options.isVisible());
    }

    public static com.didi.map.outer.model.PolygonOptions toDidiPolygonOptions(PolygonOptions options) {
        if (options == null) {
            return null;
        }
        return new com.didi.map.outer.model.PolygonOptions()
                .addPoints(convertToDidiLatLngs(options.getPoints()))
                .setFillColor(options.getFillColor())
                .setStrokeColor(options.getStrokeColor())
                .setStrokeWidth(options.getStrokeWidth())
                .setZIndex(options.getZIndex())
                .setVisible(options.isVisible());
    }

    /** Alpha animations carry over; other kinds have no DidiMap counterpart here (null). */
    public static com.didi.map.outer.model.animation.Animation toDidiAnimation(Animation animation) {
        if (animation instanceof AlphaAnimation) {
            AlphaAnimation a = (AlphaAnimation) animation;
            com.didi.map.outer.model.animation.AlphaAnimation out =
                    new com.didi.map.outer.model.animation.AlphaAnimation(a.getFromAlpha(), a.getToAlpha());
            out.setDuration(animation.getDuration());
            return out;
        }
        return null;
    }

    public static com.didi.map.outer.model.CollisionMarkerOption convertToCollisionMarkerOption(CollisionMarkerOption option) {
        if (option == null) {
            return null;
        }
        com.didi.map.outer.model.CollisionMarkerOption out =
                new com.didi.map.outer.model.CollisionMarkerOption(toDidiLatLng(option.getPosition()));
        out.setType(option.getType());
        out.setPriority(option.getPriority());
        out.setCollisionType(option.getCollisionType());
        out.setGlandTag(option.getGlandTag());
        out.setGlandTagGroup(option.getGlandTagGroup());
        out.setzIndex(option.getzIndex());
        out.setmFlat(option.ismFlat());
        out.setBoIs3D(option.isBoIs3D());
        out.setfAlpha(option.getfAlpha());
        out.setAngle(option.getAngle());
        out.setNoDistanceScale(option.isNoDistanceScale());
        out.setNeedSelectBottomRect(option.isNeedSelectBottomRect());
        out.setRoutedIds(option.getRoutedIds());
        out.visible(option.isVisible());
        out.clickable(option.isClickable());
        List<com.didi.map.outer.model.AnchorBitmapDescriptor> anchors = convertToDidiAnchorBitmapDescriptors(option.getRects());
        if (anchors != null) {
            for (com.didi.map.outer.model.AnchorBitmapDescriptor a : anchors) {
                out.addAnchorBitmap(a);
            }
        }
        return out;
    }

    public static CollisionInfoWindowOption convertToCollisionInfoWindowOption(CollisionInfoWindowOptionDelegate option) {
        if (option == null) {
            return null;
        }
        CollisionInfoWindowOption out = new CollisionInfoWindowOption();
        out.type = option.type;
        out.collisionType = option.collisionType;
        out.priority = option.priority;
        out.glandTag = option.glandTag;
        out.glandTagGroup = option.glandTagGroup;
        out.sideXOffsetRatio = option.sideXOffsetRatio;
        out.needLeftBottomPadding = option.needLeftBottomPadding;
        for (CollisionInfoWindowOptionDelegate.Gravity g : option.getGravitys()) {
            out.addViewGravity(CollisionInfoWindowOption.Gravity.valueOf(g.name()));
        }
        return out;
    }
}
