/*
 * Turns per-frame lists of route text labels into map markers and reuses those markers across
 * frames. processMarker runs its passes in a fixed order. First, handleLablesMarker diffs the new
 * list against preLableMarker, the labels kept from the last frame, and creates, moves or re-shows
 * markers through drawMarker. Trim, collision and count passes then prune and hide markers. State
 * is shared through inherited maps: markers and bitmaps are keyed by label name plus route id,
 * preLableMarker is rebuilt each frame with only the labels drawMarker kept, and drawLables holds
 * the current frame's labels for the visible-count limits. A hidden marker becomes visible again
 * only through markerRecoverVisible.
 */
package com.didi.map.alpha.maps.internal;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import androidx.annotation.Keep;

import com.didi.map.base.TextLableOnRoute;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

@Keep
public class LableMarkerManager_v1 extends LableMarkerManager {
    @Keep
    public LableMarkerManager_v1(DidiMap map) {
        super(map);
    }

    /**
     * Moves each marker that has a pending last position onto it, clears that pending value and
     * then tries to re-show the marker; markers of priority 2 skip the entry animation.
     */
    private Runnable updateMarkerPosition = new Runnable() {
        @Override
        public void run() {
            for (String key : markers.keySet()) {
                Marker marker = markers.get(key);
                // A null value ends the whole pass, not just this entry, so markers later in the
                // map are left unmoved.
                if (marker == null) {
                    return;
                }

                if (null != marker.getLastPosition()) {
                    if (2 != marker.getPriority()) {
                        markerAnimationIn(marker);
                    }
                    marker.setPosition(marker.getLastPosition());
                    // Clearing the pending position keeps a later run from moving the same marker
                    // again.
                    marker.setLastPosition((LatLng) null);
                    markerRecoverVisible(marker);
                }
            }
        }
    };

    /**
     * Returns null when a gated label is refused. Types 3 and 4, and any type isIgnoreCollide
     * accepts, skip the gate. Every other type needs fewer than five visible markers among
     * drawLables and must pass preprocessingMarker.
     */
    @Override
    public Marker createMarker(TextLableOnRoute textLableOnRoute) {
        if (textLableOnRoute.type != 4 && textLableOnRoute.type != 3 && !isIgnoreCollide(textLableOnRoute.type)) {
            if (!checkShowMarkerCountRecoverVisible()) {
                return null;
            }

            if (preprocessingMarker(textLableOnRoute)) {
                return null;
            }
        }

        String markerName = textLableOnRoute.name;
        int order;
        // Type 5 labels get draw order 15 and all other types get 14, so type 5 draws above the
        // rest.
        if (textLableOnRoute.type == 5) {
            order = 15;
        } else {
            order = 14;
        }
        LatLng latLng = pixel20ToLatLng(new DoublePoint(textLableOnRoute.posX, textLableOnRoute.posY), null);
        int priority = textLableOnRoute.type;
        // Direction is 0 for type 2, 1 when the label's screen x is at or right of the centre, and
        // 2 otherwise; for example, with width 1080 and x 700, 700 >= 540 gives 1.
        int markerScreenDirection = getMarkerScreenDirection(textLableOnRoute);
        String markerFileName = getMarkerFileName(markerScreenDirection, priority, markerName);

        Bitmap bitmap = getMarkerBitmap(markerName, getTextColor(priority, markerName), markerFileName, priority, checkshowIcon(textLableOnRoute), markerScreenDirection);
        // The bitmap is stored under the same composite name that markers uses, so both entries
        // are removed together when the label is dropped.
        bitmaps.put(markerName, bitmap);
        MarkerOptions optionsOuter = new MarkerOptions().setPosition(latLng).setIcon(BitmapDescriptorFactory.fromBitmapWithCopy(bitmap, false)).setAnchor(0.5F, 1.0F);

        optionsOuter.setTitle(markerName);
        optionsOuter.setOrder(order);
        optionsOuter.setAutoRotate(false);
        optionsOuter.setDraggable(false);
        optionsOuter.setSticky(false);
        optionsOuter.setLocked(true);

        optionsOuter.disableRemovable(false);
        // The marker starts hidden; later markerRecoverVisible calls decide whether it may show.
        optionsOuter.setVisible(false);
        Marker marker = this.didiMap.addMarker(optionsOuter);
        if (marker != null && markerName != null) {
            marker.setClickable(false);
            marker.setPriority(textLableOnRoute.type);
            // The marker's order field is reused to hold the screen direction, which
            // getMarkerScreenDirection(Marker) reads back as 1 or 2.
            marker.setOrder(markerScreenDirection);
            // The anchor set on the options is replaced here: direction 1 anchors the left edge (x
            // 0.0), direction 2 the right edge (x 1.0), and direction 0 the centre.
            float anchor = 0.5F;
            if (markerScreenDirection == 1) {
                anchor = 0.0F;
            } else if (markerScreenDirection == 2) {
                anchor = 1.0F;
            }
            marker.setAnchor(anchor, 1.0F);
            marker.setSnippet(textLableOnRoute.chargeInfo);
        }

        return marker;
    }

