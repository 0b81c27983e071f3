/*
 * Wraps another ViewManager, forwarding add, remove and update calls to it while recording each
 * view's latest layout params in insertion order, so callers can iterate the tracked views or
 * switch the visibility of all of them at once.
 */
package com.didichuxing.swarm.launcher;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

class ViewManagerDelegate implements ViewManager, Iterable<Map.Entry<View, ViewGroup.LayoutParams>> {

    /**
     * Insertion-ordered, so iteration and the visibility loops visit views in the order they were
     * first added; updating a view's params replaces its entry without moving it.
     */
    private final Map<View, ViewGroup.LayoutParams> layoutParams =
            Collections.synchronizedMap(new LinkedHashMap<View, ViewGroup.LayoutParams>());

    private final ViewManager delegate;

    /**
     * An implementation of ViewManager that proxies the methods onto another ViewManager
     *
     * @param delegate the ViewManager whose methods will be proxied
     */
    public ViewManagerDelegate(ViewManager delegate) {
        this.delegate = delegate;
    }

    /**
     * {@inheritDoc}
     */
    @Override public void addView(View child, ViewGroup.LayoutParams params) {
        // Holding the map's lock across both calls keeps the delegate and the record in step; if
        // the delegate throws, the view is never recorded.
        synchronized (layoutParams) {
            delegate.addView(child, params);
            layoutParams.put(child, params);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override public void removeView(View view) {
        synchronized (layoutParams) {
            delegate.removeView(view);
            layoutParams.remove(view);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override public void updateViewLayout(View view, ViewGroup.LayoutParams params) {
        delegate.updateViewLayout(view, params);
        layoutParams.put(view, params);
    }

    /**
     * {@inheritDoc}
     */
    @Override public Iterator<Map.Entry<View, ViewGroup.LayoutParams>> iterator() {
        return layoutParams.entrySet().iterator();
    }

    /**
     * Iterates while holding the map lock, as a synchronized map requires, so concurrent add or
     * remove calls wait until every view has been changed.
     */
    final void setAllVisible() {
        synchronized (layoutParams) {
            for (final View view : layoutParams.keySet()) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    final void setAllInvisible() {
        synchronized (layoutParams) {
            for (final View view : layoutParams.keySet()) {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }
}
