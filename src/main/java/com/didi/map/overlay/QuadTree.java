/*
 * Spatial index over world-coordinate points, used by HeatDataGrid to find heat nodes inside a
 * view rectangle. add routes each item down by comparing it with node centres, and a leaf holding
 * more than 50 items splits into four children and pushes its items into them. query visits only
 * nodes whose bounds overlap the rectangle. It takes whole leaves that lie inside the rectangle
 * and tests points one by one in partly covered leaves.
 */
package com.didi.map.overlay;

import com.didi.map.core.point.DoublePoint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class QuadTree<T extends QuadTree.Locatable> {
    private List<QuadTree<T>> children = null;
    private final BoundingBox bounds;
    private final int depth;
    /**
     * Null until the first insert and again once the node splits, since only leaves hold items.
     * Being a HashSet, it stores the same object only once.
     */
    private Set<T> items;

    public interface Locatable {
        DoublePoint getPoint();
    }

    // The tree always covers the whole world; the given bounds are ignored.
    public QuadTree(double minX, double maxX, double minY, double maxY) {
        this(new BoundingBox(0.0d, 2.68435456E8d, 0.0d, 2.68435456E8d));
    }

    private QuadTree(double minX, double maxX, double minY, double maxY, int i) {
        this(new BoundingBox(minX, maxX, minY, maxY), i);
    }

    private QuadTree(BoundingBox boundingBox) {
        this(boundingBox, 0);
    }

    private QuadTree(BoundingBox boundingBox, int i) {
        this.bounds = boundingBox;
        this.depth = i;
    }

    /**
     * Children are ordered low-x low-y, high-x low-y, low-x high-y, high-x high-y, which is the
     * order insert indexes by.
     */
    private void split() {
        this.children = new ArrayList(4);
        this.children.add(new QuadTree<>(this.bounds.minX, this.bounds.centerX, this.bounds.minY, this.bounds.centerY, this.depth + 1));
        this.children.add(new QuadTree<>(this.bounds.centerX, this.bounds.maxX, this.bounds.minY, this.bounds.centerY, this.depth + 1));
        this.children.add(new QuadTree<>(this.bounds.minX, this.bounds.centerX, this.bounds.centerY, this.bounds.maxY, this.depth + 1));
        this.children.add(new QuadTree<>(this.bounds.centerX, this.bounds.maxX, this.bounds.centerY, this.bounds.maxY, this.depth + 1));
        Set<T> set = this.items;
        this.items = null;
        // Each stored item is re-routed through insert, which now forwards it to the matching
        // child because children is set.
        for (T item : set) {
            insert(item.getPoint().x, item.getPoint().y, item);
        }
    }

    private void insert(double x, double y, T t) {
        if (this.children != null) {
            // Points lying exactly on a centre line go to the higher-x or higher-y child.
            if (y < this.bounds.centerY) {
                if (x < this.bounds.centerX) {
                    this.children.get(0).insert(x, y, t);
                    return;
                } else {
                    this.children.get(1).insert(x, y, t);
                    return;
                }
            } else if (x < this.bounds.centerX) {
                this.children.get(2).insert(x, y, t);
                return;
            } else {
                this.children.get(3).insert(x, y, t);
                return;
            }
        }
        if (this.items == null) {
            this.items = new HashSet();
        }
        this.items.add(t);
        // Leaves at depth 40 never split, so a dense cluster of identical points stays in one
        // growing leaf instead of recursing without end.
        if (this.items.size() > 50 && this.depth < 40) {
            split();
        }
    }

    private void collectWithin(BoundingBox boundingBox, Collection<T> collection) {
        if (this.bounds.intersects(boundingBox)) {
            if (this.children != null) {
                Iterator<QuadTree<T>> it = this.children.iterator();
                while (it.hasNext()) {
                    it.next().collectWithin(boundingBox, collection);
                }
            } else if (this.items != null) {
                // A leaf that lies fully inside the query adds all its items without per-point
                // tests.
                if (boundingBox.contains(this.bounds)) {
                    collection.addAll(this.items);
                    return;
                }
                for (T next : this.items) {
                    if (boundingBox.containsPoint(next.getPoint())) {
                        collection.add(next);
                    }
                }
            }
        }
    }

    public final Collection<T> query(BoundingBox boundingBox) {
        ArrayList arrayList = new ArrayList();
        collectWithin(boundingBox, arrayList);
        return arrayList;
    }

    public final void add(T t) {
        DoublePoint point = t.getPoint();
        // Points outside the root bounds, 0 to 268435456 on both axes with edges included, are
        // dropped without notice.
        if (this.bounds.containsPoint(point.x, point.y)) {
            insert(point.x, point.y, t);
        }
    }
}