    @Override
    public void processMarker(List<TextLableOnRoute> lbsArray) {
        // A hidden manager or an empty or null list clears every marker and skips all passes.
        if (!visible || lbsArray == null || lbsArray.size() == 0) {
            clearMarker();
            return;
        }

        handleBlockLable(lbsArray);

        // The size is checked again after handleBlockLable because the same list is passed to it;
        // when it ends up empty, no pass runs and no markers are cleared here.
        if (lbsArray.size() > 0) {
            // handleLablesMarker must run first, because the trim pass reads the preLableMarker it
            // rebuilds.
            handleLablesMarker(lbsArray);
            handlOtherMarkerCollide();
            handlMarkerTrim();
            handlLablesMarkerCollide();
            handlShowMarkerCount();
        }
    }

    private void handleLablesMarker(List<TextLableOnRoute> lbsArray) {
        if (lbsArray.size() <= 0) {
            clearMarker();
        }
        // Recomputed every frame, so it is true only while the current list holds a multi-route
        // bubble type.
        isHaveMultiRouteBubble = false;
        String name;
        for (TextLableOnRoute textLableOnRoute : lbsArray) {
            if (isMultiRouteBubble(textLableOnRoute.type)) {
                isHaveMultiRouteBubble = true;
            }
            // This changes the caller's objects: a name "A" with routeID 7 becomes "A;7", so equal
            // names on different routes get separate markers.
            textLableOnRoute.name = textLableOnRoute.name + ";" + textLableOnRoute.routeID;
            name = textLableOnRoute.name;
            if (preLableMarker.containsKey(name)) {
                TextLableOnRoute itemOld = preLableMarker.get(name);
                // For the same type, the entry from the last frame is kept and only its position
                // and flag change: flag 2 means unchanged and flag 1 means moved.
                if (itemOld.type == textLableOnRoute.type) {
                    if (itemOld.posX == textLableOnRoute.posX && itemOld.posY == textLableOnRoute.posY) {
                        itemOld.flag = 2;
                    } else {
                        itemOld.posX = textLableOnRoute.posX;
                        itemOld.posY = textLableOnRoute.posY;
                        itemOld.flag = 1;
                    }
                    continue;
                } else {
                    if (markers.containsKey(name)) {
                        Marker oldMarker = markers.get(name);
                        if (oldMarker != null) {
                            bitmaps.remove(name);
                            oldMarker.remove();
                            markers.remove(name);
                        }
                    }

                    preLableMarker.remove(name);
                }
            } else if (name.contains("匝道")) {
                // Names containing "匝道" that were not kept last frame are never added, so they are
                // not drawn this frame.
                continue;
            }

            preLableMarker.put(name, textLableOnRoute);
        }

        // drawLables collects the stored entries, either last frame's objects with updated flags
        // or the new objects, for labels that pass checkCurMarkerCondition and whose type still
        // matches.
        drawLables.clear();
        for (TextLableOnRoute route : lbsArray) {
            name = route.name;
            if (checkCurMarkerCondition(route) && preLableMarker.get(name).type == route.type) {
                drawLables.add(preLableMarker.get(name));
            }
        }

        // Only labels for which drawMarker returns true survive into the next frame's diff and
        // into handlMarkerTrim.
        preLableMarker.clear();

        for (TextLableOnRoute drawLable : drawLables) {
            if (drawMarker(drawLable)) {
                preLableMarker.put(drawLable.name, drawLable);
            }
        }

        if (lbsArray.size() <= 0) {
            clearMarker();
        }
    }

