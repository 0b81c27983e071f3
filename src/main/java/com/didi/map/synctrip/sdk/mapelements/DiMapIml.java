/*
 * Keeps a tagged registry of the markers and lines it adds through a DidiMapDelegate, so they can
 * later be fetched or removed one at a time or a whole tag at a time. An add goes to the delegate
 * first, and the element is registered only when the delegate returns one. A removal hides any
 * info window, takes the marker out of its info-window group, removes the native element through
 * the delegate and then drops it from the registry. The registry, MapElementManager, is a
 * tag-to-list table whose table and list changes all happen under the lock on its groups map.
 * While delegate is null, every method returns null or does nothing.
 */
package com.didi.map.synctrip.sdk.mapelements;

import android.text.TextUtils;

import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.internal.MapExceptionHandler;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.didi.sdk.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 封装 DiMap后的新地图层
 */
public final class DiMapIml implements IMap {
    /**
     * Registry of every element added here, keyed by group tag; the tag lists are live objects
     * that are also handed to callers of getElementGroup.
     */
    private MapElementManager elementManager;
    /**
     * Does the drawing and the native removal; the null checks at the top of each method turn a
     * null delegate into a quiet no-op.
     */
    private DidiMapDelegate delegate;

    @Override
    public final Marker addMarker(MarkerOptions markerOption) {
        // Markers added without a tag go into the "GROUP_DEFAULT" group, so
        // removeElementGroup("GROUP_DEFAULT") clears every untagged marker and line.
        if (delegate == null) return null;
        return addMarker("GROUP_DEFAULT", markerOption);
    }

    @Override
    public final Marker addMarker(String groupTag, MarkerOptions markerOption) {
        if (delegate == null) return null;
        if (markerOption == null) return null;

        // A marker without a position is never sent to the delegate; the call just returns null.
        if (markerOption.getPosition() == null) return null;

        Marker marker;
        try {
            marker = delegate.addMarker(markerOption);
            if (marker != null) {
                // Registering only a non-null marker keeps null entries out of the group lists.
                marker.setOptions(markerOption);
                elementManager.addElement(groupTag, marker);
            }
        } catch (MapNotExistApiException e) {
            // A missing map API is reported to MapExceptionHandler, and the caller gets null
            // instead of an exception.
            MapExceptionHandler.handle(e);
            marker = null;
        }
        return marker;
    }

    @Override
    public final Line addLine(LineOptions opt) {
        if (delegate == null) return null;
        return addLine("GROUP_DEFAULT", opt);
    }

    @Override
    public final Line addLine(String groupTag, LineOptions opt) {
        if (delegate == null) return null;

        if (opt == null) return null;

        List<LatLng> plist = opt.getPoints();
        // A line needs at least one point, so a null or empty point list returns null and nothing
        // is drawn.
        if (plist == null || plist.isEmpty()) {
            return null;
        }
        Line ret = null;
        try {
            ret = delegate.addLine(opt);
            if (ret != null) {
                elementManager.addElement(groupTag, ret);
            }
        } catch (MapNotExistApiException e) {
            // On failure, ret keeps its starting null value, so the caller sees null.
            MapExceptionHandler.handle(e);
        }
        return ret;
    }

    @Override
    public final void removeElement(IMapElement e) {
        if (delegate == null) return;
        if (e == null) return;
        // The order matters. The info-window group is cleaned while the marker is still at hand,
        // then the native element goes, and last every group list holding it drops it; groups left
        // empty are deleted.
        removeFromInfoWindowGroup(e);
        delegate.removeElement(e);
        elementManager.removeElement(e);
    }


    @Override
    public final void removeElementGroup(String groupTag) {
        if (delegate == null) return;
        // An unknown tag does nothing; a tag whose list is already empty is simply deleted.
        ArrayList<IMapElement> list = elementManager.getGroup(groupTag);
        if (list == null) return;
        if (list.isEmpty()) {
            elementManager.removeGroup(groupTag);
            return;
        }

        ArrayList<IMapElement> snapshot;
        // The loop runs over a copy taken under the groups lock, because removeFromInfoWindowGroup
        // changes the registry and other threads may change this live list while the delegate
        // removes elements.
        synchronized (elementManager.groups) {
            snapshot = new ArrayList<IMapElement>(list);
        }
        for (IMapElement e : snapshot) {
            removeFromInfoWindowGroup(e);
            delegate.removeElement(e);
        }
        // Elements are not taken out of the registry one by one here; dropping the whole group at
        // the end discards its list, so an element that is also in another group stays listed
        // there.
        elementManager.removeGroup(groupTag);
    }

