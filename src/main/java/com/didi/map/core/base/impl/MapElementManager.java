/*
 * Keeps the map's drawable elements in three layers (bottom, overlays and top), draws them once
 * per frame, routes taps to them and releases the engine objects of removed elements. The overlays
 * layer is re-sorted on every add, so non-line elements come before MapLines, and the MapLines are
 * ordered by z-index. All layer lists are guarded by the monitor of the overlays list. draw and
 * hitTest copy a snapshot under that lock and then work on the snapshot outside it. Removal is
 * deferred: removeElement queues the element, and the next draw releases its native ids in the
 * engine before anything is drawn.
 */
package com.didi.map.core.base.impl;

import com.didi.hawaii.log.HWLog;
import com.didi.map.MapJNI;
import com.didi.map.MapOmegaUtil;
import com.didi.map.common.TrafficEventManager;
import com.didi.map.common.utils.TransformUtil;
import com.didi.map.core.base.MapContext;
import com.didi.map.core.base.OnMapTransformer;
import com.didi.map.core.element.ElementTapListener;
import com.didi.map.core.element.MapAnnotation;
import com.didi.map.core.element.MapCompositeElement;
import com.didi.map.core.element.MapElement;
import com.didi.map.core.element.MapElementGroup;
import com.didi.map.core.element.MapLine;
import com.didi.map.core.element.MapNativeElement;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.core.element.OnMapElementClickListener;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MapElementManager {
    private MapContext mapView;

    /**
     * Middle layer. It is kept sorted by zOrderComparator, and its monitor is the lock for every
     * layer list and for pendingRemoval.
     */
    private ArrayList<MapElement> overlays;
    private ArrayList<MapElement> topElements;
    private ArrayList<MapElement> bottomElements;
    /**
     * Scratch list that draw reuses for each layer in turn. Only draw touches it, so it is filled
     * under the lock but iterated outside it.
     */
    private ArrayList<MapElement> drawQueue;
    /**
     * Elements removed since the last frame. The start of the next draw empties it after their
     * native ids are released.
     */
    private ArrayList<MapElement> pendingRemoval;

    /**
     * Elements drawn in the current frame's line pass, recorded so the second overlay pass can
     * skip them.
     */
    private ArrayList<MapElement> lineElements;
    /**
     * Line ids of selectable lines drawn this frame. They are collected only while selectedIndex
     * is at least zero, and they receive the selected style after the frame.
     */
    private ArrayList<java.lang.Integer> lineZIds;

    private DidiMap.OnMapClickListener mapClickListener;
    private OnMapElementClickListener clickListener;
    private ElementTapListener elementTapListener;

    /**
     * Style index passed to setLineStyle. A negative value turns off both the collection of line
     * ids and the styling.
     */
    private int selectedIndex = -1;
    private int pendingIndex = -1;

    /**
     * A pair of MapLines is ordered by z-index, and any other element sorts before a MapLine.
     * Two elements that are not MapLines compare as equal.
     */
    private Comparator<MapElement> zOrderComparator = new Comparator<MapElement>() {

        // Collections.sort is stable, so non-lines keep their insertion order. For example, a line
        // with z 2 against a line with z 1 gives a positive result, and a marker against any line
        // gives -1, so the marker sorts first.
        private int compareZIndex(MapElement first, MapElement second) {
            boolean firstIsLine = first instanceof MapLine;
            boolean secondIsLine = second instanceof MapLine;
            if (firstIsLine && secondIsLine) {
                return Float.compare(((MapLine) first).getZIndex(), ((MapLine) second).getZIndex());
            }
            if (firstIsLine != secondIsLine) {
                return firstIsLine ? 1 : -1;
            }
            return 0;
        }

        @Override
        public int compare(MapElement first, MapElement second) {
            return compareZIndex(first, second);
        }
    };

    public MapElementManager(MapContext mapView) {
        this.mapView = mapView;
        this.overlays = new ArrayList();
        this.topElements = new ArrayList();
        this.bottomElements = new ArrayList();
        this.drawQueue = new ArrayList();
        this.pendingRemoval = new ArrayList();
        this.lineElements = new ArrayList();
        this.lineZIds = new ArrayList();
    }

    // Collects the native ids of all removed elements and releases them in the engine
    private void flushRemovedIds() {
        // Holds the layer lock so that removeElement cannot add to pendingRemoval while the queue
        // is being read and cleared.
        synchronized (this.overlays) {
            List ids = new ArrayList();
            int size = this.pendingRemoval.size();
            int index = 0;
            for (int i = 0; i < size; i++) {
                MapElement element = (MapElement) this.pendingRemoval.get(i);
                // A group is expanded one level only. Each child that is a MapNativeElement with a
                // non-negative id contributes that id, and a non-native child contributes nothing.
                if (element instanceof MapElementGroup) {
                    MapElementGroup group = (MapElementGroup) element;
                    int childCount = group.getElementCount();
                    for (int j = 0; j < childCount; j++) {
                        MapElement child = group.getElement(j);
                        if (child instanceof MapNativeElement) {
                            int id = ((MapNativeElement) child).getNativeId();
                            if (id >= 0) {
                                ids.add(Integer.valueOf(id));
                            }
                        }
                    }
                } else if (element instanceof MapNativeElement) {
                    int id = ((MapNativeElement) element).getNativeId();
                    if (id >= 0) {
                        ids.add(Integer.valueOf(id));
                    }
                }
            }
            int count = ids.size();
            // Copies the ids into a primitive array to pass to the engine together with the count.
            // When no ids were collected, an empty array with count 0 is still sent.
            int[] idArray = new int[count];
            while (index < count) {
                idArray[index] = ((Integer) ids.get(index)).intValue();
                index++;
            }
            this.mapView.getMapEngine().removeElements(idArray, count);
            // Clearing after the engine call keeps the same elements from being released again on
            // the next frame.
            this.pendingRemoval.clear();
        }
    }

    /**
     * Asks the engine which element lies under the screen point and handles type codes 1, 6, 9 and
     * 7; any other type, or no hit, returns false. With checkOnly set, no listener fires, but the
     * results differ by type: type 6 still returns true when a tap listener exists, and types 1
     * and 7 return false. Types 9 and 7 are reported to MapOmegaUtil whether or not checkOnly is
     * set.
     */
    private boolean dispatchTap(float x, float y, boolean checkOnly) {
        MapJNI.TappedElement element = mapView.getMapEngine().tapElement(x, y);
        if (element == null) {
            return false;
        }
        if (element.type == 1) {
            if (clickListener == null || checkOnly) {
                return false;
            }
            MapAnnotation mapAnnotation = new MapAnnotation(element.id, element.name, TransformUtil.pixelToGeoPoint(element.pixelX, element.pixelY));
            clickListener.onAnnotationClick(mapAnnotation);
            return true;
        } else if (element.type == 6) {
            if (elementTapListener != null) {
                if (!checkOnly) {
                    elementTapListener.onTap();
                }
                return true;
            }
        } else if (element.type == 9) {
            MapOmegaUtil.reportMapClick(2, -1);
            if (clickListener == null || checkOnly) {
                return false;
            }
            clickListener.onElementClick(element.poiUrl);
            return true;
        } else if (element.type == 7) {
            MapOmegaUtil.reportMapClick(1, element.itemType);
            if (clickListener != null && !checkOnly) {
                LatLng latLng = TransformUtil.pixelToLatLng(element.pixelX, element.pixelY);
                // The icon's current state is read from TrafficEventManager by the icon id and
                // passed into the MapTrafficIcon sent to the listener.
                boolean iconState = TrafficEventManager.getInstance().getIconState(element.id);
                MapTrafficIcon trafficIcon = new MapTrafficIcon(element.id, element.subId, element.itemType, iconState, latLng);
                clickListener.onTrafficIconClick(trafficIcon);
                HWLog.log(1, "hw", "mMapElementClickListener.onTrafficIconClick icon id=" + element.id + ";subId=" + element.subId + ";type=" + element.itemType + ";latlng=" + latLng);
                return true;
            }
        }
        return false;
    }

    public final void setClickListener(OnMapElementClickListener onMapElementClickListener) {
        HWLog.log(1, "hw", "setMapElementClickListener called in MapElementManager");
        this.clickListener = onMapElementClickListener;
    }

    /**
     * An element already present by equals is ignored. Otherwise the whole list is re-sorted so
     * that lines stay last and ordered by z-index. The render request is made after the lock is
     * released.
     */
    public final void addElement(MapElement element) {
        synchronized (this.overlays) {
            if (this.overlays.contains(element)) {
                return;
            }
            this.overlays.add(element);
            Collections.sort(this.overlays, this.zOrderComparator);
        }
        this.mapView.getRenderView().requestRender();
    }

    public final void setMapClickListener(DidiMap.OnMapClickListener onMapClickListener) {
        this.mapClickListener = onMapClickListener;
    }

    public final boolean hitTest(OnMapTransformer onMapTransformer, float x, float y, boolean checkOnly) {
        List<MapElement> elements;
        synchronized (this.overlays) {
            // Builds the snapshot in draw order: bottom, then overlays, then top.
            elements = new ArrayList(((this.bottomElements.size() + this.overlays.size()) + this.topElements.size()));
            elements.addAll(this.bottomElements);
            elements.addAll(this.overlays);
            elements.addAll(this.topElements);
        }
        // Walks the snapshot backwards, so the element drawn last, and therefore on top, gets the
        // tap first. The first onTap that returns true ends the search. onTap is called even when
        // checkOnly is set; only the engine dispatch honours checkOnly.
        int index = elements.size() - 1;
        while (index >= 0) {
            if (!((MapElement) elements.get(index)).onTap(onMapTransformer, x, y)) {
                index--;
            } else {
                return true;
            }
        }
        return dispatchTap(x, y, checkOnly);
    }

    /**
     * Each frame runs in this order: release queued removals, draw the bottom layer, draw the
     * overlays in two passes, draw the top layer, then apply the selected line style. It always
     * returns true.
     */
    public final boolean draw(FrameRenderer frameRenderer, OnMapTransformer onMapTransformer) {
        flushRemovedIds();
        this.drawQueue.clear();
        synchronized (this.overlays) {
            this.drawQueue.addAll(this.bottomElements);
        }
        for (MapElement element : this.drawQueue) {
            element.draw(frameRenderer, onMapTransformer);
        }
        this.drawQueue.clear();
        synchronized (this.overlays) {
            this.drawQueue.addAll(this.overlays);
        }
        this.lineElements.clear();
        this.lineZIds.clear();
        // First pass: composites are drawn through drawComposite and lines through draw. Both are
        // recorded in lineElements so the second pass skips them.
        for (MapElement element : this.drawQueue) {
            if (element instanceof MapCompositeElement) {
                MapCompositeElement composite = (MapCompositeElement) element;
                composite.drawComposite(frameRenderer, onMapTransformer);
                this.lineElements.add(element);
            } else if (element instanceof MapLine) {
                MapLine line = (MapLine) element;
                line.draw(frameRenderer, onMapTransformer);
                this.lineElements.add(element);
                if (this.selectedIndex >= 0 && line.isSelectable()) {
                    this.lineZIds.add(Integer.valueOf(line.getLineId()));
                }
            }
        }
        // remove uses equals and drops one occurrence per recorded element, leaving only the
        // non-line, non-composite overlays for the second pass.
        for (MapElement element : this.lineElements) {
            this.drawQueue.remove(element);
        }
        for (MapElement element : this.drawQueue) {
            element.draw(frameRenderer, onMapTransformer);
        }
        this.drawQueue.clear();
        synchronized (this.overlays) {
            this.drawQueue.addAll(this.topElements);
        }
        for (MapElement element : this.drawQueue) {
            element.draw(frameRenderer, onMapTransformer);
        }
        // Styles are applied only after every layer has been drawn, and only to the selectable
        // lines drawn in this frame.
        if (this.selectedIndex >= 0) {
            for (Integer lineId : this.lineZIds) {
                this.mapView.getMapEngine().setLineStyle(lineId.intValue(), this.selectedIndex);
            }
        }
        return true;
    }

    /**
     * Removes the element from whichever layers hold it and requests one render per layer it was
     * in. It is queued for native release even if no layer held it. The release itself waits for
     * the next draw.
     */
    public final void removeElement(MapElement element) {
        synchronized (this.overlays) {
            if (this.overlays.remove(element)) {
                this.mapView.getRenderView().requestRender();
            }
            if (this.topElements.remove(element)) {
                this.mapView.getRenderView().requestRender();
            }
            if (this.bottomElements.remove(element)) {
                this.mapView.getRenderView().requestRender();
            }
            this.pendingRemoval.add(element);
        }
    }
}