    /**
     * Returns whether the label should stay in preLableMarker. A label hidden at the current map
     * scale loses any marker it had and returns false.
     */
    private boolean drawMarker(final TextLableOnRoute route) {
        if (!isLableMarkerVisibleForMapScaleChanged(route.type)) {
            String markerNamex = route.name;
            if (!markers.containsKey(markerNamex)) {
                return false;
            } else {
                Marker marker = markers.get(markerNamex);
                if (marker != null) {
                    bitmaps.remove(markerNamex);
                    marker.remove();
                    markers.remove(markerNamex);
                }
                return false;
            }
        } else {
            Marker marker;
            // Flag 0 is handled as a new label: a marker is built only when none exists, and an
            // existing one is kept as it is without a visibility check.
            if (route.flag == 0) {
                if (!markers.containsKey(route.name)) {
                    marker = createMarker(route);
                    if (marker == null) {
                        return false;
                    }

                    markerAnimationIn(marker);
                    // A click reports the label's routeID to the listener, if one is set, and
                    // hides the clicked marker; returning true marks the click as handled.
                    if (isOnClickMarker(route.type)) {
                        marker.setClickable(true);
                        marker.setOnMarkerClickListener(new DidiMap.OnMarkerClickListener() {
                            @Override
                            public final boolean onMarkerClick(Marker clickedMarker) {
                                if (onSelectMapRouteIdListener != null) {
                                    onSelectMapRouteIdListener.onSelectMapRouteId(route.routeID);
                                }

                                clickedMarker.setVisible(false);
                                return true;
                            }
                        });
                    }

                    markers.put(route.name, marker);
                }
            } else {
                if (route.flag == 1) {
                    LatLng latLng = pixel20ToLatLng(new DoublePoint(route.posX, route.posY), null);
                    marker = markers.get(route.name);
                    // A moved label with no marker is still kept, so it stays in preLableMarker
                    // without a drawn marker.
                    if (marker == null) {
                        return true;
                    }

                    // A visible marker is only moved; only a hidden one goes on to the visibility
                    // checks.
                    if (marker.isVisible()) {
                        marker.setPosition(latLng);
                        return true;
                    }

                    marker.setPosition(latLng);
                } else {
                    // Any other flag, such as 2 for an unchanged position, only tries to re-show
                    // an existing hidden marker.
                    marker = markers.get(route.name);
                    if (marker == null) {
                        return true;
                    }
                }

                markerRecoverVisible(marker);
            }
            return true;
        }
    }

    /**
     * Walks markers through an explicit iterator so that entries can be removed during the walk;
     * removing them through the map instead would throw ConcurrentModificationException.
     */
    private void handlMarkerTrim() {
        Iterator<Map.Entry<String, Marker>> iterator = markers.entrySet().iterator();
        while (iterator.hasNext()) {
            final Map.Entry<String, Marker> entry = iterator.next();
            final String key = entry.getKey();
            Marker marker = entry.getValue();
            // A null marker stops the pass, leaving later entries unchecked for this frame.
            if (marker == null) {
                return;
            }

            // Markers whose label was not kept by handleLablesMarker are removed.
            if (!preLableMarker.containsKey(key)) {
                removeMarker(marker);
                iterator.remove();
                continue;
            }
            TextLableOnRoute route = preLableMarker.get(key);
            if (route == null) {
                continue;
            }

            // The marker's priority holds the type it was built for, so a type change removes it.
            if (route.type != marker.getPriority()) {
                removeMarker(marker);
                iterator.remove();
                continue;
            }

            // Only priority 2 markers, during navigation, can count as off screen here; they are
            // hidden but kept.
            if (checkMarkerOutScreen(marker)) {
                marker.setVisible(false);
                continue;
            }

            handlCarMarkerNaviState(marker);
        }
    }

    /**
     * Hides a visible marker when the navigation-state rule refuses it; nothing happens without a
     * collideMarker.
     */
    private void handlCarMarkerNaviState(Marker marker) {
        if (collideMarker == null) {
            return;
        }
        if (marker == null) {
            return;
        }
        if (!marker.isVisible()) {
            return;
        }
        if (!checkCarMarkerNaviStateRecoverVisible(marker)) {
            marker.setVisible(false);
        }
    }