    /**
     * 将 marker 从其信息窗对应的分组中移除
     */
    private void removeFromInfoWindowGroup(IMapElement e) {
        if (delegate == null) return;
        // Only markers have info windows here. The window is hidden, and the marker leaves the
        // group named by its info-window tag plus the "infoWindow_tag" suffix: tag "a" gives group
        // "ainfoWindow_tag". Lines, and markers with an empty tag, are left alone.
        if (e instanceof Marker) {
            Marker marker = (Marker) e;
            marker.hideInfoWindow();
            String infowindowTag = marker.getInfoWindowTag();
            if (!TextUtils.isEmpty(infowindowTag)) {
                elementManager.removeElement(infowindowTag + "infoWindow_tag", e);
            }
        }
    }

    @Override
    public final ArrayList<IMapElement> getElementGroup(String groupTag) {
        if (delegate == null) return null;
        // Returns the live list held by the registry, or null for an unknown tag; a caller
        // iterating it can see it change under concurrent adds or removals.
        ArrayList<IMapElement> ret = elementManager.getGroup(groupTag);
        return ret;
    }

    /**
     * Maps each tag to its element list. Table and list changes happen under the lock on groups.
     */
    private class MapElementManager {
        /**
         * ConcurrentHashMap does not protect the ArrayList values inside it, so every read and
         * write of a list goes through synchronized (groups).
         */
        private ConcurrentHashMap<String, ArrayList<IMapElement>> groups = new ConcurrentHashMap<String, ArrayList<IMapElement>>();

        private void addElement(String tag, IMapElement e) {
            Logger.debug("zl map addElement tag = " + tag + " ,element = " + e, new Object[0]);
            // The lookup and the append share the groups lock, like every other change.
            synchronized (groups) {
                ArrayList<IMapElement> list = getOrCreateGroup(tag);
                list.add(e);
            }
        }

        private void removeElement(String tag, IMapElement e) {
            synchronized (groups) {
                ArrayList<IMapElement> list = groups.get(tag);
                // Removing the last element of a group also deletes the tag, so getElementGroup
                // then returns null rather than an empty list.
                if ((list != null) && list.contains(e)) {
                    list.remove((Object) e);
                    Logger.debug("DiMapIml zl map removeElement(tag,element) e=" + e + ",tag = " + tag + ", mElementsGroup.size()  = " + groups.size()
                            + " , " + groups.toString(), new Object[0]);
                }

                if ((list != null) && list.isEmpty()) {
                    groups.remove((Object) tag);
                    Logger.debug("DiMapIml zl map removeElement(tag,element) removeGroup= " + tag + ", mElementsGroup.size()  = " + groups.size() + " , " +
                            "" + groups.toString(), new Object[0]);
                }
            }
        }

        private void removeElement(IMapElement e) {
            synchronized (groups) {
                // Walks every group because the element may sit under any tag; empty groups are
                // dropped through the iterator, which keeps removal during the walk legal.
                Iterator<Map.Entry<String, ArrayList<IMapElement>>> it = groups.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, ArrayList<IMapElement>> entry = it.next();
                    ArrayList<IMapElement> list = entry.getValue();
                    if ((list != null) && list.contains(e)) {
                        list.remove(e);
                        Logger.debug("DiMapIml zl map removeElement(1) = " + e + ",tag = " + entry.getKey() + ", Group.size()  = " + groups.size() + " " +
                                ", " + groups.toString(), new Object[0]);
                    }
                    if (list.isEmpty()) {
                        String tag = entry.getKey();
                        if (tag != null) {
                            it.remove();
                            Logger.debug("DiMapIml zl map removeElement(1)  removeGroup= " + tag + ", mElementsGroup.size()  = " + groups.size() + " , " + groups.toString(), new Object[0]);
                        }
                    }
                }
            }
        }

        private void removeGroup(String tag) {
            synchronized (groups) {
                if (tag != null && groups.containsKey(tag)) {
                    groups.remove(tag);

                    Logger.debug("DiMapIml zl map removeGroup(1)= " + tag + ", mElementsGroup.size()  = " + groups.size() + " , " + groups.toString(), new Object[0]);
                }
            }
        }

        private ArrayList<IMapElement> getOrCreateGroup(String tag) {
            // addElement already holds this lock; Java monitors are reentrant, so taking it again
            // does not block.
            synchronized (groups) {
                ArrayList<IMapElement> list = groups.get(tag);
                if (list == null) {
                    list = new ArrayList<IMapElement>();
                    groups.put(tag, list);
                }
                return list;
            }
        }

        private ArrayList<IMapElement> getGroup(String tag) {
            synchronized (groups) {
                return groups.get(tag);
            }
        }
    }
}