    @Override
    public LatLng getPosition(TextLableOnRoute route) {
        return pixel20ToLatLng(new DoublePoint(route.posX, route.posY), null);
    }

    /**
     * Reads the edge the anchor was set on: the left edge for direction 1, the right edge for
     * direction 2, otherwise the centre. Returns 2 when that x is left of the screen centre and 1
     * otherwise; with width 1080 and a left edge at 500, the result is 2.
     */
    private int getMarkerScreenDirection(Marker marker) {
        if (marker == null) {
            return -1;
        }
        Rect bound = getMarkerBound(marker);
        int x = bound.centerX();
        if (marker.getOrder() == 1) {
            x = bound.left;
        } else if (marker.getOrder() == 2) {
            x = bound.right;
        }

        return (x < didiMap.getWidth() / 2) ? 2 : 1;
    }

    /**
     * Returns -1 for a null route; otherwise uses the same rule createMarker relies on, where type
     * 2 always gives 0.
     */
    private int getMarkerScreenDirection(TextLableOnRoute route) {
        if (route == null) {
            return -1;
        }
        DoublePoint doublePoint = new DoublePoint(route.posX, route.posY);
        GeoPoint geoPoint = pixel20ToGeo(doublePoint, null);
        int type = route.type;
        Point screentLocation = didiMap.toScreentLocation(geoPoint);
        int left = 2;
        boolean markForLeft = screentLocation.x >= didiMap.getWidth() / 2;
        if (markForLeft) {
            left = 1;
        }
        if (type == 2) {
            left = 0;
        }
        return left;
    }

    /**
     * Returns true to refuse the label. A missing map, a null name or a bitmap that cannot be
     * built all refuse it.
     */
    private boolean preprocessingMarker(TextLableOnRoute route) {
        int textColor;
        if (didiMap == null) {
            return true;
        }
        String name = route.name;
        if (name == null) {
            return true;
        }
        DoublePoint doublePoint = new DoublePoint(route.posX, route.posY);
        GeoPoint geoPoint = pixel20ToGeo(doublePoint, null);
        int type = route.type;

        Point point = didiMap.toScreentLocation(geoPoint);
        // Repeats the direction and anchor rules of createMarker so the test bound matches the
        // marker that would be built.
        boolean markForLeft = point.x >= didiMap.getWidth() / 2;
        int direction = 2;
        if (markForLeft) {
            direction = 1;
        }
        if (type == 2) {
            direction = 0;
        }
        String markerFileName = getMarkerFileName(direction, route.type, name);

        textColor = getTextColor(route.type, name);
        // Bitmaps are cached by name in mCacheBitmap, so repeated checks of the same label build
        // the bitmap only once.
        Bitmap bitmap = mCacheBitmap.get(name);
        if(null == bitmap) {
            bitmap = getMarkerBitmap(name, textColor, markerFileName, type, checkshowIcon(route), direction);
            if (name != null && bitmap != null) {
                mCacheBitmap.put(name,bitmap);
            } else {
                return true;
            }
        }
        
        float anchor = 0.5F;
        if (direction == 1) {
            anchor = 0.0F;
        } else if (direction == 2) {
            anchor = 1.0F;
        }
        Rect bound = getPreprocessingMarkerBound(bitmap, geoPoint, anchor, 1.0F);
        boolean outScreen = checkMarkerOutScreen(bound);
        // Only a type 2 label can be refused here, and only when its bound is off screen and
        // overlaps no visible marker; every other type returns false.
        boolean isOutScreen = type != 2 ? false : outScreen;
        boolean recoverVisible = checkMarkerRecoverVisible(bound);
        return isOutScreen && recoverVisible;
    }

    /**
     * True only for a hidden, non-null marker that checkMarkerOutScreen does not report as off
     * screen.
     */
    private boolean checkMarkerScreenInRecoverVisible(Marker marker) {
        if (marker == null) {
            return false;
        }

        if (marker.isVisible()) {
            return false;
        }

        if (checkMarkerOutScreen(marker)) {
            return false;
        }

        return true;
    }

    /**
     * Returns false at the first visible marker whose bound collides with rect, and true when no
     * marker collides; a null rect returns false.
     */
    private boolean checkMarkerRecoverVisible(Rect rect) {
        if (rect == null) {
            return false;
        }

        Iterator<Map.Entry<String, Marker>> iter = markers.entrySet().iterator();
        Marker marker;
        do {
            if (!iter.hasNext()) {
                return true;
            }

            Map.Entry<String, Marker> entry = iter.next();
            marker = entry.getValue();
        } while (marker == null || !marker.isVisible() || !checkMarkerCollide(rect, getMarkerBound(marker)));

        return false;
    }

    /**
     * Counts visible markers among this frame's drawLables and fails once five are found; with
     * four visible, a hidden marker may still become the fifth.
     */
    private boolean checkShowMarkerCountRecoverVisible() {
        int count = 0;
        for (int i = 0; i < drawLables.size(); i++) {
            String name = drawLables.get(i).name;
            Marker marker = markers.get(name);
            if (marker == null) {
                continue;
            }
            if (marker.isVisible()) {
                count++;
                if (count >= 5) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Same count as above, but only for visible markers that isBlueMarker accepts, with a limit of
     * two.
     */
    private boolean checkShowMarkerBlueCountRecoverVisible() {
        int count = 0;
        for (int i = 0; i < drawLables.size(); i++) {
            String name = drawLables.get(i).name;
            Marker marker = markers.get(name);
            if (marker == null) {
                continue;
            }
            if (marker.isVisible()) {
                if (isBlueMarker(marker)) {
                    count++;
                    if (count >= 2) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Returns false only for a priority 2 marker while collideMarker navigation is on and
     * naviMapMode is 1 or 3.
     */
    private boolean checkCarMarkerNaviStateRecoverVisible(Marker marker) {
        if (marker == null) {
            return true;
        }
        if (2 != marker.getPriority()) {
            return true;
        }

        if (collideMarker == null) {
            return true;
        }

        if (collideMarker.isNaviEnabled()) {
            if (naviMapMode == 1 || naviMapMode == 3) {
                // While a multi-route bubble is present and isHaveMultiRouteBubbleApollo is 0,
                // such a marker is refused regardless of its position.
                if (isHaveMultiRouteBubble && isHaveMultiRouteBubbleApollo == 0) {
                    return false;
                }
                Rect markerBound = getMarkerBound(marker);
                Rect collideBound = getMarkerBound(collideMarker);
                if (markerBound == null || collideBound == null) {
                    return true;
                }
                // The marker is refused when its top lies below the collide marker's centre; for
                // example, top 900 against centre 800 hides it.
                if (markerBound.top > collideBound.centerY()) {
                    return false;
                }
            }

            return true;
        }
        return true;
    }

    /**
     * A null marker or a missing map or view counts as off screen. Otherwise only priority 2
     * markers during collideMarker navigation are tested against the screen bound.
     */
    private boolean checkMarkerOutScreen(Marker marker) {
        if (marker == null) {
            return true;
        }

        if (didiMap == null || didiMap.getMapView() == null) {
            return true;
        }

        if (2 != marker.getPriority()) {
            return false;
        }
        if (collideMarker == null) {
            return false;
        }

        if (!collideMarker.isNaviEnabled()) {
            return false;
        }

        return checkMarkerOutScreen(getMarkerBound(marker));
    }

    /**
     * Already visible markers return true unchanged. A hidden marker is shown only when it passes
     * every check in order; the first failing check leaves it hidden.
     */
    private boolean markerRecoverVisible(Marker marker) {
        if (marker.isVisible()) {
            return true;
        }

        // Here a true result blocks showing, unlike the checks that follow, which block on false.
        if (checkOtherMarkerCollideRecoverVisible(marker)) {
            return false;
        } else if (!checkMarkerCollideRecoverVisible(marker)) {
            return false;
        } else if (!checkCarMarkerNaviStateRecoverVisible(marker)) {
            return false;
        } else if (!checkMarkerScreenInRecoverVisible(marker)) {
            return false;
        } else if (2 != marker.getPriority() && !checkShowMarkerBlueCountRecoverVisible()) {
            return false;
        } else if (!checkShowMarkerCountRecoverVisible()) {
            return false;
        } else {
            marker.setVisible(true);
            return true;
        }
    }
}
